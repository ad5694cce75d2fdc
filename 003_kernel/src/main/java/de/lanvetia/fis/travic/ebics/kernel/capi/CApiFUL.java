/*
 * Passes an FUL upload from a C-style caller to the kernel. The public send overloads take a
 * CApiDialog and a context value, build persister, progress-handler and signer adapters from the
 * dialog's callbacks, and unpack the generic order parameters. They then call a protected send of
 * the same payload kind, which works on kernel types. That inner send validates the inputs and
 * converts the signatures. It creates the FUL job with the first signature, attaches everything
 * else and calls ful.send(). Every outcome, success or exception, ends up in outResult[0] with an
 * int status code, so the file and byte-array paths differ only in how the payload reaches the
 * job.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.FUL;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Kommunikations-Utilities fuer das FUL-Kommando (Senden).
 */
public final class CApiFUL extends CApiBase
{
    /**
     * Shared by every send variant: trace on entry and exit, debug for the two EBICS exception
     * kinds, fatal for anything else caught.
     */
    private static final Log LOG = LogFactory.getLog( CApiFUL.class );

    /**
     * Privater Konstruktor weil komplett static.
     */
    private CApiFUL()
    {
    }
    
    /**
     * Sende einen FUL-Auftrag mit Daten aus einer Datei.
     * 
     * @param dialog C-Dialog
     *
     * @param orderParameters
     * @param fileFormat
     * @param countryCode
     * @param dataFilename
     * @param order
     * @param orderSignatures
     * @param prevalidationDataDigests
     * @param prevalidationAccounts
     * @param outResult  Ergebnis.
     * @param context
     * @return 0 wenn erfolgreich, != 0 sonst.
     *
     */
    public static int send( 
              CApiDialog dialog,
              CApiOrderParameters orderParameters,
              String fileFormat,
              String countryCode,
              String dataFilename,
              CApiOrder order,
              CApiOrderSignature[] orderSignatures,
              CApiPrevalidationDataDigest[] prevalidationDataDigests,
              CApiAccountParameters[] prevalidationAccounts,
              CApiResult[] outResult,
              long context )
    {
    	// File-based entry point: the payload is given as a path string, and it becomes a
    	// java.io.File only later, inside setData.
    	LOG.trace( "send(...) [Java: C-Stil] ENTER" );
    	
    	// The guard keeps the long string concatenation from running when debug is off. The arrays
    	// are printed with their default identity toString, so their elements never appear in this
    	// message.
    	if( LOG.isDebugEnabled() )
    	{
    		LOG.debug( 
                  "send(...) "
                  + "dialog: " + dialog
                  + "\norderParameters: " + orderParameters
                  + "\ndataFilename: '" + dataFilename + "'"
                  + "\norder: " + order
                  + "\nfileFormat: " + fileFormat
                  + "\ncountryCode: " + countryCode
                  + "\norderSignatures: " + orderSignatures
                  + "\nprevalidationDataDigests: " + prevalidationDataDigests
                  + "\nprevalidationAccounts: " + prevalidationAccounts
                  + "\noutResult: " + outResult
                  + "\ncontext: " + context
                );
    	}

        // The dialog is dereferenced here, outside any try block. A null dialog therefore throws a
        // NullPointerException straight to the caller instead of producing a status code.
        final ServerParameters server = dialog.getServer();
        final UserParameters   user   = dialog.getUser();
        
        final CApiCallbacks callbacks = dialog.getCallbacks();
        final String         systemId = dialog.getSystemId();
        final CApiProduct        product  = dialog.getProduct();

        // All three adapters are built fresh for each call from the same callbacks object and the
        // same context value. Persistence, progress and signing for this upload therefore go back
        // through the dialog's callbacks tagged with this context.
        final Persister       persister         = NativeCallbacks.createPersister( callbacks, context );
        final ProgressHandler progressHandler   = NativeCallbacks.createProgressHandler( callbacks, context );
        final Signer          signer            = NativeCallbacks.createSigner( callbacks, context );

        // Auspacken
        String[] genericNames  = ( orderParameters == null ? null : orderParameters.getGenericNames() );
        // A null orderParameters yields three null arrays. They are passed on unchanged to the
        // base-class checks and to addGenericOrderParams.
        String[] genericValues = ( orderParameters == null ? null : orderParameters.getGenericValues() );
        String[] genericTypes  = ( orderParameters == null ? null : orderParameters.getGenericTypes() );

        // Because dataFilename is a String, overload resolution picks the protected file variant.
        // That method catches its own exceptions, so the int it returns is already the final
        // status code.
        final int result = send( 
                       server,
                       user,
                       progressHandler,
                       persister,
                       signer,
                       systemId,
                       product,
                       fileFormat,
                       countryCode,
                       genericNames,
                       genericValues,
                       genericTypes,
                       dataFilename,
                       order,
                       orderSignatures,
                       prevalidationDataDigests,                       
                       prevalidationAccounts,
                       outResult
                     );


    	LOG.trace( "send(...) [Java: C-Stil] LEAVE" );    	

        return result;
    }

