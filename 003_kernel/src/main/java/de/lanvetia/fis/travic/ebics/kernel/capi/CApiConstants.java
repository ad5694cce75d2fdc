package de.lanvetia.fis.travic.ebics.kernel.capi;

/**
 * Result codes and other constants of the C-API.
 */
public final class CApiConstants {
    /**
     * Prevent instantation
     */
    private CApiConstants() {
    }

    // --------------------------------------------------------------------------------
    // Results of the API routines.
    // --------------------------------------------------------------------------------

    /**
     * Operation performed successfully
     */
    public static final int APIRESULT_OK = 0;

    /**
     * An <code>EbicsException</code> occurred
     */
    public static final int APIRESULT_EBICS_EXCEPTION = 1;

    /**
     * A technical exception
     */
    public static final int APIRESULT_EBICS_TECHNICAL_EXCEPTION = 2;

    /**
     * Any other error
     */
    public static final int APIRESULT_FATAL_ERROR = 3;

    // ----------------------------------------------------------------------------------------
    // Results of sending an order.
    // ----------------------------------------------------------------------------------------

    /**
     * Result returned if the function completed successfully.
     */
    public static final int SENDRESULT_OK = 0;

    /**
     * Result returned if an EBICS exception occurred
     */
    public static final int SENDRESULT_EBICS_EXCEPTION = 1;

    /**
     * Result returned if a technical exception occurred
     */
    public static final int SENDRESULT_EBICS_TECHNICAL_EXCEPTION = 2;

    /**
     * Result returned if a fatal error occurred.
     */
    public static final int SENDRESULT_EBICS_FATAL_ERROR = 3;

    /**
     * Result returned if an illegal exception array was produced
     */
    public static final int SENDRESULT_ILLEGAL_EXCEPTION_ARRAY = 4;
    // --------------------------------------------------------------------------------
    // Results of the <code>sign</code> callbacks.
    // --------------------------------------------------------------------------------

    /**
     * No error, result is valid
     */
    public static final int SIGNRESULT_OK = 0;

    /**
     * A parameter was invalid
     */
    public static final int SIGNRESULT_PARAMETER_INVALID = 1;

    /**
     * An internal error
     */
    public static final int SIGNRESULT_INTERNAL_ERROR = 2;

    /**
     * The callback was cancelled
     */
    public static final int SIGNRESULT_CALLBACK_CANCEL = 3;

    // --------------------------------------------------------------------------------
    // Logging levels
    // --------------------------------------------------------------------------------

    /**
     * Constant for FATAL
     */
    static final int LOG_LEVEL_FATAL = 5;

    /**
     * Constant for ERROR
     */
    static final int LOG_LEVEL_ERROR = 4;

    /**
     * Constant for WARNING
     */
    static final int LOG_LEVEL_WARN = 3;

    /**
     * Constant for INFO
     */
    static final int LOG_LEVEL_INFO = 2;

    /**
     * Constant for DEBUG
     */
    static final int LOG_LEVEL_DEBUG = 1;

    /**
     * Ping returned no error
     */
    public static final int API_WSS_PING_OK = 0;

    /**
     * Ping returned with an error
     */
    public static final int API_WSS_PING_NOT_OK = 1;

}
