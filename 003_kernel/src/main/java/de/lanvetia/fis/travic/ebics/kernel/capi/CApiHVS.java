/*
 * Bridges calls from the C API to HVS orders. Each public send reads server, user, system ID and
 * product from a CApiDialog, builds a signer from the dialog's callbacks and the context value,
 * and hands everything to a protected send. The protected overloads convert the C-API signature,
 * create an HVS either from a Service or from an order ID plus the signed order's type and file
 * format, configure it and send it. Each outcome comes back twice: a status code as the return
 * value and a CApiResult written to outResult[0], which therefore needs at least one slot. No
 * state is kept between calls.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVS;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * C-API-Anbindung der Auftragsart HVS.
 */
public final class CApiHVS extends CApiBase {

    /**
     * Used only for entry and exit trace lines in the protected overloads; exceptions are not
     * logged here.
     */
    private static final Log LOG = LogFactory.getLog(CApiHVS.class);




    /*===============================================================================
      Konstruktoren
      ===============================================================================
    */
    
    private CApiHVS() {
        // Private, so outside code cannot create instances and all access goes through the static
        // send methods.
        super();
    }




    /*===============================================================================
      Methoden [öffentlch]
      ===============================================================================
    */

    /**
     * Sendet einen HVS-Auftrag für den angegebenen Service.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
            final Service service, final CApiOrder signedOrder, final CApiOrderSignature signedSignature,
            final CApiResult[] outResult, final long context) {
        
        // The signer is created anew for each call from the dialog's callbacks and the caller's
        // context value. Apart from that, this overload only picks the Service-based protected
        // send.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                                orderParameters, service, signedOrder, signedSignature, outResult,
                                NativeCallbacks.createSigner(dialog.getCallbacks(), context));
    }

    /**
     * Sendet einen HVS-Auftrag mit der angegebenen Auftragsnummer.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameters,
            final String orderId, final CApiOrder signedOrder, final CApiOrderSignature signedSignature,
            final CApiResult[] outResult, final long context) {
        
        // Delegates the same way as the Service overload, but the order ID string selects the
        // protected send that builds the HVS from order ID, type and file format.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                                orderParameters, orderId, signedOrder, signedSignature, outResult,
                                NativeCallbacks.createSigner(dialog.getCallbacks(), context));
    }

    /**
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    protected static int send(final ServerParameters server, final UserParameters user,
            final String systemId, final CApiProduct product, final CApiOrderParameters orderParameters,
            final Service service, final CApiOrder signedOrder, final CApiOrderSignature signedSignature,
            final CApiResult[] outResult, final Signer signer) {
        
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        // Starts as success and changes only in a catch branch. For example, an EbicsException
        // from hvs.send() turns it into SENDRESULT_EBICS_EXCEPTION, which the Javadoc documents as
        // 1.
        int result = CApiConstants.SENDRESULT_OK;
        // Conversion, creation, configuration and sending all sit in one try. A failure in any of
        // these steps is therefore reported through outResult and the return code rather than
        // thrown back to the caller.
        try {
            // Umwandeln der CApiSignatur in eine OrderSignature.
            final OrderSignature signature = convertSignature(server.getEbicsVersion(),
                                                                              user.getPartnerId(), signedSignature);
            // The HVS receives two partner IDs: the signature was converted with the user's
            // partner ID, while the partner ID carried by the C-API signature is passed separately
            // next to the signed order's ID.
            final HVS hvs = HVS.create(server, user,
                                                          service,
                                                          signedOrder.getId(),
                                                          signedSignature.getPartnerId(),
                                                          signature,
                                                          signer);
            // These setters run after creation and before send(), so send() works on an instance
            // that already carries the system ID, product and order parameters.
            setSystemId(hvs, systemId);
            setProduct(hvs, product);
            setOrderParameters(hvs, orderParameters);
            // The outcome of hvs.send() reaches the caller only through this slot; the int return
            // value alone carries no details.
            outResult[0] = CApiResult.create(hvs.send());
        } catch (EbicsException exc) {
            // Each catch replaces slot 0 with a result built from the exception and sets the
            // matching code. The branches run EbicsException, EbicsTechnicalException, then
            // Throwable, which takes everything else, including Errors.
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException exc) {
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable thr) {
            // Example: if signedOrder is null and the conversion succeeds, signedOrder.getId()
            // throws a NullPointerException, which lands here and yields
            // SENDRESULT_EBICS_FATAL_ERROR (3 per the Javadoc).
            outResult[0] = CApiResult.create(thr);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

    /**
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    protected static int send(final ServerParameters server, final UserParameters user,
            final String systemId, final CApiProduct product, final CApiOrderParameters orderParameters,
            final String orderId, final CApiOrder signedOrder, final CApiOrderSignature signedSignature,
            final CApiResult[] outResult, final Signer signer) {
        
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // Umwandeln der CApiSignatur in eine OrderSignature.
            final OrderSignature signature = convertSignature(server.getEbicsVersion(),
                                                                              user.getPartnerId(), signedSignature);
            // Here both the order ID argument and the signed order's own ID are passed, together
            // with the signed order's type and file format, in place of a Service. The partner ID
            // again comes from the C-API signature.
            final HVS hvs = HVS.create(server, user,
                                                          orderId,
                                                          signedOrder.getId(),
                                                          signedOrder.getType(),
                                                          signedOrder.getFileFormat(),
                                                          signedSignature.getPartnerId(),
                                                          signature,
                                                          signer);

            // Uses the same configuration order as the Service variant; changing one overload's
            // steps without the other makes the two entry points behave differently.
            setSystemId(hvs, systemId);
            setProduct(hvs, product);
            setOrderParameters(hvs, orderParameters);
            // The method returns OK (0) only when hvs.send() completes without throwing; otherwise
            // a catch branch has replaced both slot 0 and the code.
            outResult[0] = CApiResult.create(hvs.send());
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
}
