package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Crypto data has a wrong format e.g: order data was not padded correctly or
 * encryption data is missing
 */
public class InvalidCryptoDataException extends TechnicalException {

    /**
     * Changing this value makes earlier serialized instances unreadable. X002Signer and
     * X00SignatureVerifyer raise this type for block-size and padding failures.
     */
    private static final long serialVersionUID = 2075458937859712169L;

    public InvalidCryptoDataException(final String message) {

        super(message);
    }

    public InvalidCryptoDataException(final Throwable cause) {

        super(cause);
    }

    public InvalidCryptoDataException(final String message,
            final Throwable cause) {

        super(message, cause);
    }
}
