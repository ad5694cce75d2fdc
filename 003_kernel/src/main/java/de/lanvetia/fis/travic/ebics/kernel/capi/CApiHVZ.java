package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVZ;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HVZ support.
 */
public abstract class CApiHVZ extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHVZ.class);




    /*===============================================================================
      Konstruktoren
      ===============================================================================
    */
    
    private CApiHVZ() {
        // The class is abstract and the constructor is private, so it can neither be instantiated
        // nor subclassed outside itself.
        super();
    }




    /*===============================================================================
      Methoden [öffentlch]
      ===============================================================================
    */

    /**
     * Sendet einen HVZ-Auftrag für die angegebenen Auftragsarten.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
            final String[] orderTypes, final DownloadFileInfo fileInfo, final CApiResult[] outResult,
            final long context) {
        
        // Passes null for services, so only setOrderTypes is called below.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(),
                                dialog.getProduct(), orderParameters, orderTypes, fileInfo, outResult,
                                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context),
                                null);
    }

    /**
     * Sendet einen HVZ-Auftrag für die angegebenen Services.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
            final Service[] services, final DownloadFileInfo fileInfo, final CApiResult[] outResult,
            final long context) {
        
        // Passes null for orderTypes, so only setServices is called below.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(),
                                dialog.getProduct(), orderParameters,
                                null, fileInfo, outResult,
                                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context),
                                services);
    }


    /**
     * Services und Auftragsarten werden jeweils gesetzt, sofern angegeben.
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
            HVZ hvz = HVZ.create(server, user, signer, decrypter);
            setSystemId(hvz, systemId);
            setProduct(hvz, product);
            setOrderParameters(hvz, orderParameters);
            setDownloadFileInfo(hvz, fileInfo);
            // Unlike HVU, both setters run when both arrays are non-null, services first. An empty
            // array still counts as given.
            if (services != null) {
                hvz.setServices(services);
            }
            if (orderTypes != null) {
                hvz.setOrderTypes(orderTypes);
            }
            outResult[0] = CApiResult.create(hvz.send());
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
