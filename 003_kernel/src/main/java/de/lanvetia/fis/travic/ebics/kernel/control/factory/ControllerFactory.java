package de.lanvetia.fis.travic.ebics.kernel.control.factory;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.transport.HttpsTransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.transport.WssTransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.transport.WssTransportChannelImpl;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;

/**
 * Diese Klasse erzeugt je nach EBICS-Schnittstelle den richtigen {@link TransactionController} fuer den
 * entsprechenden Geschaeftsvorfall.
 * 
 */
public abstract class ControllerFactory {

    /**
     * Liefert die {@link ControllerFactory} passend zur EBICS-Version der Serverparameter.
     * 
     * @param serverParameters Enthaelt alle Serverdaten. Darf nicht {@code null} sein.
     */
    public static ControllerFactory getInstance(ServerParameters serverParameters) {
        // The EBICS version in the server parameters alone selects the subclass. A null
        // serverParameters fails here with a NullPointerException, before any license check.
        return getInstance(serverParameters.getEbicsVersion());
    }

    /**
     * Looks up the factory for one EBICS version. Every call checks the license again and creates
     * a new factory instance. Nothing is cached, so callers that need the factory repeatedly can
     * keep the returned object.
     */
    public static ControllerFactory getInstance(String ebicsVersion) {
        try {
            // The license is checked before the class lookup, so an unlicensed call fails even for
            // a supported version. Only the three reflection exceptions below are caught, so
            // anything thrown by checkLicense reaches the caller unchanged rather than as
            // IllegalArgumentException.
            KernelConfiguration.getInstance().getLicenseManager().checkLicense();
            // The class name is built from the version string as given, with no trimming or case
            // conversion. For example, "H003" gives
            // "de.lanvetia.fis.travic.ebics.kernel.control.factory.H003ControllerFactory", while "
            // H003" is reported as unsupported. A null version becomes "nullControllerFactory".
            // Every version factory must live in this package, follow this naming, and keep a
            // public no-argument constructor; otherwise the lookup ends in one of the catch blocks
            // below. A class that is found but is not a ControllerFactory fails the cast with a
            // ClassCastException, which is not mapped to the unsupported-version message.
            return (ControllerFactory) Class.forName(
                    "de.lanvetia.fis.travic.ebics.kernel.control.factory." + ebicsVersion + "ControllerFactory").newInstance();
        } catch (InstantiationException e) {
            // A class without a no-argument constructor, or an abstract class, gives the same
            // unsupported-version message as a missing class.
            throw new IllegalArgumentException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        } catch (IllegalAccessException e) {
            // A class or constructor that is not accessible from this package is also reported as
            // an unsupported version.
            throw new IllegalArgumentException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        } catch (ClassNotFoundException e) {
            // No class exists for this version. Only the version appears in the message; the
            // original exception is not attached.
            throw new IllegalArgumentException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        }
    }

    /**
     * Erzeugt einen Controller fuer Uploads.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract TransactionController getUploadTransactionController(ServerParameters server, Signer signer,
            Persister persister, ProgressHandler progress);

    /**
     * 
     * @param wssParams
     * @param msgId
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param timeoutSeconds
     *            Timeout in Sekunden
     * @see TransactionController
     */
    public abstract TransactionController getUploadWebsocketTransactionController(WSSParameter wssParams,
            String msgId, Signer signer, Persister persister, ProgressHandler progress, Decrypter decrypter,
            int timeoutSeconds);

    /**
     * Erzeugt einen {@link TransactionController} fuer den Geschaeftsvorfall "Import eines Verschluesselungszertifikats
     * (H3K)".
     * 
     * @param server Enthaelt alle Serverdaten
     * @see TransactionController
     */
    public abstract TransactionController getH3KTransactionController(ServerParameters server);

    /**
     * Erzeugt einen Controller fuer leere Uploads.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @see TransactionController
     */
    public abstract TransactionController getEmptyUploadTransactionController(ServerParameters server, Signer signer);

    /**
     * @param recoveryPoint
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see RestartController
     */
    public abstract RestartController getUploadRestartController(RecoveryPoint recoveryPoint, Signer signer,
            Persister persister, ProgressHandler progress);

    /**
     * Erzeugt einen Controller fuer Downloads.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     *
     * @see TransactionController
     */
    public abstract DownloadTransactionController getDownloadTransactionController(ServerParameters server,
            Signer signer, Decrypter decrypter, Persister persister, ProgressHandler progress, DataStore dataStore,
            File dataFile);

    /**
     * Erzeugt einen Controller fuer die Auftragsart HVU.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHVUTransactionController(ServerParameters server,
            Signer signer, Decrypter decrypter, ProgressHandler progress);

    /**
     * Erzeugt einen Controller fuer die Auftragsart HVZ.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHVZTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, ProgressHandler progress);

    /**
     * Erzeugt einen Controller fuer die Wiederaufnahme eines Downloads.
     * 
     * @param recoveryPoint
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see DownloadTransactionController
     */
    public abstract DownloadTransactionController getDownloadTransactionController(RecoveryPoint recoveryPoint,
            Signer signer, Decrypter decrypter, Persister persister, ProgressHandler progress);

