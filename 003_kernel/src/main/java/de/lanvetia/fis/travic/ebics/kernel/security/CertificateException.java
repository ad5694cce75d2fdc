/*
 * A security-level exception that carries only a message. Callers pass the reason the server's
 * certificate chain was rejected.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

/**
 * Thrown when a server certificate or its chain is empty, not valid or revoked.
 */
public class CertificateException extends InternalSecurityException {

    private static final long serialVersionUID = 6104390917387290547L;

    public CertificateException(String message) {
        super(message);
    }

}
