/*
 * Reads and writes a fixed 512-byte A004 signature record, in which each field sits at a constant
 * byte offset. Parsing wraps the caller's array and partner ID, then checks the length, the
 * version text, the modulus text and the signature timestamp in that order, throwing
 * InvalidSignatureFileFormatException at the first failure. The getters then cut their fields
 * straight out of the stored array. Writing appends the same fields in the same order and fills
 * the tail with zero bytes. isA004 runs the three structural checks without throwing.
 */
package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsCryptoConstants;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Unterschriftendatei im Format A004 mit fester Satzlänge von 512 Byte.
 */
public class A004File {

  public static final String A004_VERSION = "A004";

  public static final String A004_MODULUS = "1024";

  public static final int A004_SIGNATURE_RECORD_LENGTH = 512;

  public static final int A004_SIGNATURE_DATA_LENGTH = 128;

  public static final int MAX_FILENAME_LEN = 128;

  public static final String TIMESTAMP_FORMAT = "yyyyMMdd HHmmss";

  private static final int MAX_A004USERID_LEN = 8;

  private static final String A004_MODULUS_LEN =
      "" + EbicsCryptoConstants.RSA_KEY_BITS_A004;

  /**
   * Each offset follows the previous field, giving this layout: version 0–3, modulus 4–7, order
   * type 8–10, signature data 11–138, user ID 139–146, file name 147–274, file timestamp 275–290,
   * signature timestamp 291–306; bytes 307–511 are never read.
   */
  private static final int VERSION_OFFSET = 0;

  private static final int VERSION_LENGTH = 4;

  private static final int MODULUS_OFFSET = VERSION_OFFSET + VERSION_LENGTH;

  private static final int MODULUS_LENGTH = 4;

  private static final int ORDERTYPE_OFFSET = MODULUS_OFFSET + MODULUS_LENGTH;

  private static final int ORDERTYPE_LENGTH = 3;

  private static final int DATA_OFFSET = ORDERTYPE_OFFSET + ORDERTYPE_LENGTH;

  private static final int USERID_OFFSET =
      DATA_OFFSET + A004_SIGNATURE_DATA_LENGTH;

  private static final int USERID_LENGTH = MAX_A004USERID_LEN;

  private static final int FILENAME_OFFSET = USERID_OFFSET + USERID_LENGTH;

  private static final int FILENAME_LENGTH = MAX_FILENAME_LEN;

  private static final int FILETIMESTAMP_OFFSET = FILENAME_OFFSET
      + FILENAME_LENGTH;

  private static final int FILETIMESTAMP_LENGTH = 16;

  private static final int TIMESTAMP_OFFSET =
      FILETIMESTAMP_OFFSET + FILETIMESTAMP_LENGTH;

  private static final int TIMESTAMP_LENGTH = 16;

  private final String partnerId;

  /**
   * Kept by reference, not copied; every getter slices this array at fixed offsets, so they only
   * work once the length check has passed.
   */
  private final byte[] signatureFileBytes;

  private A004File(final byte[] signatureFileBytes, final String partnerId) {
    this.signatureFileBytes = signatureFileBytes;
    this.partnerId = partnerId;
  }

  /**
   * Copies bytes 11 to 138 into a fresh array, so the caller can change the result without
   * touching the record.
   */
  public byte[] getSignatureData() {
    byte[] data = new byte[A004_SIGNATURE_DATA_LENGTH];
    System
        .arraycopy(signatureFileBytes, DATA_OFFSET, data, 0,
            A004_SIGNATURE_DATA_LENGTH);
    return data;
  }

  /**
   * Decodes with the platform default charset; trim() strips padding spaces and also zero bytes,
   * since both are at or below U+0020.
   */
  public String getLocalFilename() {
    return new String(signatureFileBytes, FILENAME_OFFSET, FILENAME_LENGTH)
        .trim();
  }

  public String getLocalFileTimestamp() {
    return new String(signatureFileBytes, FILETIMESTAMP_OFFSET,
        FILETIMESTAMP_LENGTH).trim();
  }

  public String getModulus() {
    return new String(signatureFileBytes, MODULUS_OFFSET, MODULUS_LENGTH)
        .trim();
  }

  public String getOrderType() {
    return new String(signatureFileBytes, ORDERTYPE_OFFSET, ORDERTYPE_LENGTH)
        .trim();
  }

  /**
   * Returns the stored array itself, so writes to it change what every other getter returns.
   */
  public byte[] getSignatureFileBytes() {
    return signatureFileBytes;
  }

  public String getSignatureTimestamp() {
    return new String(signatureFileBytes, TIMESTAMP_OFFSET, TIMESTAMP_LENGTH)
        .trim();
  }

  public String getUserId() {
    return new String(signatureFileBytes, USERID_OFFSET, USERID_LENGTH).trim();
  }

  public String getVersion() {
    return new String(signatureFileBytes, VERSION_OFFSET, VERSION_LENGTH)
        .trim();
  }

  /**
   * @return Kunden-ID
   */
  public final String getPartnerId() {
    return partnerId;
  }

