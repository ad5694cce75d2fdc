package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;

import java.io.PrintStream;

/**
 * Version des Produktes.
 */
public final class Version {
  /**
   * Copyright- Vermerk.
   */
  private static final String COPYRIGHT_NOTICE = "(C) 2006-2026 Beispiel AG";

  /**
   * Produktname.
   */
  private static final String PRODUCT_NAME = "TRAVIC-EBICS-API";

  /**
   * Versionsnummer.
   */
  private static final String VERSION_NUMBER = "4.0.10";

  /**
   * Ebics-Version/Protokollvariante.
   */
  private static final String EBICS_VERSION = "H000, H003, H004, H005";

  /**
   * Lizenznehmer.
   */
  private static String licensee = null;

  /**
   * Private Konsturktor zur Verhinderung des Konstruktoraufrufes durch einen
   * Nutzer.
   */
  private Version() {
  }

  /**
   * Gibt im Konsoleneingabefenster eine Nutzer spezifische Information zur
   * TRAVIC-EBICS-Version aus.
   *
   * @param args
   *          werden nicht verwendet
   */
  public static void main(final String[] args) {
    // args are ignored; only the kernel info line is printed.
    final PrintStream out = System.out;
    out.println(getKernelInfo());
  }

  /**
   * Nutzer spezifische Information zur TRAVIC-EBICS-Version.
   *
   * @return der Produktname mit Versionsnummer und Copyrightvermerk
   */
  public static String getKernelInfo() {
    return getProductname() + " Version " + getVersionNumber() + " - "
        + getCopyrightNotice();
  }

  /**
   * Versionsnummer.
   *
   * @return die Versionsnummer
   */
  public static String getVersionNumber() {
    return VERSION_NUMBER;
  }

  /**
   * Vermerk über Produkt-Eigentümer.
   *
   * @return die Zeichenkette des Copyrightvermerks
   */
  public static String getCopyrightNotice() {
    return COPYRIGHT_NOTICE;
  }

  /**
   * Produktname.
   *
   * @return der Name des Produktes
   */
  public static String getProductname() {
    return PRODUCT_NAME;
  }

  /**
   * Gibt die - vom TRAVIC-EBICS-Kernel momentan unterstützten, grafische
   * Darstellung der EBICS-Version.
   *
   * @return String mit den unterstützen EBICS-Version-Identifikatoren
   */
  public static String getEbicsVersion() {
    // This is a fixed display string and is not derived from the array returned by
    // getEbicsVersions.
    return EBICS_VERSION;
  }

  /**
   * Gibt die vom TRAVIC-EBICS-Kernel momentan verwendeten EBICS-Versionen.
   *
   * @return String mit den unterstützen EBICS-Version-Identifikatoren
   */
  public static String[] getEbicsVersions() {
    // A new array is built on every call, so callers may change it without affecting other
    // callers.
    return new String[] { EbicsXmlConstants.H003.getVersion(),
        EbicsXmlConstants.H004.getVersion(), EbicsXmlConstants.H005.getVersion() };
  }

  /**
   * Holt die Standard-Produktinformationen als Objekt.
   *
   * @return Produktinformationen
   */
  public static ProductInfo getDefaultProductInfo() {
    // licensee stays null until setLicensee is called. Each call builds a new ProductInfo with the
    // current licensee.
    return new ProductInfo("de", licensee, PRODUCT_NAME + " V"
        + Version.getVersionNumber() + ", Muster/Beispiel");
  }

  /**
   * Setzt den Lizenznehmer. Dieser Wird für die ProductInfo verwendet.
   *
   * @param licensee
   *          Lizenznehmer
   */
  public static void setLicensee(final String licensee) {
    // The licensee is a static field, so setting it affects every later getDefaultProductInfo
    // call.
    Version.licensee = licensee;
  }
}
