package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasse, die den Kundenauftrag zum Sperren des aktuellen EBICS-Teilnehmers enthält.
 *
 */
public class SPR extends UploadBase {
    private static final Log LOG = LogFactory.getLog(SPR.class);

    /**
     * The order signature is computed over this fixed one-space content, because a lock order
     * carries no order data of its own. Both signing paths in the first create use it.
     */
    private static final byte[] SIGNED_MESSAGE = " ".getBytes();

    /**
     * Used below H005. It keeps the caller's order id and sends the fixed order attribute UZHNN.
     */
    private SPR(final ServerParameters server, final UserParameters user, final String orderId, final OrderSignature orderSignature, final Signer signer) throws EbicsTechnicalException {
        super(server, user, "SPR", orderId, "UZHNN", orderSignature, ControllerFactory.getInstance(server).getUploadTransactionController(server, signer, null, null), null, null, signer);
    }

    /**
     * Used for H005 and later. No order id and no order attribute are passed.
     */
    private SPR(final ServerParameters server, final UserParameters user, final OrderSignature orderSignature, final Signer signer) throws EbicsTechnicalException {
        super(server, user, "SPR", null, orderSignature, ControllerFactory.getInstance(server).getUploadTransactionController(server, signer, null, null), null, null, signer);
    }

    /**
     * Erzeugt ein Objekt der Klasse <code>SPR</code>.
     *
     * @param server
     *          Die EBICS-Parameter für den Server.
     * @param user
     *          Die EBICS-Parameter des Kunden.
     * @param orderId
     *          Eine beliebige Auftragsnummer (Content ORDERID im Header), welche für eine Wiederaufnahme des abgebrochenen Dialogs verwendet werden kann (Behalten!).
     * @param signer
     *          Signer für die Authentifikationssignatur.
     * @param signatureVersion
     *          Signaturversion der ES des Kunden.
     * @param esSigner
     *          Die ES des Kunden (erforderliche Version abhängig von <code>signatureVersion</code>).
     * @return
     *          Ein Objekt der Klasse <code>SPR</code>.
     * @throws EbicsTechnicalException
     *          Bei technischen Fehlern wird diese Exception geworfen.
     */
    public static SPR create(final ServerParameters server, final UserParameters user, final String orderId, final Signer signer,
                             final SignatureVersion signatureVersion, final Signer esSigner) throws EbicsTechnicalException {

        LOG.trace("create(...) ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("create(...): --- Parameters ---\nserver: " + server + "\nuser: " + user + "\norderId: " + orderId + "\nsignatureVersion: " + signatureVersion);
        }

        // Checked before the try so that getEbicsVersion can be read below. The user is not
        // checked here, and a null user fails inside the try as a RuntimeException.
        ParameterValidator.ensureValidServerParameters(server);

        try {
            final SPR spr;
            // Below H005 the signature is bound to order type SPR and orderId is kept. From H005
            // on, the S002 variant is created without an order type and orderId is not used.
            if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
                spr = new SPR(server, user, orderId, OrderSignatureFactory.createOrderSignature(SIGNED_MESSAGE, signatureVersion, esSigner, user.getPartnerId(), user.getUserId(), "SPR"), signer);
            } else {
                spr = new SPR(server, user, OrderSignatureFactory.createOrderSignatureS002(SIGNED_MESSAGE, signatureVersion, esSigner, user.getPartnerId(), user.getUserId()), signer);
            }
            LOG.trace("create(...) LEAVE");
            return spr;
        } catch (final RuntimeException re) {
            // The throw below is reached only if handleException returns normally. The method then
            // ends with an internal error instead of returning null.
            ExceptionHandler.handleException(re);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }

    }

    /**
     * Erzeugt ein Objekt der Klasse <code>SPR</code>.
     *
     * @param server
     *          Die EBICS-Parameter für den Server.
     * @param user
     *          Die EBICS-Parameter des Kunden.
     * @param orderId
     *          Eine beliebige Auftragsnummer (Content ORDERID im Header), welche für eine Wiederaufnahme des abgebrochenen Dialogs verwendet werden kann (Behalten!).
     * @param signer
     *          Signer für die Authentifikationssignatur.
     * @param signatureVersion
     *          Signaturversion der ES des Kunden.
     * @param orderSignature
     *          Die bereits erzeugte Auftragssignatur des Kunden.
     * @return Ein Objekt der Klasse <code>SPR</code>.
     * @throws EbicsTechnicalException
     *          Bei technischen Fehlern wird diese Exception geworfen.
     */
    public static SPR create(final ServerParameters server, final UserParameters user, final String orderId, final Signer signer,
                                final SignatureVersion signatureVersion, final OrderSignature orderSignature) throws EbicsTechnicalException {
        LOG.trace("create(...) ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("create(...): --- Parameters ---\nserver: " + server + "\nuser: " + user + "\norderId: " + orderId + "\nsignatureVersion: " + signatureVersion);
        }

        ParameterValidator.ensureValidServerParameters(server);

        try {

            final SPR spr;

            // This follows the same version split as the other create, but the given
            // orderSignature is passed on unchanged. From H005 on, orderId is dropped.
            if(ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
                spr =  new SPR(server, user, orderId, orderSignature, signer);
            } else {
                spr = new SPR(server, user, orderSignature, signer);
            }


            LOG.trace("create(...) LEAVE");
            return spr;
        } catch (final RuntimeException re) {
            ExceptionHandler.handleException(re);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }


    /**
     * Erzeugt ein Objekt der Klasse <code>SPR</code>
     *
     * @param server
     *          EBICS-Parameter für den Server.
     * @param user
     *          EBICS-Parameter des Kunden.
     * @param signer
     *          Signer für die Authentifikationssignatur.
     * @param signatureVersion
     *          Signaturversion der ES des Kunden.
     * @param esSigner
     *          Die ES des Kunden (erforderliche Version abhängig von <code>signatureVersion</code>).
     * @return
     *          Ein Objekt der Klasse <code>SPR</code>.
     * @throws EbicsTechnicalException
     *          Bei technischen Fehlern wird diese Exception geworfen.
     */
    public static SPR create(final ServerParameters server, final UserParameters user, final Signer signer,
                             final SignatureVersion signatureVersion, final Signer esSigner) throws EbicsTechnicalException {

        LOG.trace("create(... no orderid ...) ENTER");
        try {
            // Delegates with a null order id. The finally block logs LEAVE even when create
            // throws.
            return create(server, user, null, signer, signatureVersion, esSigner);
        } finally {
            LOG.trace("create(... no orderid ...) LEAVE");
        }
    }

    /**
     * Erzeugt ein Upload-Objekt für <code>SPR</code>-Aufträge für EBICS-Versionen vor H005.
     */
    @Override
    protected final UploadOrder createUploadOrder() {
        // Passes order type, attribute, id and signatures, matching what the pre-H005 constructor
        // supplied.
        return new UploadOrder(getOrderType(), getOrderAttribute(), getOrderId(), getSignatures(), null, getDataSource());
    }

    /**
     * Erzeugt ein Upload-Objekt für <code>SPR</code>-Aufträge für EBICS Version H005 und höher.
     */
    @Override
    protected UploadOrder createUploadOrderH005() {
        // From H005 on there is no order attribute or order id. The cast on null selects the
        // Service overload of the UploadOrder constructor.
        return new UploadOrder(getOrderType(), (Service) null, getSignatures(), null, getDataSource(), null);
    }
}
