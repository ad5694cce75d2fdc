/*
 * Static entry points that run one operation on an RDH2 key file: sign a digest with one of four
 * signer types, decrypt data, read one of three public keys, create or import a key disk, or
 * change its password. Each method wraps its work in an anonymous CApiRDH2Command built from the
 * file name, the three native callback handles and the context value. CApiRDH2Command.execute
 * opens an RDH2Access on the file and calls executeRDH2. Results go back in the first slots of
 * arrays the caller passes in, and the int from command.call is returned together with the
 * caller's returnCode array.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A004Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A005Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A006Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2Access;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2E002Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2X002Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2RawKey;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;
import java.math.BigInteger;

public class CApiRDH2 {

	/**
	 * Only static methods are offered, so no instance is ever created.
	 */
	private CApiRDH2() {
	}

	/**
	 * On success the signature is left in signature[0], so the caller must pass an array with at
	 * least one slot; the other sign methods follow the same pattern and differ only in the signer
	 * class used.
	 */
	public static int signA004(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final byte[] digest, final byte[][] signature, final CApiReturnCode[] returnCode) {
		// The four long handles are passed to CApiRDH2Callback, which forwards them to
		// NativeCallbacks for PIN, status and media prompts.
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				RDH2Disk disk = access.getDisk();
				// If RDH2Access or this body throws an EbicsSecurityException caused by a wrong
				// PIN or a bad password length, CApiRDH2Command.execute marks the callback for
				// retry, builds a fresh RDH2Access and runs this body again, so it must not depend
				// on state left by a failed attempt.
				signature[0] = new RDH2A004Signer(disk).sign(digest);
			}
		};
		// The localized error text is looked up before the call and handed to call together with
		// the caller's returnCode array; the int that call returns is passed straight back.
		return command.call(Message.get("FEHLER_BEIM_SIGNIEREN"), returnCode);
	}

	public static int signA005(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final byte[] digest, final byte[][] signature, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				RDH2Disk disk = access.getDisk();
				signature[0] = new RDH2A005Signer(disk).sign(digest);
			}
		};
		return command.call(Message.get("FEHLER_BEIM_SIGNIEREN"), returnCode);
	}

	public static int signA006(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final byte[] digest, final byte[][] signature, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				RDH2Disk disk = access.getDisk();
				signature[0] = new RDH2A006Signer(disk).sign(digest);
			}
		};
		return command.call(Message.get("FEHLER_BEIM_SIGNIEREN"), returnCode);
	}

	public static int signX002(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final byte[] digest, final byte[][] signature, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				RDH2Disk disk = access.getDisk();
				signature[0] = new RDH2X002Signer(disk).sign(digest);
			}
		};
		return command.call(Message.get("FEHLER_BEIM_SIGNIEREN"), returnCode);
	}

	/**
	 * The decrypted bytes are placed in decoded[0], under the same retry and return rules as the
	 * sign methods.
	 */
	public static int decryptE00(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final byte[] encoded, final byte[][] decoded, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				RDH2Disk disk = access.getDisk();
				decoded[0] = new RDH2E002Decrypter(disk).decrypt(encoded);
			}
		};
		return command.call(Message.get("FEHLER_BEIM_ENTSCHL_SSELN"), returnCode);
	}

	/**
	 * The key is returned in two slots, so publicKey needs a length of at least 2: slot 0 holds
	 * the modulus and slot 1 the public exponent.
	 */
	public static int getX00PublicKey(final String filename, final long pinCallback, final long statusCallback,
			final long mediaCallback, final long context, final byte[][] publicKey, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				publicKey[0] = CryptoUtility.trim(access.getX00PublicKey().getModulus());
				// getX00PublicKey is called a second time for the exponent rather than being
				// cached in a local.
				publicKey[1] = CryptoUtility.trim(access.getX00PublicKey().getPublicExponent());
			}
		};
		return command.call(Message.get("FEHLER_BEIM_HOLEN_DES_FFENTLIC_X"), returnCode);
	}

	public static int getE00PublicKey(final String filename, final long pinCallback, final long statusCallback,
			final long mediaCallback, final long context, final byte[][] publicKey, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				publicKey[0] = CryptoUtility.trim(access.getE00PublicKey().getModulus());
				publicKey[1] = CryptoUtility.trim(access.getE00PublicKey().getPublicExponent());
			}
		};
		return command.call(Message.get("FEHLER_BEIM_HOLEN_DES_FFENTLIC_E"), returnCode);
	}

	public static int getA00PublicKey(final String filename, final long pinCallback, final long statusCallback,
			final long mediaCallback, final long context, final byte[][] publicKey, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				publicKey[0] = CryptoUtility.trim(access.getA00PublicKey().getModulus());
				publicKey[1] = CryptoUtility.trim(access.getA00PublicKey().getPublicExponent());
			}
		};
		return command.call(Message.get("FEHLER_BEIM_HOLEN_DES_FFENTLIC_A"), returnCode);
	}

	/**
	 * signatureVersion is a string that ConversionUtil turns into the enum that generateDisk
	 * expects; the two key lengths are passed through unchanged.
	 */
	public static int createDiskRDH2(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final String signatureVersion, final int a00KeyLen, final int ex00KeyLen,
			final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				access.generateDisk(ConversionUtil.convertSignatureVersion(signatureVersion), a00KeyLen, ex00KeyLen);
			}
		};
		return command.call(Message.get("FEHLER_BEIM_ERZEUGEN_RDH2"), returnCode);
	}

	/**
	 * Each key is given as three byte arrays named p, q and e, one set for signing and one for
	 * decryption.
	 */
	public static int importKeysToRDH2(final String filename, final long pinCallback, final long statusCallback,
			final long mediaCallback, final long context, final byte[] signP, final byte[] signQ, final byte[] signE,
			final byte[] decryptP, final byte[] decryptQ, final byte[] decryptE, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				// createRawKey returns null for a key whose parts are incomplete, so generateDisk
				// may receive a null for either key.
				access.generateDisk(CApiRDH2.createRawKey(signP, signQ, signE), CApiRDH2.createRawKey(decryptP, decryptQ, decryptE));
			}
		};
		return command.call(Message.get("FEHLER_BEIM_IMPORTIEREN_VON_VO"), returnCode);
	}

	/**
	 * Builds one RSA key from its parts, or returns null when any part is missing.
	 */
	private static RDH2RawKey createRawKey(final byte[] p, final byte[] q, final byte[] e) {
		// A null in any of the three arrays turns the whole key into null and never leads to a
		// partial key.
		if (p == null || q == null || e == null) {
			return null;
		}
		try {
			// The signum 1 makes each array an unsigned big-endian magnitude; for example, the
			// single byte 0x80 becomes 128, not -128, so a leading zero byte is not needed.
			return new RDH2RawKey(new BigInteger(1, p), new BigInteger(1, q), new BigInteger(1, e));
		} catch (EbicsIllegalParameterException ex) {
			// The checked parameter exception is rethrown wrapped in UnexpectedException, so it is
			// not reported through the EbicsSecurityException retry path in execute.
			throw new UnexpectedException(ex);
		}
	}

	/**
	 * The password change itself happens inside RDH2Access, which prompts for PINs through the
	 * callback.
	 */
	public static int changePassword(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				access.changePassword();
			}
		};
		return command.call(Message.get("FEHLER_BEIM_AENDERN_DES_PASSWORTS"), returnCode);
	}

	/**
	 * Creates a new disk only when no file with this name exists yet.
	 */
	public static int generateDisk(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context, final CApiReturnCode[] returnCode) {
		CApiRDH2Command command = new CApiRDH2Command(filename, pinCallback, statusCallback, mediaCallback, context) {
			@Override
			public void executeRDH2(final RDH2Access access) throws EbicsTechnicalException {
				// The existence check runs after execute has already built the RDH2Access for this
				// path, and before any disk is generated, so an existing file is never overwritten
				// here.
				if (new File(filename).exists())
					throw new DataIOException(Message.get("DATEI_0_EXISTIERT_BEREITS", filename));
				access.generateDisk();
			}
		};
		return command.call(Message.get("FEHLER_BEIM_ERZEUGEN_RDH2"), returnCode);
	}
}