    /**
     * Sende einen FUL-Auftrag mit Daten aus einem Byte-Array.
     * 
     * @param dialog C-Dialog
     *
     * @param orderParameters
     * @param fileFormat
     * @param countryCode
     * @param data
     * @param order
     * @param orderSignatures
     * @param prevalidationDataDigests
     * @param prevalidationAccounts
     * @param outResult  Ergebnis.
     * @param context
     * @return 0 wenn erfolgreich, != 0 sonst.
     *
     */
    public static int send( 
              CApiDialog dialog,
              CApiOrderParameters orderParameters,
              String fileFormat,
              String countryCode,
              byte[] data,
              CApiOrder order,
              CApiOrderSignature[] orderSignatures,
              CApiPrevalidationDataDigest[] prevalidationDataDigests,
              CApiAccountParameters[] prevalidationAccounts,
              CApiResult[] outResult,
              long context )
    {
    	// Byte-array entry point: same steps as the file overload, except that the payload is an
    	// in-memory array passed straight on.
    	LOG.trace( "send(...) [Java: C-Stil] ENTER" );
    	
    	if( LOG.isDebugEnabled() )
    	{
    		// Concatenating a byte[] uses its identity toString, so the payload bytes themselves
    		// are never written to the log.
    		LOG.debug( 
                  "send(...) "
                  + "dialog: " + dialog
                  + "\norderParameters: " + orderParameters
                  + "\ndata: '" + data + "'"
                  + "\norder: " + order
                  + "\nfileFormat: " + fileFormat
                  + "\ncountryCode: " + countryCode
                  + "\norderSignatures: " + orderSignatures
                  + "\nprevalidationDataDigests: " + prevalidationDataDigests
                  + "\nprevalidationAccounts: " + prevalidationAccounts
                  + "\noutResult: " + outResult
                  + "\ncontext: " + context
                );
    	}

        // The dialog must not be null; it is used before any exception handling starts.
        final ServerParameters server = dialog.getServer();
        final UserParameters   user   = dialog.getUser();
        
        final CApiCallbacks callbacks = dialog.getCallbacks();
        final String         systemId = dialog.getSystemId();
        final CApiProduct        product  = dialog.getProduct();

        final Persister       persister         = NativeCallbacks.createPersister( callbacks, context );
        final ProgressHandler progressHandler   = NativeCallbacks.createProgressHandler( callbacks, context );
        final Signer          signer            = NativeCallbacks.createSigner( callbacks, context );

        // Auspacken
        String[] genericNames  = ( orderParameters == null ? null : orderParameters.getGenericNames() );
        String[] genericValues = ( orderParameters == null ? null : orderParameters.getGenericValues() );
        String[] genericTypes  = ( orderParameters == null ? null : orderParameters.getGenericTypes() );

        // The byte[] argument selects the protected byte-array overload, which also turns every
        // exception into a status code.
        final int result = send( 
                       server,
                       user,
                       progressHandler,
                       persister,
                       signer,
                       systemId,
                       product,
                       fileFormat,
                       countryCode,
                       genericNames,
                       genericValues,
                       genericTypes,
                       data,
                       order,
                       orderSignatures,
                       prevalidationDataDigests,                       
                       prevalidationAccounts,
                       outResult
                     );


    	LOG.trace( "send(...) [Java: C-Stil] LEAVE" );    	

        return result;
    }
        
