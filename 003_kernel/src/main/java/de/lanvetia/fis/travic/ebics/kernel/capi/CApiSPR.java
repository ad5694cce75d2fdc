/*
 * Sends an SPR request for the C interface and turns the outcome into a status code plus a
 * CApiResult. The public send takes the server, user, system id, product and callbacks from a
 * CApiDialog and wraps those callbacks into two Signer objects via NativeCallbacks. The protected
 * overload does the work: it builds the SPR, applies the optional settings, sends it, and maps
 * success or each kind of exception to a SENDRESULT constant.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.SPR;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CApiSPR extends CApiBase
{
	private static final Log LOG = LogFactory.getLog(CApiSPR.class);

	private CApiSPR() {}
	
	/**
	 * outResult must have at least one slot, because every path through the overload writes to
	 * outResult[0].
	 */
	public static int send(final CApiDialog dialog, final String sigKeyVersion, final CApiResult outResult[], final long context)
	{
		CApiCallbacks callbacks = dialog.getCallbacks();
		
		// Both signers are built from the same callbacks and context, one for the X002 key and one
		// for the A00 key.
		Signer signerX002 = NativeCallbacks.createSigner(callbacks, context);
		Signer signerA00 = NativeCallbacks.createSignerA00(callbacks, context);
		
		return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
				signerX002, sigKeyVersion, signerA00, outResult);
	}
	
	protected static int send(ServerParameters server, UserParameters user, String systemId, CApiProduct product, Signer signerX002, String sigKeyVersion, Signer signerA00, CApiResult[] outResult)
	{
		LOG.trace("send(...) [Java: Java-Stil] ENTER");
		 int result = CApiConstants.SENDRESULT_OK;
		 try
		 {
			 // The version conversion sits inside the try, so a bad sigKeyVersion string is also
			 // reported through outResult and a SENDRESULT code.
			 SignatureVersion signatureVersion = ConversionUtil.convertSignatureVersion(sigKeyVersion);
			 SPR spr = SPR.create(server, user, signerX002, signatureVersion, signerA00);
			 
			 // A null system id or product skips the matching setter, leaving the SPR defaults in
			 // place.
			 if (systemId != null)
				 spr.setSystemId(systemId);
			 if (product != null)
				 spr.setProduct(product.getLanguageCode(), product.getInstituteId(), product.getName());
			 // If spr.send returns null, outResult[0] becomes null even though SENDRESULT_OK is
			 // returned.
			 outResult[0] = CApiResult.create(spr.send());
		 }
		 catch (EbicsException exception)
		 {
			 // Each catch builds the error result from the exception, and the catch order picks
			 // the SENDRESULT constant, with Exception last as the fallback for anything else.
			 outResult[0] = CApiResult.create(exception);
			 result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
		 }
		 catch (EbicsTechnicalException exception)
		 {
			 outResult[0] = CApiResult.create(exception);
			 result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
		 }
		 catch (Exception exception)
		 {
			 outResult[0] = CApiResult.create(exception);
			 result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
		 }
		 
		 LOG.trace("send(...) [Java: Java-Stil] LEAVE");
		 return result;
	}
}
