package de.lanvetia.fis.travic.ebics.kernel.capi;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Entspricht dem Recordtype EBKS, siehe auch <code>EBKS.h</code>.
 * 
 */
public final class CApiOrderSignature {
	private final String partnerId;
	private final byte[] data;

	/**
	 * Konstruktor fuer eine Order Signature (EBKS-Record).
	 * 
	 * @param partnerId
	 *            Die <code>persistentCustomerId</code> des Auftraggebers.
	 * @param data
	 *            Signaturdaten.
	 */
	public CApiOrderSignature(String partnerId, byte[] data) {
		// The byte array is cloned both here and in getData, so the caller and this object never
		// share one array. A null array stays null.
		this.partnerId = partnerId;
		// defensiv kopieren
		this.data = ArrayUtils.clone(data);
	}

	/**
	 * @return Liefert die Signaturdaten. Es wir eine Kopie zurückgeliefert, um die
	 *         interne Datenstruktur vor ungewollten Änderungen zu schützen.
	 */
	public final byte[] getData() {
		return ArrayUtils.clone(data);
	}

	/**
	 * Liefert die <code>persistentCustomerId</code> des Auftraggebers.
	 * 
	 * @return Liefert die <code>persistentCustomerId</code> des Auftraggebers.
	 */
	public final String getPartnerId() {
		return partnerId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// data is printed through the array's own toString, which shows its type and identity
		// hash, not the signature bytes.
		return "CApiOrderSignature{" + "\ndata: " + data + "\npartnerId: '" + partnerId + "\'}";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CApiOrderSignature that = (CApiOrderSignature) o;

		// Signature bytes are compared by content, so two separately built signatures with equal
		// bytes and partner are equal.
		if (!Arrays.equals(data, that.data))
			return false;
		return partnerId != null ? partnerId.equals(that.partnerId) : that.partnerId == null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash uses only partnerId. This is consistent with equals, because equal objects
		// always have equal partnerIds. Signatures of the same partner collide even when their
		// data differ.
		return partnerId != null ? partnerId.hashCode() : 0;
	}
}
