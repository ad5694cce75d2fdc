/*
 * Message-only security exception, thrown for example when the plain pinCallback of a secured
 * callback is called.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class InternalException extends InternalSecurityException {

    private static final long serialVersionUID = 7976801649450264165L;

    public InternalException(String string) {
        super(string);
    }

}
