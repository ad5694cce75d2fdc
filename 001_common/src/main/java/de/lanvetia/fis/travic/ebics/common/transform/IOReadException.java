/*
 * IOException for read failures that keeps its cause in its own field instead of passing it to the
 * superclass. getCause returns that field, so Throwable's cause chain and stack trace printing
 * still see it. getMessage appends the cause's message to this exception's own text.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import java.io.IOException;

/**
 * Der IOReadException ist eine alternatie Implementierung der
 * {@link IOException}. Diese versteckt einen lesenden Fehler hinter einer
 * {@link IOException} und behält dessen Stacktrace. <br/>
 * <i>Die Klasse wurde anhand der {@link IOException} entworfen, um auch ein
 * <code>throw</code> in den Streams zu ermöglichen.</i>
 */
public class IOReadException extends IOException {
    /** Standard Cause. */
    private final Throwable cause;

    /**
     * Konstruktor für Lesefehler
     * 
     * @param message
     *            Fehlermeldung
     * @param cause
     *            Fehlerursache
     */
    public IOReadException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    /**
     * Konstruktor für Lesefehler
     * 
     * @param cause
     *            Fehlerursache
     */
    public IOReadException(Throwable cause) {
        // Fixed text, so getMessage yields "IOReadException : " followed by the cause's message.
        super("IOReadException");
        this.cause = cause;
    }

    /**
     * Konstruktor für Lesefehler
     * 
     * @param message
     *            Fehlermeldung
     */
    public IOReadException(String message) {
        super(message);
        this.cause = null;
    }

    /**
     * Überschriebene Funktion zur Delegation der Ursache des Fehlers
     * 
     * @return Fehler Ursache
     */
    public final Throwable getCause() {
        return this.cause;
    }

    /**
     * Überschriebene Funktion zur Nutzung der Fehler {@link #cause}
     * 
     * @return Eine Fehlermeldung
     */
    public final String getMessage() {
        String msg = super.getMessage();
        if (this.cause != null) {
            // Example: message "X" with a cause whose message is "Y" gives "X : Y". A cause
            // without a message adds " : null".
            msg += " : " + this.cause.getMessage();
        }
        return msg;
    }

}
