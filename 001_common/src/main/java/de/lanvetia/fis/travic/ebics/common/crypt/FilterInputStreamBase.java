package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Basis fuer Filter-InputStreams.<br>
 * Die Quelle wird gierig gelesen, die gelesenen Daten werden von der Unterklasse in
 * {@link #processRawData(byte[], int)} verarbeitet und das Ergebnis gepuffert ausgeliefert.
 */
public abstract class FilterInputStreamBase extends InputStream {
  /**
   * Interner Einlesepuffer fuer einzelne Zeichen.
   */
  private final byte[] toRead = new byte[1];

  /**
   * Der Eingabestream von dem die Daten gelesen werden.
   */
  private InputStream source;

  /**
   * Flag, um das Ende des Quellstreams zu erkennen.
   */
  private boolean sourceEof = false;

  /**
   * Puffer fuer verarbeitete, noch nicht ausgelieferte Daten.
   */
  private byte[] writeBuffer = new byte[0];

  /**
   * Konstruktor.
   *
   * @param source
   *          Quellstream
   */
  public FilterInputStreamBase(final InputStream source) {
    if (source == null) {
      throw new IllegalArgumentException(Message.get("SOURCE_IST_NULL"));
    }
    this.source = source;
  }

  @Override
  public final int read() throws IOException {
    // Masking with 0xFF turns the signed byte into 0..255, so a data byte 0xFF is never mistaken
    // for the -1 end marker.
    return doRead(toRead, 0, 1) == -1 ? -1 : toRead[0] & 0xFF;
  }

  @Override
  public final int read(final byte[] b, final int off, final int len) throws IOException {
    checkReadParams(b, off, len);
    return doRead(b, off, len);
  }

  @Override
  public final int read(final byte[] b) throws IOException {
    if (b == null) {
      throw new IllegalArgumentException(Message.get("PARAM_B_IST_NULL"));
    }
    return doRead(b, 0, b.length);
  }

  private int doRead(final byte[] b, final int off, final int len) throws IOException {
    // es kann nur null Byte gelesen werden, wenn len == 0
    if (len == 0) {
      return 0;
    }

    // Daten lesen ...
    final byte[] rawData = new byte[len];
    // Once the source is exhausted, bytesRead is -1 and is handed to processRawData unchanged, so
    // subclasses must accept a negative length as the end signal.
    int bytesRead = readSourceGreedy(rawData, 0, len);
    // ... und verarbeiten:
    byte[] encrypted = processRawData(rawData, bytesRead);

    if (encrypted != null) {
      writeBuffer = ArrayUtil.appendBytes(writeBuffer, encrypted);
    }
    int availableBytes = writeBuffer.length;

    // End of stream is reported whenever nothing is buffered after processing. A subclass that
    // returns null or an empty array for a non-final chunk therefore ends the stream early.
    if (availableBytes <= 0) {
      return -1; // Ende erreicht
    } else {
      // Output beyond len stays buffered for the next call. That call still reads up to len new
      // source bytes first, so the buffer can grow.
      if (availableBytes > len) {
        // nur ein Teil der Pufferdaten passt in das Zielarray:
        System.arraycopy(writeBuffer, 0, b, off, len);
        // im Puffer wird die unverbrauchte Datenmenge verwaltet:
        writeBuffer = ArrayUtils.subarray(writeBuffer, len, availableBytes);
        return len;
      } else {
        // alles ist kopiert worden:
        System.arraycopy(writeBuffer, 0, b, off, availableBytes);
        writeBuffer = new byte[0];
        return availableBytes;
      }
    }
  }

  /**
   * Receives the number of valid bytes in data, or -1 at the end of the source. Returning null
   * adds nothing to the output.
   */
  protected abstract byte[] processRawData(byte[] data, int length);

  /**
   * Schliesst den Quell-Stream.
   *
   * @exception IOException
   *              Fehler beim Schliessen des Quell-Streams
   */
  @Override
  public final void close() throws IOException {
    if (source != null) {
      source.close();
    }
    // A second close does nothing because source is already null.
    source = null;
  }

  /**
   * Blockierendes Lesen. Liest so lange, bis die angeforderte Anzahl
   * Daten aus dem Quellstream gelesen worden ist oder das Ende des Quellstreams erreicht ist.
   *
   * @param b      zu fuellendes Array
   * @param off    zu beachtende Startposition im Array
   * @param len    fuellbare Laenge
   * @return Anzahl Bytes, die gelesen worden sind, oder -1, wenn Ende des Streams erreicht ist
   * @throws IOException Fehler beim Lesen
   */
  protected final int readSourceGreedy(final byte[] b, final int off, final int len) throws IOException {
    checkReadParams(b, off, len);
    if (sourceEof) {
      return -1;
    }
    int readBytes = 0;
    int count = 0;
    // Zero-byte reads from the source do not stop the loop. Only -1 or a full array ends it.
    while (readBytes >= 0 && count < len) {
      readBytes = source.read(b, off + count, len - count);
      if (readBytes > 0) {
        count += readBytes;
      }
    }
    if (readBytes < 0) {
      sourceEof = true;
      // Data read before the end is returned as a short count. -1 comes only when nothing was
      // read, and from then on sourceEof answers immediately.
      if (count == 0) {
        count = -1;
      }
    }
    return count;
  }

  protected final void checkReadParams(final byte[] b, final int off, final int len) {
    if (b == null) {
      throw new IllegalArgumentException(Message.get("PARAM_B_IST_NULL"));
    }
    // The off + len < 0 test catches int overflow. For example, off = 1 and len =
    // Integer.MAX_VALUE wrap to a negative sum that would pass the check against b.length.
    if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
      throw new ArrayIndexOutOfBoundsException();
    }
  }
}
