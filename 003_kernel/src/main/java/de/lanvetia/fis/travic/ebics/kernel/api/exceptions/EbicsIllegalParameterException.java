package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.message.Message;

/**
 * Ausnahme, welche dann geworfen wird, wenn ein Parameter, den der Anwender an der API übergibt, einen Fehler enthält.
 */
public class EbicsIllegalParameterException extends EbicsTechnicalException {
    private static final long serialVersionUID = -641116953244827527L;

    private final String parameterName;
    private final String value;
    private final String error;

    /**
     * @param parameterName
	 *            Name des Fehlers Parameters.
     * @param error
	 *            Fehler Beschreibung.
     * @param value
	 *            Fehlerhaft Wert.
     */
    public EbicsIllegalParameterException(final String parameterName, final String error, final String value) {
        this(parameterName, error, value, null);
    }

    /**
     * @param parameterName
	 *            Name des Fehlers Parameters.
     * @param error
	 *            Fehler Beschreibung.
     * @param value
	 *            Fehlerhaft Wert.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsIllegalParameterException(final String parameterName, final String error, final String value,
        final Throwable cause) {
        // Note the argument order: this constructor takes error before value, but the message key
        // receives name, value, error. Value may be null, as the two-argument constructor passes
        // it.
        this(Message.get("PARAMETER_0_HAT_UNG_LTIGEN_WER", parameterName, value, error), parameterName, error, value,
            cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     * @param parameterName
	 *            Name des Fehlers Parameters.
     * @param error
	 *            Fehler Beschreibung.
     * @param value
	 *            Fehlerhaft Wert.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsIllegalParameterException(final String message, final String parameterName, final String error,
        final String value, final Throwable cause) {
        // The parts are kept separately so callers can read parameter name, error and value
        // without parsing the message. The order id always stays null here.
        super(message, cause);
        this.parameterName = parameterName;
        this.error = error;
        this.value = value;
    }

    /**
     * @param parameterName
	 *            Name des Fehlers Parameters.
     * @param error
	 *            Fehler Beschreibung.
     */
    public EbicsIllegalParameterException(final String parameterName, final String error) {
        // No offending value is known, so value stays null and no cause is attached.
        this(parameterName, error, null);
    }

    /**
     * @return the error
	 */
    public final String getError() {
        return error;
    }

    /**
     * @return the parameterName
	 */
    public final String getParameterName() {
        return parameterName;
    }

    /**
     * @return the value
	 */
    public final String getValue() {
        return value;
    }
}
