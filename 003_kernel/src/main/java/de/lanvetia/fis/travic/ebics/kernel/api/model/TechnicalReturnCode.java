/*
 * Defines the technical EBICS return codes as a fixed set of shared constants, each with a numeric
 * code and a description. Every registered constant is also entered in a static map keyed by its
 * code. The public lookups turn either an int or a six-character decimal string into the matching
 * constant. For a string code that is not registered, the string lookup builds a one-off instance
 * from the caller's report text. The int lookup returns null for such a code.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.HashMap;
import java.util.Map;

public class TechnicalReturnCode extends ReturnCode {
  /**
   * This map must be declared before the constants. Static fields initialise in source order, so
   * placing it after them would leave it null when the first constructor runs. Only the private
   * three-argument constructor writes to it, and only the static constants call that constructor.
   * After class initialisation the map is therefore only read. A later constant with an already
   * used code would replace the earlier entry.
   */
  private static final Map<Integer, TechnicalReturnCode> INSTANCES = new HashMap<>();

  /**
   * The description becomes "[EBICS_OK] OK". Unlike the other constants, this short text is a
   * literal and not a Message lookup.
   */
  public static final TechnicalReturnCode EBICS_OK = new TechnicalReturnCode(
        0, "EBICS_OK", "OK");

  public static final TechnicalReturnCode EBICS_DOWNLOAD_POSTPROCESS_DONE = new TechnicalReturnCode(
        11000, "EBICS_DOWNLOAD_POSTPROCESS_DONE",
        Message.get("POSITIVE_QUITTUNG_ERHALTEN"));

  public static final TechnicalReturnCode EBICS_DOWNLOAD_POSTPROCESS_SKIPPED = new TechnicalReturnCode(
        11001, "EBICS_DOWNLOAD_POSTPROCESS_SKIPPED",
        Message.get("NEGATIVE_QUITTUNG_ERHALTEN"));

  public static final TechnicalReturnCode EBICS_TX_SEGMENT_NUMBER_UNDERRUN = new TechnicalReturnCode(
        11101, "EBICS_TX_SEGMENT_NUMBER_UNDERRUN",
        Message.get("SEGMENTANZAHL_UNTERSCHRITTEN"));

  public static final TechnicalReturnCode EBICS_ORDER_PARAMS_IGNORED = new TechnicalReturnCode(
        31001, "EBICS_ORDER_PARAMS_IGNORED",
        Message.get("UNBEKANNTE_AUFTRAGSPARAMTER_WE"));

  public static final TechnicalReturnCode EBICS_AUTHENTICATION_FAILED = new TechnicalReturnCode(
        61001, "EBICS_AUTHENTICATION_FAILED",
        Message.get("AUTHENTIFIKATIONSSIGNATUR_FEHL"));

  public static final TechnicalReturnCode EBICS_INVALID_REQUEST = new TechnicalReturnCode(
        61002, "EBICS_INVALID_REQUEST",
        Message.get("NACHRICHT_NICHT_EBICS_KONFORM"));

  public static final TechnicalReturnCode EBICS_INTERNAL_ERROR = new TechnicalReturnCode(
        61099, "EBICS_INTERNAL_ERROR", Message.get("INTERNER_EBICS_FEHLER"));

  public static final TechnicalReturnCode EBICS_TX_RECOVERY_SYNC = new TechnicalReturnCode(
        61101, "EBICS_TX_RECOVERY_SYNC",
        Message.get("SYNCHRONISATION_ERFORDERLICH"));

  public static final TechnicalReturnCode EBICS_INVALID_USER_OR_USER_STATE = new TechnicalReturnCode(
        91002, "EBICS_INVALID_USER_OR_USER_STATE",
        Message.get("TEILNEHMER_UNBEKANNT_ODER_TEIL"));

  public static final TechnicalReturnCode EBICS_USER_UNKNOWN = new TechnicalReturnCode(
        91003, "EBICS_USER_UNKNOWN", Message.get("TEILNEHMER_UNBEKANNT"));

  public static final TechnicalReturnCode EBICS_INVALID_USER_STATE = new TechnicalReturnCode(
        91004, "EBICS_INVALID_USER_STATE",
        Message.get("TEILNEHMERZUSTAND_UNZUL_SSIG"));

  public static final TechnicalReturnCode EBICS_INVALID_ORDER_IDENTIFIER = new TechnicalReturnCode(
        91005, "EBICS_INVALID_ORDER_IDENTIFIER",
        Message.get("AUFTRAGSART_UNZUL_SSIG"));

  /**
   * This is an alias that holds the same instance as EBICS_INVALID_ORDER_IDENTIFIER, so it adds no
   * map entry. A lookup of 91005 returns that shared object, and identity comparisons against
   * either name match.
   */
  public static final TechnicalReturnCode EBICS_INVALID_ORDER_TYPE = EBICS_INVALID_ORDER_IDENTIFIER;

  public static final TechnicalReturnCode EBICS_UNSUPPORTED_ORDER_IDENTIFIER = new TechnicalReturnCode(
        91006, "EBICS_UNSUPPORTED_ORDER_IDENTIFIER",
        Message.get("AUFTRAGSART_NICHT_UNTERST_TZT"));

  public static final TechnicalReturnCode EBICS_UNSUPPORTED_ORDER_TYPE = EBICS_UNSUPPORTED_ORDER_IDENTIFIER;

  public static final TechnicalReturnCode EBICS_DISTRIBUTED_SIGNATURE_AUTHORISATION_FAILED = new TechnicalReturnCode(
        91007, "EBICS_DISTRIBUTED_SIGNATURE_AUTHORISATION_FAILED",
        Message.get("AUTHENTIFIKATIONSSIGNATUR_DES_"));

  public static final TechnicalReturnCode EBICS_BANK_PUBKEY_UPDATE_REQUIRED = new TechnicalReturnCode(
        91008, "EBICS_BANK_PUBKEY_UPDATE_REQUIRED",
        Message.get("BANKSCHL_SSEL_UNG_LTIG"));

  public static final TechnicalReturnCode EBICS_SEGMENT_SIZE_EXCEEDED = new TechnicalReturnCode(
        91009, "EBICS_SEGMENT_SIZE_EXCEEDED",
        Message.get("SEGMENTGR_E_BERSCHRITTEN"));

  public static final TechnicalReturnCode EBICS_INVALID_XML = new TechnicalReturnCode(
        91010, "EBICS_INVALID_XML",
        Message.get("XML_NICHT_VALIDE_GEM_EBICS_XML"));

  public static final TechnicalReturnCode EBICS_INVALID_HOST_ID = new TechnicalReturnCode(
        91011, "EBICS_INVALID_HOST_ID", Message.get("EBICS_INVALID_HOST_ID"));

  public static final TechnicalReturnCode EBICS_TX_UNKNOWN_TXID = new TechnicalReturnCode(
        91101, "EBICS_TX_UNKNOWN_TXID",
        Message.get("TRANSAKTIONS_ID_UNG_LTIG"));

  public static final TechnicalReturnCode EBICS_TX_ABORT = new TechnicalReturnCode(
        91102, "EBICS_TX_ABORT", Message.get("TRANSAKTION_ABGEBROCHEN"));

  public static final TechnicalReturnCode EBICS_TX_MESSAGE_REPLAY = new TechnicalReturnCode(
        91103, "EBICS_TX_MESSAGE_REPLAY", Message.get("NACHRICHTEN_REPLAY"));

  public static final TechnicalReturnCode EBICS_TX_SEGMENT_NUMBER_EXCEEDED = new TechnicalReturnCode(
        91104, "EBICS_TX_SEGMENT_NUMBER_EXCEEDED",
        Message.get("SEGMENTANZAHL_BERSCHRITTEN"));

  public static final TechnicalReturnCode EBICS_INVALID_ORDER_PARAMS = new TechnicalReturnCode(
        91112, "EBICS_INVALID_ORDER_PARAMS",
        Message.get("UNG_LTIGE_AUFTRAGSPARAMETER"));

  public static final TechnicalReturnCode EBICS_INVALID_REQUEST_CONTENT = new TechnicalReturnCode(
        91113, "EBICS_INVALID_REQUEST_CONTENT",
        Message.get("NACHRICHTEN_INHALT_SEMANTISCH_"));

  public static final TechnicalReturnCode EBICS_MAX_ORDER_DATA_SIZE_EXCEEDED = new TechnicalReturnCode(
        91117, "EBICS_MAX_ORDER_DATA_SIZE_EXCEEDED",
        Message.get("DAS_BANKSYSTEM_UNTERST_TZT_DIE"));

  public static final TechnicalReturnCode EBICS_MAX_SEGMENTS_EXCEEDED = new TechnicalReturnCode(
        91118, "EBICS_MAX_SEGMENTS_EXCEEDED",
        Message.get("DIE_BERGEBENE_ANZAHL_DER_SEGME"));

  public static final TechnicalReturnCode EBICS_MAX_TRANSACTIONS_EXCEEDED = new TechnicalReturnCode(
        91119, "EBICS_MAX_TRANSACTIONS_EXCEEDED",
        Message.get("MAXIMALE_ANZAHL_PARALLELER_TRA"));

  public static final TechnicalReturnCode EBICS_PARTNER_ID_MISMATCH = new TechnicalReturnCode(
        91120, "EBICS_PARTNER_ID_MISMATCH",
        Message.get("DIE_PARTNERID_KUNDENID_DER_EU_"));

  public static final TechnicalReturnCode EBICS_INCOMPATIBLE_ORDER_ATTRIBUTE = new TechnicalReturnCode(
        91121, "EBICS_INCOMPATIBLE_ORDER_ATTRIBUTE",
        Message.get("DAS_ANGEGEBENE_AUFTRAGSATTRIBU"));

  public static final TechnicalReturnCode EBICS_ORDER_ALREADY_EXISTS = new TechnicalReturnCode(
        91122, "EBICS_ORDER_ALREADY_EXISTS", Message.get("EBICS_AUFTRAG_EXISTIERT"));

  /**
   * Builds the description as "[symbolicName] shortText" and registers the instance under its
   * code. For example, code 91010 becomes "[EBICS_INVALID_XML] " followed by the looked-up text.
   */
  private TechnicalReturnCode(int code, String symbolicName, String shortText) {
    super(code, "[" + symbolicName + "] " + shortText);
    INSTANCES.put(new Integer(code), this);
  }

  /**
   * Builds an unregistered instance for codes outside the constant set, with a null description
   * turned into "". Each call creates a new object, and the map never learns the code.
   */
  private TechnicalReturnCode(int code, String description) {
    super(code, description == null ? "" : description);
  }

  /**
   * Checks for null, then checks the length, then parses the string. Each failure raises
   * IllegalArgumentException with its own message.
   */
  public static TechnicalReturnCode getTechnicalReturnCode(String returnCode,
      String reportText) {
    if (returnCode == null)
      throw new IllegalArgumentException(Message.get("PARAM_RETURNCODE_IST_NULL"));
    // The length check works on characters, not the numeric value. "091010" passes and "91010" is
    // rejected.
    if (returnCode.length() != 6) {
      throw new IllegalArgumentException(Message.get("PARAM_RETURNCODE_LENGTH_IST_UN",returnCode));
    }
    Integer code;
    try {
      // The string is parsed as decimal, so leading zeros are dropped: "091010" yields 91010 and
      // "000000" yields 0.
      code = Integer.valueOf(returnCode, 10);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(Message.get("PARAM_RETURNCODE_IST_NICHT_NUM", returnCode));
    }
    TechnicalReturnCode result = getTechnicalReturnCode(code);
    // For example, "099999" finds no constant, so a fresh instance with code 99999 and reportText
    // as its description is returned. reportText is used only on this path; a registered code
    // ignores it.
    if (result == null) {
      result = new TechnicalReturnCode(code.intValue(), reportText);
    }
    return result;
  }

  /**
   * Boxes the value and calls the private overload. It returns null when no constant has this
   * code, for example 99999.
   */
  public static TechnicalReturnCode getTechnicalReturnCode(int returnCode) {
    Integer code = new Integer(returnCode);
    return getTechnicalReturnCode(code);
  }

  /**
   * Passing an Integer selects this overload exactly, without unboxing. Both public methods reach
   * the map through it.
   */
  private static TechnicalReturnCode getTechnicalReturnCode(Integer returnCode) {
    return INSTANCES.get(returnCode);
  }
}
