/*
 * Adds to ControllerBase what the business transaction controllers share: a secure random source
 * for 16-byte nonces, UTC timestamps, and the bank's encryption and authentication public keys
 * with their digests. Either initBankPublicKeys overload sets the keys, from a
 * StandardTransaction's bank parameters or from raw byte arrays, given as X.509 certificates or as
 * bare key bytes. The authentication key then answers getBankX002PublicKey, which the inherited
 * signAndSend uses to verify responses. encryptTransactionKey needs the encryption key and the
 * inherited transaction key set first, and checkTransactionType rejects transactions of the wrong
 * class.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.base;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E00Encrypter;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import iaik.x509.X509Certificate;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse enthält gemeinsamen Code für alle geschäftlichen 
 * Transaktionscontroller dieser Applikation.
 * <p>
 * abstract, da es keine direkte Instanzen geben kann/darf
 */
public abstract class TransactionControllerBase extends ControllerBase implements TransactionController {
	
    ////////////////////// CONSTANT DATA //////////////////////

    public static final int NONCE_LEN = 16;

    public static final int ADDITIONALORDERINFO_LEN = 255;

    private static final Log LOG = LogFactory.getLog(TransactionControllerBase.class);


    ////////////////////// VARIABLE DATA //////////////////////

    private final SecureRandom random;

    /**
     * Null until an initBankPublicKeys overload runs; encryptTransactionKey encrypts with this
     * key.
     */
    private EbicsRsaPublicKey bankEncryptionKey;

    /**
     * Null until an initBankPublicKeys overload runs; it is the key the inherited response
     * verification uses.
     */
    private EbicsRsaPublicKey bankAuthenticationKey;

    /**
     * Set by the StandardTransaction overload only when the bank parameters say certificates; the
     * byte-array overload always sets it.
     */
    private byte[] authenticationCertDigest;

    /**
     * Set under the same rule as authenticationCertDigest, but computed from the encryption bytes.
     */
    private byte[] encryptionCertDigest;


    ////////////////////// CONSTRUCTORS //////////////////////


    /**
     * Erzeugt einen Controller, der über den angegebenen TransportChannel kommuniziert.
     *
     * @param transportChannel <code>TransportChannel</code>
     * @param signer Signer
     * @param persister Persister
     * @param progressHandler ProgressHandler
     */
    protected TransactionControllerBase(final TransportChannel transportChannel, 
                                        final Signer signer, 
                                        final Persister persister, 
                                        final ProgressHandler progressHandler) {
        // Both constructors create the random source the same way; it is final, so each controller
        // keeps one instance for all of its nonces.
        super(transportChannel, signer, persister, progressHandler);
        LOG.trace("TransactionControllerBase(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) ENTER");
        this.random = CryptoServiceFactory.getInstance().createSecureRandom128Bit();
        LOG.trace("TransactionControllerBase(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) LEAVE");
    }


    /**
     * Konstruktor für Clients, die keine {@link ProgressHandler}- bzw. {@link Persister}-Implementierung angeben.
     * Es wird eine Default-Implementierung verwendet.
     *
     * @param signer Signer
     * @param persister Persister
     * @param progressHandler ProgressHandler
     */
    protected TransactionControllerBase(final Signer signer,
                                        final Persister persister,
                                        final ProgressHandler progressHandler) {
        super(signer, persister, progressHandler);
        LOG.trace("TransactionControllerBase(Signer, Persister, ProgressHandler) ENTER");
        this.random = CryptoServiceFactory.getInstance().createSecureRandom128Bit();
        LOG.trace("TransactionControllerBase(Signer, Persister, ProgressHandler) LEAVE");
    }


    ///////////////////////////// METHODEN ///////////////////////////////


	/**
     * Erzeugt einen Zeitstempel mit der aktuellen Zeit in der TimeZone UTC.
     *
     * @return Calendar Zeitstempel in UTC
     */
    public final Calendar createCurrentTimestamp() {
        LOG.trace("createCurrentTimestamp() ENTER");

        // Getting a calendar for a zone fills it with the current instant, so the returned
        // timestamp is "now" in UTC.
        final Calendar returnCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        LOG.trace("createCurrentTimestamp() LEAVE");
        return returnCalendar;
    }

    /**
     * Erzeugt beliebige Bytes der Länge NONCE_LEN.
     *
     * @return byte[] zufällige Nonce
     */
    public final byte[] createNonce() {
        LOG.trace("createNonce() ENTER");
        // Sixteen bytes, that is 128 bits. Each call fills a new array from the shared random
        // source, so callers never share a nonce buffer.
        final byte[] nonce = new byte[NONCE_LEN];
        this.random.nextBytes(nonce);
        LOG.trace("createNonce() LEAVE");
        return nonce;
    }

    /**
     * encryptTransactionKey
     *
     * @return byte[]
     */
    protected final byte[] encryptTransactionKey() {
        LOG.trace("encryptTransactionKey() ENTER");


        // Encrypts the raw bytes of the inherited transaction key with an E00 encrypter built for
        // the bank's encryption key. Both setTransactionKey and initBankPublicKeys must have run;
        // a null transaction key throws NullPointerException at getKeybytes.
        final E00Encrypter encrypter = CryptoServiceFactory.getInstance().createE00Encrypter(getBankE002PublicKey());
        final byte[] result = encrypter.encrypt(getTransactionKey().getKeybytes());
        LOG.trace("encryptTransactionKey() LEAVE");
        return result;
    }

