package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;

/**
 * Kapselt einen simplen ReturnCode, wie falsches Passwort, etc. Wird zur
 * Fehlerbehandlung zwischen C dll und C Applikation benutzt.
 */
public final class CApiReturnCode {

	private final int code;
	private final String errorMessage;

	/**
	 * Erzeugt ein Objekt mit festem Code und Text.
	 * 
	 * @param code errorCode der CApi
	 * @param errorMessage der gehörende ErrorMessage
	 */
	private CApiReturnCode(final int code, final String errorMessage) {
		super();
		this.code = code;
		this.errorMessage = errorMessage;
	}

	/**
	 * Erzeugt ein neues CApiReturnCode Objekt
	 * 
	 * @param code errorCode der CApi
	 * @param errorMessage der gehörende ErrorMessage
	 * 
	 * @return CApiReturnCode
	 */
	public static CApiReturnCode createCApiReturnCode(final int code, final String errorMessage) {
		return new CApiReturnCode(code, errorMessage);
	}

	/**
	 * Gibt den ErrorCode zurück.
	 * 
	 * @return ErrorCode
	 */
	public final int getCode() {
		return this.code;
	}

	/**
	 * Holt den ErrorMessage.
	 *
	 * @return this.errorMessage
	 */
	public final String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * @param ex the exception to convert
	 * @return A ReturnCode object that groups the errorMessage from the Java
	 *         API and the corresponding error code.
	 */
	public static CApiReturnCode create(final Throwable ex) {
		// The code comes from EbicsResultMapper; the message is taken from extractMessage.
		return new CApiReturnCode(EbicsResultMapper.toErrorCode(ex), extractMessage(ex));
	}

	/**
	 * Unwraps exactly one level, and only for an EbicsTechnicalException whose cause is a
	 * TechnicalException. Any other wrapper keeps its own message, which may be null.
	 */
	private static String extractMessage(final Throwable ex) {
		Throwable cause = ex;
		if (cause instanceof EbicsTechnicalException && cause.getCause() instanceof TechnicalException) {
			cause = cause.getCause();
		}

		return cause.getMessage();
	}

	@Override
	public String toString() {
		return "CApiReturnCode {" + "\ncode: " + code + "\nMessage: '" + errorMessage + "'}";
	}

	/**
	 * Creates a new instance on each call; code 0 marks success.
	 */
	public static CApiReturnCode getOK() {
		return new CApiReturnCode(0, Message.get("DURCHFUEHRUNG_VORGANG_OK"));
	}

}
