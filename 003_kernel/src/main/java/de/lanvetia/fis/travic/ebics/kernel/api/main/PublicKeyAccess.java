/*
 * Gives access to a key holder's public RSA keys. Subclasses supply the A00, A004, X00 and E00
 * keys. The final methods here build aliases, X.509 encodings through IaikBridge, a key-length
 * check against a signature version, and static key digests on top of those keys. Because the X001
 * and E001 getters and every encoding go through the abstract getters, a subclass controls each
 * returned key by overriding only those four methods.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsCryptoConstants;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.security.interfaces.RSAPublicKey;

public abstract class PublicKeyAccess {

	public abstract RSAPublicKey getA00PublicKey () throws EbicsTechnicalException;

	public abstract RSAPublicKey getA004PublicKey() throws EbicsTechnicalException;

	public final byte[] getA00PublicKeyX509Encoded() throws EbicsTechnicalException {
		return IaikBridge.getPublicKeyEncoding (getA00PublicKey());
	}

	/**
	 * The A004 encoding is the X.509 encoding of the separately supplied A004 key.
	 */
	public final byte[] getA004PublicKeyX509Encoded() throws EbicsTechnicalException {
		return IaikBridge.getPublicKeyEncoding (getA004PublicKey());
	}


	public abstract RSAPublicKey getX00PublicKey () throws EbicsTechnicalException;
	
	/**
	 * Final alias, so the X001 key is always whatever getX00PublicKey returns.
	 */
	public final RSAPublicKey getX001PublicKey() throws EbicsTechnicalException {
		return getX00PublicKey();
	}

	public final byte[] getX00PublicKeyX509Encoded() throws EbicsTechnicalException {
		return IaikBridge.getPublicKeyEncoding (getX00PublicKey());
	}

	public final byte[] getX001PublicKeyX509Encoded() throws EbicsTechnicalException {
		return getX00PublicKeyX509Encoded();
	}


	public abstract RSAPublicKey getE00PublicKey () throws EbicsTechnicalException;

	public final RSAPublicKey getE001PublicKey() throws EbicsTechnicalException {
		return getE00PublicKey();
	}

	public final byte[] getE00PublicKeyX509Encoded() throws EbicsTechnicalException {
		// Goes through getE001PublicKey, which itself returns getE00PublicKey, so this is the
		// X.509 encoding of the E00 key.
		return IaikBridge.getPublicKeyEncoding (getE001PublicKey());
	}

	public final byte[] getE001PublicKeyX509Encoded() throws EbicsTechnicalException {
		return getE00PublicKeyX509Encoded();
	}


	// checks whether the signature key length fits the given signature version
	public final boolean isCapable (SignatureVersion signatureVersion) throws EbicsTechnicalException {
		RSAPublicKey pk = this.getA00PublicKey();
		// Only the A00 key is checked. bitLength counts the significant bits of the modulus, so a
		// modulus in the range [2^2047, 2^2048) gives 2048.
		int keyLen = pk.getModulus().bitLength();

		// A004 needs exactly RSA_KEY_BITS_A004 bits. Any other version accepts any length from
		// RSA_KEY_MIN_BITS_A0056 to RSA_KEY_MAX_BITS_A0056 inclusive. A null signatureVersion
		// throws NullPointerException here.
		if (signatureVersion.equals (SignatureVersion.A004)) {
			return (keyLen == EbicsCryptoConstants.RSA_KEY_BITS_A004);
		}
		else
			return (keyLen >= EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056 &&
					keyLen <= EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056);
	}

	/**
	 * Rebuilds the key from only its modulus and public exponent as an EbicsRsaPublicKey, the form
	 * that CryptoUtility's digest routines take. getA0056PublicKeyDigest differs only in the
	 * digest routine it calls.
	 */
	public static final byte[] getA004PublicKeyDigest(RSAPublicKey pKey) throws EbicsTechnicalException {
		EbicsRsaPublicKey a004PublicKey = CryptoServiceFactory.getInstance().createEbicsRSAPublicKey(pKey.getModulus(),
				pKey.getPublicExponent());
		return CryptoUtility.getA004KeyDigest(a004PublicKey);
	}

	public static final byte[] getA0056PublicKeyDigest(RSAPublicKey pKey) throws EbicsTechnicalException {
		EbicsRsaPublicKey a0056PublicKey = CryptoServiceFactory.getInstance().createEbicsRSAPublicKey(pKey.getModulus(),
				pKey.getPublicExponent());
		return CryptoUtility.getA0056KeyDigest(a0056PublicKey);
	}

}
