package de.lanvetia.fis.travic.ebics.kernel.control.orderdata;

import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

/**
 * 
 *         <p>
 *         Represents a Segment.
 *         </p>
 */
public class Segment {

	/**
	 * @param number
	 *            Number of the Segment
	 * @param data
	 *            Data of the Segment
	 * @param isLast
	 *            True if last Segment
	 */
	public Segment(long number, byte[] data, boolean isLast) {
		// In StandardInput the number counts from 1.
		this.number = number;
		this.data = ArrayUtil.copyBytes(data);
		this.isLast = isLast;
	}

	private final long number;
	private final byte[] data;
	private final boolean isLast;

	/**
	 *@return Data of the Segment 
	 */
	public final byte[] getData() {
		// Returns the stored array itself, so changing it changes this segment.
		return this.data;
	}

	/**
	 * @return True if this Segment is the last
	 */
	public final boolean isLast() {
		// StandardInput sets this when no byte follows the segment's data.
		return this.isLast;
	}

	/**
	 * @return Number of the Segment
	 */
	public final long getNumber() {
		return this.number;
	}
	
}
