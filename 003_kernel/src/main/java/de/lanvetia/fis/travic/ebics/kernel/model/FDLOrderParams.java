package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

public final class FDLOrderParams extends FULOrderParams {

   /**
    * Both dates stay null until setDates is called. Nothing here checks that the start lies before
    * the end.
    */
   private Calendar startDate = null;
   private Calendar endDate = null;

   public FDLOrderParams (String fileFormat, TokenValue countryCode) {
      super (fileFormat, countryCode);
   }

   public final Calendar getStartDate () {
      return this.startDate;
   }

   public final Calendar getEndDate () {
      return this.endDate;
   }

   /**
    * Setzt einen Datumsbereich, für den die Datei bestellt wird. Beide
    * Angaben werden vor dem Speichern kanonisiert.
    *
    * @param dateBegin Beginn (incl.).
    * @param dateEnd Ende (incl.).
    */
   public final void setDates (Calendar dateBegin, Calendar dateEnd) {
      // Each date is stored as returned by ConversionUtil.canonicalizeDate, not as passed in.
      this.startDate = ConversionUtil.canonicalizeDate (dateBegin);
      this.endDate = ConversionUtil.canonicalizeDate (dateEnd);
   }
}
