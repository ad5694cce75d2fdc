/*
 * Sends a key-initialisation order as an unsecured request and records the bank's answer on the
 * transaction. execute checks that the transaction is a KeyInitialisationTransaction and keeps it
 * in a field. It then encodes the raw bytes of the order's data source with the inherited
 * encodeEmbeddedOrder. From that string it builds the request document, validates it against the
 * H003 key management request schema and sends it through the inherited sendRequest. The returned
 * Result is stored on the transaction.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsUnsecuredRequest;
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
 * TransactionController for "HIA".
 * 
 */
public class HIATransactionController extends KeyManagementController implements TransactionController {
    private static final Log LOG = LogFactory.getLog(HIATransactionController.class);
    /**
     * Set by each execute call to the transaction being processed; it is null until the first
     * call.
     */
    private KeyInitialisationTransaction transaction;

    /**
     * @param transportChannel
     *            TransportChannel to use.
     */
    public HIATransactionController(TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("HIATransactionController(TransportChannel) ENTER");
        LOG.trace("HIATransactionController(TransportChannel) LEAVE");
    }

    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute() ENTER");
        if (transaction == null) {
            // A null transaction is rejected before any field is touched, so the previous
            // transaction stays in place.
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }

        if (!(transaction instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA",
                    new Object[] { transaction.getClass(), KeyInitialisationTransaction.class }));
        }
        // The cast cannot fail, because the instanceof check above has already rejected every
        // other type.
        this.transaction = (KeyInitialisationTransaction) transaction;

        UploadOrder order = this.transaction.getOrder();
        // The order's data source must be a ByteArrayDataSource; any other implementation fails
        // here with a ClassCastException.
        ByteArrayDataSource dataSource = (ByteArrayDataSource) order.getDataSource();

        String encodedOrderData = encodeEmbeddedOrder(dataSource.getData());

        // create EBICS-Document
        UnsecuredRequestDocumentFactory factory = new UnsecuredRequestDocumentFactory(this.transaction, order);
        EbicsUnsecuredRequest request = factory.createDocument(encodedOrderData);

        // Validation runs before sending, so the document is checked against the key management
        // request schema before anything goes to the transport channel.
        validate(request, EbicsSchemaVersion.H003.getEbicsKeyMgmtRequestSchemaXSD());

        // send request via transport
        Result result = sendRequest(request);
        // The parameter refers to the same object as the field, so the result is visible to the
        // caller through its own reference.
        transaction.setResult(result);

        LOG.trace("execute() LEAVE");
    }

}
