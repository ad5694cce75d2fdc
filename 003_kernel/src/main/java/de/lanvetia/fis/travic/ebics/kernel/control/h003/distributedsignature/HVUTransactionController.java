/*
 * Turns the order data of a completed EBICS H003 download into a result that lists orders and
 * their signature state. The base class runs the transfer and calls convertToFinalResult with the
 * server result. For a successful result, the order data stream is unmarshalled as an
 * HVUResponseOrderDataType. Each order detail element is then mapped by extractOrderDetail, which
 * uses extractSignerInfo for each signer entry. A failed server result is wrapped without reading
 * any order data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUOriginatorInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUSigningInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HVUTransactionController extends DownloadTransactionControllerBase
{
    private static final Log LOG = LogFactory.getLog( HVUTransactionController.class );

    /**
     * Constructor
     * 
     * @param tc
     *            the transport channel to talk to EBICS server.
     * @param signer
     *            the signer to create request signatures
     * @param decrypter
     *            the decrypter to decrypt bank keys transfer results.
     * @param progress
     *            the progress handler to get progress notifications from the engine.
     */
    public HVUTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter, ProgressHandler progress)
    {
        // A new MemoryDataStore is created for each controller instance, so no store is shared
        // between controllers; both null arguments go to the base constructor as given.
        super( tc, signer, decrypter, null, progress, new MemoryDataStore(), null );
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase#convertToFinalResult(de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl)
     */
    @Override
    protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
    {
        LOG.trace( "convertToFinalResult(Result) ENTER" );
        HVUResultImpl result;
        // Only a successful result is expected to carry order data, so a failed one skips parsing
        // and is wrapped as it is.
        if (serverResult.isSuccess())
        {
            try
            {
                InputStream inputStream = getOrderDataInputStream( serverResult );
                try
                {
                    // The cast assumes the unmarshaller returns the requested
                    // HVUResponseOrderDataType; the document is read against the H003 orders
                    // schema XSD.
                    HVUResponseOrderDataType doc = (HVUResponseOrderDataType) new EbicsXmlObjectUnmarshaller().unmarshall( inputStream,
                            HVUResponseOrderDataType.class, true,
                            EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD() );
                    // The result is built only after unmarshalling returns, so a parse failure
                    // leaves no partially filled result.
                    result = new HVUResultImpl( serverResult );
                    List<HVUOrderDetailsType> detailsType = doc.getOrderDetails();
                    // With no detail list, no details are set on the result; an empty list gives a
                    // zero-length array instead.
                    if (detailsType != null)
                    {
                        HVUOrderDetails[] details = new HVUOrderDetails[detailsType.size()];
                        for (int i = 0; i < details.length; i++)
                        {
                            // Array positions follow the document order, and a null list entry
                            // becomes a null array element.
                            details[i] = extractOrderDetail( detailsType.get( i ) );
                        }
                        result.setHvuOrderDetails( details );
                    }
                }
                finally
                {
                    // Closing in finally releases the stream even when unmarshalling throws.
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                // An IOException from reading or from close becomes an unchecked
                // UnexpectedException with a message key; runtime exceptions pass through
                // unchanged.
                throw new UnexpectedException( Message.get( "UNMARSHALLING_HVD_RESPONSE" ), e );
            }
        }
        else
        {
            result = new HVUResultImpl( serverResult );
        }
        LOG.trace( "convertToFinalResult(Result) ENTER" );
        return result;
    }

    /**
     * Returns null for a null element; otherwise optional parts (size, signing counts, originator,
     * signers) are copied only when present and left unset in the model when absent.
     */
    private HVUOrderDetails extractOrderDetail(HVUOrderDetailsType details)
    {
        if (details == null)
        {
            return null;
        }
        HVUOrderDetailsImpl detail = new HVUOrderDetailsImpl();
        detail.setOrderType( details.getOrderType() );
        detail.setOrderId( details.getOrderID() );
        if (details.getOrderDataSize() != null)
        {
            // longValue converts whatever number type the XML binding returns for the size.
            detail.setOrderDataSize( details.getOrderDataSize().longValue() );
        }

        HVUSigningInfoType signing = details.getSigningInfo();
        if (signing != null)
        {
            if (signing.getNumSigDone() != null)
            {
                detail.setNumSigDone( signing.getNumSigDone().intValue() );
            }
            if (signing.getNumSigRequired() != null)
            {
                detail.setNumSigRequired( signing.getNumSigRequired().intValue() );
            }
            detail.setReadyToBeSigned( signing.isReadyToBeSigned() );
        }

        HVUOriginatorInfoType originator = details.getOriginatorInfo();
        if (originator != null)
        {
            detail.setOriginatorName( originator.getName() );
            detail.setOriginatorPartnerId( originator.getPartnerID() );
            detail.setOriginatorUserId( originator.getUserID() );
            // The originator timestamp is converted with the base class helper nullSafeCalendar.
            detail.setOriginatorTimeStamp( nullSafeCalendar( originator.getTimestamp() ) );
        }

        List<SignerInfoType> signerInfo = details.getSignerInfos();
        if (signerInfo != null)
        {
            SignerInfoImpl[] info = new SignerInfoImpl[signerInfo.size()];
            for (int i = 0; i < info.length; i++)
            {
                info[i] = extractSignerInfo( signerInfo.get( i ) );
            }
            detail.setSignerInfo( info );
        }

        return detail;
    }

    /**
     * Unlike extractOrderDetail, this never returns null: a null entry yields an empty
     * SignerInfoImpl, so every signer array slot is filled.
     */
    private SignerInfoImpl extractSignerInfo(SignerInfoType infoType)
    {
        SignerInfoImpl info = new SignerInfoImpl();
        if (infoType != null)
        {
            if (infoType.getPermission() != null && infoType.getPermission().getAuthorisationLevel() != null)
            {
                // The authorisation level is stored as its toString form, and only when both the
                // permission and its level are present.
                info.setAuthorisationLevel( infoType.getPermission().getAuthorisationLevel().toString() );
            }
            info.setName( infoType.getName() );
            info.setPartnerId( infoType.getPartnerID() );
            info.setTimestamp( nullSafeCalendar( infoType.getTimestamp() ) );
            info.setUserId( infoType.getUserID() );
        }
        return info;
    }
}
