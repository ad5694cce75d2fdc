/*
 * Runs one key-initialisation exchange. execute checks that it was given a
 * KeyInitialisationTransaction and compresses and encodes the order's data through the inherited
 * encodeEmbeddedOrder. It then has UnsecuredRequestDocumentFactory build the unsecured request and
 * checks the request against the H005 key-management request schema. Finally the inherited
 * sendRequest sends the request and turns the validated response into a Result, which is stored on
 * the transaction.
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
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Der TransactionController für Schlüsselinitialisierungs-Transaktionen. Er generiert den XML-Request, schickt diesen über den
 * TransportChannel los und wertet die Antwort aus.
 */
public class INITransactionController extends KeyManagementController implements TransactionController {

    static final Log LOG = LogFactory.getLog(INITransactionController.class);

    /**
     * Set on each execute call, so it holds the transaction of the most recent call; the next call
     * replaces it.
     */
    private KeyInitialisationTransaction transaction;

    public INITransactionController(final TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("INITransactionController(TransportChannel) ENTER");
        LOG.trace("INITransactionController(TransportChannel) LEAVE");
    }

    @Override
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (!(transaction instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA", transaction.getClass(),
                    KeyInitialisationTransaction.class));
        }
        this.transaction = (KeyInitialisationTransaction) transaction;
        // The order's data source must be a ByteArrayDataSource; any other kind fails this cast
        // with a ClassCastException before anything is built or sent.
        final ByteArrayDataSource dataSource = (ByteArrayDataSource) this.transaction.getOrder().getDataSource();
        final String encodedOrderData = super.encodeEmbeddedOrder(dataSource.getData());

        // The factory rejects an order that already has an order ID, so such an order fails here
        // before validation.
        final UnsecuredRequestDocumentFactory factory = new UnsecuredRequestDocumentFactory(this.transaction, this.transaction.getOrder());
        final EbicsUnsecuredRequest request = factory.createDocument(encodedOrderData);
        // Validating first means a malformed request raises IllegalStateException locally and
        // never reaches the transport channel.
        validate(request, EbicsSchemaVersion.H005.getEbicsKeyMgmtRequestSchemaXSD());
        final Result result = this.sendRequest(request);
        transaction.setResult(result);
        
        LOG.trace("execute(EbicsTransaction) LEAVE");
    }
}
