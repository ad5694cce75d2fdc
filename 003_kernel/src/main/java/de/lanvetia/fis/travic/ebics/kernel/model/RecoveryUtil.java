package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Hilfsklasse für den Recovery Prozess.
 * Sie führt u.a. die nötigsten Deserialisierungen aus. Außerdem prüft sie, ob auf einem RecoveryPoint alle benötigten Daten
 * gespeichert wurden, um einen bestimmten Prozess an diesem RecoveryPoint wiederherstellen zu können.
 * Dabei wird aber nur geprüft, ob Daten vorhanden sind, nicht ob sie deserialisiert werden können. Dies muss vom Aufrufer gemacht werden.
 * Diese Klasse ist threadsicher.
 */
public final class RecoveryUtil<T> {

    /**
     * Privater Konstruktor, um zu verhindern, dass die Klasse instantiiert wird.
     */
    private RecoveryUtil() {
        // does nothing
    }

    /**
     * Konvertiert eine Bytefolge in ein BankParameter Objekt.
     *
     * @param bytes
     *            Bytefolge
     * @return BankParameter
     */
    public static BankParameter bytesToBankParameter(final byte[] bytes) {
        // The finally block closes the stream even when readObject throws. Both checked exceptions
        // are wrapped in an UnexpectedException, each with its own message key, so callers only
        // see unchecked exceptions. A payload of another type fails at the cast with a
        // ClassCastException, which is not wrapped.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                return (BankParameter) ois.readObject();
            } finally {
                bis.close();
            }
        } catch (ClassNotFoundException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        } catch (IOException e) {
            throw new UnexpectedException(Message.get("DER_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        }
    }

    /**
     * Konvertiert eine Bytefolge in ein Calendar Objekt.
     *
     * @param bytes
     *            Bytefolge
     * @return Calendar
     */
    public static Calendar bytesToCalendar(final byte[] bytes) {
        // Same pattern as the BankParameter variant. An empty array already fails in the
        // ObjectInputStream constructor, because the stream header cannot be read; that
        // EOFException is reported under the IOException message key.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                return (Calendar) ois.readObject();
            } finally {
                bis.close();
            }
        } catch (ClassNotFoundException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        } catch (IOException e) {
            throw new UnexpectedException(Message.get("DER_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        }
    }

    /**
     * Konvertiert eine Bytefolge in ein TransportChannel Objekt.
     *
     * @param bytes
     *            Bytefolge
     * @return TransportChannel
     */
    public static TransportChannel bytesToTransportChannel(final byte[] bytes) {
        // Same pattern as the BankParameter variant, with the same exception mapping.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                return (TransportChannel) ois.readObject();
            } finally {
                bis.close();
            }
        } catch (ClassNotFoundException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        } catch (IOException e) {
            throw new UnexpectedException(Message.get("DER_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        }
    }

    /**
     * Konvertiert eine Bytefolge in ein BankParameter Objekt. Holt dazu zunächst den entsprechenden Blob
     * vom Symbolischen Schlüssel key von RecoveryPoint recovery.
     *
     * @param recovery Recoverypoint, dessen Blob verwendet werden soll
     * @param key Symbolischer Schlüssel des Blob
     * @return BankParameter
     */
    public static BankParameter bytesToBankParameter(final RecoveryPoint recovery, final String key) {
        // retrieveChecked runs first, so a missing blob is reported as an ExternalizationException
        // naming the key, not as a deserialization failure.
        byte[] bytes = retrieveChecked(recovery, key);
        return bytesToBankParameter(bytes);
    }

    /**
     * Konvertiert eine Bytefolge in ein Calendar Objekt. Holt dazu zunächst den entsprechenden Blob
     * vom Symbolischen Schlüssel key von RecoveryPoint recovery.
     *
     * @param recovery Recoverypoint, dessen Blob verwendet werden soll
     * @param key Symbolischer Schlüssel des Blob
     * @return Calendar
     */
    public static Calendar bytesToCalendar(final RecoveryPoint recovery, final String key) {
        byte[] bytes = retrieveChecked(recovery, key);
        return bytesToCalendar(bytes);
    }

    /**
     * Konvertiert eine Bytefolge in ein TransportChannel Objekt. Holt dazu zunächst den entsprechenden Blob
     * vom Symbolischen Schlüssel key von RecoveryPoint recovery.
     *
     * @param recovery Recoverypoint, dessen Blob verwendet werden soll
     * @param key Symbolischer Schlüssel des Blob
     * @return TransportChannel
     */
    public static TransportChannel bytesToTransportChannel(final RecoveryPoint recovery, final String key) {
        byte[] bytes = retrieveChecked(recovery, key);
        return bytesToTransportChannel(bytes);
    }

    /**
     * Holt sich den Blob vom RecoveryPoint zum Symbolischen Schlüssel, prüft ob die Blob nicht {@code null} ist. Wirft eine
     * ExternalizationException, falls nicht. Liefert andernfalls den Blob zurück.
     *
     * @param recovery Recoverypoint, dessen Blob geholt werden sollen
     * @param key Symbolischer Schlüssel des Blob
     * @return byte[] Blob
     * @throws ExternalizationException
     */
    public static byte[] retrieveChecked(final RecoveryPoint recovery, final String key) {
        // Only the recovery point is checked for null here; the key is passed on to retrieve as
        // given.
        if (recovery == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_RECOVERYPOINT_RECOVE"));
        }

        byte[] bytes;
        try {
            // PersistException is wrapped together with the key, so every retrieval failure
            // reaches the caller as an ExternalizationException.
            bytes = recovery.retrieve(key);
        } catch (PersistException e) {
            throw new ExternalizationException(Message.get("FEHLER_BEI_DER_WIEDERHERSTELLU", new Object[]{key, e}), e);
        }

        // A key with no stored blob is treated like a failed lookup. An empty array is not
        // rejected and is returned as is.
        if (bytes == null) {
            throw new ExternalizationException(Message.get("DIE_BEI_DER_WIEDERHERSTELLUNG_", key));
        }
        return bytes;
    }

    /**
     * Prüft einen übergebenen RecoveryPoint, ob die Daten des DownloadPostProcessing Prozesses
     * gespeichert wurden, um diesen ab dem übergeben RecoveryPoint wiederherstellen zu können. Wird bei diesem Vorgang etwas nicht
     * gefunden, wird eine ExternalizationException geworfen.
     *
     * Erfolgreich bei der Prüfung gefundene Daten werden nicht deserialisiert.
     *
     * @param recoveryPoint
     */
    public static void checkDownloadRecoverable(final RecoveryPoint recoveryPoint) {
        // The common data is checked first, so an unsupported EBICS version raises a
        // VersionException before any download key is looked at. Every check throws on the first
        // gap, so only the first missing entry is reported.
        checkCommon(recoveryPoint);
        retrieveChecked(recoveryPoint, "TIMESTAMP");
        try {
            // NUM_SEGMENTS must be a decimal int in UTF-8 text. "12" or "-1" pass, while "12a" or
            // "" fail. The parsed value is discarded; only its format is checked.
            Integer.parseInt(new String(retrieveChecked(recoveryPoint, "NUM_SEGMENTS"), StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            throw new ExternalizationException(Message.get("FEHLER_BEI_DER_WIEDERHERSTELLU", new Object[]{"NUM_SEGMENTS", e}), e);
        }
        // The type string is compared case-sensitively below, so "file" is rejected as an
        // unexpected type.
        String type = new String(retrieveChecked(recoveryPoint, "DATA_STORE_TYPE"), StandardCharsets.UTF_8);
        retrieveChecked(recoveryPoint, "DATA_STORE_ID");
        try {
            Integer.parseInt(new String(retrieveChecked(recoveryPoint, "DATA_STORE_COUNT"), StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            throw new ExternalizationException(Message.get("FEHLER_BEI_DER_WIEDERHERSTELLU", new Object[]{"DATA_STORE_COUNT", e}), e);
        }

        // The store type decides which further blobs must exist: FILE needs a directory and a file
        // name, and MEMORY needs the data itself.
        if (type.equals("FILE")) {
            retrieveChecked(recoveryPoint, "FILE_DATA_STORE_DIR");
            retrieveChecked(recoveryPoint, "FILE_DATA_STORE_FILE");
        } else if (type.equals("MEMORY")) {
            retrieveChecked(recoveryPoint, "DATA_STORE_DATA");
        } else {
            throw new ExternalizationException(Message.get("UNERWARTETER_DATASTORE_TYP_0", type));
        }
    }

    /**
     * Prüft, ob mit diesem RecoveryPoint ein HVT-Download wiederhergestellt werden kann oder nicht.
     *
     * @param recoveryPoint
     */
    public static void checkHVTRecoverable(final RecoveryPoint recoveryPoint) {
        // An HVT download needs everything a plain download needs, plus the two HVT blobs.
        checkDownloadRecoverable(recoveryPoint);
        retrieveChecked(recoveryPoint, "HVT_COMPLETE_ORDER_DATA");
        retrieveChecked(recoveryPoint, "HVT_RETURN_RESPONSE_ORDER_DATA_XML");
    }

    /**
     * Prüft einen übergebenen RecoveryPoint, ob die elementaren Daten
     * gespeichert wurden, die für Upload und Download
     * zu Beginn benötigt werden. Wird bei diesem Vorgang etwas nicht gefunden,
     * wird eine ExternalizationException geworfen.
     *
     * Erfolgreich bei der Prüfung gefundene Daten werden nicht deserialisiert.
     *
     * @param recoveryPoint
     */
    private static void checkCommon(final RecoveryPoint recoveryPoint) {
        // EBICS_VERSION is stored as UTF-8 text. An unsupported version throws a VersionException,
        // not an ExternalizationException, so callers can tell the two cases apart.
        byte[] data = retrieveChecked(recoveryPoint, "EBICS_VERSION");
        String ebicsVersion = new String(data, StandardCharsets.UTF_8);
        if (!ServerParameters.isSupportedEbicsVersion(ebicsVersion)) {
            throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        }
        retrieveChecked(recoveryPoint, "TRANSPORT_CHANNEL");
        retrieveChecked(recoveryPoint, "TRANSACTION_KEY");
        retrieveChecked(recoveryPoint, "TRANSACTION_ID");
        retrieveChecked(recoveryPoint, "BANK_PARAMETER_KEY");

        try {
            // SEGMENT_NUMBER only has to parse as an int; its range is not checked.
            Integer.parseInt(new String(retrieveChecked(recoveryPoint, "SEGMENT_NUMBER"), StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            throw new ExternalizationException(Message.get("FEHLER_BEI_DER_WIEDERHERSTELLU", new Object[]{"SEGMENT_NUMBER", e}), e);
        }
    }

    /**
     * Prüft, ob mit diesem RecoveryPoint ein Upload weitergeführt werden kann oder nicht.
     *
     * @param recoveryPoint
     */
    public static void checkUploadRecoverable(final RecoveryPoint recoveryPoint) {
        checkCommon(recoveryPoint);
        // BYTE_ARRAY and COMPRESSED_STREAM both keep their payload under DATA_SOURCE_DATA, while
        // FILE only needs the file entry.
        String type = new String(retrieveChecked(recoveryPoint, "DATA_SOURCE_TYPE"), StandardCharsets.UTF_8);
        if (type.equals("FILE")) {
            retrieveChecked(recoveryPoint, "DATA_SOURCE_FILE");
        } else if (type.equals("BYTE_ARRAY")) {
            retrieveChecked(recoveryPoint, "DATA_SOURCE_DATA");
        } else if (type.equals("COMPRESSED_STREAM")) {
            retrieveChecked(recoveryPoint, "DATA_SOURCE_DATA");
        } else {
            throw new ExternalizationException(Message.get("UNERWARTETER_DATASOURCE_TYP_0", type));
        }
        // DATA_SOURCE_COMPRESSED is required for every source type. It is checked after the type
        // branch, so an unknown type is reported first.
        retrieveChecked(recoveryPoint, "DATA_SOURCE_COMPRESSED");
    }
}
