package de.lanvetia.fis.travic.ebics.kernel.control.orderdata;

import de.lanvetia.fis.travic.ebics.common.crypt.E00TransactionKey;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.model.DataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.LastSegmentDataSource;

/**
 * <p>
 * Represents an interface to read in Segments.
 * </p>
 *
 * 
 */
public abstract class SegmentedInput {
	
	/**
	 * Reads the segment with the given number.
	 * 
	 * @param number
	 *            The number of the segment to be read.
	 * @return The segment with the given number.
	 */
	public abstract Segment readSegment(long number);

	/**
	 * Returns the number of segements
	 * 
	 * @return The number of segments.
	 */
	public abstract int calculateNumberOfSegments();

	/**
	 * Both implementations take the digest from the data source.
	 */
	public abstract byte[] getDigest();

	/**
	 * A LastSegmentDataSource gets an input that serves only its final segment; any other source
	 * is read from the start with StandardInput.
	 */
	public static SegmentedInput create(OrderDataFactory orderDataFactory, E00TransactionKey transactionKey, DataSource dataSource) {
		if(dataSource instanceof LastSegmentDataSource) {
			return new LastSegmentInput(transactionKey, (LastSegmentDataSource) dataSource);
		}
		return new StandardInput( orderDataFactory, transactionKey, dataSource);
		
	}

	/**
	 * Both implementations pass this straight to the data source.
	 */
	public abstract void persistLastSegment(Persister persister, long segmentNumber, byte[] data); 
}
