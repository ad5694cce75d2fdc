/*
 * Message-only subtype of InternalSecurityException named for unequal new PINs, with no extra
 * fields or behaviour.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class NewPinsNotEqualException extends InternalSecurityException {

    private static final long serialVersionUID = 4675567443124764311L;

    public NewPinsNotEqualException(String string) {
        super(string);
    }

}
