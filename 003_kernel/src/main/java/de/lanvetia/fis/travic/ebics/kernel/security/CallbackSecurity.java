/*
 * Adapts any SecurityCallback to the SecureCallback interface and returns the argument unchanged
 * when it already implements it. The wrapper forwards media and status callbacks and refuses the
 * String pinCallback. It answers securePinCallback by asking the wrapped callback for the String
 * PIN and encoding it as UTF-8 bytes.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;

import java.nio.charset.StandardCharsets;

public class CallbackSecurity {

    public static SecureCallback secure(final SecurityCallback unsecure) {
        if (unsecure instanceof SecureCallback) {
            return (SecureCallback) unsecure;
        }
        return new SecureCallback() {

            @Override
            public void mediaCallback(long state) {
                unsecure.mediaCallback(state);
            }

            @Override
            public String pinCallback(long state) {
                // Callers of the wrapper must use securePinCallback, because this variant always
                // throws InternalException.
                throw new InternalException("Called deprecated pinCallback");
            }

            @Override
            public byte[] securePinCallback(long state) {
                String unsec = unsecure.pinCallback(state);
                byte[] sec = unsec.getBytes(StandardCharsets.UTF_8);
                // try to free the unsecure String
                unsec = null;
                return sec;
            }

            @Override
            public void statusCallback(long state) {
                unsecure.statusCallback(state);
            }
        };
    }

}
