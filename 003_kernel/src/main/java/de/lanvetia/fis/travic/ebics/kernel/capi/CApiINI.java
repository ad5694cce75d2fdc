/*
 * Bridges INI sends from the C API, reading server, user, system ID and product from a CApiDialog.
 * One overload passes ready-made INI data bytes through. The other assembles the INI from a
 * signature version string, a timestamp and raw public key bytes. Both set system ID and product,
 * send, and report a status code plus a CApiResult in outResult[0]. Unlike the HVS and HVT
 * classes, they take no order parameters and no callbacks.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.INI;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * INI-Aufträge
 */
public class CApiINI extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiINI.class);




    /*===============================================================================
      Konstruktoren
      ===============================================================================
    */
    
    private CApiINI() {
        // Private, so the class offers only its static send methods.
        super();
    }




    /*===============================================================================
      Methoden [öffentlch]
      ===============================================================================
    */

    /**
     * Sendet einen INI-Auftrag mit bereits aufbereiteten INI-Daten.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final String orderId, final byte[] iniData,
            final CApiResult[] outResult) {
        
        int result = CApiConstants.SENDRESULT_OK;
        
        try {
            // The dialog is read inside the try, so even a failure while reading it becomes a
            // result code.
            INI ini = INI.create(dialog.getServer(), dialog.getUser(),
                                                        orderId, iniData);
            setSystemId(ini, dialog.getSystemId());
            setProduct(ini, dialog.getProduct());
            // Only system ID and product are set before send(); no order parameters are applied to
            // an INI here.
            outResult[0] = CApiResult.create(ini.send());
        } catch (EbicsException exc) {
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException exc) {
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable thr) {
            outResult[0] = CApiResult.create(thr);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

    /**
     * Sendet einen INI-Auftrag mit dem öffentlichen Signaturschlüssel des Teilnehmers.
     * Liefert {@link ConversionUtil#toDate(long)} kein Datum, wird die aktuelle Zeit verwendet.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final String orderId, final String signatureVersion,
            final long timestamp, final byte[] userSignatureKey, final CApiResult[] outResult) {
        
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // The timestamp conversion runs inside the try, so an exception from it is reported
            // through the result code rather than thrown.
            Calendar calendar = ConversionUtil.toDate(timestamp);
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // The raw key bytes are wrapped as they come from the caller. Any exception from this
            // step or from convertSignatureVersion is caught and mapped to a result code, just
            // like a send failure.
            PublicKeyContainer pc = new PublicKeyContainer(userSignatureKey);
            
            INI ini = INI.create(dialog.getServer(), dialog.getUser(), orderId,
                                                        ConversionUtil.convertSignatureVersion(signatureVersion),
                                                        calendar, pc);
            setSystemId(ini, dialog.getSystemId());
            setProduct(ini, dialog.getProduct());
            outResult[0] = CApiResult.create(ini.send());
        } catch (EbicsException exc) {
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException exc) {
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable thr) {
            // Anything other than the two EBICS exception types lands here with
            // SENDRESULT_EBICS_FATAL_ERROR (3 per the Javadoc). An example is a
            // NullPointerException from a null dialog after the earlier steps have succeeded.
            outResult[0] = CApiResult.create(thr);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }
}
