/*
 * Exception for blocked authentication that carries only a message, passes it to
 * InternalSecurityException and adds no state of its own.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class AuthenticationBlockedException extends InternalSecurityException {

    private static final long serialVersionUID = 6123531038805045074L;

    public AuthenticationBlockedException(String string) {
        super(string);
    }

}
