/*
 * Runs an H3K key-upload job and reports the outcome as an int status code plus a CApiResult. The
 * public send reads the server, user, system id and product from a CApiDialog, builds an A00
 * signer from the dialog's callbacks and the given context, and hands everything to the protected
 * send. That method converts the signature version string and wraps the three key byte arrays in
 * PublicKeyContainer objects. It then creates the H3K job, sets the optional system id and
 * product, and runs it. Exceptions raised inside its try block become status codes, and the
 * exception itself is stored in outResult[0].
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.H3K;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Interne Wrapper-Utilities fuer die EBICS-API (H3K).
 */
public class CApiH3K extends CApiBase
{
    /**
     * Used only for the ENTER and LEAVE trace messages of the protected send.
     */
    private static final Log LOG = LogFactory.getLog( CApiH3K.class );


    /**
     * Privater Konstruktor, da komplett statisch.
     */
    private CApiH3K()
    {
        // tut nix...
    }
    
    /**
     * API-Methode.
     * 
     * @param dialog
     * @param orderParameters
     * @param sigKeyVersion
     * @param newSigKey Signatur-Key
     * @param newAuthKey Auth-Key
     * @param newEncKey Enc-Key
     * @param outResult
     * @param context
     * @return 0 wenn erfolgreich, != 0 sonst.
     */
    public static int send( 
               CApiDialog dialog,
               CApiOrderParameters orderParameters,
               String sigKeyVersion,
               byte[] newSigKey,
               byte[] newAuthKey,
               byte[] newEncKey,
               CApiResult[] outResult,
               long context )
    {
        // Runs outside any try block, so a failure here or in createSignerA00 reaches the caller
        // as an exception rather than as a status code.
        final CApiCallbacks callbacks = dialog.getCallbacks();
 
        // Besorge callbacks...
        final Signer signerA00 = NativeCallbacks.createSignerA00( 
                                                   callbacks, 
                                                   context );
    	
        // Direkt die Original-Methode aufrufen...
        return send( 
                     dialog.getServer(),
                     dialog.getUser(),
                     dialog.getSystemId(),
                     dialog.getProduct(),
                     
                     orderParameters,
                     sigKeyVersion,
                     signerA00,
                     
                     newSigKey,
                     newAuthKey,
                     newEncKey,
                     outResult );
    }    
    
    /**
     * Wrapper-Methode, welche ein H3K (Key-Upload-Initialisierung) ausfuehrt.
     * 
     * @param server
     * @param user
     * @param systemId 
     * @param product    Product
     * @param orderParameters
     * @param sigKeyVersion
     * @param signerA00
     * @param newSigCert    Neuer Signaturschluessel
     * @param newAuthCert   Neuer Authentifikationsschluessel
     * @param newEncCert    Neuer Verschluesselungsschluessel
     * @param outResult   Ergebnis aus dem Generieren.
     * @return 0 wenn erfolgreich.
     */
    protected static int send( 
                 final ServerParameters server, 
                 final UserParameters user,
                 final String systemId, 
                 final CApiProduct product,  
                 final CApiOrderParameters orderParameters, 
                 final String sigKeyVersion,
                 Signer signerA00,
                 byte[] newSigCert,
                 byte[] newAuthCert,
                 byte[] newEncCert,
                 final CApiResult[] outResult )
    {
    	LOG.trace( "send(...) [Java: Java-Stil] ENTER" );
    	
        // Stays SENDRESULT_OK only when no exception is caught; each catch clause overwrites it
        // with its own code.
        int result = CApiConstants.SENDRESULT_OK;

        // The two EBICS exception clauses come before the general Exception clause, so each of
        // those types gets its own status code.
        try
        {
            // Konvertiere...
            SignatureVersion signatureVersion 
                = ConversionUtil.convertSignatureVersion( 
                                     sigKeyVersion );
            
            // Package zusammen
            PublicKeyContainer pcA = new PublicKeyContainer( newSigCert );
            // pcA holds the signature key, pcX the authentication key and pcE the encryption key,
            // and they are passed to H3K.create in that order.
            PublicKeyContainer pcX = new PublicKeyContainer( newAuthCert );
            PublicKeyContainer pcE = new PublicKeyContainer( newEncCert );
            
        	// Initialisiere H3K-Job...
            final H3K h3k = H3K.create( 
                              server,
                              user,
                              signatureVersion,
                              signerA00,
                              pcA,
                              pcX,
                              pcE );

            // A null system id skips the setter and leaves whatever the job holds after creation.
            if( systemId != null )
            {
                h3k.setSystemId( systemId );
            }
            
            // Product data is optional; with a null product the job is sent without setProduct
            // being called.
            if( product != null )
            {   
                h3k.setProduct( 
                    product.getLanguageCode(), 
                    product.getInstituteId(),
                    product.getName() );
            }

            // Ausfuehren...
            outResult[0] = CApiResult.create( h3k.send() );
        }
        catch( final EbicsException ex )
        {
            // outResult works as an out parameter and must have at least one element, or this
            // assignment fails inside the catch clause.
            outResult[0] = CApiResult.create( ex );
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        }
        catch( final EbicsTechnicalException te )
        {
        	outResult[0] = CApiResult.create( te );
            // Technical EBICS failures get a status code distinct from EbicsException, so callers
            // can tell the two apart.
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        }
        catch( final Exception ex )
        {
            outResult[0] = CApiResult.create( ex );
            // Any other exception, such as a failed signature version conversion, ends up here as
            // a fatal error.
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        
        // Ergebnis zurueckgeben...
    	LOG.trace( "send(...) [Java: Java-Stil] LEAVE" );
        // The caller checks this code first and reads the details from outResult[0].
        return result;    	
    }
}
