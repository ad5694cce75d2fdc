/*
 * Reads the content of an existing file as a stream and computes its digest, either over the raw
 * bytes or, for compressed files, over the inflated bytes. The single inputStream field holds the
 * stream and also marks whether it is open, so open() and close() must alternate. Both digest
 * paths open the file themselves, so calling them while the stream is already open makes open()
 * throw IllegalStateException. persistAll stores the path and the compression flag under fixed
 * keys, and recoverFile rebuilds an instance from the stored path.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.crypt.A0056SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ermöglicht den lesenden Zugriff auf einen Datenstrom, der im Parameter zum
 * Konstruktor übergeben wurde.
 */
public final class FileDataSource extends DataSource {

   private static final Log LOG = LogFactory.getLog(FileDataSource.class);

   /**
    * Identifier für Persistierung.
    */
   protected static final String DATA_SOURCE_TYPE = "FILE";
   /**
    * Buffergröße zum effizienten Lesen der Datei.
    */
   private static final int BUFFER_SIZE = 64 * 1024;
   /**
    * Datei, die den Datenstrom beinhaltet.
    */
   private final File file;
   /**
    * Remember an input stream. All implementing methods must honor the state of
    * the stream. See open () and close ()
    */
   private InputStream inputStream;

   /**
    * setzt voraus, dass die Daten unkomprimiert vorliegen.
    *
    * @param file ist die Datei aus dem der Inputstream bereitgestellt wird.
    * @throws IllegalArgumentException wenn die Datei null ist, nicht existiert
    *    oder ein Verzeichnis ist.
    */
   public FileDataSource (final File file) {
      // Delegates with compressed set to false, so digests are computed over the raw file bytes.
      this (file, false);
   }

   /**
    *
    * @param file ist die Datei aus dem der Inputstream bereitgestellt wird.
    * @param compressed ist <code>true</code>, wenn die Daten in der Datei
    * komprimiert vorliegen, und <code>false</code> sonst.
    */
   public FileDataSource (final File file, boolean compressed) {
      // Hands the compression flag on; getOrCreateDigest and persistAll later read it through
      // isCompressed().
      super (compressed);

      LOG.trace ("FileDataSource(File) ENTER");

      // The checks run in order, so a null file never reaches exists(), and a missing path is
      // reported before the directory check.
      if (file == null)
         throw new IllegalArgumentException (Message.get ("DER_PARAMETER_FILE_DARF_NICHT_"));
      else if (!file.exists())
         throw new IllegalArgumentException (Message.get ("DIE_DATEI_0_WURDE_NICHT_GEFUND",
                                             file));
      else if (file.isDirectory())
         throw new IllegalArgumentException (Message.get ("DIE_ANGABE_0_IST_EIN_VERZEICHN",
                                             file));

      this.file = file;

      LOG.trace ("FileDataSource(File) LEAVE");
   }

   public final long getSize () {
      LOG.trace ("getSize() ENTER");

      // Read from the file system on each call rather than cached. For a compressed source this is
      // the compressed size.
      long length = this.file.length();

      LOG.trace ("return=" + length + " [" + this.file + "]");
      LOG.trace ("getSize() LEAVE");

      return length;
   }

   protected InputStream open () {
      LOG.trace ("open() ENTER");

      // Only one stream may be open at a time, because inputStream both holds the stream and marks
      // the open state.
      if (isOpen ())
         throw new IllegalStateException (Message.get ("DER_STREAM_IST_BEREITS_GE_FFNE"));
      
      try {
         this.inputStream = new BufferedInputStream(new FileInputStream(
                                                         this.file), BUFFER_SIZE);
      } catch (IOException ioe) {
         // Any IOException is rethrown as the unchecked DataIOException, since this method
         // declares no checked exceptions.
         throw new DataIOException (ioe);
      }

      LOG.trace ("open() LEAVE");

      return this.inputStream;
   }

   public final boolean isOpen () {
      LOG.trace ("isOpen() ENTER");

      boolean open = this.inputStream != null;

      LOG.trace ("isOpen() LEAVE");

      return open;
   }

   public final void close () {
      LOG.trace ("close() ENTER");

      if (!isOpen ())
         throw new IllegalArgumentException (Message.get ("DER_STREAM_IST_NICHT_OFFEN"));

      try {
         this.inputStream.close ();
      } catch (IOException ioe) {
         throw new DataIOException (ioe);
      }
      // Clearing the field lets open() be called again later.
      this.inputStream = null;

      LOG.trace ("close() LEAVE");
   }

