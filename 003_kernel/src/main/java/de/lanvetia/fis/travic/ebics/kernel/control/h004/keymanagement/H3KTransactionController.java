/*
 * Sends a key-initialisation order together with one user signature to the bank as an unsigned
 * EBICS H004 request. execute checks and casts the transaction, turns the order's first signature
 * into signature XML, and encodes both that XML and the order's byte data through the inherited
 * encodeEmbeddedOrder. UnsignedRequestDocumentFactory wraps both encoded strings in one request,
 * which is validated against the key-management schema and sent. The bank's result is stored back
 * on the transaction that was passed in.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsignedRequest;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.ByteArrayDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.signature.XmlS001Util;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>TransactionController</code> für {@link de.lanvetia.fis.travic.ebics.kernel.model.H3KTransaction}. Verwaltet den
 * Austausch des Initialisierungsbriefes mit der Bank.
 */
public class H3KTransactionController extends KeyManagementController implements
    TransactionController {
    /**
     * Logger.
     */
    static final Log LOG = LogFactory.getLog(H3KTransactionController.class);

    /**
     * Overwritten by each execute call with the transaction being processed, and read by the later
     * steps of that same call.
     */
    private KeyInitialisationTransaction transaction;

    /**
     * Erzeugt ein neues <code>H3KTransactionController</code>.
     *
     * @param transportChannel
     *            der <code>TransportChannel</code>, der der Kommunikation zwischen Anwendung und Bank dient
     */
    public H3KTransactionController(final TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("H3KTransactionController(TransportChannel) ENTER");
        LOG.trace("H3KTransactionController(TransportChannel) LEAVE");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void execute(final EbicsTransaction trans) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // Null is rejected first and any other transaction type second, both with
        // IllegalArgumentException, before any request data is built.
        if (trans == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }

        if (!(trans instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get(
                "FALSCHER_TRANSAKTIONSTYP_0_STA",
                new Object[] { trans.getClass(), KeyInitialisationTransaction.class }));
        }

        this.transaction = (KeyInitialisationTransaction) trans;

        // Only the first order signature goes into the request. An order whose signature array is
        // empty fails here with an index exception.
        String userSigsXml = XmlS001Util.createUserSignatureData(
            transaction.getOrder().getOrderSignatures()[0]);
        String encodedUserSigs = encodeEmbeddedOrder(userSigsXml);
        // The cast requires the order data to sit in a ByteArrayDataSource. Any other data source
        // kind fails with ClassCastException before anything is sent.
        ByteArrayDataSource source = (ByteArrayDataSource) transaction.getOrder().getDataSource();
        String encodedOrderData = encodeEmbeddedOrder(source.getData());

        UnsignedRequestDocumentFactory factory = new UnsignedRequestDocumentFactory(transaction,
            transaction.getOrder());
        EbicsUnsignedRequest request = factory.createDocument(
            encodedOrderData, encodedUserSigs);

        // The request is checked against the H004 key-management request schema before the
        // transport channel is used.
        validate(request, EbicsSchemaVersion.H004.getEbicsKeyMgmtRequestSchemaXSD());

        Result result = sendRequest(request);
        trans.setResult(result);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }
}
