/*
 * Runs an HAA download for a C-style caller. The public send takes server, user, system id and
 * product from the dialog and builds a signer and a decrypter from the dialog's callbacks and the
 * context value. It then calls the protected send, which creates the HAA job, applies system id,
 * product, order parameters and download file info through base-class setters, and sends. The
 * HAAResult, or any exception, ends up in outResult[0] with an int status code.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HAA;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HAAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Kommunikations-Utilities fuer das HAA-Kommando.
 */
public final class CApiHAA extends CApiBase
{
    /**
     * Used for trace on entry and exit, debug for the EBICS exceptions and fatal for any other
     * Throwable.
     */
    private static final Log LOG = LogFactory.getLog( CApiHAA.class );

    /**
     * Privater Konstruktor weil komplett static.
     */
    private CApiHAA()
    {
    }
    
    /**
     * Sende einen HAA-Auftrag.
     * 
     * @param dialog C-Dialog
     * 
     * @param order 
     * @param info
     * @param outResult  Ergebnis.
     * @param context
     * @return 0 wenn erfolgreich, != 0 sonst.
     *
     */
    public static int send( 
              CApiDialog dialog,
              CApiOrderParameters order,
              DownloadFileInfo info,
              CApiResult[] outResult,
              long context )
    {
    	LOG.trace( "send(...) [C-Stil] ENTER" );
     	
    	// The download file info is not part of this debug message; only dialog, order, outResult
    	// and context are logged.
    	if( LOG.isDebugEnabled() )
    	{
    		LOG.debug( 
                  "send(...): "
                  + "dialog: " + dialog
                  + "\norder: " + order
                  + "\noutResult: " + outResult
                  + "\ncontext: " + context
                );
    	}
 
        // The dialog is dereferenced before the worker's try block, so a null dialog throws
        // instead of returning a status code.
        final ServerParameters server = dialog.getServer();
        final UserParameters   user   = dialog.getUser();
        
        final CApiCallbacks callback = dialog.getCallbacks();
        final String        systemId = dialog.getSystemId();
        final CApiProduct       product  = dialog.getProduct();

        // HAA.create takes only a signer and a decrypter, so unlike HAC no persister or progress
        // handler is built.
        final Signer          signer          = NativeCallbacks.createSigner( callback, context );
        final Decrypter       decrypter       = NativeCallbacks.createDecrypter( callback, context );

        // The worker catches everything, so the value returned here is already the final status.
        final int result = send( 
                       server,
                       user,
                       systemId,
                       product,

                       order,                        
                       signer,
                       decrypter,
                       info, 
                       outResult );        

    	LOG.trace( "send(...) [C-Stil] LEAVE" );
    	
        return result;
    }    
    
    /**
     * Wrapper-Methode, welche ein HAA (Auftragsartenliste) ausfuehrt.
     * 
     * @param server
     * @param user
     * @param systemId
     * @param product
     * @param order
     * @param signer
     * @param decrypter
     * @param info
     * @param outResult
     * 
     * @return 0 wenn erfolgreich.
     */
    protected static int send( 
                 final ServerParameters   server, 
                 final UserParameters     user, 
                 final String             systemId, 
                 final CApiProduct        product,
                 final CApiOrderParameters order,
                 
                 final Signer              signer,
                 final Decrypter           decrypter,
                 final DownloadFileInfo    info,
                 final CApiResult[]  outResult )
    {
    	LOG.trace( "send(...) [Java-Stil] ENTER" );
    	
        // Overwritten only inside a catch block, so SENDRESULT_OK means haa.send() completed.
        int result = CApiConstants.SENDRESULT_OK;
        
        try
        {
            // Initialisiere HAA-Job...
            final HAA haa = 
                HAA.create(
                    server,
                    user,
                    signer,
                    decrypter );

            // Weitere Dinge setzen...
            setSystemId( haa, systemId );
            // Every setter targets the job before send runs, so the request leaves fully
            // configured.
            setProduct( haa, product );            
            setOrderParameters( haa, order );
            setDownloadFileInfo( haa, info );
        	
            // und los....
            final HAAResult downloadResult = haa.send();
            // On success the HAAResult goes straight into the CApiResult constructor, whereas
            // failures are wrapped with CApiResult.create.
            outResult[0] = new CApiResult( downloadResult );
        }
        catch( final EbicsException ex )
        {
        	// EbicsException: debug log, wrapped into the result, SENDRESULT_EBICS_EXCEPTION.
        	LOG.debug( Message.get( "SEND_EBICSEXCEPTION_AUFGETRETE" ), ex );

        	outResult[0] = CApiResult.create( ex );
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        }
        catch( final EbicsTechnicalException te )
        {
        	// Technical failures get their own status code, so the caller can tell them apart from
        	// EBICS exceptions.
        	LOG.debug( Message.get( "SEND_EBICSTECHNICALEXCEPTION_A" ), te );

        	outResult[0] = CApiResult.create( te );
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        }
        catch( final Throwable t )
        {
        	// Any other Throwable, including a NullPointerException from a null server or user, is
        	// logged as fatal and mapped to SENDRESULT_EBICS_FATAL_ERROR. Nothing escapes to the
        	// caller.
        	LOG.fatal( Message.get( "SEND_THROWABLE_AUFGETRETEN" ), t );

        	outResult[0] = CApiResult.create( t );
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        
    	LOG.trace( "send(...) [Java-Stil] LEAVE" );
    	
        return result;    	
    }
}
