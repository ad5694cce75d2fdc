package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;

/**
 * Diese Klasse führt eine Download-Transaktion durch und liefert das Ergebnis.
 *
 */
public class DownloadTransactionController
        extends DownloadTransactionControllerBase {

    /**
     * Konstruktor, der eine neue Transaktion startet.
     *
     * @param transportChannel Der Transportkanal, über den die Kommunikation
     *                         mit dem Bankhost stattfindet.
     * @param clientSigner Der Signierer, der für die Signierung der
     *                     Teilnehmersignatur benutzt wird.
     * @param clientDecrypter Der Entschlüssler, der für die Entschlüsselung
     *                        von Dateifragmenten benutzt wird.
     * @param persister Speichert die Wiederaufsetzpunkte.
     * @param progressHandler Implementiert die Fortschrittsanzeige.
     * @param dataStore Der Datenspeicher der Transaktion.
     * @param accountstatementTargetFile Die Datei, in die die
     *                                   Kontoauszugsinformationen geschrieben
     *                                   werden.
     */
    public DownloadTransactionController(
            final TransportChannel transportChannel,
            final Signer clientSigner,
            final Decrypter clientDecrypter,
            final Persister persister,
            final ProgressHandler progressHandler,
            final DataStore dataStore,
            final File accountstatementTargetFile) {
        // Starts a new download. The channel, data store and target file are passed straight to
        // the base class.
        super(transportChannel, clientSigner, clientDecrypter,
                persister, progressHandler, dataStore, accountstatementTargetFile);
    }

    /**
     * Konstruktor, der eine fortzusetzende Transaktion wiederaufgreifen kann.
     * Wird benutzt, wenn eine Transaktion im Wiederaufsetzpunkt des Ergebnis
     * vorhanden ist.
     *
     * @param recoveryPoint Der Wiederaufsetzpunkt des Ergebnisses, aus dem
     *                      heraus die Transaktion fortgesetzt werden soll.
     * @param clientSigner Der Signierer zur Signierung der Teilnehmersignatur.
     * @param clientDecrypter Der Entschlüsseler zur Entschlüsselung von
     *                        Dateifragmenten.
     * @param persister Speichert die Wiederaufsetzpunkte.
     * @param progressHandler Implementiert die Fortschrittsanzeige.
     */
    public DownloadTransactionController(
            final RecoveryPoint recoveryPoint,
            final Signer clientSigner,
            final Decrypter clientDecrypter,
            final Persister persister,
            final ProgressHandler progressHandler) {
        // Resumes an interrupted download. No transport channel, data store or target file is
        // passed here, so the base class gets only the recovery point for those.
        super(recoveryPoint, clientSigner, clientDecrypter,
                persister, progressHandler);
    }

    /**
     * Konvertiert das Ergebnis des Servers vor dem Übergeben an den Benutzer.
     * Benutzt in dieser Implementation den gegebenen Parameter mit Rückgabe.
     *
     * @param serverResult Das Ergebnis des Servers.
     * @return Das Ergebnis, welches an den Benutzer weitergereicht
     *         wird.
     */
    @Override
    protected final ResultImpl convertToFinalResult(final ResultImpl serverResult) {
        // Identity conversion: the very same instance is returned without copying or checks, so a
        // null result stays null. The method is final, so subclasses cannot add a conversion step
        // here.
        return serverResult;
    }
}
