package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.A0056DigestInputStream;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Implementierungen einer Datenquelle können bei Bedarf mehrfach geöffnet
 * werden.
 *
 * Sobald eines der open()-Methoden aufgerufen wurde, gibt eine der close()-
 * Methoden einen gerade offenen Stream frei.
 */
public abstract class DataSource {

	private final boolean compressed;

	private final MessageDigest digester;
	private byte[] digest;

	protected DataSource(final boolean compressed) {
		digester = CryptoServiceFactory.getInstance().createSHA256Digester();
		this.compressed = compressed;
	}

	protected DataSource(final boolean compressed, final byte[] digest) {
		digester = CryptoServiceFactory.getInstance().createSHA256Digester();
		this.compressed = compressed;
		this.digest = digest;
	}

	/**
	 * Größe (Anzahl Bytes) der Daten dieser Datenquelle.
	 *
	 * @return Größe in Bytes
	 */
	public abstract long getSize();

	/**
	 * Größe (Anzahl Bytes) der gezippten Daten.
	 *
	 * @return Größe in Bytes
	 */
	public long getCompressedSize() {
		// 1048576 bytes is a 1 MiB read buffer.
		final byte[] buffer = new byte[1048576]; // 1MB Puffer
		int read = 0;
		InputStream zippedStream;
		A0056DigestInputStream digestingStream = null;
		// If the data is not already compressed, it is zipped on the fly and the raw bytes are
		// hashed as they pass through. One read then yields both the size and the digest.
		if (compressed) {
			zippedStream = open();
		} else {
			digestingStream = new A0056DigestInputStream(open());
			zippedStream = OrderDataStreamFactory
					.createZippedInputStream(digestingStream);
		}
		long zippedDataSize = 0L;
		try {
			// The whole stream must be read to learn the zipped size. The loop stops when read()
			// returns -1.
			while (read >= 0) {
				try {
					read = zippedStream.read(buffer);
				} catch (final IOException e) {
					throw new DataIOException(e);
				}
				if (read > 0) {
					zippedDataSize += read;
				}
			}
			zippedStream.close();

			// Only the uncompressed path has a digesting stream, so the digest is updated only
			// there.
			if (!compressed) {
				digest = digestingStream.getDigest();
			}
		} catch (final IOException ioe) {
			throw new DataIOException(ioe);
		} finally {
			// Always closes this source, so after this call the caller must open it again to read
			// the data.
			close();
		}

		return zippedDataSize;
	}

	protected abstract InputStream open();

	/**
	 * Öffnet den Stream und liefert gezippte Daten zurück. Wenn die Daten vor
	 * dem Auslesen nicht gezippt sind (isCompressed = false), so wird ein
	 * Filter-InputStream über den bereits geöffneten Stream gelegt, der die
	 * Daten zippt.
	 *
	 * @return gezippte Daten
	 */
	public final InputStream openCompressedStream() {
		return compressed ? open()
				: OrderDataStreamFactory.createZippedInputStream(open());
	}

	public abstract boolean isOpen();

	public abstract void close();

	/**
	 * Null-tolerant and idempotent. Unlike close(), this does not throw on a source that is
	 * already closed.
	 */
	public static final void close(final DataSource dataSource) {
		if ((dataSource != null) && dataSource.isOpen()) {
			dataSource.close();
		}
	}

	/**
	 *
	 * @param recoveryPoint
	 *            wenn null, dann wird eine IAE geworfen
	 * @return
	 */
	public static DataSource recover(final RecoveryPoint recoveryPoint) {
		if (recoveryPoint == null) {
			throw new IllegalArgumentException(
					Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
		}
		// Both the type and the compressed flag must be present for every type, including the
		// compressed stream type.
		final byte[] typeBytes = RecoveryUtil.retrieveChecked(recoveryPoint,
				"DATA_SOURCE_TYPE");
		// Any value other than "true", ignoring case, counts as false.
		final boolean zipped = Boolean.valueOf(new String(
				RecoveryUtil.retrieveChecked(recoveryPoint,
						"DATA_SOURCE_COMPRESSED"),
                StandardCharsets.UTF_8));

		final String type = new String(typeBytes, StandardCharsets.UTF_8);
		if (type.equals("FILE")) {
			return FileDataSource.recoverFile(recoveryPoint, zipped);
		} else if (type.equals(ByteArrayDataSource.DATA_SOURCE_TYPE)) {
			return ByteArrayDataSource.recoverByteArray(recoveryPoint, zipped);
		} else if (type.equals(CompressedStreamDataSource.DATA_SOURCE_TYPE)) {
			return CompressedStreamDataSource.recoverLastSegment(recoveryPoint);
		} else {
			throw new IllegalStateException(
					Message.get("UNERWARTETER_DATASOURCE_TYP_0", type));
		}
	}

	public final boolean isCompressed() {
		return compressed;
	}

	/**
	 * Liefert den zuletzt berechneten oder gesetzten Digest zurück.
	 *
	 * @return Liefert den Digest zurück.
	 */
	public byte[] getDigest() {
		return digest;
	}

	public void setDigest(final byte[] digest) {
		this.digest = digest;
	}

	public abstract byte[] getOrCreateDigest();

	public void persistAll(final Persister persister) {
	}

	public void persistLastSegment(final Persister persister,
			final long segmentNumber, final byte[] data) {
	}

	public MessageDigest getDigester() {
		return digester;
	}

	/**
	 * Berechnet einen Hashwert über den Inhalt des uebergebenen buffers. Dabei
	 * werden CR, LF und WIN-Datei-end ignoriert.
	 *
	 * @param readBuffer
	 *            der Puffer, der die zu haschenden Daten enthaelt
	 * @param readBytes
	 *            die Anzahl der im Puffer gefuellten Daten
	 * @param digester
	 *            der einzusetzende Digester
	 */
	protected void filteredDigest(final byte[] readBuffer,
			final int readBytes, final MessageDigest digester) {
		/*
		 * Schritt 1a): auslassen von CR, LF und WIN-Datei-end
		 */
		final byte[] filteredData = new byte[readBytes];
		int count = 0;

		for (int i = 0; i < readBytes; i++) {
			if ((readBuffer[i] == 13) || (readBuffer[i] == 10)
					|| (readBuffer[i] == 26)) {
				// skip noise
			} else {
				filteredData[count++] = readBuffer[i];
			}
		}
		// If every byte was filtered out, the digester is left untouched.
		if (count > 0) {
			digester.update(filteredData, 0, count);
		}
	}
}
