/*
 * Sends a key-initialisation order to the bank as an unsecured EBICS H004 request that carries
 * only the encoded order data and no user signature. execute rejects null and wrong transaction
 * types, then encodes the bytes of the order's in-memory data source through the inherited
 * encodeEmbeddedOrder. UnsecuredRequestDocumentFactory builds the request from the transaction and
 * its order. The request is validated against the key-management schema, sent, and the returned
 * result is stored on the transaction.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsecuredRequest;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.ByteArrayDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>TransactionController</code> für HIA-Aufträge. Übermittelt den HIA-Auftrag an die Bank.
 */
public class HIATransactionController extends KeyManagementController implements
    TransactionController {
    private static final Log LOG = LogFactory.getLog(HIATransactionController.class);

    /**
     * Replaced on every execute call. The parameter of execute shadows this field, so inside
     * execute the field is reached only through this.
     */
    private KeyInitialisationTransaction transaction;

    /**
     * Erzeugt ein neues <code>HIATransactionController</code>.
     *
     * @param transportChannel
     *            Der <code>TransportChannel</code>, in den die Order gestellt wird.
     */
    public HIATransactionController(final TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("HIATransactionController(TransportChannel) ENTER");
        LOG.trace("HIATransactionController(TransportChannel) LEAVE");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute() ENTER");

        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }

        // A transaction of the wrong type is rejected with a message naming both the actual and
        // the expected class.
        if (!(transaction instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get(
                "FALSCHER_TRANSAKTIONSTYP_0_STA",
                new Object[] { transaction.getClass(), KeyInitialisationTransaction.class }));
        }

        this.transaction = (KeyInitialisationTransaction) transaction;

        UploadOrder uploadOrder = this.transaction.getOrder();

        // The order data must be held in memory as a ByteArrayDataSource. Any other kind makes
        // this cast fail before a request exists.
        ByteArrayDataSource source = (ByteArrayDataSource) uploadOrder.getDataSource();
        String encodedOrderData = encodeEmbeddedOrder(source.getData());

        UnsecuredRequestDocumentFactory factory = new UnsecuredRequestDocumentFactory(
            this.transaction, uploadOrder);
        EbicsUnsecuredRequest request = factory.createDocument(encodedOrderData);

        // Validation against the H004 key-management request schema happens before the transport
        // channel is used.
        validate(request, EbicsSchemaVersion.H004.getEbicsKeyMgmtRequestSchemaXSD());

        Result result = sendRequest(request);
        // This uses the parameter, not the field. Both point to the same object, so the result
        // lands on the caller's transaction.
        transaction.setResult(result);

        LOG.trace("execute() LEAVE");
    }
}
