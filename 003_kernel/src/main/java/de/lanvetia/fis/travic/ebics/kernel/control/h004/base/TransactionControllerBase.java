/*
 * Adds to ControllerBase the per-transaction helpers: UTC timestamps, 16-byte nonces from one
 * SecureRandom held per controller, and encryption of the current transaction key under the bank's
 * E002 key. It also stores the bank's X002 and E002 public keys. One of the initBankPublicKeys
 * overloads must run before signAndSend, which verifies with the X002 key, and before
 * encryptTransactionKey, which additionally needs setTransactionKey. checkTransactionType lets
 * subclasses reject an EbicsTransaction of the wrong class before casting it.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.base;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E00Encrypter;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Basisklasse für alle {@link TransactionController}-Implementierungen.
 */
public abstract class TransactionControllerBase extends ControllerBase implements TransactionController {

    /**
     * Each nonce is 16 bytes, that is 128 random bits.
     */
    public static final int NONCE_LEN = 16;
    private static final Log LOG = LogFactory.getLog(TransactionControllerBase.class);
    /**
     * Das Zufallsobjekt zum Erzeugen des Einmalwertes Nonce.
     */
    private final SecureRandom random;
    /**
     * Both bank keys stay null until an initBankPublicKeys overload has run; until then signature
     * checks and key encryption cannot work.
     */
    private EbicsRsaPublicKey bankEncryptionKey;
    private EbicsRsaPublicKey bankAuthenticationKey;

    protected TransactionControllerBase(final TransportChannel tc,
        final Signer signer, final Persister persister,
        final ProgressHandler progressHandler) {
        super(tc, signer, persister, progressHandler);
        LOG.trace("TransactionControllerBase(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) ENTER");
        // The generator is created once per controller and shared by all later createNonce calls.
        random = CryptoServiceFactory.getInstance().createSecureRandom128Bit();
        LOG.trace("TransactionControllerBase(TransportChannel, CryptoServiceFactory, Signer, Persister, ProgressHandler) LEAVE");
    }

    protected TransactionControllerBase(final Signer signer, final Persister persister,
        final ProgressHandler progressHandler) {
        super(signer, persister, progressHandler);
        LOG.trace("TransactionControllerBase(Signer, Persister, ProgressHandler) ENTER");
        random = CryptoServiceFactory.getInstance().createSecureRandom128Bit();
        LOG.trace("TransactionControllerBase(Signer, Persister, ProgressHandler) LEAVE");
    }

    public final Calendar createCurrentTimestamp() {
        LOG.trace("createCurrentTimestamp() ENTER");
        // Returns a new calendar on each call, holding the current instant in the UTC zone
        // regardless of the JVM default zone.
        final Calendar returnCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        LOG.trace("createCurrentTimestamp() LEAVE");
        return returnCalendar;
    }

    /**
     * Berechnet den Nonce-Wert und gibt ihn zurück.
     * 
     * @return der Nonce-Wert, der nie null ist
     */
    public final byte[] createNonce() {
        LOG.trace("createNonce() ENTER");
        // A fresh array on each call, so callers may keep or change the result without affecting
        // later nonces.
        final byte[] nonce = new byte[NONCE_LEN];

        random.nextBytes(nonce);
        LOG.trace("createNonce() LEAVE");
        return nonce;
    }

    /**
     * Verschlüsselt den aktuellen Transaktionsschlüssel mit E00.
     * 
     * @return den verschlüsselten Transaktionsschlüssel
     */
    protected final byte[] encryptTransactionKey() {
        LOG.trace("encryptTransactionKey() ENTER");
        // The encrypter is rebuilt on every call from the current E002 key, so replacing the bank
        // keys takes effect on the next call.
        final E00Encrypter encrypter = CryptoServiceFactory.getInstance().createE00Encrypter(getBankE002PublicKey());
        // Fails with a NullPointerException if setTransactionKey has not been called yet, since
        // getTransactionKey() then returns null.
        final byte[] result = encrypter.encrypt(getTransactionKey().getKeybytes());
        LOG.trace("encryptTransactionKey() LEAVE");
        return result;
    }

    /**
     * Gibt den über initBankPublicKeys gesetzten öffentlichen X002-Schlüssel
     * der Bank zurück.
     * 
     * @return den öffentlichen X002-Schlüssel der Bank
     */
    @Override
    protected final EbicsRsaPublicKey getBankX002PublicKey() {
        return bankAuthenticationKey;
    }

    /**
     * Gibt den über initBankPublicKeys gesetzten öffentlichen E002-Schlüssel
     * der Bank zurück.
     * 
     * @return den öffentlichen E002-Schlüssel der Bank
     */
    protected final EbicsRsaPublicKey getBankE002PublicKey() {
        return bankEncryptionKey;
    }

    /**
     * Intialisiert die Bank PublicKeys X002/E002 über die aktuelle
     * Transaktion.
     * 
     * @param transaction
     *            die die Bankenschlüssel enthaltene Transaktion
     * @throws IllegalArgumentException
     *             falls einer der Bankenschlüssel fehlt
     */
    protected final void initBankPublicKeys(final StandardTransaction transaction) {
        LOG.trace("initBankPublicKeys(StandardTransaction) ENTER");
        // getBankParameter() is dereferenced without a check. The encryption key is replaced
        // before the authentication bytes are examined, so a missing authentication key throws
        // after bankEncryptionKey has already changed.
        final byte[] encryptionKeyBytes = transaction.getBankParameter().getEncryptionBytes();
        if (encryptionKeyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ENCYRPTIONKEYBYTES_IST_N"));
        }
        bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(encryptionKeyBytes);

        final byte[] authenticationKeyBytes = transaction.getBankParameter().getAuthenticationBytes();
        if (authenticationKeyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_AUTHENTICATIONKEYBYTES_I"));
        }
        bankAuthenticationKey = CryptoServiceFactory.getInstance().createEX00PublicKey(authenticationKeyBytes);

        LOG.trace("initBankPublicKeys(StandardTransaction) LEAVE");
    }

    /**
     * Unlike the transaction overload, this one performs no null checks of its own. Note the
     * argument order: the authentication key comes first, then the encryption key.
     */
    protected final void initBankPublicKeys(final byte[] authKeyBytes, final byte[] encKeyBytes) {
        bankAuthenticationKey = CryptoServiceFactory.getInstance().createEX00PublicKey(authKeyBytes);
        bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(encKeyBytes);
    }

    /**
     * Prüft, ob die übergebene Transaktion mit dem übergebenen Typ kompatibel ist.
     * 
     * @param tx
     *            die zu prüfende Transaktion
     * @param expected
     *            der erwartete Transaktionstyp
     * @throws IllegalArgumentException
     *             falls tx == null, falls die Klasse des tx nicht davon abgeleitet ist/nicht damit
     *             gleich ist
     */
    protected final void checkTransactionType(final EbicsTransaction tx, final Class<?> expected) {
        // A null tx is rejected with a message, but a null expected class fails with a
        // NullPointerException at isAssignableFrom.
        if (tx == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_TRANSACTION_DARF_NIC"));
        }

        // Subclasses pass the check: with expected set to StandardTransaction.class, an instance
        // of any subclass of it is accepted. The message receives the actual class and the
        // expected class name.
        if (!expected.isAssignableFrom(tx.getClass())) {
            throw new IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA", new Object[] {
                tx.getClass(), expected.getName()}));
        }
    }
}
