/*
 * Extends Result with a data digest, signature version, display file text, two availability flags,
 * a BigInteger size and signer infos.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.math.BigInteger;

public interface HVDResult extends Result {

	byte[] getDataDigest();
	
	String getSignatureVersion();
	
	String getDisplayFile();
	
	boolean isDataAvailable();
	
	boolean isDetailsAvailable();
	
	BigInteger getDataSize();
	
	SignerInfo[] getSignerInfo();

}
