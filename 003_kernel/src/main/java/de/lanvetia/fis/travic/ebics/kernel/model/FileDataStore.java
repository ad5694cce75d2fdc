package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Kapselt einen Datenspeicher, der seine Daten in einer temporären Datei
 * ablegt.
 */
public class FileDataStore extends DataStore implements Recoverable {

   /**
    * Typ für die (De-)Serialisierung.
    */
   public static final String TYPE = "FILE";
   /**
    * Gibt die Buffergroesse an, in der die Dateien geschrieben werden.
    */
   private static final int BUFFER_SIZE = 64 * 1024;
   /**
    * Datei, die den Datenstrom beinhaltet.
    */
   private File file = null;
   /**
    * Verzeichnis, das die Datei beinhaltet.
    */
   private File dir = null;
   /**
    * Datenstrom, in den die Nutzdaten geschrieben werden.
    * Ist <code>null</code>, wenn das Objekt geschlossen ist oder der
    * Datenstrom zum Lesen freigegeben wurde.
    */
   private OutputStream fileOutStream = null;

   /**
    * Der Parameter gibt das Verzeichnis an, in dem die Datei bei open ()
    * verwendet wird.
    * @param dir darf nicht null sein. Es muss existieren und darf keine
    *    Datei bezeichnen.
    * @throws IllegalArgumentException wirft die Exception, wenn einer der
    *    genannten Pruefungen fehlschlaegt.
    */
   public FileDataStore (final File dir) {
      super ();

      // dir is checked only here. open(String) later creates its temp files inside it.
      if (dir == null)
         throw new IllegalArgumentException (Message.get ("DER_PARAMETER_DIR_DARF_NICHT_N"));
      else if (!dir.exists ())
         throw new IllegalArgumentException (Message.get ("DAS_VERZEICHNIS_0_EXISTIERT_NI",
                                             dir));
      else if (!dir.isDirectory ())
         throw new IllegalArgumentException (Message.get ("DIE_ANGABE_0_IST_EINE_DATEI_UN",
                                             dir));

      this.dir = dir;
   }

   /**
    * Haengt die Daten, die als Parameter angegeben werden, an die Datei
    * an, die in der Open-Methode derselben Klasse erzeugt wurde. Es darf
    * nicht darauf vertraut werden, dass von getInputStream dieselben
    * Blockgrenzen beobachtet werden.
    *
    * @param data darf nicht <code>null</code> sein und nicht leer.
    */
   public final void addData (byte[] data) {
      checkPreconditionsAddData (data);
      try {
         fileOutStream.write(data);
         // count tracks addData calls, not bytes. It rises only after the write returned without
         // an IOException.
         incCount ();
      } catch (IOException ioe) {
         throw new DataIOException (ioe);
      }
   }

   /**
    * Oeffnet die angegebene Datei zum Schreiben. Bei count &gt; 0 wird an die
    * vorhandenen Daten angehaengt.
    *
    * @param file Datei, in die geschrieben wird.
    * @param id eindeutiger Bezeichner für den DataStore.
    * @param count Anzahl bereits enthaltener Datenpakete.
    */
   protected final void open (File file, String id, int count) throws IOException {
      // The id is checked before any file is touched, so a null id leaves the store unchanged.
      if (isOpen ())
         throw new IllegalStateException (Message.get ("DER_DATASTORE_IST_BEREITS_OFFE"));
      else if (id == null)
         throw new IllegalStateException (Message.get ("DIE_ID_WURDE_NICHT_GESETZT"));

      this.file = file;
      // A count above 0 opens the file in append mode so earlier data is kept. A count of 0
      // truncates the file.
      this.fileOutStream = new BufferedOutputStream(new FileOutputStream(
                                                         file, count > 0), BUFFER_SIZE);

      // count and id are set only after the stream was created.
      setCount (count);
      setId (id);
   }

   /**
    * Oeffnet ein temporaeres Datenpaket zum lesenden und schreibenden Zugriff.
    * Es muss vorher open aufgerufen werden, bevor ein der beiden Zugriffe
    * erfolgen kann.
    *
    * @param id eindeutiger Bezeichner für die Id.
    * @throws IllegalStateException wirft die Exception, wenn bereits ein
    *    Datenpaket existiert, zu dem open aufgerufen wurde.
    */
   public final void open (String id) {
      try {
         // id becomes the temp file prefix with the suffix .tmp. File.createTempFile throws
         // IllegalArgumentException for a prefix shorter than three characters.
         open (File.createTempFile (id, ".tmp", this.dir), id, 0);
      } catch (IOException ioe) {
         throw new DataIOException (ioe);
      }
   }

