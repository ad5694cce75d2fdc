/*
 * Immutable pair of a file format name and a country code, stored as given, with null accepted.
 * toString joins them, for example "XYZ" and "DE" give "XYZ (DE)".
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;

/**
 * Der gewöhnliche Typ für einen Dateiformat-Deskriptor.
 */
public final class FileFormatImpl implements FileFormat {

   private final String fileFormat;
   private final String countryCode;

   public FileFormatImpl (String fileFormat, String countryCode) {
      this.fileFormat = fileFormat;
      this.countryCode = countryCode;
   }

   public String getFileFormat () {
      return this.fileFormat;
   }

   public String getCountryCode () {
      return this.countryCode;
   }

   public String toString () {
      return this.fileFormat + " (" + this.countryCode + ")";
   }
}
