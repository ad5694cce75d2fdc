/*
 * Reads only the final segment of an order from a LastSegmentDataSource. That source supplies the
 * segment number, the compressed stream, the digest and the persisting of the segment. Each
 * readSegment call opens a new stream over the compressed data, wrapped for encoding with the
 * transaction key. It takes one chunk of at most 1 MiB and closes the stream again, so no stream
 * state survives between calls.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.orderdata;

import de.lanvetia.fis.travic.ebics.common.crypt.E00TransactionKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.GreedyInputStream;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.model.LastSegmentDataSource;
import de.lanvetia.fis.travic.ebics.kernel.security.InternalException;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * <p>
 * Specialized input which reads from the given data source.
 * </p>
 */
public class LastSegmentInput extends SegmentedInput {
	//---------------------------------------------- Konstruktoren
	/**
	 * Erzeugt ein neues Input Objekt für das letzte Segment
	 * @param transactionKey Verwendeter E00TransactionKey
	 * @param dataSource Die Datenquelle des letzten Segments
	 */
	public LastSegmentInput(E00TransactionKey transactionKey, LastSegmentDataSource dataSource) {
		// The source's segment number serves as the reported segment count and as the only number
		// readSegment accepts. The cast to int drops the high bits of a value above the int range.
		numberOfSegments = (int) dataSource.getSegmentNumber();
		this.transactionKey = transactionKey;
		this.dataSource = dataSource;
	}
	
	//---------------------------------------------- Felder
	private final E00TransactionKey transactionKey; 
	private final LastSegmentDataSource dataSource;
	private final int numberOfSegments;

	//---------------------------------------------- Methoden

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int calculateNumberOfSegments() {
		return numberOfSegments;
	}
	
	@Override
	public final void persistLastSegment(Persister persister, long segmentNumber, byte[] data) {
		dataSource.persistLastSegment(persister, segmentNumber, data);
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Segment readSegment(long number) {
		// Only the stored last number is accepted; with segment number 5, a request for segment 4
		// throws.
		if(number != numberOfSegments) {
			throw new InternalException(Message.get("LAST_SEGMENT_INPUT_NOT_LAST_SEGMENT"));
		}
		// A single read fills at most this 1 MiB buffer, so the segment carries at most 1048576
		// bytes.
		byte[] buffer = new byte[1048576];
		PushbackInputStream inputStream = new PushbackInputStream(new GreedyInputStream(
				OrderDataStreamFactory.createEncodingInputStream(
						transactionKey, dataSource.openCompressedStream())));
		try {
			int read;
			try {
				read = inputStream.read(buffer);
			} catch (IOException ioe) {
				throw new DataIOException(ioe);
			}
			byte[] data = new byte[read];
			System.arraycopy(buffer, 0, data, 0, read);
			boolean last;
			try {
				// Reading one byte and pushing it back shows whether the stream ends after this
				// chunk, and no data is lost.
				int next = inputStream.read();
				last = next == -1;
				if(!last) {
					inputStream.unread(next);
				}
			} catch (IOException ioe) {
				throw new DataIOException(ioe);
			}
			Segment result = new Segment(number, data, true);
			return result;
		} finally {
			{
				try {
					if(inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					throw new DataIOException(e);
				}
			}
		}
		
	}

	/**
	 * @see de.lanvetia.fis.travic.ebics.kernel.control.orderdata.SegmentedInput#getDigest()
	 */
	@Override
	public byte[] getDigest() {
		return dataSource.getDigest();
	}
}
