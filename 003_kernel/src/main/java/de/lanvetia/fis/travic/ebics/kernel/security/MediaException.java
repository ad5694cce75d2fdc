/*
 * Message-only subtype of InternalSecurityException named for media problems, with no extra fields
 * or behaviour.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

public class MediaException extends InternalSecurityException {

    private static final long serialVersionUID = -4662459874720198372L;

    public MediaException(String string) {
        super(string);
    }

}
