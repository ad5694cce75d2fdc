/*
 * Holds one EBICS URL together with the date from which it is valid. The two-argument constructor
 * rejects a null URL but accepts a null start date, and the long constructor first converts its
 * number with ConversionUtil.toCalendar. getValidFromAsLong converts the stored Calendar back the
 * same way. equals and hashCode compare the URL and the start date together.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsURL;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

/**
 * Hält eine EBICS-URL mit ihrem Gültigkeitsbeginn.
 */
public final class EbicsURLImpl implements EbicsURL {

   private String url;
   private Calendar validFrom;

   /**
    * Der Standardkonstruktor, um die interne Angabe ohne Vorbedingungen zu
    * erzeugen.
    */
   public EbicsURLImpl () { };

   /**
    * The URL must be set here, but valid may be null, meaning no start date is known.
    */
   public EbicsURLImpl (String url, Calendar valid) {
      if (url == null)
         throw new IllegalArgumentException (Message.get ("URL_IST_NULL"));

      this.url = url;
      this.validFrom = valid;
   }

   public EbicsURLImpl (String url, long valid) {
      this (url, ConversionUtil.toCalendar (valid));
   }

   public final String getUrl () {
      return this.url;
   }

   public final void setUrl (String url) {
      this.url = url;
   }

   public final Calendar getValidFrom () {
      return this.validFrom;
   }

   public final long getValidFromAsLong () {
      return ConversionUtil.toCTime (this.validFrom);
   }

   public final void setValidFrom (Calendar validFrom) {
      this.validFrom = validFrom;
   }

   public boolean equals (Object other) {
      if (this == other)
         return true;

      if (other == null || getClass () != other.getClass ())
         return false;

      EbicsURLImpl ebicsURL = (EbicsURLImpl) other;

      // Two instances are equal only when both URLs match and the start dates are either both null
      // or equal.
      if (! this.url.equals (ebicsURL.url))
         return false;
      return this.validFrom != null ? 
            this.validFrom.equals (ebicsURL.validFrom) : ebicsURL.validFrom == null;
   }

   public int hashCode () {
      int result = this.url.hashCode ();

      // Mixes in the start date so the hash agrees with equals. A null date adds 0, so the result
      // is 29 times the URL's hash.
      result = 29 * result + (this.validFrom != null ? this.validFrom.hashCode () : 0);
      return result;
   }

   public String toString () {
      return "EbicsURLImpl{" +
            "\nurl: '" + this.url + '\'' +
            "\nvalidFrom: " + this.validFrom + '}';
   }
}
