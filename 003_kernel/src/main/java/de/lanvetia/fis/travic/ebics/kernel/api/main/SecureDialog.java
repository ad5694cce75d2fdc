package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Basisklasse für Dialoge, die einen Signer des Kunden benötigen.
 *
 */
abstract class SecureDialog extends Dialog {
    private static final Log LOG = LogFactory.getLog(SecureDialog.class);

    /**
     * Never null once the constructor has finished.
     */
    private final Signer signer;

    /**
     * Erzeugt einen Dialog mit dem übergebenen Signer.
     *
     * @param server
     *          EBICS-Parameter für den Server.
     * @param user
     *          EBICS-Parameter des Kunden.
     * @param progress
     *          Ein Progresshandler.
     * @param signer
     *          Der Signer des Kunden, darf nicht <code>null</code> sein.
     * @throws EbicsTechnicalException
     *          Bei technischen Fehlern wird diese Exception geworfen.
     */
    protected SecureDialog(final ServerParameters server, final UserParameters user, final ProgressHandler progress, final Signer signer) throws EbicsTechnicalException {
        // The base dialog is built first, as Java requires, so the null check below runs only
        // after Dialog's constructor has completed.
        super(server, user, progress);

        // A null signer is logged and rejected here, so getSigner never returns null.
        if (signer == null) {
            final EbicsParameterNullException e = new EbicsParameterNullException("signer");
            LOG.error("SecureDialog(ServerParameters, UserParameters, ProgressHandler, Signer)", e);
            throw e;
        }
        this.signer = signer;
    }

    protected final Signer getSigner() {
        return signer;
    }
}
