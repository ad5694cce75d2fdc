/*
 * Message-only subtype of InternalSecurityException named for failed PinEg authentication, with no
 * extra fields or behaviour at all.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class PinEgAuthenticationFailureException extends InternalSecurityException {

    private static final long serialVersionUID = -3147506927808503641L;

    public PinEgAuthenticationFailureException(String string) {
        super(string);
    }
}
