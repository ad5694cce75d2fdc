package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsCryptoConstants;
import de.lanvetia.fis.travic.ebics.common.crypt.PEMConverter;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.SignatureVersion;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInconsistentParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsVersionException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.CoreAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.GermanAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse validiert Parameter und erzeugt bei Gültigkeit akzeptierte Parameterformen, die nicht extern verwendet
 * werden, sondern innerhalb von travic applikationsweit gekapselt ihre Verwendung finden.
 * 
 */
public final class ParameterValidator {
  private static final Log LOG = LogFactory.getLog(ParameterValidator.class);

  /** Maximale Anzahl der Nachkommastellen bei Geldbeträgen. */
  public static final int MAX_AMOUNT_FRACTION_DIGITS = 4;

  /** Maximale Gesamtanzahl der Ziffern bei Geldbeträgen. */
  public static final int MAX_AMOUNT_TOTAL_DIGITS = 24;

  /** Utility-Klasse. */
  private ParameterValidator() {
  }

  /**
   * Erzeuge einen akzeptierten {@link TokenValue}.
   * 
   * @param paramName
   *          der Name des Parameters (fuer eventuelle Exceptions)
   * @param value
   *          der zu pruefende String
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return das als akzeptiert validierte Objekt
   * @throws EbicsParameterNullException
   *           falls value == null && mandatory == true
   */
  public static TokenValue createTokenValue(final String paramName, final String value, final boolean mandatory)
      throws EbicsParameterNullException {
    // A null paramName is a programming error and throws an unlogged IllegalArgumentException. A
    // missing mandatory value is an input error and raises the logged EbicsParameterNullException.
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }

