/*
 * Sends an INI key-initialisation order as an unsecured request and stores the bank's result on
 * the transaction. execute accepts only a KeyInitialisationTransaction, which it keeps in a field.
 * It encodes the bytes of the order's data source with the parent's encodeEmbeddedOrder and builds
 * an unsecured request document from that string. The document is validated against the H003 key
 * management request schema before it is sent through the inherited sendRequest. Both null and a
 * wrong transaction type are rejected with IllegalArgumentException before any state changes.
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
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * TransactionController fuer INI-Request.
 * 
 */
public class INITransactionController extends KeyManagementController implements TransactionController {
    static final Log LOG = LogFactory.getLog(INITransactionController.class);
    /**
     * Holds the transaction of the latest execute call; it is null until the first call.
     */
    private KeyInitialisationTransaction transaction;

    /**
     * Creates a INITransactionController, that uses the given TransportChannel for communication with
     * the Bank.
     * 
     * @param transportChannel
     *            TransportChannel to use.
     */
    public INITransactionController(TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("INITransactionController(TransportChannel) ENTER");
        LOG.trace("INITransactionController(TransportChannel) LEAVE");
    }

    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }

        if (!(transaction instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA",
                    new Object[] { transaction.getClass(), KeyInitialisationTransaction.class }));
        }
        // The cast is guaranteed by the instanceof check above.
        this.transaction = (KeyInitialisationTransaction) transaction;

        // The order's data source must be a ByteArrayDataSource; any other type fails with a
        // ClassCastException before any request is built.
        ByteArrayDataSource dataSource = (ByteArrayDataSource) this.transaction.getOrder().getDataSource();
        String encodedOrderData = super.encodeEmbeddedOrder(dataSource.getData());

        // request-Dokument erzeugen
        UnsecuredRequestDocumentFactory factory = new UnsecuredRequestDocumentFactory(this.transaction,
                this.transaction.getOrder());
        EbicsUnsecuredRequest request = factory.createDocument(encodedOrderData);

        // A document that fails the key management request schema check is stopped here, before
        // sendRequest runs.
        validate(request, EbicsSchemaVersion.H003.getEbicsKeyMgmtRequestSchemaXSD());

        // request-Dokument senden
        Result result = sendRequest(request);
        // The result goes onto the caller's transaction object, which is the same object the field
        // now refers to.
        transaction.setResult(result);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

}