    /**
     * Erzeugt einen {@link TransactionController} fuer den Geschaeftsvorfall "Bankparameter PK-Keys (HPB)".
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @see TransactionController
     */

    public abstract TransactionController getHPBTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter);

    /**
     * Erzeugt einen {@link TransactionController} fuer den Geschaeftsvorfall HIA.
     * 
     * @param server Enthaelt alle Serverdaten
     * @see TransactionController
     */

    public abstract TransactionController getHIATransactionController(ServerParameters server);

    /**
     * Erzeugt einen {@link TransactionController} fuer den Geschaeftsvorfall INI der Schluesselverwaltung.
     * 
     * @param server Enthaelt alle Serverdaten
     * @see TransactionController
     */
    public abstract TransactionController getINITransactionController(ServerParameters server);

    /**
     * Erzeugt einen Controller fuer die Auftragsart HVD.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHVDTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, ProgressHandler progress);

    /**
     * Erzeugt einen Controller fuer die Auftragsart HVT.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param completeOrderData
     *            Flag, ob ein Zugriff auf alle Transaktionen moeglich sein soll.
     * @param progressHandler
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @param dataStore
     *            Archiv zum Speichern der CompressedOrderData
     * @param returnResponseOrderDataXml
     *            Flag, ob die Auftragsdaten der Antwort als XML geliefert werden.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHVTTransactionController(ServerParameters server,
            Signer signer, Decrypter decrypter, boolean completeOrderData, Persister persister,
            ProgressHandler progressHandler, DataStore dataStore, File dataFile, boolean returnResponseOrderDataXml);

    /**
     * Erzeugt einen Controller fuer die Auftragsart HVT.
     * 
     * @param recoveryPoint
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see DownloadTransactionController
     */
    public abstract DownloadTransactionController getHVTTransactionController(RecoveryPoint recoveryPoint,
            Signer signer, Decrypter decrypter, Persister persister, ProgressHandler progress);

    /**
     * Auftragsart HAA.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHAATransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, ProgressHandler progress);

    /**
     * Auftragsart HPD.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHPDTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, ProgressHandler progress);

    /**
     * Creates a controller for the order type HKD, with the same parameter set as the HTD method
     * below. In the H003 factory, server, signer, decrypter and dataStore must not be null, while
     * persister, progressHandler and file are passed through unchecked.
     */
    public abstract DownloadTransactionController getHKDTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, Persister persister, ProgressHandler progressHandler, DataStore dataStore, File file);

    /**
     * Erzeugt einen Controller fuer die Auftragsart HTD.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param persister
     *            Enthaelt die Speicherfunktionen, {@code null} wenn nicht benoetigt
     * @param progressHandler
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @param dataStore
     *            Archiv zum Speichern der CompressedOrderData
     * @param file
     *            Datei fuer die Auftragsdaten
     * @see TransactionController
     */
    public abstract DownloadTransactionController getHTDTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, Persister persister, ProgressHandler progressHandler, DataStore dataStore, File file);

    /**
     * Auftragsart WSS.
     * 
     * @param server Enthaelt alle Serverdaten
     * @param signer
     *            Messagehandler, der die digitalen Signaturen erzeugt und verifiziert.
     * @param decrypter
     *            Messagehandler, der die Nutzdaten symmetrisch entschluesselt und hashValue verifiziert.
     * @param progress
     *            Gibt Auskunft ueber den Transaktionsfortschritt. Darf {@code null} sein, wenn kein Fortschritt
     *            benoetigt wird.
     * @see TransactionController
     */
    public abstract DownloadTransactionController getWSSTransactionController(ServerParameters server, Signer signer,
            Decrypter decrypter, ProgressHandler progress);

    /**
     * Erzeugt einen {@link TransportChannel} fuer den Geschaeftsvorfall.
     * 
     * @param server
     *            Enthaelt alle Serveradressdaten
     * @see HttpsTransportChannel
     */
    public static TransportChannel createTransportChannel(ServerParameters server) {
        // Every call creates a new HTTPS channel object, so each controller built from server
        // parameters gets its own channel.
        return new HttpsTransportChannel(server);
    }

    /**
     * Erzeugt einen {@link WssTransportChannel} fuer den Geschaeftsvorfall.
     * 
     * @param wssParams
     *            Enthaelt alle Serveradressdaten
     * @param msgId
     *            Id der Nachricht
     * @param timeoutSeconds
     *            Timeout in Sekunden
     * @see WssTransportChannelImpl
     */
    public static WssTransportChannel createWssTransportChannel(WSSParameter wssParams, String msgId,
            int timeoutSeconds) {
        // Also creates a new instance per call. msgId and timeoutSeconds are handed to the channel
        // unchanged and are not validated here.
        return new WssTransportChannelImpl(wssParams, msgId, timeoutSeconds);
    }

}