  /**
   * @param a004SignatureFileBytes Unterschriftendatei
   * @param partnerId partnerId
   * @return signature A004File
   */
  public static A004File parseA004Signature(
      final byte[] a004SignatureFileBytes,
      final String partnerId) {
    checkArguments(a004SignatureFileBytes, partnerId);
    A004File sig = new A004File(a004SignatureFileBytes, partnerId);
    // Length comes first because the version and modulus checks read fixed offsets; on a shorter
    // array those reads would throw IndexOutOfBoundsException instead of this format error.
    if (!sig.checkLength()) {
      throw new InvalidSignatureFileFormatException(Message
          .get("L_NGE_DER_UNTERSCHRIFT_IST_NIC", new Object[] {
              new Integer(A004_SIGNATURE_RECORD_LENGTH),
              new Integer(a004SignatureFileBytes.length) }));
    }
    if (!sig.checkVersion()) {
      throw new InvalidSignatureFileFormatException(Message.get(
          "VERSIONSNUMMER_DER_EU_DATEI_IS", sig.getVersion()));
    }
    if (!sig.checkModulus()) {
      throw new InvalidSignatureFileFormatException(Message.get(
          "MODULUS_DER_EU_DATEI_IST_NICHT", sig.getModulus()));
    }
    // Only the signature timestamp is validated; the file timestamp is returned as stored.
    checkTimestampFormat(sig.getSignatureTimestamp());
    return sig;
  }

  /**
   * @param a004SignatureFile byte[]
   * @param partnerId partnerId
   */
  private static void checkArguments(final byte[] a004SignatureFile,
      final String partnerId) {
    if (a004SignatureFile == null) {
      throw new InvalidSignatureFileFormatException(Message
          .get("DIE_EU_DATEI_IST_NULL"));
    }
    if (partnerId == null) {
      throw new InvalidSignatureFileFormatException(Message
          .get("DIE_KUNDENID_IST_NULL"));
    }
  }

  /**
   * @param timestamp eine Zeichenkette
   * @throws InvalidSignatureFileFormatException
   */
  private static void checkTimestampFormat(final String timestamp) {
    try {
      // SimpleDateFormat is lenient by default and parse(String) accepts a readable prefix, so
      // out-of-range fields roll over instead of failing; only text unreadable from its start is
      // rejected.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIMESTAMP_FORMAT);
      simpleDateFormat.parse(timestamp);
    } catch (ParseException e) {
      throw new InvalidSignatureFileFormatException(Message
          .get("UNG_LTIGES_ZEITSTEMPELFORMAT_0", timestamp));
    }
  }

  public static byte[] createSignatureFileForSignature(
      /**Order Type.*/
      final String orderType,
      /**User Id.*/
      final String userId,
      /**Datei Name.*/
      final String localFileName,
      /**Datei Timestamp.*/
      final Date localFileDate,
      /**Signature Timestamp.*/
      final Date signatureDate,
      /**Signature.*/
      final byte[] signature) {
    ByteArrayOutputStream signatureOutput = new ByteArrayOutputStream(
        A004File.A004_SIGNATURE_RECORD_LENGTH);
    // Eight date digits, a space, six time digits and this trailing space make 16 characters,
    // filling each 16-byte timestamp field exactly.
    SimpleDateFormat sdf = new SimpleDateFormat(A004File.TIMESTAMP_FORMAT + " ");
    try {
      signatureOutput.write(SignatureVersion.A004.getCode().getBytes());
      signatureOutput.write(A004_MODULUS_LEN.getBytes());
      // Written unchanged; the reader expects exactly three bytes here, so any other length shifts
      // every later field.
      signatureOutput.write(orderType.getBytes());
      // Written whole; only a 128-byte signature puts the user ID at offset 139 and brings the
      // record to 512 bytes.
      signatureOutput.write(signature);
      // rightPad fills up to 8 characters with spaces but leaves a longer ID at its full length.
      String uid = StringUtils.rightPad(userId, A004File.MAX_A004USERID_LEN);
      signatureOutput.write(uid.getBytes());
      // Padding and then cutting makes the name exactly 128 characters: a 10-character name gets
      // 118 spaces, and a 200-character name keeps only its first 128.
      String filename =
          StringUtils.rightPad(localFileName, A004File.MAX_FILENAME_LEN);
      if (filename.length() > A004File.MAX_FILENAME_LEN) {
        filename = filename.substring(0, A004File.MAX_FILENAME_LEN);
      }
      signatureOutput.write(filename.getBytes());
      String localFileDateTimeStr = sdf.format(localFileDate);
      signatureOutput.write(localFileDateTimeStr.getBytes());
      String signatureDateTimeStr = sdf.format(signatureDate);
      signatureOutput.write(signatureDateTimeStr.getBytes());
      // The fields so far total 4+4+3+128+8+128+16+16 = 307 bytes, so these 8 and 197 zero bytes
      // bring the record to 512, provided the version and modulus strings are four bytes each.
      signatureOutput.write(new byte[8]);
      signatureOutput.write(new byte[197]);
      return signatureOutput.toByteArray();
    } catch (IOException e) {
      throw new UnexpectedException(e);
    } finally {
      try {
        signatureOutput.close();
      } catch (IOException e) {
        // ignorieren
      }
    }
  }

  /**
   * check A004 format.
   * @param data byte[]
   * @return true or false
   */
  public static boolean isA004(final byte[] data) {
    // A null array yields false through checkLength; the null partner ID is never read on this
    // path.
    return new A004File(data, null).isA004();
  }

  /**
   * check size, modulus and version.
   * @return true / false
   */
  public boolean isA004() {
    // Short-circuit order keeps the version and modulus reads from running on an array of the
    // wrong length.
    return checkLength() && checkVersion() && checkModulus();
  }

  private boolean checkLength() {
    return signatureFileBytes != null
        && signatureFileBytes.length == A004_SIGNATURE_RECORD_LENGTH;
  }

  private boolean checkVersion() {
    return A004_VERSION.equals(getVersion());
  }

  private boolean checkModulus() {
    return A004_MODULUS.equals(getModulus());
  }

}
