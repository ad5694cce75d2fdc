package de.lanvetia.fis.travic.ebics.kernel.capi;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Entspricht dem Recordtype EBKP, siehe auch <code>EBKP.h</code>.
 * 
 */
public final class CApiOrderParameters {
	/**
	 * The dates are primitive longs, so an omitted date cannot be null. Callers must always pass
	 * some number, and the getters return exactly that number.
	 */
	private final long startDate;
	private final long endDate;
	/**
	 * Each of the three generic arrays is copied on its own. Their lengths are not compared
	 * anywhere in this class.
	 */
	private final String[] genericNames;
	private final String[] genericValues;
	private final String[] genericTypes;

	/**
	 * Kontruktor. Jedes Array-Argument darf <code>null</code> sein.
	 * 
	 * @param startDate
	 *            Start date im Milliseconds seit 1.1.1970. (optional).
	 * @param endDate
	 *            End date im Milliseconds seit 1.1.1970. (optional).
	 * @param genericNames
	 *            Namen der generischen Order Parameter.
	 * @param genericValues
	 *            Werte der generischen Order Parameter.
	 * @param genericTypes
	 *            Typen der generischen Order Parameter.
	 */
	public CApiOrderParameters(long startDate, long endDate, String[] genericNames, String[] genericValues,
			String[] genericTypes) {
		super();
		this.startDate = startDate;
		this.endDate = endDate;
		// Defensiv kopieren.
		this.genericNames = ArrayUtils.clone(genericNames);
		this.genericValues = ArrayUtils.clone(genericValues);
		this.genericTypes = ArrayUtils.clone(genericTypes);
	}

	/**
	 * @return Liefert das Enddate, im Milliseconds seit 1.1.1970.
	 */
	public final long getEndDate() {
		return endDate;
	}

	/**
	 * Liefert eine Kopie des internen Arrays.
	 * 
	 * @return Liefert die Namen der generischen (zus. Parameter, die weder für
	 *         Auftragtype, Range oder Standardparameter eine Rolle spielen).
	 */
	public final String[] getGenericNames() {
		// Defensiv kopieren.
		return ArrayUtils.clone(this.genericNames);
	}

	/**
	 * Liefert eine Kopie des internen Arrays.
	 * 
	 * @return Liefert die Werte der generischen (zus. Parameter, die weder für
	 *         Auftragtype, Range oder Standardparameter eine Rolle spielen).
	 */
	public final String[] getGenericValues() {
		// Defensiv kopieren.
		return ArrayUtils.clone(this.genericValues);
	}

	/**
	 * Liefert eine Kopie des internen Arrays.
	 * 
	 * @return Liefert die Typen der generischen (zus. Parameter, die weder für
	 *         Auftragtype, Range oder Standardparameter eine Rolle spielen).
	 */
	public final String[] getGenericTypes() {
		// Defensiv kopieren.
		return ArrayUtils.clone(this.genericTypes);
	}

	/**
	 * @return Liefert das Startdate, im Milliseconds seit 1.1.1970.
	 */
	public final long getStartDate() {
		return startDate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Null arrays print as "null". Non-null arrays print their elements as a list, e.g. two
		// names a and b appear as [a, b].
		return "CApiOrderParameters{" + "\nstartDate: " + startDate + "\nendDate: " + endDate + "\ngenericNames: "
				+ (genericNames == null ? null : Arrays.asList(genericNames)) + "\ngenericValues: "
				+ (genericValues == null ? null : Arrays.asList(genericValues)) + "\ngenericTypes: "
				+ (genericTypes == null ? null : Arrays.asList(genericTypes)) + "}";
	}
}
