/*
 * Builds and sends a key-initialisation upload that carries only the order data, with no user
 * signature, in an unsecured request. `execute` checks the transaction type and encodes the
 * order's byte data through the inherited helper. It builds the request with
 * `UnsecuredRequestDocumentFactory`, validates it against the H005 key-management request schema,
 * sends it and stores the result on the transaction.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsecuredRequest;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.ByteArrayDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HIATransactionController extends KeyManagementController implements TransactionController {
	
    private static final Log LOG = LogFactory.getLog(HIATransactionController.class);
    /**
     * Assigned in `execute`; the method parameter of the same name shadows it, so the field is
     * reached as `this.transaction`.
     */
    private KeyInitialisationTransaction transaction;


    public HIATransactionController(TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("HIATransactionController(TransportChannel) ENTER");
        LOG.trace("HIATransactionController(TransportChannel) LEAVE");
    }

    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute() ENTER");

        // Rejects null and non-`KeyInitialisationTransaction` arguments with
        // `IllegalArgumentException` before the cast below.
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        } else if (!(transaction instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA",
                    new Object[]{transaction.getClass(), KeyInitialisationTransaction.class}));
        }

        // Keyinit
        this.transaction = (KeyInitialisationTransaction) transaction;

        // The order is read once and reused, both for its data source and for the document
        // factory.
        UploadOrder order = this.transaction.getOrder();
        //create, encode and compress the orderdata
        ByteArrayDataSource dataSource = (ByteArrayDataSource) order.getDataSource();
        // The cast on the line above requires a `ByteArrayDataSource`; any other data source type
        // throws `ClassCastException`.
        String encodedOrderData = encodeEmbeddedOrder(dataSource.getData());

        //create the XMLRequest
        UnsecuredRequestDocumentFactory factory = new UnsecuredRequestDocumentFactory(this.transaction, order);
        // Unlike the signed variant, `createDocument` here takes only the encoded order data.
        EbicsUnsecuredRequest ebicsRequest = factory.createDocument(encodedOrderData);
        // The schema check precedes sending, so an invalid request never reaches the transport
        // channel.
        validate(ebicsRequest, EbicsSchemaVersion.H005.getEbicsKeyMgmtRequestSchemaXSD());

        //send the XMLRequest
        Result result = sendRequest(ebicsRequest);
        // This is the parameter, not the field, but both refer to the same object, so the result
        // lands on the transaction the caller passed in.
        transaction.setResult(result);

        LOG.trace("execute() LEAVE");
    }
}
