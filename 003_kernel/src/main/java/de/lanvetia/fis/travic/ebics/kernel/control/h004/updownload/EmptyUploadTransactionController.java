/*
 * Runs an EBICS upload that has only an initialisation phase, with no further data requests
 * afterwards. execute sets a fresh transaction key in the base class, loads the bank's public
 * keys, then builds one init request. That request is signed and sent, and the result extracted
 * from the response is stored on the transaction. The key and bank keys are shared base-class
 * state, so they must be set before performInitialisationPhase reads them back.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Is responsible for running an upload transaction that consists of the initialisation phase only.
 */
public class EmptyUploadTransactionController extends TransactionControllerBase {

  private static final Log LOG = LogFactory.getLog(EmptyUploadTransactionController.class);

  /**
   * Constructs a new {@link EmptyUploadTransactionController} with the given {@link TransportChannel} and {@link Signer}.
   *
   * @param transportChannel The {@link TransportChannel} to communicate with.
   * @param signer           The {@link Signer} to sign EBICS documents with.
   */
  public EmptyUploadTransactionController(TransportChannel transportChannel, Signer signer) {
    // The last two base-class arguments are passed as null.
    super(transportChannel, signer, null, null);
    LOG.trace("UploadTransactionController(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) ENTER");
    LOG.trace("UploadTransactionController(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) LEAVE");
  }

  @Override
  @SuppressWarnings("PMD.NPathComplexity")
  public final void execute(EbicsTransaction transaction) {
    LOG.trace("execute(EbicsTransaction) ENTER");

    // A new E002 transaction key is generated on every execute call, before any request is built.
    setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());

    // Any transaction that is not an EbicsUploadTransaction fails here with a ClassCastException.
    EbicsUploadTransaction tx = (EbicsUploadTransaction)transaction;

    // Must run before the initialisation phase, which reads the bank encryption and authentication
    // keys through the base-class getters.
    initBankPublicKeys(tx);

    //Perform the Initialisation Phase
    Result result = performInitialisationPhase(tx);

    //Store all results
    tx.setResult(result);

    LOG.trace("execute(EbicsTransaction) LEAVE");
  }

  private Result performInitialisationPhase(EbicsUploadTransaction tx) {
    LOG.trace("performInitialisationPhase(EbicsUploadTransaction) ENTER");
    // Timestamp and nonce are created fresh for this single request.
    Calendar timestamp = createCurrentTimestamp();
    byte[] nonce = createNonce();
    byte[] encryptedTxKey = encryptTransactionKey();
    EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
    EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();
    // The factory gets the encrypted key, the plain transaction key and both bank keys for
    // building the init document.
    UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(tx, nonce, timestamp, 0,
        encryptedTxKey, getTransactionKey(), bankEncryptionKey, bankAuthenticationKey);

    EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
    EbicsResponse response = signAndSend(initRequest);

    // The result comes only from this one response.
    Result result = extractResult(response);

    LOG.trace("performInitialisationPhase(EbicsUploadTransaction) LEAVE");
    return result;
  }

}
