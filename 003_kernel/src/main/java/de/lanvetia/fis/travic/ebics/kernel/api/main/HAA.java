package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HAAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse ist die Umsetzung der EBICS-Funktion Order Types retrieval (HAA). Der Anwender
 * erzeugt zunächst ein Objekt der Klasse <code>HAA</code>. In diesem Objekt wird die HAA
 * Bestellung aufgebaut.
 * 
 * 
 */
public class HAA extends DownloadBase {

    /** Logging. */
    private static final Log LOG = LogFactory.getLog(HAA.class);


    /**
     * Erzeugt ein HAA Objekt f&uuml;r EBICS-Versionen vor H005.
     * 
     * @param server
     *            Parameter des Servers.
     * @param user
     *            Parameter des Teilnehmers.
     * @param signer
     *            Signer.
     * @param decrypter
     *            Decrypter.
     * 
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    private HAA(final ServerParameters server, final UserParameters user, final Signer signer,
            final Decrypter decrypter) throws EbicsTechnicalException {
        // Before H005, HAA is sent with order attribute DZHNN. No persister or progress handler is
        // passed.
        super(server, user, OrderType.HAA.getCode(), OrderAttribute.DZHNN.getCode(), null, null, signer,
                decrypter);
    }


    /**
     * Erzeugt ein HAA Objekt f&uuml;r EBICS-Versionen ab H005.
     * 
     * @param server
     *            Parameter des Servers.
     * @param user
     *            Parameter des Teilnehmers.
     * @param signer
     *            Signer.
     * @param decrypter
     *            Decrypter.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    private HAA(final ServerParameters server, final Signer signer, final Decrypter decrypter,
            final UserParameters user) throws EbicsTechnicalException {
        // The (Service) null cast selects the Service overload of the DownloadBase constructor.
        // The H005 variant has no order attribute.
        super(server, user, OrderType.HAA.getCode(), (Service) null, null, null, signer, decrypter);
    }


    /**
     * Mit Hilfe dieser Methode wird eine Instanz dieser Klasse erzeugt.
     * 
     * @param server
     *            Parameter des Servers.
     * @param user
     *            Parameter des Teilnehmers.
     * @param signer
     *            Signer.
     * @param decrypter
     *            Decrypter.
     * @return HAA.
     * 
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public static HAA create(final ServerParameters server, final UserParameters user, final Signer signer,
            final Decrypter decrypter) throws EbicsTechnicalException {
        LOG.info("create(...) ENTER");
        final HAA haa;
        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
                LOG.info("PARAM UserParameters = " + user);
                LOG.info("PARAM Signer = " + signer);
                LOG.info("PARAM Decrypter = " + decrypter);
            }

            // Only the server is validated here, since its version decides which constructor is
            // used. User, signer and decrypter go unchecked into the constructor.
            ParameterValidator.ensureValidServerParameters(server);

            if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
                haa = new HAA(server, user, signer, decrypter);
            }
            else {
                haa = new HAA(server, signer, decrypter, user);
            }
        }
        catch (final RuntimeException e) {

            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }

        LOG.info("create(...) LEAVE");
        return haa;
    }


    /**
     * Führt die Bestellung aus.
     * 
     * @return Ergebnis der Bestellung.
     * 
     * @throws EbicsException
     *             EBICS-Protokollfehler.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public final HAAResult send() throws EbicsException, EbicsTechnicalException {
        LOG.info("send() ENTER");
        HAAResult result;

        try {
            // The cast relies on the HAA controller created below producing an HAAResult.
            result = (HAAResult) download();
            // LEAVE is logged only on success and only when info logging is on.
            if (LOG.isInfoEnabled()) {
                LOG.info("result = " + result);
                LOG.info("send() LEAVE");
            }
        }
        catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }

        return result;
    }


    /** {@inheritDoc} */
    @Override
    protected final DownloadTransactionController createDownloadTransactionController() {
        // Unlike HAC, this controller gets no persister, data store or data file, so the result
        // stays in memory.
        return ControllerFactory.getInstance(getServerParameters())
                .getHAATransactionController(getServerParameters(), getSigner(), getDecrypter(),
                    getProgressHandler());
    }

}
