package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Upload-Controller, der nur die Initialisierungsphase eines Uploads ohne Auftragsdaten durchführt.
 */
public class EmptyUploadTransactionController extends TransactionControllerBase {
    private static final Log LOG = LogFactory.getLog(EmptyUploadTransactionController.class);

    /**
     * Konstruktor.
     * 
     * @param transportChannel Der Verbindungskanal zum Bankrechnersystem.
     * @param signer           Der Signierer für die Erstellung von Signaturdaten.
     */
    public EmptyUploadTransactionController(TransportChannel transportChannel, Signer signer) {
        // The last two base-class arguments are null, so this controller supplies neither.
        super(transportChannel, signer, null, null);
        
        LOG.trace("UploadTransactionController(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) ENTER");
        // Nothing to be done here because the base class does init.
        LOG.trace("UploadTransactionController(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) LEAVE");
    }

    /** {@inheritDoc} */
    @Override 
    public final void execute(EbicsTransaction transaction) {
        // Runs only the initialisation step: a new transaction key, the bank keys, then one signed
        // init request whose result is stored on the transaction. The cast below throws
        // ClassCastException for any other transaction type.
        LOG.trace("execute(EbicsTransaction) ENTER");

        // A fresh key is made on every call. It must be set before the init phase, which reads it
        // back through getTransactionKey().
        this.setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());

        // Transaction cast.
        EbicsUploadTransaction uploadTransaction = (EbicsUploadTransaction) transaction;

        // Bank keys will be initialized.
        this.initBankPublicKeys(uploadTransaction);

        // Init phase.
        Result result = this.performInitialisationPhase(uploadTransaction);
        // This result is the whole outcome of the upload, since no later phase runs.
        uploadTransaction.setResult(result);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    //
    // Helpers.
    //

    /**
     * Durchführung der Initialisierungsphase.
     *
     * @param transaction Die Upload-Transaktion.
     */
    private Result performInitialisationPhase(EbicsUploadTransaction transaction) {
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction) ENTER");

        // Create the current timestamp.
        Calendar timestamp = this.createCurrentTimestamp();

        // Nonce.
        byte[] nonce = this.createNonce();

        // Transaction key encryption.
        byte[] encryptedTxKey = this.encryptTransactionKey();

        // Bank public key.
        EbicsRsaPublicKey bankEncryptionKey = this.getBankE002PublicKey();
        // Both keys are read after execute has called initBankPublicKeys, so that call must stay
        // ahead of this method.
        EbicsRsaPublicKey bankAuthenticationKey = this.getBankX002PublicKey(); 

        @SuppressWarnings("checkstyle:linelength") 
        UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(
            transaction, nonce, timestamp, 0, encryptedTxKey, this.getTransactionKey(), bankEncryptionKey, bankAuthenticationKey);

        // Create document and send request.
        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        // This is the only request sent. No order data follows the init phase.
        EbicsResponse response = this.signAndSend(initRequest);

        // Extract result.
        Result result = this.extractResult(response);
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction) LEAVE");
        return result;
    }
}
