/*
 * Message-only subtype of InternalSecurityException named for low power, with no extra fields or
 * behaviour.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class PowerLowException extends InternalSecurityException {

    private static final long serialVersionUID = -4064590902737502181L;

    public PowerLowException(String string) {
        super(string);
    }

}
