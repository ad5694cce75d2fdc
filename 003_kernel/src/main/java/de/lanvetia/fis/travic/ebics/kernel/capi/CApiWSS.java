package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WSS;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse entspricht den C-Callbacks fuer WSS. Als
 * Uebergabeparameter werden lediglich natuerlichsprachliche, ganzzahlige und
 * Boole'sche Datentypen bzw. deren Felder verwendet, ebenso natuerlichsprachliche
 * Arten von EBICS-Nachrichten, Fehlern und die Freigabe von dynamischem Speicher
 * und transienten Dateien. In den die EBICS-Parameter und Schluessel beinhaltenden
 * Uebergabeparametern werden jeweils Felder von Wertepaaren uebergeben, damit im
 * kompilierten Kernel das Feld der Versionen fuer EBICS-Nachrichten genutzt werden
 * kann, welches keine Strukturen zulaesst.
 */
public final class CApiWSS extends CApiBase {
    /**
     * Instanz der Log-Datei.
     */
    private static final Log LOG = LogFactory.getLog(CApiWSS.class);

    /**
     * Privater CTor, um zu verhindern, <br>
     * dass diese Klasse instanziert wird.
     */
    private CApiWSS() {
    }

    /**
     * Diese Methode realisiert/implementiert den EBICS-Auftrag <br>
     * anhand von nativen Callbacks.
     * 
     * @param dialog
     *            EBICS-Anwenderdaten.
     * @param orderParameters
     *            EBICS-Auftrags-Parameter.
     * @param outResult
     *            Ergebnis inkl. Fehlercode.
     * @param context
     *            Native Daten.
     * @return Liefert den Fehlercode als Integer [0=OK; sonst NOK].
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
        final CApiResult[] outResult, final long context) {
        LOG.trace("send(...) [C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...): dialog: " + dialog + "\norder: " + outResult
                + "\ncontext: " + context);
        }
        // A null dialog throws here, before the Java-style send is reached, so it is not turned
        // into a result code.
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        CApiCallbacks callback = dialog.getCallbacks();
        String systemId = dialog.getSystemId();
        // Persister, signer and decrypter are built from the same native callback set and the same
        // context value.
        Persister persister = NativeCallbacks.createPersister(callback, context);
        Signer signer = NativeCallbacks.createSigner(callback, context);
        Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);

        // All EBICS work and error mapping is left to the Java-style overload; this method only
        // unpacks the dialog.
        int result = send(server, user, orderParameters, systemId, persister, signer, decrypter,
            outResult);
        LOG.trace("send(...) [C-Stil] LEAVE");
        return result;
    }

    /**
     * Diese Methode realisiert/implementiert den EBICS-Auftrag <br>
     * anhand von Callbacks.
     * 
     * @param server
     *            EBICS-Server-Daten.
     * @param user
     *            EBICS-User-Daten.
     * @param orderParameters
     *            EBICS-Auftrags-Parameter.
     * @param systemId
     *            System-ID.
     * @param persister
     *            Datenhaltungs-Klasse.
     * @param signer
     *            Signatur-Klasse.
     * @param decrypter
     *            Dekryptor.
     * @param outResult
     *            Ergebnis inkl. Fehlercode.
     * @return Liefert den Fehlercode als Integer [0=OK; sonst NOK].
     */
    protected static int send(final ServerParameters server, final UserParameters user,
        final CApiOrderParameters orderParameters, final String systemId, final Persister persister,
        final Signer signer, final Decrypter decrypter, final CApiResult[] outResult) {
        LOG.trace("send(...) [Java-Stil] ENTER");
        // Stays EBICS_OK unless one of the catch blocks below replaces it.
        int result = EbicsResultMapper.EBICS_OK;
        Result sendResult = null;
        try {
            // The system ID and order parameters must be set after creation and before send(),
            // since both configure this WSS instance.
            final WSS wss = WSS.create(server, user, persister, signer, decrypter);
            setSystemId(wss, systemId);
            setOrderParameters(wss, orderParameters);
            sendResult = wss.send();
            // outResult is a one-element out-parameter. Slot 0 is written on every path: here with
            // the send result, below with the caught exception.
            outResult[0] = new CApiResult(sendResult);
        }
        catch (final EbicsException ex) {
            LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"), ex);
            outResult[0] = CApiResult.create(ex);
            result = EbicsResultMapper.EBICS_EXCEPTION;
        }
        catch (final EbicsTechnicalException tex) {
            LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), tex);
            outResult[0] = CApiResult.create(tex);
            result = EbicsResultMapper.EBICS_TECHNICAL_EXCEPTION;
        }
        catch (final Throwable t) {
            // The Throwable fallback maps everything else, including runtime errors, to
            // EBICS_INTERNAL_EXCEPTION and logs it as fatal.
            LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), t);
            outResult[0] = CApiResult.create(t);
            result = EbicsResultMapper.EBICS_INTERNAL_EXCEPTION;
        }
        LOG.trace("send(...) [Java-Stil] LEAVE");
        return result;
    }

}
