/*
 * Message-only subtype of InternalSecurityException named for a cancelled password entry, with no
 * extra fields or behaviour.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class PasswordCancelException extends InternalSecurityException {

    private static final long serialVersionUID = -8642909461320395990L;

    public PasswordCancelException(String string) {
        super(string);
    } 
}
