/*
 * Turns a thrown exception into the integer return code that C callers of the kernel receive, with
 * 0 meaning success and positive values naming an error class. The public constants define these
 * codes; toErrorCode tests the throwable against a chain of exception types and returns the code
 * of the first type it matches. A throwable that matches none of them is logged as unexpected and
 * reported as the internal error code 3.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCallbackCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsConfigurationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIOException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInconsistentParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageContentException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasse, die auf Basis von bekannten EBICS-Fehlern einen EBICS-Returncode
 * generiert.
 */
public final class EbicsResultMapper {

    /**
     * Kein Fehler.
     */
    public static final int EBICS_OK = 0;

    /**
     * Negatives Ergebnis.
     */
    public static final int EBICS_FALSE = -1;

    /**
     * EbicsException.
     */
    public static final int EBICS_EXCEPTION = 1;

    /**
     * EbicsTechnicalException.
     */
    public static final int EBICS_TECHNICAL_EXCEPTION = 2;

    /**
     * Interner bzw. unerwarteter Fehler.
     */
    public static final int EBICS_INTERNAL_EXCEPTION = 3;

    /**
     * Fehler in der Konfiguration.
     */
    public static final int EBICS_CONFIGURATION_EXCEPTION = 4;

    /**
     * Fehler im Format der EBICS-Anfrage bzw.-Antwort.
     */
    public static final int EBICS_MESSAGE_FORMAT_EXCEPTION = 5;

    /**
     * Allgemeine I/O-Fehler.
     */
    public static final int EBICS_IO_EXCEPTION = 6;

    /**
     * Ungueltiger Parameter.
     */
    public static final int EBICS_ILLEGAL_PARAMETER_EXCEPTION = 7;

    /**
     * Fehler bei der Kommunikation.
     */
    public static final int EBICS_COMMUNICATION_EXCEPTION = 8;

    /**
     * Parameter ist null.
     */
    public static final int EBICS_PARAMETER_NULL_EXCEPTION = 9;

    /**
     * Ungueltiger Zustand.
     */
    public static final int EBICS_ILLEGAL_STATE_EXCEPTION = 10;

    /**
     * Nicht konsistente Parameter.
     */
    public static final int EBICS_INCONSISTENT_PARAMETER_EXCEPTION = 11;

    /**
     * Fehler im Inhalt einer EBICS-Nachricht.
     */
    public static final int EBICS_MESSAGE_CONTENT_EXCEPTION = 12;

    /**
     * Der Bankserver hat einen technischen Returncode zurückgemeldet.
     */
    public static final int EBICS_TECHNICAL_RETURN_CODE_EXCEPTION = 13;

    /**
     * Callback-Funktion hat die Verarbeitung abgebrochen.
     */
    public static final int EBICS_CALLBACK_CANCEL_EXCEPTION = 14;

    /**
     * Security Exception
     */
    public static final int EBICS_SECURITY_EXCEPTION = 15;

    /**
     * Standard-Logger.
     */
    private static final Log LOG = LogFactory.getLog(CApiReturnCode.class);

    /**
     * Privater CTor, um zu verhindern, dass diese Klasse instanziert wird.
     */
    private EbicsResultMapper() {
    }

    /**
     * Diese Methode generiert basierend auf einer EBICS-Exception den
     * entsprechenden EBICS-Return-Code.
     * 
     * @param ebicsException
     *            Basis-Ursache zur Bestimmung des RC.
     * @return Liefert den EBICS-Rückgabewert zurück.
     */
    public static int toErrorCode(final Throwable ebicsException) {
        // Starts at the internal error code 3, so any throwable that passes none of the type tests
        // below is returned as 3.
        int errorCode = EBICS_INTERNAL_EXCEPTION;
        // The first matching branch wins. Any exception that is also an EbicsException gets code 1
        // here and never reaches the more specific tests below, so reordering the branches changes
        // the codes callers see.
        if (ebicsException instanceof EbicsException) {
            errorCode = EBICS_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsCallbackCancelException) {
            errorCode = EBICS_CALLBACK_CANCEL_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsCommunicationException) {
            errorCode = EBICS_COMMUNICATION_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsConfigurationException) {
            errorCode = EBICS_CONFIGURATION_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsParameterNullException) {
            errorCode = EBICS_PARAMETER_NULL_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsIllegalParameterException) {
            errorCode = EBICS_ILLEGAL_PARAMETER_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsIllegalStateException) {
            errorCode = EBICS_ILLEGAL_STATE_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsInconsistentParameterException) {
            errorCode = EBICS_INCONSISTENT_PARAMETER_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsInternalException) {
            // Gives the same code as the default, but without the error log that the final else
            // branch writes.
            errorCode = EBICS_INTERNAL_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsIOException) {
            errorCode = EBICS_IO_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsMessageContentException) {
            errorCode = EBICS_MESSAGE_CONTENT_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsMessageFormatException) {
            errorCode = EBICS_MESSAGE_FORMAT_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsSecurityException) {
            errorCode = EBICS_SECURITY_EXCEPTION;
        }
        else if (ebicsException instanceof EbicsTechnicalReturnCodeException) {
            errorCode = EBICS_TECHNICAL_RETURN_CODE_EXCEPTION;
        }
        else {
            // Logging is wrapped so that a failure while building or writing the message cannot
            // stop the method from returning its code.
            try {
                LOG.error(Message.get("TOERRORCODE_UNERWARTETE_EXCEPT", ebicsException), ebicsException);
            }
            catch (Exception e) {
                // Falls back to the standard error stream when logging itself throws; the code
                // still comes back as 3.
                e.printStackTrace();
            }
        }
        return errorCode;
    }

}
