/*
 * Base for EBICS-version-specific factories that size segmented order data and build the order
 * data of the key requests HCA, HCS, H3K, HIA and HSA. createOrderDataFactory picks the
 * implementation by reflection from the version string. A version therefore works only if a class
 * with the matching package and name exists and has an accessible no-argument constructor.
 * Subclasses share checkBitLength to check RSA key lengths against the signature version.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.orderdata;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsCryptoConstants;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;

/**
 * <p>
 * Factory for actual classes. 
 * </p>
 *
 */
public abstract class OrderDataFactory {
	/**
	 * 1 << 20 equals 1048576 bytes.
	 */
	public static final int MB = 1 << 20;
	
	/**
	 * Loads the implementation by naming convention, e.g. "H004" gives
	 * de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.H004OrderDataFactory. A null version
	 * fails in toLowerCase with a NullPointerException.
	 */
	public static OrderDataFactory createOrderDataFactory(String ebicsVersion) {
		try {
			// The version appears twice: lower-cased as a package segment and unchanged as the
			// class-name prefix. Its case therefore matters only in the class name.
			Class<?> clazz = Class.forName("de.lanvetia.fis.travic.ebics.kernel.control." + ebicsVersion.toLowerCase() +
				".updownload." + ebicsVersion + "OrderDataFactory");
			// An instantiation failure, an access failure and a missing class all become the same
			// IllegalArgumentException. A loaded class that is not an OrderDataFactory fails the
			// cast with a ClassCastException, which this method does not catch.
			return (OrderDataFactory) clazz.newInstance();	
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
		}
	}
	

	/**
	 * StandardInput calls this with the compressed size to count segments whenever the maximum
	 * segment count for the raw size is above one.
	 */
	public abstract int calculateSegmentNumberForZippedDataSize(long zippedDataSize);
	public abstract long calculateEncryptedDataSizeForZippedDataSize(long zippedDataSize);
	/**
	 * StandardInput passes the uncompressed size of its data source here.
	 */
	public abstract int calculateMaxNumberOfSegments(long dataSize);
	public abstract String createHCARequestOrderData(
			PublicKeyContainer authenticationKeys, PublicKeyContainer encryptionKeys, 
			TokenValue authenticationToken, TokenValue encryptionToken);
	public abstract String createHCSRequestOrderData(
			SignatureVersion signatureVersion, PublicKeyContainer authenticationKeys, PublicKeyContainer encryptionKeys,
			PublicKeyContainer signatureKeys, TokenValue authenticationToken, TokenValue encryptionToken);
	public abstract String createH3KRequestOrderData(
			SignatureVersion signatureVersion, PublicKeyContainer signatureKeys,  
			AuthenticationVersion authenticationVersion, PublicKeyContainer authenticationKeys, 
			EncryptionVersion encryptionVersion, PublicKeyContainer encryptionKeys, 
			TokenValue authenticationToken, TokenValue encryptionToken);
	public abstract String createHIARequestOrderData(
			PublicKeyContainer authenticationKeys, PublicKeyContainer encryptionKeys,
			User user);
	public abstract String createHSARequestOrderData(
			PublicKeyContainer authenticationKeys, PublicKeyContainer encryptionKeys,
			User user);

	protected static void checkBitLength(SignatureVersion signatureVersion, int bitLength) {
		// A004 requires exactly one key length. Every other signature version, null included, must
		// lie within the inclusive minimum-to-maximum range, else an
		// InvalidCryptoParameterException carries the bit length.
		if(SignatureVersion.A004.equals(signatureVersion))	{
			if(bitLength != EbicsCryptoConstants.RSA_KEY_BITS_A004) {
				throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPUBLICKEYBYTES_ENTH_L", bitLength));
			}
		} else {
			if(bitLength < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056 || bitLength > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056) {
				throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPRIVATEKEYBYTES_ENTH_", bitLength));
			}
		}
	}
}
