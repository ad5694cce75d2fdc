package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.LogUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCallbackCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.A004SignatureFile;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * C-API Kernschicht-Operationen fuer A004 Verfahren
 *  
 */
public final class CApiA004SignatureFile {
    /**
     * Log fuer diese Klasse
     */
    private static final Log LOG = LogFactory.getLog(CApiA004SignatureFile.class);

    /**
     * Konstruktor zum verhindern der Instanziierung.
     */
    private CApiA004SignatureFile() {
    }

    /**
     * C-API Schnittstelle zum erzeugen einer Signatur
     * @param signAddress Zeiger auf Signatur-Callback-Funktion
     * @param userId Teilnehmer ID
     * @param orderType Auftragsart
     * @param localFileName lokaler Dateiname
     * @param localFileDate lokales Dateidatum
     * @param signatureDate Datum der Signatur
     * @param fileToSignIn abzusichernde Daten
     * @param signedFileOut Signatur-Datei mit PS 
     * @param context Zeiger auf Kontext Daten
     * @return int Fehlercode
     */
    public static int sign(long signAddress, String userId, String orderType, String localFileName,
        long localFileDate, long signatureDate, byte[] fileToSignIn, byte[][] signedFileOut,
        long context) {
        LOG.trace("sign(...) [C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("sign(...) [C-Stil]:\nsignAddress: 0x"
                + Long.toHexString(signAddress) + "\nuserId: " + userId + "\norderType: " + orderType
                + "\nlocalFileName: " + localFileName + "\nlocalFileDate: " + localFileDate
                + "\nsignatureDate: " + signatureDate + "\nfileToSignIn: "
                + LogUtil.toDebugString(fileToSignIn) + "\nsignedFileOut: " + signedFileOut);
        }
        // Native timestamps arrive as long values and are converted to Date before the Java-style
        // overload is called.
        Date localFileTime = ConversionUtil.toUtilDateTime(localFileDate);
        Date signatureTime = ConversionUtil.toUtilDateTime(signatureDate);
        // The signer is built outside any try block, so a failure here reaches the caller as an
        // exception rather than as an error code.
        final Signer signer = NativeCallbacks.createSigner(signAddress, context);
        int result = sign(signer, userId, orderType, localFileName, localFileTime, signatureTime,
            fileToSignIn, signedFileOut);
        LOG.trace("sign(...) [C-Stil] LEAVE");
        return result;
    }

    /**
     * Erzeugen einer Signatur
     * @param signer Objekt zum sichern der Daten 
     * @param userId Teilnehmer ID
     * @param orderType Auftragsart
     * @param localFileName lokaler Dateiname
     * @param localFileDate lokales Dateidatum
     * @param signatureDate Datum der Signatur
     * @param fileToSignIn abzusichernde Daten
     * @param signedFileOut Signatur-Datei mit PS 
     * @return int Fehlercode
     */
    protected static int sign(final Signer signer, String userId, String orderType,
        String localFileName, Date localFileDate, Date signatureDate, byte[] fileToSignIn,
        byte[][] signedFileOut) {
        LOG.trace("sign(...) [Java-Stil] ENTER");
        int result = CApiConstants.SIGNRESULT_OK;
        // The slot is cleared first so that the caller sees null, not stale data, on any failure.
        // signedFileOut must have at least one element; this line runs before the try, so a null
        // or empty array throws instead of returning a code.
        signedFileOut[0] = null;
        try {
            final A004SignatureFile sigFile = new A004SignatureFile(signer, userId, orderType,
                localFileName, localFileDate, signatureDate);
            final ByteArrayOutputStream output = new ByteArrayOutputStream(512);
            sigFile.createSignatureFile(fileToSignIn, output);
            output.close();
            // The result is only published once the whole signature file has been written, so
            // partial output is never handed out.
            signedFileOut[0] = output.toByteArray();
        } catch (final EbicsIllegalParameterException e) {
            LOG.debug(Message.get("SIGN_EBICSILLEGALPARAMETEREXCE"), e);
            result = CApiConstants.SIGNRESULT_PARAMETER_INVALID;
        } catch (final EbicsCallbackCancelException e) {
            LOG.debug(Message.get("SIGN_EBICSCALLBACKCANCELEXCEPT"), e);
            result = CApiConstants.SIGNRESULT_CALLBACK_CANCEL;
        } catch (final Throwable t) {
            // This also catches Errors, so nothing thrown inside the try leaves this method.
            LOG.fatal(Message.get("SIGN_THROWABLE_AUFGETRETEN"), t);
            result = CApiConstants.SIGNRESULT_INTERNAL_ERROR;
        }
        LOG.trace("sign(...) [Java-Stil] LEAVE");
        return result;
    }
}