   /**
    * Schliesst das interne Datenpaket und loescht die Daten.
    */
   public final void close () {
      if (!isOpen ())
         throw new IllegalStateException (Message.get ("DER_DATASTORE_IST_NICHT_OFFEN"));

      // The stream is closed before the delete, since some platforms refuse to delete a file that
      // is still open.
      invalidateFileOutStream ();
      this.file.delete ();
      this.file = null;
      setId (null);
   }

   /**
    * Closes the write stream.
    */
   private void invalidateFileOutStream () {
      // Null means writing has already ended, so a repeated call, e.g. a second getInputStream or
      // a later close, does nothing.
      if (fileOutStream != null) {
         try {
            fileOutStream.flush();
            fileOutStream.close();
            // Cleared only after a successful close. On IOException the stream stays set.
            fileOutStream = null;
         } catch (IOException e) {
            throw new DataIOException (e);
         }
      }
   }

   /**
    * Liefert die Nutzdaten.
    *
    * @return Datenstrom auf die geschriebenen Daten.
    * @throws IllegalStateException wenn open nicht ausgefuehrt wurde,
    *    close ausgefuehrt wurde oder zuvor keine Daten uebergeben wurden.
    */
   public final InputStream getInputStream () {
      if (!isOpen ())
         throw new IllegalStateException (Message.get ("DER_DATASTORE_IST_NICHT_OFFEN"));
      else if (getCount() == 0)
         throw new IllegalStateException (Message.get ("ES_WURDEN_BISHER_KEINE_DATEN_M"));

      // Reading ends writing. The write stream is flushed and closed so the reader sees all data,
      // and isAddPossible returns false afterwards.
      invalidateFileOutStream ();

      try {
         // Every call opens a new stream from the start of the file, and the caller must close it.
         return new BufferedInputStream(new FileInputStream(this.file));
      } catch (IOException ioe) {
         throw new DataIOException (ioe);
      }
   }

   /**
    * True only between open and the first getInputStream or close.
    */
   public final boolean isAddPossible () {
      return fileOutStream != null;
   }

   /**
    * Externalisiert den internen Zustand des Objekts.
    */
   public final void persist (Persister persister) {
      // A closed store writes nothing and raises no error.
      if (!isOpen ())
         return;

      try {
         persister.persist ("DATA_STORE_TYPE", TYPE.getBytes(StandardCharsets.UTF_8));
         persister.persist ("DATA_STORE_ID", getId ().getBytes (StandardCharsets.UTF_8));
         // The count is stored as decimal text, e.g. 3 becomes "3".
         persister.persist ("DATA_STORE_COUNT", (getCount () + "").getBytes(StandardCharsets.UTF_8));

         persister.persist ("FILE_DATA_STORE_FILE", this.file.toString ().getBytes(StandardCharsets.UTF_8));
         persister.persist ("FILE_DATA_STORE_DIR", this.dir.toString ().getBytes(StandardCharsets.UTF_8));

         // The flush makes the file hold every packet counted in DATA_STORE_COUNT when the
         // persisted state is used for recovery.
         if (fileOutStream != null)
            fileOutStream.flush ();
      } catch (IOException e) {
         throw new ExternalizationException (e);
      } catch (PersistException e) {
         throw new ExternalizationException (e);
      }
   }

   /**
    * Stellt einen FileDataStore aus den persistierten Werten wieder her und
    * oeffnet die gespeicherte Datei zum Anhaengen.
    *
    * @param recoveryPoint darf nicht null sein.
    */
   protected static FileDataStore recoverFile (RecoveryPoint recoveryPoint) {
      FileDataStore result = null;

      if (recoveryPoint == null)
         throw new IllegalArgumentException (Message.get ("PARAM_RECOVERYPOINT_IST_NULL"));

      try {
         String dirStr = new String(RecoveryUtil.retrieveChecked (recoveryPoint, "FILE_DATA_STORE_DIR"),
                                      StandardCharsets.UTF_8);
         String fileStr = new String(RecoveryUtil.retrieveChecked (
                                            recoveryPoint, "FILE_DATA_STORE_FILE"),
                                            StandardCharsets.UTF_8);

         // The constructor checks again that the stored directory exists and is a directory.
         FileDataStore store = new FileDataStore(new File(dirStr));
         // The stored file itself is reopened, not a new temp file. It is appended to when the
         // stored count is above 0.
         store.open (new File(fileStr), loadId (recoveryPoint),
                     loadCount (recoveryPoint));
         result = store;
       } catch (IOException e) {
         throw new ExternalizationException (e);
      }
      return result;
   }

   /**
    * @return the file
    */
   protected final File getFile () {
      return this.file;
   }

   /**
    * {@inheritDoc}
    */
   public final boolean isStreaming () {
      // The data is buffered in a file rather than streamed through.
      return false;
   }
}
