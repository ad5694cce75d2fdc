/*
 * Manages an RDH2 key disk on top of PublicKeyAccess. It reads the public sign and encryption keys
 * from a lazily opened RDH2DiskImpl, generates new key sets and writes them to an RDH2Storage, and
 * changes the disk password. The disk is opened on first use with a password from the
 * SecureCallback and then cached. A successful generateDisk clears that cache, so the next access
 * reloads the disk from storage and asks for the password again. The key getters, getDisk, the
 * generating overloads and changePassword pass runtime failures to ExceptionHandler and then throw
 * EbicsInternalException.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsCryptoConstants;
import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2FileStorage;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2RawKey;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2Storage;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.security.CallbackSecurity;
import de.lanvetia.fis.travic.ebics.kernel.security.RDH2DiskImpl;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public final class RDH2Access extends PublicKeyAccess {

	public RDH2Access (String filename, SecurityCallback callback)
	throws EbicsTechnicalException
	{
		// Wraps the plain callback with CallbackSecurity.secure and delegates, so the
		// SecureCallback constructor sets all the state.
		this (filename, CallbackSecurity.secure (callback));
	}

	public RDH2Access (String filename, SecureCallback callback)
	throws EbicsTechnicalException
	{
		super();

		if (filename == null){ throw new EbicsParameterNullException ("filename");}
		if (callback == null){ throw new EbicsParameterNullException ("callback");}

		// The constructor does not open the disk itself; that waits until getDiskImpl is first
		// reached.
		this.storage = new RDH2FileStorage (filename);
		this.callback = callback;
	}

	public RDH2Access (RDH2Storage persistence, SecurityCallback callback)
	throws EbicsTechnicalException
	{
		this (persistence, CallbackSecurity.secure (callback));
	}

	public RDH2Access (RDH2Storage persistence, SecureCallback callback)
	throws EbicsTechnicalException
	{
		super();

		if (persistence == null){ throw new EbicsParameterNullException ("storage");}
		if (callback == null){ throw new EbicsParameterNullException ("callback");}

		this.storage = persistence;
		this.callback = callback;
	}

	/**
	 * A004 returns the same public sign key as getA00PublicKey, so both X.509 encodings are equal
	 * too.
	 */
	public RSAPublicKey getA004PublicKey () throws EbicsTechnicalException {
		return getA00PublicKey();
	}

	public RSAPublicKey getA00PublicKey() throws EbicsTechnicalException {
		RSAPublicKey a001PublicKey;

		try
		{
			a001PublicKey = this.getDiskImpl().getPublicSignKey();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);

			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}

		return a001PublicKey;
	}

	public RSAPublicKey getX00PublicKey() throws EbicsTechnicalException {
		RSAPublicKey x001PublicKey;

		try
		{
			// X00 and E00 both return the disk's public encryption key, so their encodings are
			// identical.
			x001PublicKey = this.getDiskImpl().getPublicEncryptionKey();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);

			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}

		return x001PublicKey;
	}

	public RSAPublicKey getE00PublicKey() throws EbicsTechnicalException {
		RSAPublicKey e001PublicKey;

		try
		{
			e001PublicKey = this.getDiskImpl().getPublicEncryptionKey();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);

			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}

		return e001PublicKey;
	}

	// opens the disk on first use, asking the callback for the password
	private RDH2DiskImpl getDiskImpl()
	{
		if (this.disk == null)
		{
			long lastOperation = 0L;
			byte[] password = this.callback.securePinCallback (lastOperation);
			// A null password means the prompt was cancelled. CallbackCancelException is unchecked
			// and the field stays null, so the next access prompts again.
			if (password == null)
			{
				throw new CallbackCancelException (Message.get ("CALLBACK_AUFRUF_ABGEBROCHEN"));
			}
			// If opening throws, nothing is assigned, so no half-opened disk is cached.
			this.disk = new RDH2DiskImpl (this.storage, password);
		}

		return this.disk;
	}

	/**
	 * Returns the cached disk, opening it first if needed; the RDH2 signer and decrypter classes
	 * take this object.
	 */
	public RDH2Disk getDisk() throws EbicsTechnicalException
	{
		RDH2DiskImpl rdh2Disk;
		try
		{
			rdh2Disk = this.getDiskImpl();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);
			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}
		return rdh2Disk;
	}

	public void generateDisk () throws EbicsTechnicalException
	{
		// Defaults to A004: the sign key is generated with RSA_KEY_BITS_A004 bits and the
		// encryption key with RSA_KEY_BITS_MIN bits.
		generateDisk (SignatureVersion.A004, null, null);
	}

	public void generateDisk (SignatureVersion signatureVersion) throws EbicsTechnicalException
	{
		generateDisk (signatureVersion, null, null);
	}

	public void generateDisk (RDH2RawKey rawSignKey,
			RDH2RawKey rawEncryptionKey)
	throws EbicsTechnicalException
	{
		// The version matters only if rawSignKey is null, in which case an A004-length key is
		// generated.
		generateDisk (SignatureVersion.A004, rawSignKey, rawEncryptionKey);
	}

	public void generateDisk (SignatureVersion signatureVersion,
			RDH2RawKey rawSignKey,
			RDH2RawKey rawEncryptionKey)
	throws EbicsTechnicalException
	{
		try
		{
			// missing keys are generated: the sign key with a length fitting the signature version,
			// the encryption key with the minimal length
			if (rawSignKey == null)
			{
				int keyLength;

				// Example: A005 with a null sign key generates RSA_KEY_MIN_BITS_A0056 bits, the
				// smallest length isCapable accepts for it. A null signatureVersion throws
				// NullPointerException, which the catch below handles.
				if (signatureVersion.equals (SignatureVersion.A004))
					keyLength = EbicsCryptoConstants.RSA_KEY_BITS_A004;
				else // A005, A006
					keyLength = EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056;

				rawSignKey = this.generateRawKey (keyLength);
				}
			// The encryption key does not depend on the signature version and defaults to
			// RSA_KEY_BITS_MIN bits.
			if (rawEncryptionKey == null)
				rawEncryptionKey = this.generateRawKey (EbicsCryptoConstants.RSA_KEY_BITS_MIN);

			// the new keys are written to the storage
			new RDH2DiskImpl (this.storage, this.callback, rawSignKey, rawEncryptionKey).writeToFile();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);

			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}

		// Every catch path ends in a throw, so this is skipped when generation or writing fails,
		// and the previously opened disk stays cached.
		this.disk = null; // reloaded from the storage on next access
	}

	public void generateDisk (
			SignatureVersion signatureVersion,
			int signatureKeyBitLength,
			int encryptionKeyBitLength)
	throws EbicsTechnicalException
	{
		try
		{
			// The sign length rule is the same one that isCapable applies, so a disk made here
			// with valid lengths passes isCapable for the same version.
			if (signatureVersion.equals (SignatureVersion.A004))
			{
				if (signatureKeyBitLength != EbicsCryptoConstants.RSA_KEY_BITS_A004)
				{
					throw new InvalidCryptoParameterException (
							Message.get ("PARAM_RSAPUBLICKEYBYTES_ENTH_L", signatureKeyBitLength));
				}
			}
			else // A005, A006
			{
			if (signatureKeyBitLength < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056 ||
					signatureKeyBitLength > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056)
			{
				throw new InvalidCryptoParameterException (
						Message.get ("PARAM_RSAPUBLICKEYBYTES_ENTH_L", signatureKeyBitLength));
			}
			}

			// generate the signature key pair and the encryption key pair with the requested lengths
			RDH2RawKey rawSignKey = this.generateRawKey(signatureKeyBitLength);

			// This check runs only after the sign key has been generated, so a bad encryption
			// length discards that key and nothing is written.
			if (encryptionKeyBitLength < EbicsCryptoConstants.RSA_KEY_BITS_MIN ||
					encryptionKeyBitLength > EbicsCryptoConstants.RSA_KEY_BITS_MAX)
			{
				throw new InvalidCryptoParameterException (
						Message.get ("PARAM_RSAPUBLICKEYBYTES_ENTH_L", encryptionKeyBitLength));
			}
			RDH2RawKey rawEncryptionKey = this.generateRawKey(encryptionKeyBitLength);

			// the new keys are written to the storage
			new RDH2DiskImpl (this.storage, this.callback, rawSignKey, rawEncryptionKey).writeToFile();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);

			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}

		this.disk = null; // reloaded from the storage on next access
	}

	public void generateDisk (RDH2Disk rdh2Disk) throws EbicsTechnicalException
	{
		// Copies another disk's raw keys into this storage. The casts sit outside any try, so a
		// ClassCastException here does not reach ExceptionHandler.
		generateDisk (((RDH2DiskImpl) rdh2Disk).getRawSignKey(),
				((RDH2DiskImpl) rdh2Disk).getRawEncrpytionKey());
	}

	public void changePassword () throws EbicsTechnicalException
	{
		try
		{
			// If the disk is not cached yet, this may prompt for the current password. The change
			// is applied to the cached disk and then written, so without writeToFile it would stay
			// in memory only.
			RDH2DiskImpl rdh2Disk = this.getDiskImpl();

			rdh2Disk.changePassword (this.callback);
			rdh2Disk.writeToFile();
		}
		catch (RuntimeException ex)
		{
			ExceptionHandler.handleException (ex);

			throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
		}
	}

	private RDH2RawKey generateRawKey (int bitLength)
	{
		// Generates a full key pair but keeps only primes p and q and the public exponent, taken
		// from the private key, as the RDH2RawKey parts.
		RSAPrivateKey tmp = CryptoServiceFactory.getInstance().generateKeyPair (bitLength).getPrivateKey().getRsaKey();

		try
		{
			return new RDH2RawKey (
					IaikBridge.getPrimeP (tmp),
					IaikBridge.getPrimeQ (tmp),
					IaikBridge.getPublicExponent (tmp));
		}
		catch (EbicsIllegalParameterException ex)
		{
			// generateRawKey declares no checked exceptions, so the checked parameter exception is
			// wrapped in the unchecked UnexpectedException.
			throw new UnexpectedException (ex);
		}
	}

	/**
	 * Supplies passwords for opening the disk and is handed to RDH2DiskImpl when keys are written
	 * or the password changes.
	 */
	private final SecureCallback callback;
	private final RDH2Storage storage;
	/**
	 * Lazily opened disk: null until first access and reset after each successful generateDisk.
	 */
	private RDH2DiskImpl disk;
}
