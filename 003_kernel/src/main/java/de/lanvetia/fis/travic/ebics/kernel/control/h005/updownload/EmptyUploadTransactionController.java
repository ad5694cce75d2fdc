/*
 * Runs an upload transaction that consists of the initialisation request alone. It creates a fresh
 * transaction key, loads the bank's public keys, and builds the init request through
 * UploadInitDocumentFactory. It then replaces the request's data digest with the SHA-256 digest of
 * zero bytes, signs and sends the request, and stores the extracted Result on the transaction. The
 * key set in execute is read back during the init phase through getTransactionKey, so it must be
 * in place before performInitialisationPhase runs. Each call to execute replaces the key from the
 * previous call.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the generic controller for the upload transaction.
 *
 */
public class EmptyUploadTransactionController extends TransactionControllerBase {
    /**
     * The SHA-256 hash of the empty array.
     */
    public static final byte[] EMPTY_HASH = CryptoServiceFactory.getInstance().createSHA256Digester().digest();

    private static final Log LOG = LogFactory.getLog(EmptyUploadTransactionController.class);

    /**
     * Construct an upload controller based on the given dependencies.
     *
     * @param transportChannel
     *            the transport channel to use for communication between customer system and bank system.
     * @param signer
     *            the EBICS signer to use for document signing.
     */
    public EmptyUploadTransactionController(final TransportChannel transportChannel, final Signer signer) {
        // Only the transport channel and the signer are passed on to the base class; its two
        // remaining constructor arguments are given as null.
        super(transportChannel, signer, null, null);

        LOG.trace("UploadTransactionController(TransportChannel, CryptoServiceFactory, Signer, Persister, "
                + "ProgressHandler) ENTER");
        LOG.trace("UploadTransactionController(TransportChannel, CryptoServiceFactory, Signer, Persister, "
                + "ProgressHandler) LEAVE");
    }

    @Override
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // A new transaction key is created on every execute call. encryptTransactionKey and the
        // document factory read it back, so it has to be set before the init phase starts.
        setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());
        // The cast throws ClassCastException if any other kind of EbicsTransaction is passed in.
        EbicsUploadTransaction tx = (EbicsUploadTransaction) transaction;

        // Runs before the init phase, which reads the bank encryption and authentication keys
        // through getBankE002PublicKey and getBankX002PublicKey.
        initBankPublicKeys(tx);

        Result result = performInitialisationPhase(tx);

        tx.setResult(result);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    private Result performInitialisationPhase(final EbicsUploadTransaction tx) {
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction) ENTER");

        Calendar timestamp = createCurrentTimestamp();
        byte[] nonce = createNonce();
        // Encrypts the transaction key that execute set just before this method was called.
        byte[] encryptedTxKey = encryptTransactionKey();

        EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(tx, nonce, timestamp, 0,
                encryptedTxKey, getTransactionKey(), bankEncryptionKey, bankAuthenticationKey, null,
                getEncryptionCertDigest(), getAuthenticationCertDigest());

        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        DataDigestType digestType = new DataDigestType();
        // The digest sent is SHA-256 over zero bytes, matching an upload without order data.
        // setDataDigest overwrites whatever digest the factory put into the request body.
        digestType.setValue(EMPTY_HASH);
        // The signature version comes from the first order signature, so the upload order must
        // carry at least one; an empty array throws ArrayIndexOutOfBoundsException.
        digestType.setSignatureVersion(tx.getUploadOrder().getOrderSignatures()[0].getVersion().getCode());
        initRequest.getBody().getDataTransfer().setDataDigest(digestType);

        // The request is sent only after the digest has been set, so the value sent is the
        // empty-data digest and not the factory's.
        EbicsResponse response = signAndSend(initRequest);

        // Turns the bank's response into the Result that execute then stores on the transaction.
        Result result = extractResult(response);

        LOG.trace("performInitialisationPhase(EbicsUploadTransaction) LEAVE");

        return result;
    }
}
