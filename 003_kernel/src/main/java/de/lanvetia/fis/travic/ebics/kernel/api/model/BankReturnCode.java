/*
 * Keeps one shared object per known bank return code and maps codes given as text or numbers back
 * to those objects. Each named constant registers itself in a static map while the class
 * initializes. EBICS_AUTHORISATION_ORDER_TYPE_FAILED is the same object as
 * EBICS_AUTHORISATION_ORDER_IDENTIFIER_FAILED, not a second entry. The string lookup validates and
 * parses a six-character code and builds an unregistered object for unknown codes, while the int
 * lookup only reads the map.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BankReturnCode contains all known bank specific return codes.
 */
public class BankReturnCode extends ReturnCode {
    /**
     * Must stay declared above the constants. Static fields initialize in source order and each
     * constant's constructor writes here, so moving it below them would leave it null and make
     * class initialization fail with a NullPointerException. It is written only during
     * initialization and read by both lookups afterwards.
     */
    private static final Map<Integer, BankReturnCode> INSTANCES = new ConcurrentHashMap<>();

    /**
     * EBICS_OK
     */
    public static final BankReturnCode EBICS_OK = new BankReturnCode(0, "EBICS_OK");

    /**
     *
     * EBICS_NO_ONLINE_CHECKS
     */
    public static final BankReturnCode EBICS_NO_ONLINE_CHECKS = new BankReturnCode(0x2C25, "EBICS_NO_ONLINE_CHECKS");

    /**
     * EBICS_DOWNLOAD_SIGNED_ONLY
     */
    public static final BankReturnCode EBICS_DOWNLOAD_SIGNED_ONLY = new BankReturnCode(91001, "EBICS_DOWNLOAD_SIGNED_ONLY");

    /**
     * EBICS_DOWNLOAD_UNSIGNED_ONLY
     */
    public static final BankReturnCode EBICS_DOWNLOAD_UNSIGNED_ONLY = new BankReturnCode(91002, "EBICS_DOWNLOAD_UNSIGNED_ONLY");

    /**
     * EBICS_AUTHORISATION_ORDER_IDENTIFIER_FAILED
     */
    public static final BankReturnCode EBICS_AUTHORISATION_ORDER_IDENTIFIER_FAILED = new BankReturnCode(90003,
            "EBICS_AUTHORISATION_ORDER_IDENTIFIER_FAILED");

    /**
     * EBICS_AUTHORISATION_ORDER_TYPE_FAILED
     */
    public static final BankReturnCode EBICS_AUTHORISATION_ORDER_TYPE_FAILED = EBICS_AUTHORISATION_ORDER_IDENTIFIER_FAILED;

    /**
     * EBICS_INVALID_ORDER_DATA_FORMAT
     */
    public static final BankReturnCode EBICS_INVALID_ORDER_DATA_FORMAT = new BankReturnCode(90004, "EBICS_INVALID_ORDER_DATA_FORMAT");

    /**
     * EBICS_NO_DOWNLOAD_DATA_AVAILABLE
     */
    public static final BankReturnCode EBICS_NO_DOWNLOAD_DATA_AVAILABLE = new BankReturnCode(90005, "EBICS_NO_DOWNLOAD_DATA_AVAILABLE");

    /**
     * EBICS_UNSUPPORTED_REQUEST_FOR_ORDER_INSTANCE
     */
    public static final BankReturnCode EBICS_UNSUPPORTED_REQUEST_FOR_ORDER_INSTANCE = new BankReturnCode(90006,
            "EBICS_UNSUPPORTED_REQUEST_FOR_ORDER_INSTANCE");

    /**
     * EBICS_DISTRIBUTED_SIGNATURE_AUTHORISATION_FAILED
     */
    public static final BankReturnCode EBICS_DISTRIBUTED_SIGNATURE_AUTHORISATION_FAILED = new BankReturnCode(91007,
            "EBICS_DISTRIBUTED_SIGNATURE_AUTHORISATION_FAILED");

    /**
     * EBICS_RECOVERY_NOT_SUPPORTED
     */
    public static final BankReturnCode EBICS_RECOVERY_NOT_SUPPORTED = new BankReturnCode(91105, "EBICS_RECOVERY_NOT_SUPPORTED");

    /**
     * EBICS_INVALID_SIGNATURE_FILE_FORMAT
     */
    public static final BankReturnCode EBICS_INVALID_SIGNATURE_FILE_FORMAT = new BankReturnCode(91111, "EBICS_INVALID_SIGNATURE_FILE_FORMAT");

    /**
     * EBICS_ORDERID_UNKNOWN
     */
    public static final BankReturnCode EBICS_ORDERID_UNKNOWN = new BankReturnCode(91114, "EBICS_ORDERID_UNKNOWN");

    /**
     * EBICS_ORDERID_ALREADY_EXISTS
     */
    public static final BankReturnCode EBICS_ORDERID_ALREADY_EXISTS = new BankReturnCode(91115, "EBICS_ORDERID_ALREADY_EXISTS");

