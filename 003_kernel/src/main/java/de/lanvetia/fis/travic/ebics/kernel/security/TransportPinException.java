/*
 * An InternalSecurityException subtype that carries only a message, so callers can catch this case
 * separately.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class TransportPinException extends InternalSecurityException {
    public TransportPinException(final String message) {
        super(message);
    }
}