    /**
     * Wrapper-Methode, welche ein FUL (Upload) mit Daten aus einer Datei ausfuehrt.
     * 
     * @param server
     * @param user
     * @param progressHandler
     * @param persister
     * @param signer
     * @param systemId
     * @param product
     * @param fileFormat
     * @param countryCode
     * @param genericOrderParamNames
     * @param genericOrderParamValues
     * @param genericOrderParamTypes
     * @param dataFilename
     * @param order
     * @param orderSignatures
     * @param prevalidationDataDigest
     * @param prevalidationAccounts
     * @param outResult   Ergebnis aus dem Ausfuehren.
     * @return 0 wenn erfolgreich, != 0 sonst.
     */
    protected static int send(
           final ServerParameters server, 
           final UserParameters user, 
           final ProgressHandler progressHandler, 
           final Persister persister, 
           final Signer signer, 
           final String systemId, 
           final CApiProduct product, 
           final String fileFormat,
           final String countryCode,
           final String[] genericOrderParamNames,
           final String[] genericOrderParamValues,
           final String[] genericOrderParamTypes,
           final String dataFilename,
           final CApiOrder order,
           final CApiOrderSignature[] orderSignatures,
           final CApiPrevalidationDataDigest[] prevalidationDataDigest,
           final CApiAccountParameters[] prevalidationAccounts,
           final CApiResult[] outResult
        )
    {
    	// Java-style worker for file uploads. Each step may throw, and the catch blocks below turn
    	// every failure into outResult[0] plus a status code.
    	LOG.trace( "send(...) [Java: Java-Stil] ENTER" );
    	
        // Starts at SENDRESULT_OK and changes only inside a catch block. A normal return therefore
        // means ful.send() completed and its Result was stored.
        int result = CApiConstants.SENDRESULT_OK;

        try
        {
            // Spezial-Validierung (nur fuer C)
            checkOutResult( outResult );
            // Both checks run before any job object exists. A null or zero-length signature array
            // stops here, before conversion or FUL.create are reached.
            checkSignatures( orderSignatures );
            // Names, values and types travel as three separate arrays, so they are checked as a
            // group before being applied to the job.
            checkGenericOrderParams( genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes );
            
            // Konvertiere parameter
            LOG.debug( Message.get( "SEND_JAVA_JAVA_STIL_HOLE_ERSTE" ) );
            // The server's EBICS version and the user's partner id go into the conversion.
            // FUL.create below takes element 0 of the converted array directly.
            final OrderSignature[] signatures = convertSignatures( server.getEbicsVersion(), user.getPartnerId(), orderSignatures );            

            // Initialisiere die Upload Jobparameter...
            final FUL ful =
                FUL.create(
                    server,
                    user,
                    order.getId(),
                    order.getAttributes(),
                    fileFormat,
                    countryCode,
                    signatures[0], // Erste Signature einbauen...
                    persister,
                    progressHandler,
                    signer );

            // Rest der Signaturen ggf. zusaetzlich einbauen
            addOrderSignatures( ful, signatures );
            
            // Weiter...
            setData( ful, dataFilename );
            // These setters apply to the same FUL after creation and before ful.send(). The job is
            // fully configured when send runs.
            setSystemId( ful, systemId );
            setProduct( ful, product );
            addGenericOrderParams( ful, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes );
            
            // Prevalidation is optional. Both helpers skip a null array, so a plain upload can
            // pass null for digests and accounts.
            setPrevalidationDataDigest( ful, prevalidationDataDigest );
            addPrevalidationAccounts( ful, prevalidationAccounts );
            
        	// und los....
            final Result sendResult = ful.send();
            // Only a completed send reaches this line. The kernel Result is translated into the
            // CApiResult form stored in the caller's out-array slot.
            outResult[0] = CApiResult.create( sendResult );
        }
        catch( final EbicsException ex )
        {
            // EbicsException is logged only at debug level. It is wrapped into the result and
            // reported as SENDRESULT_EBICS_EXCEPTION.
            LOG.debug( Message.get( "SEND_JAVA_JAVA_STIL_EBICSEXCEP" ), ex );

            outResult[0] = CApiResult.create( ex );
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        }
        catch( final EbicsTechnicalException te )
        {
        	// EbicsTechnicalException is handled in its own branch, so the caller can tell a
        	// technical failure apart by the status code.
        	LOG.debug( Message.get( "SEND_JAVA_JAVA_STIL_EBICSTECHN" ), te );

        	outResult[0] = CApiResult.create( te );
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        }
        catch( final Throwable t )
        {
        	// Catches every other Throwable, including a NullPointerException from a null server,
        	// user or order, and errors such as OutOfMemoryError. These are logged as fatal and
        	// mapped to SENDRESULT_EBICS_FATAL_ERROR, so no exception escapes to the C-style
        	// caller.
        	LOG.fatal( Message.get( "SEND_JAVA_JAVA_STIL_INTERNER_F" ), t );

        	outResult[0] = CApiResult.create( t );
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        
        
    	LOG.trace( "send(...) [Java: Java-Stil] LEAVE" );
    	
        // The status code and outResult[0] agree: OK with a wrapped Result, or an error code with
        // a wrapped exception.
        return result;
    }


    /**
     * Wrapper-Methode, welche ein FUL (Upload) mit Daten aus einem Byte-Array ausfuehrt.
     * 
     * @param server
     * @param user
     * @param progressHandler
     * @param persister
     * @param signer
     * @param systemId
     * @param product
     * @param fileFormat
     * @param countryCode
     * @param genericOrderParamNames
     * @param genericOrderParamValues
     * @param genericOrderParamTypes
     * @param data
     * @param order
     * @param orderSignatures
     * @param prevalidationDataDigest
     * @param prevalidationAccounts
     * @param outResult   Ergebnis aus dem Ausfuehren.
     * @return 0 wenn erfolgreich, != 0 sonst.
     */
    protected static int send(
           final ServerParameters server, 
           final UserParameters user, 
           final ProgressHandler progressHandler, 
           final Persister persister, 
           final Signer signer, 
           final String systemId, 
           final CApiProduct product, 
           final String fileFormat,
           final String countryCode,
           final String[] genericOrderParamNames,
           final String[] genericOrderParamValues,
           final String[] genericOrderParamTypes,
           final byte[] data,
           final CApiOrder order,
           final CApiOrderSignature[] orderSignatures,
           final CApiPrevalidationDataDigest[] prevalidationDataDigest,
           final CApiAccountParameters[] prevalidationAccounts,
           final CApiResult[] outResult
        )
    {
    	// Byte-array twin of the file worker. The validation, the order of steps and the exception
    	// mapping are the same.
    	LOG.trace( "send(...) [Java: Java-Stil] ENTER" );
    	
        // Stays SENDRESULT_OK unless one of the catch blocks below overrides it.
        int result = CApiConstants.SENDRESULT_OK;

        try
        {
            // Spezial-Validierung (nur fuer C)
            checkOutResult( outResult );
            checkSignatures( orderSignatures );
            checkGenericOrderParams( genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes );
            
            // Konvertiere parameter
            LOG.debug( Message.get( "SEND_JAVA_JAVA_STIL_HOLE_ERSTE" ) );
            // The conversion result supplies the first signature to FUL.create. The remaining
            // signatures are added afterwards by addOrderSignatures.
            final OrderSignature[] signatures = convertSignatures( server.getEbicsVersion(), user.getPartnerId(), orderSignatures );            

            // Initialisiere die Upload Jobparameter...
            final FUL ful =
                FUL.create(
                    server,
                    user,
                    order.getId(),
                    order.getAttributes(),
                    fileFormat,
                    countryCode,
                    signatures[0], // Erste Signature einbauen...
                    persister,
                    progressHandler,
                    signer );

            // Rest der Signaturen ggf. zusaetzlich einbauen
            addOrderSignatures( ful, signatures );
            
            // Weiter...
            setData( ful, data );
            // The payload was attached through the byte[] setData just above. A null array leaves
            // the job without data.
            setSystemId( ful, systemId );
            setProduct( ful, product );
            addGenericOrderParams( ful, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes );

            // A null digest or account array is skipped, so prevalidation stays optional for byte
            // uploads too.
            setPrevalidationDataDigest( ful, prevalidationDataDigest );
            addPrevalidationAccounts( ful, prevalidationAccounts );

        	// und los....
            final Result sendResult = ful.send();
            // Stores the translated kernel Result only after a completed send.
            outResult[0] = CApiResult.create( sendResult );
        }
        catch( final EbicsException ex )
        {
            // Same mapping as in the file variant: debug log, wrapped exception,
            // SENDRESULT_EBICS_EXCEPTION.
            LOG.debug( Message.get( "SEND_JAVA_JAVA_STIL_EBICSEXCEP" ), ex );

            outResult[0] = CApiResult.create( ex );
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        }
        catch( final EbicsTechnicalException te )
        {
        	LOG.debug( Message.get( "SEND_JAVA_JAVA_STIL_EBICSTECHN" ), te );

        	outResult[0] = CApiResult.create( te );
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        }
        catch( final Throwable t )
        {
        	// The catch-all makes sure the caller always receives a status code and a filled
        	// outResult[0], even for errors and runtime exceptions.
        	LOG.fatal( Message.get( "SEND_JAVA_JAVA_STIL_INTERNER_F" ), t );

        	outResult[0] = CApiResult.create( t );
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        
        
    	LOG.trace( "send(...) [Java: Java-Stil] LEAVE" );
    	
        return result;
    }

    
    /**
     * Pruefe die Signatures (mindestens eine ist zwingend).
     * 
     * @param signatures   Signatures
     */
    private static void checkSignatures( CApiOrderSignature[] signatures )
                 throws EbicsIllegalParameterException,
                 		EbicsParameterNullException
    {
        // Null and empty arrays are rejected with different exception types, so the caller can
        // tell a missing argument from a wrong count.
        if( signatures == null )
        {
            throw new EbicsParameterNullException( "orderSignatures" );
        }
        
        // An array length cannot be negative, so this triggers only for length 0. The count is
        // passed as a string, for example "0", to go into the message.
        if( signatures.length <= 0 )
        {
            throw new EbicsIllegalParameterException( "orderSignatures", 
            		                                  Message.get( "UNG_LTIGE_ANZAHL_VON_ORDERSIGN" ), 
            		                                  "" + signatures.length );
        }
    }

    /**
     * Setze den Data-Digest fuer die Prevalidierung.
     * 
     * @param ful   Auftragsobjekt.
     * @param digests
     * 
     * @throws EbicsIllegalParameterException
     */
    private static void setPrevalidationDataDigest( FUL ful,
                                                    CApiPrevalidationDataDigest[] digests )
               throws EbicsIllegalParameterException
    {
        // A null array sets nothing. Each element must be non-null: a null entry throws a
        // NullPointerException at digests[i], which send reports as a fatal error.
        if( digests != null )
        {
            for( int i=0; i<digests.length; i++ )
            {
                // The digest's signature version arrives as a string and is converted to
                // SignatureVersion before being paired with that digest's bytes.
                final SignatureVersion version = ConversionUtil.convertSignatureVersion( digests[i].getSignatureVersion() );
                
                // The loop calls the setter once for each entry, in array order, each time with
                // that entry's version and digest.
                ful.setPreValidationDataDigest( version, digests[i].getDataDigest() );
            }
        }    
    }
    
    /**
     * Setze die Daten aus der Datei.
     * 
     * @param ful          Auftragsobjekt
     * @param dataFilename   Dateiname (null=nicht setzen).
     */
    private static void setData( FUL ful, String dataFilename )
               throws EbicsIllegalParameterException
    {
        // A null file name leaves the job without data instead of failing here.
        if( dataFilename != null )
        {
            // Lade Daten aus der Datei...
            final File data = new File( dataFilename );
            // Only the path is wrapped into a File here; nothing in this method reads or checks
            // the file.
            ful.setData( data );        
        }
    }

    /**
     * Setze die Daten aus dem Byte-Array.
     * 
     * @param ful          Auftragsobjekt
     * @param data         Daten
     */
    private static void setData( FUL ful, byte[] data )
               throws EbicsIllegalParameterException
    {
        // A null array is skipped, just as a null file name is in the file variant.
        if( data != null )
        {
            // Lade Daten aus dem Array...
            ful.setData( data );
        }        
    }

    /**
     * Fuege alle weiteren Signaturen (ab der zweiten) hinzu.
     * 
     * @param ful         Auftragsobjekt
     * @param signatures  Signature
     */
    private static void addOrderSignatures( FUL ful, OrderSignature[] signatures )
                 throws EbicsTechnicalException
    {
        // Rest der Signaturen ggf. zusaetzlich einbauen
        for( int i=1; i<signatures.length; i++ )
        {
        	// The loop starts at index 1 because signatures[0] was already passed to FUL.create.
        	// With exactly one signature the body never runs.
        	ful.addOrderSignature( signatures[i] );
        }
    }

    /**
     * Fuege alle Pruefkonten fuer die Prevalidierung hinzu.
     * 
     * @param ful   Auftragsobjekt
     * @param accounts      CApiAccount-Array
     * 
     * @throws EbicsTechnicalException
     */
    private static void addPrevalidationAccounts( FUL ful,
                                                  CApiAccountParameters[] accounts )
               throws EbicsTechnicalException
    {
        // A null accounts array means no prevalidation accounts and returns at once.
        if( accounts == null )
        {
            return;
        }
     
        // Null elements are skipped without error. For example, {a, null, b} adds two accounts, a
        // and then b.
        for( int i=0; i<accounts.length; i++ )
        {
            final CApiAccountParameters account = accounts[i];

            if( account != null )
            {
                // The account's German, national, international and core values are passed by
                // position, so this argument order must match addPreValidationAccount.
                ful.addPreValidationAccount( 
                		account.getGerman(), 
                		account.getNational(), 
                		account.getInternational(),
                		account.getCore() );
            }
        }        
    }

}
