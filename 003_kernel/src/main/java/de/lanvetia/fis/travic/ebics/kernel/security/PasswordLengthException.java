/*
 * Message-only subtype of InternalSecurityException named for an unacceptable password length,
 * with no extra fields or behaviour.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class PasswordLengthException extends InternalSecurityException {

    private static final long serialVersionUID = -5034650716677899987L;

    public PasswordLengthException(String string) {
        super(string);
    }
    
}
