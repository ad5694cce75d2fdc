/*
 * A transaction for a user and a bank parameter set that also carries two certificate arrays. User
 * and parameter go to EbicsTransaction; the arrays are stored as given and returned unchanged by
 * the two getters.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class HPBTransaction extends EbicsTransaction {
    static final Log LOG = LogFactory.getLog(HPBTransaction.class);

    private final String[] authenticationCerfificates;
    private final String[] encryptionCerfificates;

    public HPBTransaction(final User user, final SimpleBankParameter parameter,
        final String[] authenticationCerfificates,
        final String[] encryptionCerfificates) {
        super(user, parameter);
        this.authenticationCerfificates = authenticationCerfificates;
        this.encryptionCerfificates = encryptionCerfificates;
        // Both trace lines run only after the fields are assigned, so ENTER and LEAVE are logged
        // back to back at the end of construction.
        LOG.trace("HPBTransaction(User) ENTER");
        LOG.trace("HPBTransaction(User) LEAVE");
    }

    public String[] getAuthenticationCerfificatesOld() {
        return authenticationCerfificates;
    }

    public String[] getEncryptionCerfificatesOld() {
        return encryptionCerfificates;
    }
}
