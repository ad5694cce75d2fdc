/*
 * Pairs a signature version string with a digest byte array, both set once by the constructor into
 * final fields and returned unchanged by the getters.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

public final class CApiPrevalidationDataDigest {
	private final String signatureVersion;
	private final byte[] dataDigest;

	public CApiPrevalidationDataDigest(String signatureVersion, byte[] dataDigest) {
		super();
		this.signatureVersion = signatureVersion;
		this.dataDigest = dataDigest;
	}

	public String getSignatureVersion() {
		return signatureVersion;
	}

	public byte[] getDataDigest() {
		return dataDigest;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The digest array is printed by Object.toString, so the output shows its type and
		// identity hash, not its bytes.
		return "CApiDataDigest{" + "\nsignatureVersion: " + signatureVersion + "\ndataDigest: " + dataDigest + '}';
	}
}
