/*
 * Message-only subtype of InternalSecurityException named for blocked PinEg authentication, with
 * no extra fields or behaviour at all.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class PinEgAuthenticationBlockedException extends InternalSecurityException {

    private static final long serialVersionUID = -6806136603926664222L;

    public PinEgAuthenticationBlockedException(String string) {
        super(string);
    }
}
