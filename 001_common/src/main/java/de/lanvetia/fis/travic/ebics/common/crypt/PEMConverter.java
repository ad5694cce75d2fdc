package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;

public final class PEMConverter {
  public static final PEMConverter CERTIFICATE_CONVERTER = new PEMConverter("-----BEGIN CERTIFICATE-----",
      "-----END CERTIFICATE-----");

  /**
   * Output uses the platform separator. decode removes both CR and LF, so either form is accepted.
   */
  private static final String NEWLINE = System.getProperty("line.separator");
  private static final int LINEWIDTH = 76;

  private final String header;
  private final String footer;

  /**
   * Creates an instance with the specified text before and after the Base64 section of a PEM file.
   *
   * @param header The lines of text before the Base64 data.
   * @param footer The lines of text after the Base64 data.
   */
  public PEMConverter(final String header, final String footer) {
    this.header = header;
    this.footer = footer;
  }

  /**
   * Create a PEM file from a DER-encoded byte array.
   *
   * @param bytes Some binary data, typically an encoded X.509 certificate in DER format
   * @return A base64-encoded PEM file followed by a newline.
   */
  public String encode(final byte[] bytes) {
    String buffer = this.header + NEWLINE;
    // Next, we split the Base64 encoding into 76-character lines:
    final String base64 = Base64Converter.encode(bytes);
    String base64Remainder = base64;
    // Strictly greater, so a remainder of exactly 76 characters stays as the last line without an
    // empty line after it. For example, 152 characters give two full lines. Empty input leaves an
    // empty line between header and footer.
    while (base64Remainder.length() > LINEWIDTH) {
      buffer += base64Remainder.substring(0, LINEWIDTH) + NEWLINE;
      base64Remainder = base64Remainder.substring(LINEWIDTH);
    }
    buffer += base64Remainder + NEWLINE + this.footer + NEWLINE;
    return buffer;
  }

  /**
   * Extract the DER-encoded byte array from a PEM file.
   *
   * @param certPEM Base64-encoded PEM file
   * @return The content of the PEM file, between the header and the footer, as a byte array.
   */
  public byte[] decode(final String certPEM) {
    if (!isPEM(certPEM)) {
      throw new InvalidCryptoDataException(Message
          .get("KEINE_GUELTIGEN_PEM_DATEN", this.header, this.footer));
    }

    // Only CR and LF are removed. Spaces or tabs reach the Base64 decoder, and any text before the
    // header or after the footer makes isPEM false.
    String content = removeWithespace(certPEM);

    // Remove the header and footer.
    content = content.substring(this.header.length());
    // Cutting by length is valid only because isPEM has confirmed the header prefix and footer
    // suffix.
    content = content.substring(0, content.length() - this.footer.length());

    return Base64Converter.decode(content);
  }

  /**
   * True if the input String is PEM-encoded.
   *
   * @param pem Some data, perhaps a PEM-encoded public certificate
   * @return <code>true</code> if the input String is PEM-encoded, <code>false</code> otherwise
   */
  public boolean isPEM(final String pem) {
    // A null argument throws NullPointerException from replaceAll.
    final String content = removeWithespace(pem);
    return content.startsWith(this.header) && content.endsWith(this.footer);
  }

  private static String removeWithespace(final String pem) {
    // remove all line breaks
    return pem.replaceAll("[\\n\\r]", "");
  }
}