    /**
     * getBankX002PublicKey
     *
     * @return EbicsRsaPublicKey
     */
    @Override
	protected final EbicsRsaPublicKey getBankX002PublicKey() {
        // Fulfills ControllerBase's abstract hook, so signAndSend verifies responses with the
        // authentication key set by initBankPublicKeys.
        return this.bankAuthenticationKey;
    }

    /**
     * getBankE002PublicKey
     *
     * @return EbicsRsaPublicKey
     */
    protected final EbicsRsaPublicKey getBankE002PublicKey() {
        return this.bankEncryptionKey;
    }

    /**
     * getAuthenticationCertDigest
     *
     * @return byte[]
     */
    protected final byte[] getAuthenticationCertDigest() {
        return authenticationCertDigest;
    }

    /**
     * getEncryptionCertDigest
     *
     * @return byte[]
     */
    protected final byte[] getEncryptionCertDigest() {
        return encryptionCertDigest;
    }


    /**
     * initBankPublicKeys
     *
     * @param transaction StandardTransaction
     */
    protected final void initBankPublicKeys(final StandardTransaction transaction) {
        LOG.trace("initBankPublicKeys(StandardTransaction) ENTER");

        // The encryption key is handled before the authentication key, so missing encryption bytes
        // throw before the authentication bytes are read.
        byte[] keybytes = transaction.getBankParameter().getEncryptionBytes();

        if (keybytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ENCYRPTIONKEYBYTES_IST_N"));
        }

        // With certificates, the digest covers the whole certificate bytes and the key is taken
        // from the parsed X.509 certificate. Bytes that do not parse as a certificate end in
        // CryptoConfigurationException. Without certificates, the bytes are used directly as the
        // key and the digest field is left as it was.
        if (transaction.getBankParameter().isCerts()) {
            this.encryptionCertDigest = CryptoServiceFactory.getInstance().createEXCertificateDigest(keybytes);

            try {
                final X509Certificate cert = new X509Certificate(keybytes);
                this.bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(cert.getPublicKey().getEncoded());
            } catch (final CertificateException e) {
                // if bytes are not a certificate ...
                throw new CryptoConfigurationException(e);
            }
        } else {
            this.bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(keybytes);
        }

        // Same steps as for the encryption key, now applied to the authentication key and its
        // digest.
        keybytes = transaction.getBankParameter().getAuthenticationBytes();

        if (keybytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_AUTHENTICATIONKEYBYTES_I"));
        }

        if (transaction.getBankParameter().isCerts()) {
            this.authenticationCertDigest = CryptoServiceFactory.getInstance().createEXCertificateDigest(keybytes);

            try {
                final X509Certificate cert = new X509Certificate(keybytes);
                this.bankAuthenticationKey = CryptoServiceFactory.getInstance().createEX00PublicKey(cert.getPublicKey().getEncoded());
            } catch (final CertificateException e) {
                // if bytes are not a certificate ...
                throw new CryptoConfigurationException(e);
            }
        } else {
            this.bankAuthenticationKey = CryptoServiceFactory.getInstance().createEX00PublicKey(keybytes);
        }

        LOG.trace("initBankPublicKeys(StandardTransaction) LEAVE");
    }

    /**
     * Diese Methoden initialisiert die öffentlichen Schlüssel der Bank
     * für Authentifizierung und Verschlüsselung sowie deren Digests.
     *
     * @param authKeyBytes <code>byte[]</code>
     * @param encKeyBytes <code>byte[]</code>
     * @param isCerts <code>boolean</code>
     */
    protected final void initBankPublicKeys(final byte[] authKeyBytes, 
                                            final byte[] encKeyBytes, 
                                            final boolean isCerts) {
        // This overload has no null checks on the arrays and processes the authentication key
        // before the encryption key.
        if (isCerts) {
            try {
                final X509Certificate cert = new X509Certificate(authKeyBytes);
                this.bankAuthenticationKey = CryptoServiceFactory.getInstance().createEX00PublicKey(cert.getPublicKey().getEncoded());
            } catch (final CertificateException e) {
                throw new CryptoConfigurationException(e);
            }

            try {
                final X509Certificate cert = new X509Certificate(encKeyBytes);
                this.bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(cert.getPublicKey().getEncoded());
            } catch (final CertificateException e) {
                throw new CryptoConfigurationException(e);
            }
        } else {
            // sonst sind die bytes direkt der RSA Schlüssel
            this.bankAuthenticationKey = CryptoServiceFactory.getInstance().createEX00PublicKey(authKeyBytes);
            this.bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(encKeyBytes);
        }

        // Both digests are computed from the passed bytes in both branches, whether those bytes
        // hold a certificate or a bare key.
        this.encryptionCertDigest = CryptoServiceFactory.getInstance().createEXCertificateDigest(encKeyBytes);
        this.authenticationCertDigest = CryptoServiceFactory.getInstance().createEXCertificateDigest(authKeyBytes);
    }



    /**
     * checkTransactionType
     *
     * @param tx EbicsTransaction
     * @param expected Class<?>
     */
    protected final void checkTransactionType(final EbicsTransaction tx, final Class<?> expected) {
        // A null transaction fails with IllegalArgumentException, before its class is examined.
        if (tx == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_TRANSACTION_DARF_NIC"));
        }

        // isAssignableFrom also accepts subclasses of expected, so only transactions outside that
        // type hierarchy are rejected. The message then gets the actual class and the expected
        // class name.
        if (!expected.isAssignableFrom(tx.getClass())) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA", new Object[]{tx.getClass(), expected.getName()}));
        }
    }

}