    /**
     * EBICS_PROCESSING_ERROR
     */
    public static final BankReturnCode EBICS_PROCESSING_ERROR = new BankReturnCode(91116, "EBICS_PROCESSING_ERROR");

    /**
     * EBICS_KEYMGMT_UNSUPPORTED_VERSION_SIGNATURE
     */
    public static final BankReturnCode EBICS_KEYMGMT_UNSUPPORTED_VERSION_SIGNATURE = new BankReturnCode(91201,
            "EBICS_KEYMGMT_UNSUPPORTED_VERSION_SIGNATURE");

    /**
     * EBICS_KEYMGMT_UNSUPPORTED_VERSION_AUTHENTICATION
     */
    public static final BankReturnCode EBICS_KEYMGMT_UNSUPPORTED_VERSION_AUTHENTICATION = new BankReturnCode(91202,
            "EBICS_KEYMGMT_UNSUPPORTED_VERSION_AUTHENTICATION");

    /**
     * EBICS_KEYMGMT_UNSUPPORTED_VERSION_ENCRYPTION
     */
    public static final BankReturnCode EBICS_KEYMGMT_UNSUPPORTED_VERSION_ENCRYPTION = new BankReturnCode(91203,
            "EBICS_KEYMGMT_UNSUPPORTED_VERSION_ENCRYPTION");

    /**
     * EBICS_KEYMGMT_KEYLENGTH_ERROR_SIGNATURE
     */
    public static final BankReturnCode EBICS_KEYMGMT_KEYLENGTH_ERROR_SIGNATURE = new BankReturnCode(91204, "EBICS_KEYMGMT_KEYLENGTH_ERROR_SIGNATURE");

    /**
     * EBICS_KEYMGMT_KEYLENGTH_ERROR_AUTHENTICATION
     */
    public static final BankReturnCode EBICS_KEYMGMT_KEYLENGTH_ERROR_AUTHENTICATION = new BankReturnCode(91205,
            "EBICS_KEYMGMT_KEYLENGTH_ERROR_AUTHENTICATION");

    /**
     * EBICS_KEYMGMT_KEYLENGTH_ERROR_ENCRYPTION
     */
    public static final BankReturnCode EBICS_KEYMGMT_KEYLENGTH_ERROR_ENCRYPTION = new BankReturnCode(91206, "EBICS_KEYMGMT_KEYLENGTH_ERROR_ENCRYPTION");

    /**
     * EBICS_KEYMGMT_NO_X509_SUPPORT
     */
    public static final BankReturnCode EBICS_KEYMGMT_NO_X509_SUPPORT = new BankReturnCode(91207, "EBICS_KEYMGMT_NO_X509_SUPPORT");

    /**
     * EBICS_X509_CERTIFICATE_EXPIRED
     */
    public static final BankReturnCode EBICS_X509_CERTIFICATE_EXPIRED = new BankReturnCode(91208, "EBICS_X509_CERTIFICATE_EXPIRED");

    /**
     * EBICS_X509_CERTIFICATE_NOT_VALID_YET
     */
    public static final BankReturnCode EBICS_X509_CERTIFICATE_NOT_VALID_YET = new BankReturnCode(91209, "EBICS_X509_CERTIFICATE_NOT_VALID_YET");

    /**
     * EBICS_X509_WRONG_KEY_USAGE
     */
    public static final BankReturnCode EBICS_X509_WRONG_KEY_USAGE = new BankReturnCode(91210, "EBICS_X509_WRONG_KEY_USAGE");

    /**
     * EBICS_X509_WRONG_ALGORITHM
     */
    public static final BankReturnCode EBICS_X509_WRONG_ALGORITHM = new BankReturnCode(91211, "EBICS_X509_WRONG_ALGORITHM");

    /**
     * EBICS_X509_INVALID_THUMBPRINT
     */
    public static final BankReturnCode EBICS_X509_INVALID_THUMBPRINT = new BankReturnCode(91212, "EBICS_X509_INVALID_THUMBPRINT");

    /**
     * EBICS_X509_CTL_INVALID
     */
    public static final BankReturnCode EBICS_X509_CTL_INVALID = new BankReturnCode(91213, "EBICS_X509_CTL_INVALID");

    /**
     * EBICS_X509_UNKNOWN_CERTIFICATE_AUTHORITY
     */
    public static final BankReturnCode EBICS_X509_UNKNOWN_CERTIFICATE_AUTHORITY = new BankReturnCode(91214, "EBICS_X509_UNKNOWN_CERTIFICATE_AUTHORITY");

    /**
     * EBICS_X509_INVALID_POLICY
     */
    public static final BankReturnCode EBICS_X509_INVALID_POLICY = new BankReturnCode(91215, "EBICS_X509_INVALID_POLICY");

    /**
     * EBICS_X509_INVALID_BASIC_CONSTRAINTS
     */
    public static final BankReturnCode EBICS_X509_INVALID_BASIC_CONSTRAINTS = new BankReturnCode(91216, "EBICS_X509_INVALID_BASIC_CONSTRAINTS");

