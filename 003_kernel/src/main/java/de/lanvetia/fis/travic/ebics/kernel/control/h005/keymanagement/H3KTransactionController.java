/*
 * Builds and sends a key-initialisation upload in which the user's order signature travels
 * alongside the order data in an unsigned request. `execute` checks the transaction type, turns
 * the first order signature into signature XML and encodes it. It encodes the order data the same
 * way, builds the request, validates it against the H005 key-management request schema, sends it
 * and stores the result on the transaction.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsignedRequest;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.ByteArrayDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.signature.XmlS002Util;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class H3KTransactionController extends KeyManagementController implements TransactionController {
	
    static final Log LOG = LogFactory.getLog(H3KTransactionController.class);
    
    /**
     * Set on every `execute` call and kept afterwards; it is the same object as the `trans`
     * argument, cast to its concrete type.
     */
    private KeyInitialisationTransaction transaction;
    

    public H3KTransactionController(TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("H3KTransactionController(TransportChannel) ENTER");
        LOG.trace("H3KTransactionController(TransportChannel) LEAVE");
    }


	@Override
    public final void execute(EbicsTransaction trans) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // Both checks run before any cast or use of the argument. A null or wrongly typed
        // transaction fails with `IllegalArgumentException` and nothing is sent.
        if (trans == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        } else if (!(trans instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA",
                    new Object[]{trans.getClass(), KeyInitialisationTransaction.class}));
        }

        // Keyinit
        transaction = (KeyInitialisationTransaction) trans;

        //create the signature of the user
        String userSigsXml = XmlS002Util.createUserSignatureData(transaction.getOrder().getOrderSignatures()[0]);
        String encodedUserSigs = encodeEmbeddedOrder(userSigsXml);

        //create, encode and compress the orderdata
        ByteArrayDataSource source = (ByteArrayDataSource)
                transaction.getOrder().getDataSource();

        // The data source must be a `ByteArrayDataSource`; the cast just above throws
        // `ClassCastException` for any other implementation.
        String encodedOrderData = encodeEmbeddedOrder(source.getData());

        //create the XMLRequest
        UnsignedRequestDocumentFactory factory =  new UnsignedRequestDocumentFactory(transaction, transaction.getOrder());
        // The factory receives the transaction and its order plus both encoded strings, order data
        // first and user signatures second.
        EbicsUnsignedRequest ebicsRequest = factory.createDocument(encodedOrderData, encodedUserSigs);
        // Validation runs before `sendRequest`, so a request that fails the H005 key-management
        // schema check stops here and is never sent.
        validate(ebicsRequest, EbicsSchemaVersion.H005.getEbicsKeyMgmtRequestSchemaXSD());

        //send the XMLRequest
        Result result = sendRequest(ebicsRequest);
        // The result is written to the argument object, which is the same instance as the
        // `transaction` field.
        trans.setResult(result);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }
}