   /**
    * {@inheritDoc}
    */
   public void persistAll (Persister persister) {

      try {
         // Stored as the text true or false. recoverFile does not read this key; its caller
         // supplies the flag as zipped.
         persister.persist ("DATA_SOURCE_COMPRESSED",
                            Boolean.toString (isCompressed ()).getBytes (StandardCharsets.UTF_8));
         persister.persist ("DATA_SOURCE_TYPE", DATA_SOURCE_TYPE.getBytes (StandardCharsets.UTF_8));
         persister.persist ("DATA_SOURCE_FILE",
                            this.file.toString ().getBytes (StandardCharsets.UTF_8));
      } catch (PersistException pe) {
         throw new ExternalizationException (pe);
      }
   }

   protected static FileDataSource recoverFile (RecoveryPoint recoveryPoint, boolean zipped) {
      FileDataSource result;
      if (recoveryPoint == null)
         throw new IllegalArgumentException (Message.get ("PARAM_RECOVERYPOINT_IST_NULL"));

      // Only the path is restored. The constructor checks it again, so a file deleted after
      // persisting causes IllegalArgumentException.
      String pathname = new String(RecoveryUtil.retrieveChecked (recoveryPoint,
                                                                          "DATA_SOURCE_FILE"),
                                                                          StandardCharsets.UTF_8);
      result = new FileDataSource(new File(pathname), zipped);

      return result;
   }

   /**
    * {@inheritDoc}
    * Anpassung auf Besonderheit von komprimierten Daten.
    */
   public byte[] getOrCreateDigest () {
      // A digest that is already stored is returned without reading the file again.
      if (getDigest() != null)
         return getDigest();
      else if (isCompressed()) {
         try {
            // For compressed data the digest covers the inflated content, not the bytes stored in
            // the file.
            return decompressAndCalculateDigest ();
         } catch (IOException e) {
            throw new DataIOException (e);
         }
      } else {
         try {
            return calculateDigest ();
         } catch (IOException e) {
            throw new DataIOException (e);
         }
      }
   }

   /**
    *
    * @return the calculated digest
    * @throws IOException
    */
   private byte[] calculateDigest () throws IOException {
      InputStream in = null;
      try {
         in = open();
         // Feeds the whole file stream to A0056SignatureDigest and stores the result, so later
         // calls can reuse it.
         setDigest (new A0056SignatureDigest ().getDigest (in));
      } finally {
         close();
         if (in != null)
            in.close();
      }
      return getDigest ();
   }

   private byte[] decompressAndCalculateDigest () throws IOException {
      Inflater inflater = new Inflater ();
      int readBytes;
      byte[] readBuffer = new byte[BUFFER_SIZE / 16]; // = 4096
      byte[] digestBuffer;
      int inflateBytes = 0;
      MessageDigest digester = getDigester ();
      // Resets first so the digest covers only the bytes fed in below.
      digester.reset ();

      boolean eof = false;
      InputStream in = null;
      try {
         in = open();
         while (!eof) {
            readBytes = in.read (readBuffer, 0, readBuffer.length);
            // A read of 0 bytes feeds nothing and simply loops again.
            if (readBytes > 0) {
               inflater.setInput (readBuffer, 0, readBytes);
               // The output buffer is four times the input chunk: 4096 × 4 = 16384 bytes.
               digestBuffer = new byte[readBuffer.length * 4];
               try {
                  // Drains all output the inflater can produce from the current chunk before
                  // reading more. For example, 4096 compressed bytes that inflate to 40000 bytes
                  // give three calls returning 16384, 16384 and 7232 bytes. The next call returns
                  // 0 once more input is needed.
                  do {
                     inflateBytes = 0;
                     inflateBytes = inflater.inflate (digestBuffer);
                     filteredDigest (digestBuffer, inflateBytes, digester);
                  } while (inflateBytes != 0);
               } catch (DataFormatException e) {
                  throw new DataIOException (e);
               }
            }
            // A read returning -1 marks the end of the stream and stops the outer loop.
            if (readBytes < 0) {
               eof = true;
               inflater.end ();
            }
         }
      } finally {
         close();
         inflater.end ();
         if (in != null)
            in.close();
      }

      // The digest is completed only after every inflated byte has been fed in.
      setDigest (digester.digest ());

      return getDigest ();
   }
}
