package de.lanvetia.fis.travic.ebics.kernel.control.h003.base;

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
 * Grundlegende Methoden zur Ausf&uuml;hrung einer EBICS-Transaktion.
 */
public abstract class TransactionControllerBase extends ControllerBase implements
		TransactionController
{
	/**
	 * Laenge eines bei EBICS verwendeten Zufallswertes (Nonce).
	 */
	public static final int NONCE_LEN = 16;

	private static final Log LOG = LogFactory
			.getLog(TransactionControllerBase.class);

	/**
	 * One generator per controller instance; every nonce from createNonce is drawn from it, and
	 * both constructors must set it because the field is final.
	 */
	private final SecureRandom random;

	private EbicsRsaPublicKey bankEncryptionKey;

	private EbicsRsaPublicKey bankAuthenticationKey;

	/**
	 * Standardkonstruktor
	 * 
	 * @param transportChannel
	 *            Zu verwendender Transportkanal
	 * @param signer
	 *            Zu verwendende Signiereinheit (TUAKey)
	 * @param persister
	 *            Zu verwendender Persister
	 * @param progressHandler
	 *            Handler fuer Fortschrittsmeldungen
	 */
	protected TransactionControllerBase(final TransportChannel transportChannel,
			final Signer signer, final Persister persister,
			final ProgressHandler progressHandler)
	{
		super(transportChannel, signer, persister, progressHandler);
		LOG.trace("TransactionControllerBase(TransportChannel, "
				+ "CryptoServiceFactory, Signer, Persister, ProgressHandler) ENTER");

		// Created only after super(...) has run, because Java requires the superclass call first;
		// the no-channel constructor repeats this step.
		random = CryptoServiceFactory.getInstance().createSecureRandom128Bit();

		LOG.trace("TransactionControllerBase(TransportChannel, "
				+ "CryptoServiceFactory, Signer, Persister, ProgressHandler) LEAVE");
	}

	/**
	 * Standardkonstruktor, verwendet kein Transport Channel
	 * 
	 * @param signer
	 *            Zu verwendende Signiereinheit (TUAKey)
	 * @param persister
	 *            Zu verwendender Persister
	 * @param progressHandler
	 *            Handler fuer Fortschrittsmeldungen
	 */
	protected TransactionControllerBase(final Signer signer,
			final Persister persister, final ProgressHandler progressHandler)
	{
		super(signer, persister, progressHandler);
		LOG.trace("TransactionControllerBase(Signer, Persister, "
				+ "ProgressHandler) ENTER");

		random = CryptoServiceFactory.getInstance().createSecureRandom128Bit();

		LOG.trace("TransactionControllerBase(Signer, Persister, "
				+ "ProgressHandler) LEAVE");
	}

	/**
	 * Erzeugt UTC Zeitstempel.
	 * 
	 * @return Zeitstempel Kalenderobjekt
	 */
	public final Calendar createCurrentTimestamp()
	{
		LOG.trace("createCurrentTimestamp() ENTER");
		// Each call builds a fresh Calendar set to the current instant in UTC, so callers can
		// change the returned object without affecting other callers.
		final Calendar returnCalendar = GregorianCalendar
				.getInstance(TimeZone.getTimeZone("UTC"));
		LOG.trace("createCurrentTimestamp() LEAVE");
		return returnCalendar;
	}

	/**
	 * Erzeugt einen Zufallswert (Nonce) der L&auml;nge 128 Bit.
	 * 
	 * @return Bytefeld mit Zufallswert
	 */
	public final byte[] createNonce()
	{
		LOG.trace("createNonce() ENTER");
		// NONCE_LEN is 16 bytes, which gives the 128-bit nonce named in the method description.
		final byte[] nonce = new byte[NONCE_LEN];
		random.nextBytes(nonce);
		LOG.trace("createNonce() LEAVE");
		return nonce;
	}

	/**
	 * Verschl&uuml;sselt den Transaktionsschl&uuml;ssel fuer den Versand an den
	 * Server.
	 * 
	 * @return Verschluesselter Transaktionsschluessel
	 */
	protected final byte[] encryptTransactionKey()
	{
		LOG.trace("encryptTransactionKey() ENTER");
		// The recipient key is the bank encryption key, which only initBankPublicKeys sets, so one
		// of those methods has to run before this call.
		final E00Encrypter encrypter = CryptoServiceFactory.getInstance()
				.createE00Encrypter(getBankE002PublicKey());
		final byte[] result = encrypter.encrypt(getTransactionKey().getKeybytes());
		LOG.trace("encryptTransactionKey() LEAVE");
		return result;
	}

	/**
	 * Null until one of the initBankPublicKeys methods has run.
	 */
	@Override
	protected final EbicsRsaPublicKey getBankX002PublicKey()
	{
		return bankAuthenticationKey;
	}

	/**
	 * Bestimmt den Verschluesselungsschluessel.
	 * 
	 * @return Verschluesselungsschluessel
	 */
	protected final EbicsRsaPublicKey getBankE002PublicKey()
	{
		return bankEncryptionKey;
	}

	/**
	 * Initialisiert die Public-Keys der Bank aus den Bankparametern.
	 * 
	 * @param transaction
	 *            Transaktion mit Bankparametern
	 */
	protected final void initBankPublicKeys(
		final StandardTransaction transaction)
	{
		LOG.trace("initBankPublicKeys(StandardTransaction) ENTER");

		// The encryption key is parsed and stored before the authentication key bytes are checked.
		// If the authentication bytes are missing, the exception leaves the new encryption key in
		// place next to the old authentication key.
		final byte[] encryptionKeyBytes = transaction.getBankParameter()
				.getEncryptionBytes();

		// Null key bytes are rejected with IllegalArgumentException before the factory sees them.
		if (encryptionKeyBytes == null) {
			throw new IllegalArgumentException(Message.get("PARAM_ENCYRPTIONKEYBYTES_IST_N"));
		}
		bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(
				encryptionKeyBytes);

		final byte[] authenticationKeyBytes = transaction.getBankParameter()
				.getAuthenticationBytes();

		if (authenticationKeyBytes == null) {
			throw new IllegalArgumentException(Message.get("PARAM_AUTHENTICATIONKEYBYTES_I"));
		}
		bankAuthenticationKey = CryptoServiceFactory.getInstance()
				.createEX00PublicKey(authenticationKeyBytes);

		LOG.trace("initBankPublicKeys(StandardTransaction) LEAVE");
	}

	/**
	 * Initialisiert die Public-Keys der Bank aus rohen Key-Daten. Analog zu
	 * {@link #initBankPublicKeys(StandardTransaction)}.
	 * 
	 * @param authKeyBytes
	 *            Authentifizierungsschluessel
	 * @param encKeyBytes
	 *            Verschluesselungsschluessel
	 */
	protected final void initBankPublicKeys(final byte[] authKeyBytes,
		final byte[] encKeyBytes)
	{
		// The order here is the reverse of the transaction-based overload: the authentication key
		// is set first.
		bankAuthenticationKey = CryptoServiceFactory.getInstance()
				.createEX00PublicKey(authKeyBytes);
		bankEncryptionKey = CryptoServiceFactory.getInstance().createEX00PublicKey(
				encKeyBytes);
	}

	/**
	 * Testet, ob die Transaktion vom erwarteten Typ ist.
	 * 
	 * @param tx
	 *            Transaktion
	 * @param expected
	 *            Typ
	 */
	protected final void checkTransactionType(final EbicsTransaction tx,
		final Class<?> expected)
	{
		// A null transaction is rejected here, so getClass is never called on null below.
		if (tx == null) {
			throw new java.lang.IllegalArgumentException(Message
					.get("PARAMETER_TRANSACTION_DARF_NIC"));
		}
		// isAssignableFrom also accepts subclasses and implementations of expected, because the
		// runtime class of tx is compared, not its exact type.
		if (!expected.isAssignableFrom(tx.getClass())) {
			throw new java.lang.IllegalArgumentException(Message.get("FALSCHER_TRANSAKTIONSTYP_0_STA", new Object[] { tx.getClass(),
							expected.getName() }));
		}
	}
}
