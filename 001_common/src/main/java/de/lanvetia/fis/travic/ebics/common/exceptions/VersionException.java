/*
 * Unchecked TechnicalException for an EBICS version or order type that is not supported; it is
 * always built with a message.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Die angeforderte EBICS-Version oder Auftragsart wird in dieser Version nicht unterstützt.
 */
public class VersionException extends TechnicalException {

    private static final long serialVersionUID = -1290366455310284626L;

    public VersionException(final String message) {
        super(message);
    }

    public VersionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
