/*
 * Sends a key-initialisation order to the bank as an unsecured EBICS H004 request built from the
 * order data alone. execute checks and casts the transaction and encodes the bytes of the order's
 * in-memory data source with the inherited encodeEmbeddedOrder. UnsecuredRequestDocumentFactory
 * builds the request from the transaction and its order. The request is validated against the
 * key-management request schema, sent over the transport channel, and the bank's result is set on
 * the transaction that was passed in.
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
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>TransactionController</code> für INI-Aufträge. Übermittelt den INI-Auftrag an die Bank.
 */
public class INITransactionController extends KeyManagementController implements
    TransactionController {
    /**
     * Logger.
     */
    static final Log LOG = LogFactory.getLog(INITransactionController.class);
    /**
     * Reassigned on each execute call, and used by the remaining steps of that call.
     */
    private KeyInitialisationTransaction transaction;

    /**
     * Erzeugt ein neues <code>INITransactionController</code>.
     *
     * @param transportChannel
     *            der <code>TransportChannel</code>, der der Kommunikation zwischen Anwendung und Bank dient
     */
    public INITransactionController(final TransportChannel transportChannel) {
        super(transportChannel);
        LOG.trace("INITransactionController(TransportChannel) ENTER");
        LOG.trace("INITransactionController(TransportChannel) LEAVE");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void execute(final EbicsTransaction trans) {

        LOG.trace("execute(EbicsTransaction) ENTER");

        // Both checks throw IllegalArgumentException before anything is encoded or sent. Null is
        // tested before the type so that the type test never sees null.
        if (trans == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }

        if (!(trans instanceof KeyInitialisationTransaction)) {
            throw new IllegalArgumentException(Message.get(
                "FALSCHER_TRANSAKTIONSTYP_0_STA",
                new Object[] { trans.getClass(), KeyInitialisationTransaction.class }));
        }

        this.transaction = (KeyInitialisationTransaction) trans;

        // The order data must be a ByteArrayDataSource. Any other data source kind fails this cast
        // with ClassCastException.
        ByteArrayDataSource source = (ByteArrayDataSource) transaction.getOrder().getDataSource();
        String encodedOrderData = super.encodeEmbeddedOrder(source.getData());

        UnsecuredRequestDocumentFactory factory = new UnsecuredRequestDocumentFactory(transaction,
            transaction.getOrder());
        EbicsUnsecuredRequest request = factory.createDocument(encodedOrderData);

        // The request is checked against the H004 key-management request schema before the
        // transport channel is used.
        validate(request, EbicsSchemaVersion.H004.getEbicsKeyMgmtRequestSchemaXSD());

        Result result = sendRequest(request);
        trans.setResult(result);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }
}
