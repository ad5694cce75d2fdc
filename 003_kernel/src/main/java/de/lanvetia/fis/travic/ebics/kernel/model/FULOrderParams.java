package de.lanvetia.fis.travic.ebics.kernel.model;

/**
 * Contains the parameter of FUL-Orders.
 */
public class FULOrderParams extends GenericOrderParams {

   public static final int COUNTRY_CODE_LEN = 2;

   private final String fileFormat;
   private final TokenValue countryCode;

   public FULOrderParams (String fileFormat, TokenValue countryCode) {
      // fileFormat is mandatory. countryCode may be null and is stored as given.
      if (fileFormat == null)
         throw new IllegalArgumentException ("fileFormat");

      this.fileFormat = fileFormat;
      this.countryCode = countryCode;
   }

   /**
    * Returns the file format.
    *
    * @return The format.
    */
   public final String getFileFormat () {
      return this.fileFormat;
   }

   /**
    * Liefert den Ländercode.
    *
    * @return Ländercode.
    */
   public final TokenValue getCountryCode () {
      return this.countryCode;
   }
}
