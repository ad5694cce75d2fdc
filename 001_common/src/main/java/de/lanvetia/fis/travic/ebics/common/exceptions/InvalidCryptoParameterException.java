/*
 * Unchecked TechnicalException for an invalid cryptographic parameter; the tests expect it when a
 * PKCS#12 file is opened with a wrong password.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Ein kryptographischer Parameter (Schlüssel, Schlüssellänge, Version) ist ungültig.
 */
public class InvalidCryptoParameterException extends TechnicalException {

    private static final long serialVersionUID = -3675001583905514410L;

    public InvalidCryptoParameterException(final String message) {
        super(message);
    }

    public InvalidCryptoParameterException(final Throwable cause) {
        super(cause);
    }

    public InvalidCryptoParameterException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