    if ((value == null) && mandatory) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error("createTokenValue(String,String,boolean)", ex);
      throw ex;
    }

    // A null value that is not mandatory is passed on to TokenValue.valueOf unchanged.
    return TokenValue.valueOf(value);
  }

  /**
   * Erzeuge einen akzeptierten {@link TokenValue} mit maximaler Stringlänge als Randbedingung.
   * 
   * @param paramName
   *          der Name des Parameters (fuer eventuelle Exceptions)
   * @param value
   *          der zu pruefende String
   * @param maxLength
   *          die maximale Stringlänge
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return das als akzeptiert validierte Objekt
   * @throws EbicsParameterNullException
   *           falls value == null && mandatory == true
   * @throws EbicsIllegalParameterException
   *           falls value nicht null ist und die maximale Länge nicht eingehalten wird
   */
  public static TokenValue createTokenValueMaxLen(final String paramName, final String value, final int maxLength,
      final boolean mandatory) throws EbicsParameterNullException, EbicsIllegalParameterException {
    // The value is checked before maxLength, so a missing mandatory value is reported even when
    // maxLength is invalid.
    final TokenValue result = createTokenValue(paramName, value, mandatory);

    if (maxLength <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_MAXLENGTH_0_0", Integer.toString(maxLength)));
    }

    // The limit applies to the string held by the result and counts Java chars, not bytes. The
    // check runs only when the result holds a value.
    if (result.isDefined() && (result.getString().length() > maxLength)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
          "MAXIMALE_L_NGE_0", Integer.toString(maxLength)), value);
      LOG.error("createTokenValueMaxLen(String,String,int,boolean)", ex);
      throw ex;
    }

    return result;
  }

  /**
   * Erzeuge einen akzeptierten {@link TokenValue} mit exakter Stringlänge als Randbedingung.
   * 
   * @param paramName
   *          der Name des Parameters (fuer eventuelle Exceptions)
   * @param value
   *          der zu pruefende String
   * @param length
   *          die exakte Stringlänge
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return das als akzeptiert validierte Objekt
   * @throws EbicsParameterNullException
   *           falls value == null && mandatory == true
   * @throws EbicsIllegalParameterException
   *           falls value nicht null ist und die exakte Länge nicht eingehalten wird
   */
  public static TokenValue createTokenValueExactLen(final String paramName, final String value, final int length,
      final boolean mandatory) throws EbicsParameterNullException, EbicsIllegalParameterException {
    final TokenValue result = createTokenValue(paramName, value, mandatory);

    if (length <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_MAXLENGTH_0_0", Integer.toString(length)));
    }

    // With length 4, both "ABC" and "ABCDE" are rejected. The check runs only when the result
    // holds a value.
    if (result.isDefined() && (result.getString().length() != length)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
          "ERFORDERLICHE_L_NGE_0", Integer.toString(length)), value);
      LOG.error("createTokenValueExactLen(String,String,int,boolean)", ex);
      throw ex;
    }

    return result;
  }

  /**
   * Checks conditions for UploadOrderIds.<br>
   * H005 allows no OrderId.<br>
   * H004 requires an OrderId only for UZHNN orders that are not HVE, HVS or SPR; otherwise none is allowed.<br>
   * Other versions always require an OrderId.
   * 
   * @param paramName
   *          the parameter name of the parameter
   * @param orderId
   *          the OrderId to check
   * @param ebicsVersion
   *          the protocol version to use.
   * @param orderType
   *          the order type to use.
   * @param orderAttribute
   *          the {@link OrderAttribute} to use. The {@link OrderAttribute} is only needed for H004-protocol-version.
   * @return the matching TokenValue, or null if no OrderId is allowed.
   * @throws EbicsParameterNullException
   *           if a required OrderId is missing.
   * @throws EbicsIllegalParameterException
   *           if an OrderId is given where none is allowed or it has the wrong length.
   */
  @SuppressWarnings("checkstyle:magicnumber")
  public static TokenValue createUploadOrderid(final String paramName, final String orderId, final String ebicsVersion,
      final OrderType orderType, final OrderAttribute orderAttribute)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    // check for H005
    if (EbicsXmlConstants.H005.getVersion().equals(ebicsVersion)) {
      // Under H005 an OrderId must be absent and null is returned; any given OrderId is rejected,
      // whatever the order type or attribute.
      if (orderId != null) {
        // orderType.getCode() is read to build the message, so orderType must not be null whenever
        // an OrderId is rejected here or in the H004 branches below.
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("orderId",
            Message.get("WRONG_ORDERID_H004", orderType.getCode()), orderId);
        LOG.error("createOrderid(String, String, OrderType, OrderAttribute)", ex);
        throw ex;
      } else {
        return null;
      }
    }

    // Every version string other than H004 and H005, including null, requires an OrderId of
    // exactly four characters. The comparison is an exact, case-sensitive string match.
    if (!EbicsXmlConstants.H004.getVersion().equals(ebicsVersion)) {
      return ParameterValidator.createTokenValueExactLen("orderId", orderId, Order.ORDERID_LEN, true);
    }

    // H004: no orderId for order attributes other than UZHNN
    if (OrderAttribute.UZHNN != orderAttribute) {
      // The attribute is compared by identity, so a null orderAttribute also lands here and
      // forbids an OrderId under H004, just like any attribute other than UZHNN.
      if (orderId != null) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("orderId",
            Message.get("WRONG_ORDERID_H004", orderType.getCode()), orderId);
        LOG.error("createOrderid(String, String, OrderType, OrderAttribute)", ex);
        throw ex;
      } else {
        return null;
      }
    } else {
      // H004, no orderId for HVE / HVS / SPR orders
      if ((OrderType.HVE == orderType) || (OrderType.HVS == orderType) || (OrderType.SPR == orderType)) {
        if (orderId != null) {
          final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("orderId",
              Message.get("WRONG_ORDERID_H004", orderType.getCode()), orderId);
          LOG.error("createOrderid(String, String, OrderType, OrderAttribute)", ex);
          throw ex;
        } else {
          return null;
        }
      } else {
        // Only H004 with UZHNN and an order type other than HVE, HVS or SPR requires the
        // four-character OrderId.
        return ParameterValidator.createTokenValueExactLen("orderId", orderId, Order.ORDERID_LEN, true);
      }
    }
  }

  /**
   * Erzeuge einen akzeptierten {@link TokenValue}.
   * 
   * Erzeuge einen String anhand eines regulären Ausdrucks.
   * 
   * @param paramName
   *          der Name des Parameters (fuer eventuelle Exceptions)
   * @param value
   *          der zu pruefende String
   * @param pattern
   *          der reguläre Ausdruck, mit dem der String matchen muss
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return das als akzeptiert validierte Objekt
   * @throws EbicsParameterNullException
   *           falls value == null && mandatory == true
   * @throws EbicsIllegalParameterException
   *           falls der Wert nicht zum regulären Ausdruck passt
   */
  public static TokenValue createPatternTokenValue(final String paramName, final String value, final Pattern pattern,
      final boolean mandatory) throws EbicsParameterNullException, EbicsIllegalParameterException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (pattern == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PATTERN_IST_NULL"));
    }
    final TokenValue result = createTokenValue(paramName, value, mandatory);

    if (result.isDefined()) {
      // matches() requires the whole string to match, not just a part. A pattern of eight digits
      // rejects a nine-digit value.
      final Matcher matcher = pattern.matcher(result.getString());

      if (!matcher.matches()) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
            .get("WERT_PASST_NICHT_ZU_MUSTER"), value);
        LOG.error("createPatternTokenValue(String,String,Pattern,mandantory)", ex);
        throw ex;
      }
    }

    return result;
  }

  /**
   * Erzeuge einen EBICS-konformen und von uns akzeptierten String für den Orderttyp.
   * 
   * @param paramName
   *          der Name des Parameters (fuer eventuelle Exceptions)
   * @param value
   *          der zu pruefende String
   * @return das als akzeptiert validierte Objekt
   * @throws EbicsParameterNullException
   *           falls value null ist
   * @throws EbicsIllegalParameterException
   *           falls der Wert ungültig ist
   */
  public static OrderType createOrderType(final String paramName, final String value)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error("createOrderType(String,String):", ex);
      throw ex;
    }
    // The validity check comes before valueOf, so an unknown code becomes a parameter error that
    // carries the rejected value.
    if (!OrderType.isValidValue(value)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("FALSCHER_WERT"), value);
      LOG.error("createOrderType(String, String)", ex);
      throw ex;
    }

    return OrderType.valueOf(value);
  }

  /**
   * Erzeuge einen EBICS-konformen und von uns akzeptierten String für das Order-Attribut.
   * 
   * @param paramName
   *          der Name des Parameters (fuer eventuelle Exceptions)
   * @param value
   *          der zu pruefende String
   * @return das als akzeptiert validierte Objekt
   * @throws EbicsParameterNullException
   *           falls value null ist
   * @throws EbicsIllegalParameterException
   *           falls der Wert ungültig ist
   */
  public static OrderAttribute createOrderAttribute(final String paramName, final String value)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    final String methodSignature = "createOrderAttribute(String, String)";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    // The validity check comes before valueOf, so an unknown code becomes a parameter error that
    // carries the rejected value.
    if (!OrderAttribute.isValidValue(value)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("UNG_LTIGER_WERT"), value);
      LOG.error(methodSignature, ex);
      throw ex;
    }

    return OrderAttribute.valueOf(value);
  }

  /**
   * Erzeuge einen als akzeptiert validierten {@link NormalisedStringValue} mit maximaler Länge.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende String
   * @param maxLength
   *          die maximale Länge des Strings
   * @return ein als akzeptiert validiertes Objekt
   * @throws EbicsIllegalParameterException
   *           falls value null ist oder die maximale Länge überschritten wird
   */
  public static NormalisedStringValue createNormalizedStringValue(final String paramName, final String value,
      final int maxLength) throws EbicsIllegalParameterException {
    // This overload always treats the value as mandatory. maxLength is checked before the value.
    if (maxLength <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_MAXLENGTH_0_0", Integer.toString(maxLength)));
    }
    final NormalisedStringValue result = createNormalizedStringValue(paramName, value);
    // The limit applies to the string held by the result, not to the raw input.
    if (result.getString().length() > maxLength) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
          "MAXIMALE_L_NGE_0", Integer.toString(maxLength)), value);
      LOG.error("createNormalizedStringValue(String, String, int, boolean)", ex);
      throw ex;
    }

    return result;
  }

  /**
   * Erzeuge einen als akzeptiert validierten {@link NormalisedStringValue} für einen Pflichtparameter.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende String
   * @return ein als akzeptiert validiertes Objekt
   * @throws EbicsParameterNullException
   *           falls value == null
   */
  public static NormalisedStringValue createNormalizedStringValue(final String paramName, final String value)
      throws EbicsParameterNullException {
    return createNormalizedStringValue(paramName, value, true);
  }

  /**
   * Erzeuge einen als akzeptiert validierten {@link NormalisedStringValue}.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende String
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return ein als akzeptiert validiertes Objekt
   * @throws EbicsParameterNullException
   *           falls mandatory == true && value == null
   */
  public static NormalisedStringValue createNormalizedStringValue(final String paramName, final String value,
      final boolean mandatory) throws EbicsParameterNullException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if ((value == null) && mandatory) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error("createNormalizedStringValue(String, String, boolean)", ex);
      throw ex;
    }

    return NormalisedStringValue.valueOf(value);
  }

  /**
   * Erzeuge einen als akzeptiert validierten {@link DecimalValue} ohne explizite Beschränkung der Stellenanzahl.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return ein als akzeptiert validiertes Objekt
   * @throws EbicsParameterNullException
   *           falls mandatory == true && value == null
   */
  public static DecimalValue createDecimalValue(final String paramName, final BigDecimal value,
      final boolean mandatory) throws EbicsParameterNullException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if ((value == null) && mandatory) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error("createDecimalValue(String, BigDecimal, boolean)", ex);
      throw ex;
    }

    return DecimalValue.valueOf(value);
  }

  /**
   * Erzeuge einen als akzeptiert validierten {@link DecimalValue} unter expliziter Beschränkung der Stellenanzahl.
   * 
   * Der übergebene Wert wird auf fraction Nachkommastellen skaliert. Anschließend wird geprüft, ob mehr Ziffern als
   * totalDigits vorliegen.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @param totalDigits
   *          die maximale Gesamtziffernanzahl des Wertes
   * @param fraction
   *          die maximale Nachkommaziffernanzahl des Wertes
   * @param mandatory
   *          handelt es sich um einen Pflichtparameter
   * @return ein als akzeptiert validiertes Objekt
   * @throws EbicsIllegalParameterException
   *           falls mehr als fraction Nachkommastellen oder nach dem Skalieren mehr als totalDigits Ziffern vorhanden
   *           sind
   * @throws EbicsParameterNullException
   *           falls mandatory == true && value == null
   */
  public static DecimalValue createDecimalValue(final String paramName, final BigDecimal value, final int totalDigits,
      final int fraction, final boolean mandatory) throws EbicsIllegalParameterException, EbicsParameterNullException {
    final String methodSignature = "createDecimalValue(String, BigDecimal, int, int, boolean)";
    if (totalDigits <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_TOTALDIGITS_0_0", Integer.toString(totalDigits)));
    }
    if (fraction < 0) {
      throw new IllegalArgumentException(Message.get("PARAM_FRACTION_0_0", Integer.toString(fraction)));
    }
    if ((value == null) && mandatory) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }

    // An absent optional value skips both digit checks, and null is handed on to
    // DecimalValue.valueOf.
    BigDecimal newValue = null;
    if (value != null) {
      // The copy is built from the value's decimal string, so it keeps the input's scale and
      // digits. This unscaled copy, not the rescaled one, is what goes into the result; scaling is
      // only used for counting.
      newValue = new BigDecimal(value.toString());

      try {
        // setScale without a rounding mode throws ArithmeticException whenever nonzero digits
        // would be lost, and that exception is how too many fraction digits are detected. With
        // fraction 4, 12.34567 fails, while 12.345600 passes because only zeros are dropped.
        final String tmp = newValue.setScale(fraction).toString();

        // Only digit characters are counted, so a minus sign and the decimal point do not use up
        // totalDigits, but padding zeros and a leading zero do. With fraction 4, 12.3 becomes
        // "12.3000" (six digits) and 0.5 becomes "0.5000" (five digits).
        final StringBuffer stripped = new StringBuffer();
        for (int i = 0; i < tmp.length(); i++) {
          if (Character.isDigit(tmp.charAt(i))) {
            stripped.append(tmp.charAt(i));
          }
        }
        // The fraction padding counts toward the limit, so the integer part may have at most
        // totalDigits minus fraction digits. With the amount limits of 24 and 4 that is 20, and a
        // 21-digit integer reaches 25 digits and is rejected.
        if (stripped.length() > totalDigits) {
          final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
              .get("PARAM_VALUE_ZU_VIELE_ZIFFERN"), value.toString());
          LOG.error(methodSignature, ex);
          throw ex;
        }
      } catch (final ArithmeticException e) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
            .get("PARAM_VALUE_ZAHL_DER_NACHKOMMA"), value.toString());
        LOG.error(methodSignature, ex);
        throw ex;
      }
    }

    return DecimalValue.valueOf(newValue);
  }

  /**
   * Stellt sicher, dass das übergebene Byte-Array einen öffentlichen EBICS-RSA-Schlüssel darstellt oder, falls nicht,
   * als X509-Zertifikat (PEM oder binär) darstellbar ist.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @throws EbicsIllegalParameterException
   *           falls das Byte-Array weder Schlüssel noch Zertifikat darstellt.
   * 
   */

  public static void ensureValidKeyOrCertificate(final String paramName, final byte[] value)
      throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidEbicsRsaPublicKey(String, byte[])";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    try {
      // The bytes are first tried as an EBICS public key. Only if that fails are they treated as
      // an X509 certificate.
      CryptoServiceFactory.getInstance().createEX00PublicKey(value);
    } catch (final InvalidCryptoParameterException e) {
      try {

        // The bytes are read as UTF-8 text. If that text is already PEM it is used unchanged;
        // otherwise the raw bytes are wrapped into PEM, so binary certificate bytes are accepted
        // as well.
        final String valueString = new String(value, StandardCharsets.UTF_8);
        final String pem = PEMConverter.CERTIFICATE_CONVERTER.isPEM(new String(value, StandardCharsets.UTF_8))
            ? valueString : PEMConverter.CERTIFICATE_CONVERTER.encode(value);

        CryptoServiceFactory.getInstance().createX509Certificate(pem);

      } catch (final InvalidCryptoParameterException x) {
        // The rejected input is reported as hex, so binary content stays printable in the message.
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
            .get("FALSCHES_FORMAT_ODER_UNZUL_SSI"), HexConverter.encode(value));
        LOG.error(methodSignature, ex);
        throw ex;
      }
    }
  }

  /**
   * Stellt sicher, dass ein als EBICS-RSA-Public-Key übergebenes Byte-Array darstellbar ist.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @throws EbicsIllegalParameterException
   *           falls das Byte-Array keinen sinnvollen Schlüssel darstellt
   */
  public static void ensureValidEbicsRsaPublicKey(final String paramName, final byte[] value)
      throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidEbicsRsaPublicKey(String, byte[])";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    try {
      CryptoServiceFactory.getInstance().createEX00PublicKey(value);
    } catch (final InvalidCryptoParameterException e) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("FALSCHES_FORMAT_ODER_UNZUL_SSI"));
      LOG.error(methodSignature, ex);
      throw ex;
    }
  }

  /**
   * Stellt sicher, dass das übergebene Verzeichnis existiert und ggf. beschreibar ist.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Pfad
   * @param writable
   *          muss das Verzeichnis beschreibar sein
   * @throws EbicsIllegalParameterException
   *           falls der Pfad fehlt, nicht existiert, kein Verzeichnis oder nicht beschreibbar ist
   */
  public static void ensureValidDirectory(final String paramName, final String value, final boolean writable)
      throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidDirectory(String, String, value)";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    // A relative path resolves against the process working directory. The checks run in the order
    // existence, type, writability, so a missing path is reported as missing rather than as not a
    // directory. These three rejections are thrown without logging.
    final File dir = new File(value);
    if (!dir.exists()) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("DAS_VERZEICHNIS_EXISTIERT_NICH"), dir.toString());
      throw ex;
    }
    if (!dir.isDirectory()) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("DIE_ANGABE_IST_EINE_DATEI_UND_"), dir.toString());
      throw ex;
    }
    // With writable false, write permission is not checked.
    if (writable && !dir.canWrite()) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("DAS_VERZEICHNIS_IST_NICHT_BESC"), dir.toString());
      throw ex;
    }
  }

  /**
   * Stellt sicher, dass ein als A004-Private-Key übergebenes Byte-Array darstellbar ist.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @throws EbicsIllegalParameterException
   *           falls das Byte-Array keinen sinnvollen Schlüssel darstellt
   */
  public static void ensureValidA004PrivateKey(final String paramName, final byte[] value)
      throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidA004PrivateKey(String, byte[])";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    try {
      CryptoServiceFactory.getInstance().createA004PrivateKey(value);
    } catch (final InvalidCryptoParameterException e) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("FALSCHES_FORMAT_ODER_UNZUL_SSI"));
      LOG.error(methodSignature, ex);
      throw ex;
    }
  }

  /**
   * Stellt sicher, dass ein als A0056-Private-Key übergebenes Byte-Array darstellbar ist.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @throws EbicsIllegalParameterException
   *           falls das Byte-Array keinen sinnvollen Schlüssel darstellt
   */
  public static void ensureValidA0056PrivateKey(final String paramName, final byte[] value)
      throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidA0056PrivateKey(String, byte[])";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    try {
      CryptoServiceFactory.getInstance().createA0056PrivateKey(value);
    } catch (final InvalidCryptoParameterException e) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("FALSCHES_FORMAT_ODER_UNZUL_SSI"));
      LOG.error(methodSignature, ex);
      throw ex;
    }
  }

  /**
   * Stellt sicher, dass die übergebene Anzahl an Schlüsselbits innerhalb des spezifizierten Gültigkeitsbereiches liegt.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param numKeyBits
   *          die zu überprüfende Bitanzahl des Schlüssels
   */
  public static void ensureValidA0056KeyLen(final String paramName, final int numKeyBits)
      throws EbicsIllegalParameterException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    // Both bounds are inclusive.
    if ((numKeyBits < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056)
        || (numKeyBits > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
          "PARAM_RSAKEY_FALSCHE_LAENGE", new Object[] { paramName, new Integer(numKeyBits) }));
      LOG.error("ensureValidA0056KeyLen", ex);
      throw ex;
    }
  }

  /**
   * Stellt sicher, dass die übergebene Anzahl an Schlüsselbits innerhalb des spezifizierten Gültigkeitsbereiches liegt.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param ebicsVersion
   *          die Version des Protokolls, für die der Schlüssel gelten soll
   * @param numKeyBits
   *          die zu überprüfende Bitanzahl des Schlüssels
   */
  public static void ensureValidA00KeyLen(final String paramName, final String ebicsVersion, final int numKeyBits)
      throws EbicsIllegalParameterException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    // bei H005 gilt als Untergrenze 2048, als Obergrenze das Maximum von A0056
    if (EbicsProtocolVersion.H005.name().equals(ebicsVersion)) {
      // ebicsVersion must equal the enum constant name H005 exactly; null or any other string gets
      // the A004 lower bound below. Both bounds are inclusive, so 2048 itself is accepted.
      if ((numKeyBits < 2048) || (numKeyBits > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056)) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
            "PARAM_RSAKEY_FALSCHE_LAENGE", new Object[] { paramName, new Integer(numKeyBits) }));
        LOG.error("ensureValidA00KeyLen", ex);
        throw ex;
      }
    } else {
      // alle anderen EBICS Versionen: Untergrenze von A004
      if ((numKeyBits < SignatureVersion.A004.getMinimumKeyLength())
          || (numKeyBits > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056)) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
            "PARAM_RSAKEY_FALSCHE_LAENGE", new Object[] { paramName, new Integer(numKeyBits) }));
        LOG.error("ensureValidA00KeyLen", ex);
        throw ex;
      }
    }
  }

  /**
   * Stellt sicher, dass die übergebene Anzahl an Schlüsselbits innerhalb des spezifizierten Gültigkeitsbereiches liegt.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param ebicsVersion
   *          die Version des Protokolls, für die der Schlüssel gelten soll
   * @param numKeyBits
   *          die zu überprüfende Bitanzahl des Schlüssels
   */
  public static void ensureValidE002X002KeyLen(final String paramName, final String ebicsVersion, final int numKeyBits)
      throws EbicsIllegalParameterException {
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    // The bounds come from E002 for the given version and are inclusive. On success nothing else
    // happens.
    if ((numKeyBits >= EncryptionVersion.E002.getMinimumKeyLength(ebicsVersion))
        && (numKeyBits <= EncryptionVersion.E002.getMaximumKeyLength(ebicsVersion))) {
      return;
    } else {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message.get(
          "PARAM_RSAKEY_FALSCHE_LAENGE", new Object[] { paramName, new Integer(numKeyBits) }));
      LOG.error("ensureValidE002X002KeyLenH005", ex);
      throw ex;
    }
  }

  /**
   * Stellt sicher, dass ein als E00X-Private-Key übergebenes Byte-Array darstellbar ist.
   * 
   * @param paramName
   *          der Name des Parameters (für eventuelle Exceptions)
   * @param value
   *          der zu prüfende Wert
   * @throws EbicsIllegalParameterException
   *           falls das Byte-Array keinen sinnvollen Schlüssel darstellt
   */
  public static void ensureValidE00XPrivateKey(final String paramName, final byte[] value)
      throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidE001PrivateKey(String, byte[])";
    if (paramName == null) {
      throw new IllegalArgumentException(Message.get("PARAM_PARAMNAME_IST_NULL"));
    }
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    try {
      CryptoServiceFactory.getInstance().createE00PrivateKey(value);
    } catch (final InvalidCryptoParameterException e) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("FALSCHES_FORMAT_ODER_UNZUL_SSI"));
      LOG.error(methodSignature, ex);
      throw ex;
    }
  }

  /**
   * Überprüft die Benutzerparameter auf syntaktische Gültigkeit.
   * 
   * Etymologisch stellt ein {@link UserParameters} die Teilnehmer des EBICS-Datenaustauschs dar, in diesem Fall den
   * Benutzer ({@link User}).
   * 
   * @param userParams
   *          Parameter des Benutzers
   * @return das kombinierte Parameterobjekt
   * @throws EbicsIllegalParameterException
   *           Parameter sind ungültig
   */
  public static User createUser(final UserParameters userParams) throws EbicsIllegalParameterException {
    if (userParams == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException("userParams");
      LOG.error("createUser(UserParameters)", ex);
      throw ex;
    }
    // User ID and partner ID are mandatory and may have at most 35 characters each.
    final TokenValue userId = ParameterValidator.createTokenValueMaxLen("userParams.userId", userParams.getUserId(),
        User.MAX_USERID_LEN, true);
    final TokenValue partnerId = ParameterValidator.createTokenValueMaxLen("userParams.partnerId",
        userParams.getPartnerId(), User.MAX_PARTNERID_LEN, true);
    // the security medium stays UNKNOWN if none is given.
    SecurityMedium securityMedium = SecurityMedium.UNKNOWN;

    // The security medium is validated only when given.
    if (userParams.getSecurityMedium() != null) {
      securityMedium = createSecurityMedium("userParams.securityMedium", userParams.getSecurityMedium());
    }

    return new User(userId, partnerId, securityMedium);
  }

  private static SecurityMedium createSecurityMedium(final String paramName, final String securityMediumCode)
      throws EbicsIllegalParameterException {
    final String methodSignature = "createSecurityMedium(String, String)";
    if (securityMediumCode == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    // The code must pass isValidSecurityMediumCode before valueOf, so an unknown code is reported
    // with its value.
    if (!SecurityMedium.isValidSecurityMediumCode(securityMediumCode)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("UNZUL_SSIGER_WERT"), securityMediumCode);
      LOG.error(methodSignature, ex);
      throw ex;
    }
    return SecurityMedium.valueOf(securityMediumCode);
  }

  /**
   * Überprüft auf syntaktische Gültigkeit eines minimal understütztes {@link ServerParameters}-Objektes.
   * 
   * Etymologisch stellt ein {@link ServerParameters} die Teilnehmer des EBICS-Datenaustauschs, in diesem Fall den Server
   * (Bank) ({@link BankParameter}).
   * 
   * @param serverParams
   *          Parameter des Servers
   * @return das kombinierte Parameterobjekt
   * @throws EbicsIllegalParameterException
   *           Parameter sind ungültig
   */
  public static SimpleBankParameter createSimpleBankParameter(final ServerParameters serverParams)
      throws EbicsIllegalParameterException {
    if (serverParams == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException("serverParams");
      LOG.error("createSimpleBankParameter(ServerParameters)", ex);
      throw ex;
    }

    // The host ID is mandatory and may have at most 35 characters.
    final TokenValue hostId = ParameterValidator.createTokenValueMaxLen("serverParams.hostId", serverParams.getHostId(),
        SimpleBankParameter.MAX_HOSTID_LEN, true);

    return new SimpleBankParameter(hostId);
  }

  /**
   * Überprüft die Serverparameter auf syntaktische Gültigkeit. Sind keine Zertifikate gesetzt, werden die öffentlichen
   * Schlüssel verwendet, sonst die Zertifikate.
   * 
   * Etymologisch stellt ein {@link ServerParameters} die Teilnehmer des EBICS-Datenaustauschs, in diesem Fall den Server
   * (Bank) ({@link BankParameter}).
   * 
   * @param serverParams
   *          Parameter des Servers
   * @return das kombinierte Parameterobjekt
   * @throws EbicsIllegalParameterException
   *           Parameter sind ungültig
   */
  public static BankParameter createBankParameter(final ServerParameters serverParams)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    if (serverParams == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException("serverParams");
      LOG.error("createBankParameter(ServerParameters)", ex);
      throw ex;
    }

    // The host ID is mandatory and may have at most 35 characters, and it is checked before any
    // key or certificate.
    final TokenValue hostId = ParameterValidator.createTokenValueMaxLen("serverParams.hostId", serverParams.getHostId(),
        SimpleBankParameter.MAX_HOSTID_LEN, true);

    // The certificate branch is taken as soon as either certificate is set. Both certificates are
    // then parsed and the public keys are ignored.
    if ((serverParams.getEncryptionCert() == null) && (serverParams.getAuthenticationCert() == null)) {

      // The authentication key is checked before the encryption key, so if both are bad the error
      // names authenticationKey. The keys are stored as given; false marks key mode.
      ensureValidEbicsRsaPublicKey("serverParams.authenticationKey", serverParams.getAuthenticationKey());
      ensureValidEbicsRsaPublicKey("serverParams.encryptionKey", serverParams.getEncryptionKey());

      return new BankParameter(hostId, serverParams.getAuthenticationKey(), serverParams.getEncryptionKey(), false);
    } else {
      final byte[] authenticationCertificate;
      try {
        // The stored bytes are the certificate's DER encoding from getEncoded, not the input text;
        // true marks certificate mode. Parse failures and encoding failures are both reported as
        // parameter errors that name the certificate.
        authenticationCertificate = CryptoServiceFactory.getInstance()
            .createX509Certificate(serverParams.getAuthenticationCert()).getEncoded();
      } catch (final InvalidCryptoParameterException e) {
        throw new EbicsIllegalParameterException("serverParams.authenticationCert", e.getMessage());
      } catch (final CertificateEncodingException e) {
        throw new EbicsIllegalParameterException("serverParams.authenticationCert", e.getMessage());
      }

      final byte[] encryptionCertificate;
      try {
        encryptionCertificate = CryptoServiceFactory.getInstance()
            .createX509Certificate(serverParams.getEncryptionCert()).getEncoded();
      } catch (final InvalidCryptoParameterException e) {
        throw new EbicsIllegalParameterException("serverParams.encryptionCert", e.getMessage());
      } catch (final CertificateEncodingException e) {
        throw new EbicsIllegalParameterException("serverParams.encryptionCert", e.getMessage());
      }

      return new BankParameter(hostId, authenticationCertificate, encryptionCertificate, true);
    }
  }

  /**
   * Überprüft die Kontoparameter auf syntaktische Gültigkeit und fasst sie zu einer {@link AccountAuthorisation}
   * zusammen.
   * 
   * @param german
   *          deutsche Parameter
   * @param national
   *          nationale Parameter
   * @param international
   *          internationale Parameter
   * @param core
   *          allgemeine Parameter
   * @return das kombinierte Parameterobjekt
   * @throws EbicsParameterNullException
   *           core ist nicht gesetzt
   * @throws EbicsIllegalParameterException
   *           Parameter sind ungültig
   */
  public static AccountAuthorisation createAccountAuthorisation(final GermanAccountParameters german,
      final NationalAccountParameters national, final InternationalAccountParameters international,
      final CoreAccountParameters core) throws EbicsParameterNullException, EbicsIllegalParameterException {
    final String methodSignature = "createAccountAuthorisation(GermanAccountParameters, NationalAccountParameters, InternationalAccountParameters, CoreAccountParameters)";
    LOG.trace(methodSignature + " ENTER");
    // Groups are inserted in the fixed order german, national, international, core. An invalid
    // earlier group throws before a missing core group is noticed.
    final AccountAuthorisation auth = new AccountAuthorisation();

    if (german != null) {
      LOG.debug(Message.get("PARAM_NATIONAL_GESETZT"));
      insertParameters(auth, german);
    } else {
      LOG.debug("PARAM german == null");
    }

    if (national != null) {
      insertParameters(auth, national);
    } else {
      LOG.debug("PARAM national == null");
    }

    if (international != null) {
      LOG.debug(Message.get("PARAM_INTERNATIONAL_GESETZT"));
      insertParameters(auth, international);
    } else {
      LOG.debug("PARAM international == null");
    }

    if (core != null) {
      insertParameters(auth, core);
    } else {
      final EbicsParameterNullException ex = new EbicsParameterNullException("CoreAccountParameters");
      LOG.error(methodSignature, ex);
      throw ex;
    }

    // validate runs only after every given group has been inserted, so it sees the complete
    // authorisation.
    auth.validate();
    LOG.trace(methodSignature + " LEAVE");
    return auth;
  }

  /**
   * All core fields are optional. The maximum amount allows at most MAX_AMOUNT_FRACTION_DIGITS
   * fraction digits and MAX_AMOUNT_TOTAL_DIGITS digits in total. Its currency is matched against
   * the same pattern as the international account currency.
   */
  private static void insertParameters(final AccountAuthorisation aut, final CoreAccountParameters core)
      throws EbicsIllegalParameterException {
    final PreValidationParams preval = PreValidationParams.getInstance();

    aut.setAccountHolder(createNormalizedStringValue(Message.get("KONTOINHABER"), core.getHolder(), false));
    aut.setAccountDescription(createNormalizedStringValue(Message.get("KONTOBESCHREIBUNG"), core.getDescription(), false));
    aut.setCurrencyAmount(createPatternTokenValue(Message.get("WAEHRUNG_HOECHSTBETRAG"), core.getCurrencyMaxAmount(),
        preval.getCurrencyPattern(), false));
    aut.setAmount(createDecimalValue(Message.get("HOECHSTBETRAG"), core.getMaxAmount(), MAX_AMOUNT_TOTAL_DIGITS,
        MAX_AMOUNT_FRACTION_DIGITS, false));
  }

  private static void insertParameters(final AccountAuthorisation aut, final InternationalAccountParameters international)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    final PreValidationParams preval = PreValidationParams.getInstance();

    LOG.debug("swiftBic = " + international.getSwiftBic());
    LOG.debug("bankcodePrefix = " + international.getBankcodePrefix());
    LOG.debug("iban = " + international.getIban());
    LOG.debug("currency = " + international.getCurrency());

    aut.setBankcodeSWIFTBIC(createPatternTokenValue("SWIFT/BIC", international.getSwiftBic(), preval
        .getBankcodeSwiftbicPattern(), false));
    aut.setAccountNumberIBAN(createPatternTokenValue("IBAN", international.getIban(), preval
        .getAccountNumberIbanPattern(), false));
    aut.setAccountCurrency(createPatternTokenValue(Message.get("KONTOW_HRUNG"), international.getCurrency(), preval
        .getCurrencyPattern(), false));

    // When given, the bank code prefix must be exactly two characters.
    aut.setBankcodePrefix(createTokenValueExactLen(Message.get("PRAEFIX_BANKLEITZAHL"), international
        .getBankcodePrefix(), 2, false));
  }

  private static void insertParameters(final AccountAuthorisation aut, final NationalAccountParameters national)
      throws EbicsIllegalParameterException {
    final PreValidationParams preval = PreValidationParams.getInstance();

    aut.setBankcodeNational(createPatternTokenValue("nationalBankCode", national.getBankcode(), preval
        .getBankcodeNationalPattern(), false));
    // The two format fields accept any string; only bank code and account number are matched
    // against patterns.
    aut.setBankcodeNationalFormat(createTokenValue("nationalBankCodeFormat", national.getBankcodeFormat(), false));
    aut.setAccountNumberNational(createPatternTokenValue("nationalAccountNumber", national.getAccountNumber(), preval
        .getAccountNumberNationalPattern(), false));
    aut.setAccountNumberNationalFormat(createTokenValue("nationalAccountNumberFormat", national.getAccountNumberFormat(),
        false));
  }

  /**
   * Both German fields are optional and are matched against their patterns only when set.
   */
  private static void insertParameters(final AccountAuthorisation aut, final GermanAccountParameters german)
      throws EbicsIllegalParameterException {
    final PreValidationParams preval = PreValidationParams.getInstance();

    LOG.debug("bankcode = " + german.getBankcode());
    LOG.debug("accountNumber = " + german.getAccountNumber());

    aut.setAccountNumberKontonr(createPatternTokenValue(Message.get("KONTONUMMER"), german.getAccountNumber(), preval
        .getAccountNumberKontonrPattern(), false));
    aut.setBankcodeBLZ(createPatternTokenValue(Message.get("BANKLEITZAHL"), german.getBankcode(), preval
        .getBankcodeBlzPattern(), false));
  }

  /**
   * Überprüft das vorhandene {@link ServerParameters}-Objekt auf syntaktische Gültigkeit der konfigurierten Server-URL.
   * 
   * Erlaubt sind https und wss; http und ws nur, wenn dies in den Serverparametern oder der Kernel-Konfiguration
   * erlaubt ist.
   * 
   * @param serverParams
   *          Parameter des Servers
   * @throws EbicsIllegalParameterException
   *           URL ist ungültig
   */
  @SuppressWarnings("checkstyle:indentation")
  public static void ensureValidServerURL(final ServerParameters serverParams) throws EbicsIllegalParameterException {
    final String methodSignature = "ensureValidURL(ServerParameters)";
    // The parameter object is checked before its URL is read, so a null object gives a
    // parameter-null error instead of a NullPointerException.
    ensureNotNull(methodSignature, "serverParams", serverParams);
    ensureNotNull(methodSignature, "serverParams.serverUrl", serverParams.getServerUrl());

    final URI result;
    try {
      result = new URI(serverParams.getServerUrl());
    } catch (final URISyntaxException e) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serverParams.serverUrl", Message
          .get("UNG_LTIGE_URL"), serverParams.getServerUrl());
      LOG.error("ensureValidURL(ServerParameters)", ex);
      throw ex;

      // The URI(String) constructor may throw also other exceptions like NullPointerException when the server URL
      // parameter is null. No need to catch these here, because the method ensureNotNull(String, String, Object) takes
      // care of that.

    }

    final String scheme = (result.getScheme() == null) ? null : result.getScheme().toLowerCase();

    // the scheme must be set
    checkUrlPartNeitherNullNorEmpty(scheme, serverParams.getServerUrl());
    // null or empty Strings not allowed here
    checkUrlPartNeitherNullNorEmpty(result.getHost(), serverParams.getServerUrl());

    // By this point scheme and host are both non-empty, so scheme cannot be null. A URI without an
    // authority, such as "https:/path", has no host and has already been rejected. https and wss
    // always pass. http and ws pass only when either the server parameters or the kernel
    // configuration allow plain HTTP. Any other scheme is rejected.
    if (!(scheme.equals("https") || scheme.equals("wss"))
        && !((scheme.equals("http") || scheme.equals("ws"))
            && (serverParams.isAllowHttp() || KernelConfiguration.getInstance().isAllowHttp()))) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serverParams.serverUrl", Message
          .get("PROTOKOLL_DER_URL_IST_NICHT_HT", scheme), serverParams.getServerUrl());
      LOG.error("ensureValidURL(ServerParameters)", ex);
      throw ex;
    }

  }

  /**
   * Every failure here is reported under the fixed name serverParams.serverUrl with the whole URL
   * as value, whichever part was missing.
   */
  private static void checkUrlPartNeitherNullNorEmpty(final String part, final String url)
      throws EbicsIllegalParameterException {

    if ((part == null) || (part.length() == 0)) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serverParams.serverUrl", Message
          .get("UNG_LTIGE_URL"), url);
      LOG.error("checkUrlPartNeitherNullNorEmpty(String,String)", ex);
      throw ex;

    }

  }

  public static void ensureValidX509Certificate(final String paramName, final String x509Certificate)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    // Dieser Methodenaufruf validiert lediglich, weiteres ist nötig, wenn wir das Resultat speichern.
    createX509CertificatePemNotation(paramName, x509Certificate);
  }

  /**
   * A null array throws without logging. An empty array passes.
   */
  public static void ensureValidX509Certificates(final String paramName, final String[] x509Certificates)
      throws EbicsParameterNullException, EbicsIllegalParameterException {
    if (x509Certificates == null) {
      throw new EbicsParameterNullException(paramName);
    }
    for (int i = 0; i < x509Certificates.length; i++) {
      ensureValidX509Certificate(paramName + "[" + i + "]", x509Certificates[i]);
    }
  }

  /**
   * The returned bytes are the PEM text itself in US-ASCII, not the decoded certificate. The parse
   * below only validates, and its result is discarded.
   */
  public static byte[] createX509CertificatePemNotation(final String paramName, final String certificate)
      throws EbicsIllegalParameterException {
    final String methodSignature = "createX509Certificate(String, String)";

    if (certificate == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(paramName);
      LOG.error(methodSignature, ex);
      throw ex;
    }

    // Wir rufen nur auf, um unsere Eingabe gegen einen wohldefinierten Fehler zu validieren. Das Ergebnis verwenden wir
    // an dieser Stelle nicht.
    try {
      CryptoServiceFactory.getInstance().createX509Certificate(certificate);
    } catch (final InvalidCryptoParameterException e) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(paramName, Message
          .get("FEHLER_IM_ZERTIFIKAT"), certificate, e);
      LOG.error(methodSignature, ex);
      throw ex;
    }

    try {
      // US-ASCII is a charset every Java platform must support, so the catch is not expected to
      // run.
      return certificate.getBytes("US-ASCII");
    } catch (final UnsupportedEncodingException e) {
      throw new UnexpectedException(e);
    }
  }

  /**
   * Erstellt aus einem im PEM-Format codierten {@code X509}-Zertifikat das nicht codierte Zertifikat.
   * 
   * @param paramName
   *          Parametername für die Fehlermeldung, falls Zertifikat ungültig ist
   * @param certificate
   *          PEM-codiertes Zertifikat
   * @return nicht-codiertes Zertifikat
   * @throws EbicsIllegalParameterException
   *           falls kein gültiges Zertifikat vorliegt
   */
  public static byte[] createX509Certificate(final String paramName, final String certificate) throws EbicsIllegalParameterException {
    // Validation comes first, so an invalid certificate is reported as a parameter error before
    // decoding. The result is the PEM-decoded certificate, not the PEM text.
    createX509CertificatePemNotation(paramName, certificate);
    return PEMConverter.CERTIFICATE_CONVERTER.decode(certificate);
  }

  /**
   * The error is logged under the caller's methodSignature, and the exception names the parameter.
   */
  public static void ensureNotNull(final String methodSignature, final String name, final Object value)
      throws EbicsParameterNullException {
    if (value == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(name);
      LOG.error(methodSignature, ex);
      throw ex;
    }

  }

  /**
   * The order is: null checks, then URL, then version. An unsupported version is raised as
   * EbicsVersionException only after the URL has passed.
   */
  public static void ensureValidServerParameters(final ServerParameters server) throws EbicsTechnicalException {
    ensureNotNull("ensureValidServerParameters(ServerParameters)", "serverParams", server);
    ensureNotNull("ensureValidServerParameters(ServerParameters)", "serverParams.serverUrl", server.getServerUrl());

    ParameterValidator.ensureValidServerURL(server);

    if (!ServerParameters.isSupportedEbicsVersion(server.getEbicsVersion())) {
      final EbicsVersionException ex = new EbicsVersionException(Message.get(
          "EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", server.getEbicsVersion()));
      LOG.error(ex);
      throw ex;
    }

  }

  public static void ensureEbicsVersion(final EbicsSchemaVersion expectedSchemaVersion, final String actualEbicsVersion)
      throws EbicsTechnicalException {
    ensureEbicsVersion(new EbicsSchemaVersion[] { expectedSchemaVersion }, actualEbicsVersion);

  }

  /**
   * Each expected version is matched by exact string equality. An empty array always throws.
   */
  public static void ensureEbicsVersion(final EbicsSchemaVersion[] expectedSchemaVersion, final String actualEbicsVersion)
      throws EbicsTechnicalException {

    for (int i = 0; i < expectedSchemaVersion.length; i++) {
      if (expectedSchemaVersion[i].getVersion().equals(actualEbicsVersion)) {
        return;
      }
    }

    final EbicsVersionException ex = new EbicsVersionException(Message.get(
        "EBICS_VERSION_METHODE_WIRD_NICHT_UNTERSTUETZT", actualEbicsVersion));
    LOG.error(ex);
    throw ex;

  }

  /**
   * Only H002, H003 and H004 give true. H005, null and any unknown string give false.
   */
  public static boolean ebicsVersionLowerH005(final String actualEbicsVersion) {
    return EbicsProtocolVersion.H002.equalsTo(actualEbicsVersion) || EbicsProtocolVersion.H003.equalsTo(actualEbicsVersion)
        || EbicsProtocolVersion.H004.equalsTo(actualEbicsVersion);
  }

  /**
   * A null service passes without any check. serviceName (exactly 3 characters) and msgNameValue
   * (1 to 10) are required. All other fields are optional but must meet their length range when
   * set, so an empty string fails every optional field. These errors are thrown without logging.
   */
  @SuppressWarnings("checkstyle:magicnumber")
  public static void checkService(final Service service) throws EbicsIllegalParameterException {
    if (service != null) {
      if (service.getServiceName() == null) {
        throw new EbicsParameterNullException("serviceName");
      }

      int serviceNameLength = 3;
      if (service.getServiceName().length() != serviceNameLength) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serviceName", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "serviceName", String.valueOf(service.getServiceName().length()),
                String.valueOf(serviceNameLength), String.valueOf(serviceNameLength) }), service.getServiceName());
        throw ex;
      }

      if (service.getMsgNameValue() == null) {
        throw new EbicsParameterNullException("msgNameValue");
      }

      int msgNameValueMin = 1;
      int msgNameValueMax = 10;
      if ((service.getMsgNameValue().length() < msgNameValueMin) || (service.getMsgNameValue().length() > msgNameValueMax)) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("msgNameValue", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "msgNameValue", String.valueOf(service.getMsgNameValue().length()),
                String.valueOf(msgNameValueMin), String.valueOf(msgNameValueMax) }), service.getMsgNameValue());
        throw ex;
      }

      int serviceScopeMin = 2;
      int serviceScopeMax = 3;
      if ((service.getServiceScope() != null)
          && ((service.getServiceScope().length() < serviceScopeMin) || (service.getServiceScope().length() > serviceScopeMax))) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serviceScope", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "serviceScope", String.valueOf(service.getServiceScope().length()),
                String.valueOf(serviceScopeMin), String.valueOf(serviceScopeMax) }), service.getServiceScope());
        throw ex;
      }

      // The container reuses the service name length and needs exactly 3 characters.
      if ((service.getServiceContainer() != null) && (service.getServiceContainer().length() != serviceNameLength)) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serviceContainer", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "serviceContainer", String.valueOf(service.getServiceContainer().length()),
                String.valueOf(serviceNameLength), String.valueOf(serviceNameLength) }), service.getServiceContainer());
        throw ex;
      }

      int serviceOptionMax = 10;
      // The option's minimum reuses the service name length, so an option needs 3 to 10
      // characters.
      if ((service.getServiceOption() != null)
          && ((service.getServiceOption().length() < serviceNameLength) || (service.getServiceOption().length() > serviceOptionMax))) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serviceOption", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "serviceOption", String.valueOf(service.getServiceOption().length()),
                String.valueOf(serviceNameLength), String.valueOf(serviceOptionMax) }), service.getServiceOption());
        throw ex;
      }

      int msgNameVariantMin = 2;
      int msgNameVariantMax = 3;
      if ((service.getMsgNameVariant() != null)
          && ((service.getMsgNameVariant().length() < msgNameVariantMin) || (service.getMsgNameVariant().length() > msgNameVariantMax))) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("msgNameVariant", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "msgNameVariant", String.valueOf(service.getMsgNameVariant().length()),
                String.valueOf(msgNameVariantMin), String.valueOf(msgNameVariantMax) }), service.getMsgNameVariant());
        throw ex;
      }

      int msgNameVersionMin = 2;
      int msgNameVersionMax = 3;
      if ((service.getMsgNameVersion() != null)
          && ((service.getMsgNameVersion().length() < msgNameVersionMin) || (service.getMsgNameVersion().length() > msgNameVersionMax))) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("msgNameVersion", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "msgNameVersion", String.valueOf(service.getMsgNameVersion().length()),
                String.valueOf(msgNameVersionMin), String.valueOf(msgNameVersionMax) }), service.getMsgNameVersion());
        throw ex;
      }

      int msgNameFormatMin = 1;
      int msgNameFormatMax = 4;
      if ((service.getMsgNameFormat() != null)
          && ((service.getMsgNameFormat().length() < msgNameFormatMin) || (service.getMsgNameFormat().length() > msgNameFormatMax))) {
        final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("msgNameFormat", Message.get(
            "PARAM_UNGUELTIGE_LAENGE",
            new Object[] { "msgNameFormat", String.valueOf(service.getMsgNameFormat().length()),
                String.valueOf(msgNameFormatMin), String.valueOf(msgNameFormatMax) }), service.getMsgNameFormat());
        throw ex;
      }
    }
  }

  /**
   * Validiert den Parameter {@link WSSParameter params} auf korrekte Belegung: das WSS-Ergebnis muss gesetzt, gültig
   * und nicht abgelaufen sein, und eventuell angegebene SSL-Zertifikate müssen gültig sein.
   * 
   * @param callerMethod
   *          Name der aufrufenden Methode zur Unterscheidung in der Ausgabe von Fehlermeldungen
   * @param params
   *          Prüfling
   * @throws EbicsTechnicalException
   *           falls eines der Kriterien nicht erfüllt ist.
   */
  public static void ensureValidWSSParameters(final String callerMethod, final WSSParameter params)
      throws EbicsTechnicalException {
    ensureNotNull(callerMethod, "params", params);
    ensureNotNull(callerMethod, "params.wssResult", params.getWssResult());
    // The cast requires the result to be a WSSResultImpl; any other implementation fails with
    // ClassCastException before validation.
    WSSResultImpl resultImpl = (WSSResultImpl) params.getWssResult();
    resultImpl.validate();
    // Expiry is checked only after validate has passed. A validity equal to the current instant
    // still passes; only a strictly earlier one is rejected.
    if (resultImpl.getValidity().isBefore(Instant.now())) {
      throw new EbicsInconsistentParameterException("The token is not valid. Validity: " + resultImpl.getValidity());
    }
    // Trusted SSL certificates are optional. When the array is given, every element must be a
    // valid certificate, and errors name the element, as in trustedSSLCertificates[1].
    if (params.getTrustedSSLCertificates() != null) {
      ensureValidX509Certificates("trustedSSLCertificates", params.getTrustedSSLCertificates());
    }
  }
}
