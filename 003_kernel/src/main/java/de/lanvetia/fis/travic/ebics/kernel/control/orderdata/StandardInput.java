/*
 * Reads encoded order data in segments of up to 1 MiB from a single forward-only stream over the
 * data source's compressed data, wrapped for encoding with the transaction key. The stream is
 * opened on the first readSegment call and kept open between calls. current tracks which segment
 * comes next. A request for an earlier segment closes everything and starts over from segment 1.
 * The segment count is computed once and cached, and the digest and last-segment persisting come
 * from the data source.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.orderdata;

import de.lanvetia.fis.travic.ebics.common.crypt.E00TransactionKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.GreedyInputStream;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.model.DataSource;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * <p>
 * Implementation of {@link SegmentedInput}.
 * </p>
 *
 */
public class StandardInput extends SegmentedInput {
	
	//------------------------------------------------------------- Konstruktoren
	protected StandardInput(OrderDataFactory orderDataFactory, 
					E00TransactionKey transactionKey, DataSource dataSource) {
		
		super();

		if (orderDataFactory == null) {
			throw new IllegalArgumentException(Message
					.get("PARAM_ORDERDATAFACTORY_IST_NULL"));
		}
		if (transactionKey == null) {
			throw new IllegalArgumentException(Message
					.get("PARAM_TRANSACTIONKEY_IST_NULL"));
		}
		if (dataSource == null) {
			throw new IllegalArgumentException(Message
					.get("PARAM_DATASOURCE_IST_NULL"));
		}
		this.orderDataFactory = orderDataFactory;
		this.transactionKey = transactionKey;
		this.dataSource = dataSource;
	}
	
	/**
	 * Number of the segment the open stream yields next; it starts at 1 and returns to 1 on reset.
	 */
	private long current = 1;

	private final E00TransactionKey transactionKey; 
	private final DataSource dataSource;
	private PushbackInputStream inputStream;
	private final OrderDataFactory orderDataFactory;
	private final byte[] buffer = new byte[1048576];
	private Integer numberOfSegments;	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Segment readSegment(long number) {
		// The stream only moves forward. With current at 3, a request for segment 2 resets to 1,
		// then reads segments 1 and 2 and returns 2.
		if (number < current) {
			reset();
		}
		if(inputStream == null) {
			inputStream = new PushbackInputStream(new GreedyInputStream(
					OrderDataStreamFactory.createEncodingInputStream(transactionKey, 
							dataSource.openCompressedStream())));
		}
		Segment result = null;
		// Segments before the requested one are read and dropped. A number below 1 reads nothing
		// and returns null.
		while (current <= number) {
			result = readSegment();
		}
		return result;
	}

	private Segment readSegment() {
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
			// Reading one byte and unreading it marks this segment as last when the stream ends
			// right after it.
			int next = inputStream.read();
			last = next == -1;
			if(!last) {
				inputStream.unread(next);
			}
		} catch (IOException ioe) {
			throw new DataIOException(ioe);
		}
		Segment result = new Segment(current, data, last);
		current++;
		return result;
	}

	private void reset() {
		// The source is closed only if it reports itself open, and the stream is set to null so
		// that the next readSegment reopens it from the start.
		current = 1;
		if(dataSource.isOpen()) {
			dataSource.close();
		}
		if(inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException ioe) {
				throw new DataIOException(ioe);
			}
			inputStream = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int calculateNumberOfSegments() {
		if(numberOfSegments == null) {
			// If the raw size fits in one segment, the count is 1 and the compressed size is never
			// asked for. Otherwise the factory derives the count from the compressed size.
			if(calculateMaxNumberOfSegments() == 1) {
				numberOfSegments = 1;
			} else {
				numberOfSegments = orderDataFactory.calculateSegmentNumberForZippedDataSize(dataSource.getCompressedSize());
			}
		}
		return numberOfSegments;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final byte[] getDigest() {
		return dataSource.getOrCreateDigest();
	}


	private final int calculateMaxNumberOfSegments() {
		return orderDataFactory.calculateMaxNumberOfSegments(dataSource.getSize());
	}

	@Override
	public final void persistLastSegment(Persister persister, long segmentNumber, byte[] data) {
		dataSource.persistLastSegment(persister, segmentNumber, data);
	}
	
	
}
