package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVU;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HVU support.
 */
public abstract class CApiHVU extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHVU.class);




    /*===============================================================================
      Konstruktoren
      ===============================================================================
    */
    
    private CApiHVU() {
        // The class is abstract and the constructor is private, so the class can neither be
        // instantiated nor subclassed outside itself.
        super();
    }




    /*===============================================================================
      Methoden [öffentlch]
      ===============================================================================
    */

    /**
     * Sendet einen HVU-Auftrag für die angegebenen Auftragsarten.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
            final String[] orderTypes, final DownloadFileInfo fileInfo, final CApiResult[] outResult,
            final long context) {
        
        // Passes null for services, so only the order types reach HVU.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(),
                                dialog.getProduct(), orderParameters, orderTypes, fileInfo, outResult,
                                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context),
                                null);
    }

    /**
     * Sendet einen HVU-Auftrag für die angegebenen Services.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
            final Service[] services, final DownloadFileInfo fileInfo, final CApiResult[] outResult,
            final long context) {
        
        // Passes null for orderTypes, so the services branch below is the one taken.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(),
                                dialog.getProduct(), orderParameters,
                                null, fileInfo, outResult,
                                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context),
                                services);
    }


    /**
     * Auftragsarten haben Vorrang; Services werden nur gesetzt, wenn keine Auftragsarten angegeben sind.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    protected static int send(final ServerParameters server, final UserParameters user,
            final String systemId, final CApiProduct product, final CApiOrderParameters orderParameters,
            final String[] orderTypes, final DownloadFileInfo fileInfo, final CApiResult[] outResult,
            final Signer signer, final Decrypter decrypter, final Service[] services) {
        
        // Stays 0 unless a catch block replaces it. outResult needs at least one slot, because
        // every path writes outResult[0].
        int result = CApiConstants.SENDRESULT_OK;
        try {
            HVU hvu = HVU.create(server, user, signer, decrypter);
            setSystemId(hvu, systemId);
            setProduct(hvu, product);
            setOrderParameters(hvu, orderParameters);
            setDownloadFileInfo(hvu, fileInfo);
            // Order types take precedence. If both arrays are given, services are ignored. An
            // empty array still counts as given. If both are null, neither setter is called.
            if (orderTypes != null) {
                hvu.setOrderTypes(orderTypes);
            } else if (services != null) {
                hvu.setServices(services);
            }
            outResult[0] = CApiResult.create(hvu.send());
        } catch (EbicsException exc) {
            // An EbicsException gives 1, an EbicsTechnicalException gives 2, and anything else
            // gives 3. The result object is stored in every case.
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
}