    /**
     * EBICS_ONLY_X509_SUPPORT
     */
    public static final BankReturnCode EBICS_ONLY_X509_SUPPORT = new BankReturnCode(91217, "EBICS_ONLY_X509_SUPPORT");

    /**
     * EBICS_KEYMGMT_DUPLICATE_KEY
     */
    public static final BankReturnCode EBICS_KEYMGMT_DUPLICATE_KEY = new BankReturnCode(91218, "EBICS_KEYMGMT_DUPLICATE_KEY");

    /**
     * EBICS_CERTIFICATES_VALIDATION_ERROR
     */
    public static final BankReturnCode EBICS_CERTIFICATES_VALIDATION_ERROR = new BankReturnCode(91219, "EBICS_CERTIFICATES_VALIDATION_ERROR");

    /**
     * EBICS_SIGNATURE_VERIFICATION_FAILED
     */
    public static final BankReturnCode EBICS_SIGNATURE_VERIFICATION_FAILED = new BankReturnCode(91301, "EBICS_SIGNATURE_VERIFICATION_FAILED");

    /**
     * EBICS_ACCOUNT_AUTHORISATION_FAILED
     */
    public static final BankReturnCode EBICS_ACCOUNT_AUTHORISATION_FAILED = new BankReturnCode(91302, "EBICS_ACCOUNT_AUTHORISATION_FAILED");

    /**
     * EBICS_AMOUNT_CHECK_FAILED
     */
    public static final BankReturnCode EBICS_AMOUNT_CHECK_FAILED = new BankReturnCode(91303, "EBICS_AMOUNT_CHECK_FAILED");

    /**
     * EBICS_SIGNER_UNKNOWN
     */
    public static final BankReturnCode EBICS_SIGNER_UNKNOWN = new BankReturnCode(91304, "EBICS_SIGNER_UNKNOWN");

    /**
     * EBICS_INVALID_SIGNER_STATE
     */
    public static final BankReturnCode EBICS_INVALID_SIGNER_STATE = new BankReturnCode(91305, "EBICS_INVALID_SIGNER_STATE");

    /**
     * EBICS_DUPLICATE_SIGNATURE
     */
    public static final BankReturnCode EBICS_DUPLICATE_SIGNATURE = new BankReturnCode(91306, "EBICS_DUPLICATE_SIGNATURE");

    /**
     * The named constants are built only through this constructor, which registers them.
     */
    private BankReturnCode(int code, String symbolicName) {
        super(code, symbolicName);
        // Registers the object under its code. A later constant with the same code would replace
        // the earlier one, and both lookups would then return the later one.
        INSTANCES.put(Integer.valueOf(code), this);
    }

    /**
     * Builds an unregistered code, so two calls for the same unknown value give two distinct
     * objects, and the int lookup still returns null for that value.
     */
    private BankReturnCode(int code) {
        // Unknown codes take the message text found under this key in place of a symbolic name.
        super(code, Message.get("NICHTSPEFIZIERTER_BANKFACHLICH"));
    }

    /**
     * Gets the object that represents this bank return code.
     *
     * @param returnCode a string containing exactly six digits.
     * @return the object that represents this bank return code.
     */
    public static BankReturnCode getBankReturnCode(String returnCode) {
        // Null is rejected here because the length check below would otherwise throw a
        // NullPointerException.
        if (returnCode == null) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_IST_NULL"));
        }

        // Counts characters, not digits. "000000" passes and later resolves to EBICS_OK, while
        // "91301" has five characters and is rejected even though 91301 is a known code. A leading
        // sign also counts, so "-12345" passes this check and parses to -12345.
        if (returnCode.length() != 6) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_LENGTH_IST_UNGLEICH"));
        }

        Integer code;
        try {
            // Parsing in radix 10 drops leading zeros; for example, "091301" becomes 91301, the
            // key of EBICS_SIGNATURE_VERIFICATION_FAILED.
            code = Integer.valueOf(returnCode, 10);
        } catch (NumberFormatException e) {
            // Any non-digit other than a leading sign, such as "12a456" or a space, ends up here,
            // and the original text is included in the message.
            throw new IllegalArgumentException(Message.get("PARAM_RETURNCODE_IST_NICHT_NUM", returnCode));
        }

        // Known codes return the shared constant, so repeated lookups of "091116" give the same
        // EBICS_PROCESSING_ERROR object.
        BankReturnCode result = INSTANCES.get(code);
        if (result == null) {
            // A well-formed but unknown code such as "123456" is not an error; it yields a new
            // unregistered object rather than null.
            result = new BankReturnCode(code.intValue());
        }

        return result;
    }

    /**
     * Gets the object that represents this bank return code.
     *
     * @param code a integer representing a six digit number.
     * @return the object that represents this bank return code, or <code>null</code> if it is not known.
     */
    public static BankReturnCode getBankReturnCode(int code) {
        // Only reads the map, with no length or range check and no object creation.
        // getBankReturnCode(91301) returns the constant, while getBankReturnCode(123456) returns
        // null, unlike the string form.
        return INSTANCES.get(Integer.valueOf(code));
    }

}
