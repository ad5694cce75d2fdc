/*
 * Turns the server's reply to an HVD download into an HVDResultImpl. The inherited download flow
 * delivers a ResultImpl, and the convertToFinalResult override either wraps a failed result
 * unchanged or, on success, reads the order data stream, unmarshals it as an
 * HVDResponseOrderDataType against the H004 orders schema and hands it to createResult.
 * createResult copies the digest, display file, availability flags, data size and signer list into
 * the result. Order data is buffered only in memory, since the constructor supplies a
 * MemoryDataStore and no persister.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HVDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements the multi-step transaction for an HVD request.
 */
public class HVDTransactionController extends DownloadTransactionControllerBase {
    
    private static final Log LOG = LogFactory.getLog(HVDTransactionController.class);    

    /**
     * Builds a controller without recovery support: matched against the base constructor's
     * argument order, the persister and the data file are passed as null, and order data goes to a
     * new MemoryDataStore created for this instance.
     */
    public HVDTransactionController(TransportChannel tc, 
            Signer signer, 
            Decrypter decrypter, 
            ProgressHandler progress) {
        super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
        if (LOG.isTraceEnabled()) {
            LOG.trace("HVDTransactionController(TransportChannel, Signer, Decrypter, ProgressHandler) ENTER");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("HVDTransactionController(TransportChannel, Signer, Decrypter, ProgressHandler) LEAVE");
        }
    }

    /**
     * Returns an HVDResultImpl in both branches; the HVD details are filled in only when the
     * server reported success.
     */
    @Override
    protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("convertToFinalResult(Result) ENTER");
        }
        ResultImpl returnResult;
        // Only a successful result carries order data to parse; a failed one is wrapped as is in
        // the else branch.
        if (serverResult.isSuccess()) {
            HVDResponseOrderDataType doc;
            try {
                InputStream is = this.getOrderDataInputStream(serverResult);
                try {
                    //unmarshall
                    EbicsXmlObjectUnmarshaller up = new EbicsXmlObjectUnmarshaller();
                    doc = (HVDResponseOrderDataType) up.unmarshall(is, HVDResponseOrderDataType.class, true,
                            EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
                    
                } finally {
                    // Closing in finally releases the stream whether unmarshalling succeeds or
                    // throws.
                    is.close();
                }
            } catch (IOException ioe) {
                // I/O failures while reading or closing are rethrown unchecked, so the caller gets
                // no partial result.
                throw new UnexpectedException(Message.get("UNMARSHALLING_HVD_RESPONSE"), ioe);
            }
            returnResult = createResult(serverResult, doc);
        } else {
            returnResult = new HVDResultImpl(serverResult);
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("convertToFinalResult(Result) LEAVE");
        }
        return returnResult;
    }
    
    private HVDResultImpl createResult(ResultImpl result, HVDResponseOrderDataType rod) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("createResult(Result, HVDResponseOrderDataType) ENTER");
        }
        byte[] digest = null;
        String signatureVersion = null;
        // The data digest is optional; when it is absent, both digest and signatureVersion stay
        // null in the result.
        DataDigestType dataDigest = rod.getDataDigest();
        if (dataDigest != null) {
            digest = dataDigest.getValue();
            signatureVersion = dataDigest.getSignatureVersion();
        }
        // The display file arrives as bytes and is decoded as UTF-8 text.
        String displayFile = new String(rod.getDisplayFile(), StandardCharsets.UTF_8);
        boolean dataAvailable = rod.isOrderDataAvailable();
        boolean detailsAvailable = rod.isOrderDetailsAvailable();
        BigInteger dataSize = rod.getOrderDataSize();
        List<SignerInfoType> signerArr = rod.getSignerInfos();
        // The array has the same size as the list, so a null entry in the list leaves a null slot
        // at the same index instead of shortening the array.
        SignerInfo[] signerInfo = new SignerInfo[signerArr.size()];   
        for (int i = 0; i < signerArr.size(); i++) {
            SignerInfoImpl signer = new SignerInfoImpl();
            if (signerArr.get(i) != null) {
                // The authorisation level is set only when both the permission and its level are
                // present, and it is stored in its toString form.
                if (signerArr.get(i).getPermission() != null &&
                        signerArr.get(i).getPermission().getAuthorisationLevel() != null) {
                    signer.setAuthorisationLevel(
                            signerArr.get(i).getPermission().getAuthorisationLevel().toString());  
                }
                signer.setName(signerArr.get(i).getName());
                signer.setPartnerId(signerArr.get(i).getPartnerID());
                signer.setTimestamp(nullSafeCalendar(signerArr.get(i).getTimestamp()));
                signer.setUserId(signerArr.get(i).getUserID());
                signerInfo[i] = signer;
            }
        } 
        HVDResultImpl returnHVDResult = new HVDResultImpl(result, digest, signatureVersion,
        		displayFile, dataAvailable, detailsAvailable, dataSize, signerInfo);
        if (LOG.isTraceEnabled()) {
            LOG.trace("createResult(Result, HVDResponseOrderDataType) LEAVE");
        }
        return returnHVDResult;
    }
}
