/*
 * Builds and runs an outgoing EBICS upload order for schema versions H003 and H004. A caller first
 * gets an instance from one of the static create factories, which check the server's EBICS version
 * and wire in a transaction controller from ControllerFactory. The caller then supplies order data
 * (plain or zipped, as file, bytes or stream), extra order signatures and optional pre-validation
 * details, all of which are kept in this object or its base class. When the base class builds the
 * order, createUploadOrder bundles them. A broken transfer can be checked with checkRestart and
 * resumed with restart from a RecoveryPoint, which needs no Upload instance.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.CoreAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.GermanAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountAuthorisation;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Instances come only from the static create methods, because the constructor is private.
 */
public class Upload extends UploadBase {
	
	private static final Log LOG = LogFactory.getLog(Upload.class);
	
	/**
	 * Stays null until a digest or account is added for pre-validation. It is handed to the order
	 * as it stands, so an upload with no pre-validation calls passes null.
	 */
	private PreValidation preValidation = null;
	
	/**
	 * The same signer, persister and progress handler go both to the base class and to the upload
	 * transaction controller, which ControllerFactory picks for this server's parameters.
	 */
	private Upload(
			final ServerParameters server, 
			final UserParameters user,
			final String orderType ,
			final String orderId ,
			final String orderAttributes,
			final OrderSignature orderSignature,
			final Persister persister,
			final ProgressHandler progressHandler,
			final Signer signer)
	throws EbicsTechnicalException {
		super(
				server, 
				user, 
				orderType, 
				orderId, 
				orderAttributes, 
				orderSignature, 
				ControllerFactory.getInstance(server)
					.getUploadTransactionController(server, signer, persister, progressHandler), 
				persister, 
				progressHandler, 
				signer);
	}
	
	// EBICS 2
	public static Upload create(
			final ServerParameters server, 
			final UserParameters user,
			final String orderType,
			final String bankParamId,
			final String orderAttributes,
			final byte[] signatureFileData,
			final Persister persister,
			final ProgressHandler progressHandler,
			final Signer signer)
	throws EbicsTechnicalException {
		// Only H004 and H003 pass this check; other versions fail before the signature file is
		// parsed.
		ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsXmlConstants.H004, EbicsXmlConstants.H003}, server.getEbicsVersion());
		try {
			// The partner id is checked against User.MAX_PARTNERID_LEN here, so an overlong id
			// fails before any signature parsing.
			final TokenValue tvPartnerId = ParameterValidator.createTokenValueMaxLen("userParams.partnerId", user.getPartnerId(), User.MAX_PARTNERID_LEN, true);
			// The A004 signature file bytes are turned into an OrderSignature for the server's
			// EBICS version and the user's partner id.
			final OrderSignature orderSignature = OrderSignatureFactory.createSignatureOrderFromA004File(server.getEbicsVersion(),signatureFileData, tvPartnerId.getString());
			// bankParamId takes the place of the order id in the general factory, which repeats
			// the version check and builds the instance.
			return create(server, user, orderType, bankParamId, orderAttributes, orderSignature, persister, progressHandler, signer);
		}
		catch(final RuntimeException e) {
			// If the handler returns instead of throwing, the next line still raises
			// EbicsInternalException, so a runtime failure never yields a normal return.
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	public static Upload create(
			final ServerParameters server, 
			final UserParameters user,
			final String orderType ,
			final String orderId ,
			final String orderAttributes,
			final OrderSignature orderSignature,
			final Persister persister,
			final ProgressHandler progressHandler,
			final Signer signer)
	throws EbicsTechnicalException {
		LOG.trace("create(...) ENTER");
		// The version is checked before the parameters are logged, so an unsupported server is
		// rejected without any debug output.
		ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsXmlConstants.H004, EbicsXmlConstants.H003}, server.getEbicsVersion());
		// The guard keeps the long parameter string from being built when debug logging is off.
		if(LOG.isDebugEnabled()) {
			LOG.debug("create(...): --- Parameters ---" +
					"\nserver: "+server+
					"\nuser: "+user+
					"\norderType: "+orderType+
					"\norderId: "+orderId+
					"\norderAttributes: "+orderAttributes+
					"\norderSignature: "+orderSignature+
					"\npersister: "+persister+
					"\nprogress: "+progressHandler+
					"\nsigner: "+signer);
			
		}
		
		
		try {
			final Upload u = new Upload(server, user, orderType, orderId, orderAttributes, orderSignature, persister, progressHandler, signer);
			LOG.trace("create(...) LEAVE");
			return u;
		}
		catch(final RuntimeException e) {
			// Runtime failures from the constructor or controller lookup are passed to the shared
			// handler. The fallback throw ensures the caller always sees a checked exception.
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
		
	}
	
	/**
	 * Same steps as the factory above, but without an order id.
	 */
	public static Upload create(
			final ServerParameters server, 
			final UserParameters user,
			final String orderType ,
			final String orderAttributes,
			final OrderSignature orderSignature,
			final Persister persister,
			final ProgressHandler progressHandler,
			final Signer signer)
	throws EbicsTechnicalException {
		LOG.trace("create(...) ENTER");
		ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsXmlConstants.H004, EbicsXmlConstants.H003}, server.getEbicsVersion());
		if(LOG.isDebugEnabled()) {
			LOG.debug("create(...): --- Parameters ---" +
					"\nserver: "+server+
					"\nuser: "+user+
					"\norderType: "+orderType+
					"\norderAttributes: "+orderAttributes+
					"\norderSignature: "+orderSignature+
					"\npersister: "+persister+
					"\nprogress: "+progressHandler+
					"\nsigner: "+signer);
			
		}
		
		
		try {
			// The order id is passed as null.
			final Upload u = new Upload(server, user, orderType, null, orderAttributes, orderSignature, persister, progressHandler, signer);
			LOG.trace("create(...) LEAVE");
			return u;
		}
		catch(final RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
		
	}
	
	/**
	 * Checks whether the recovery point can restart an upload, without starting a transfer. It
	 * uses the silent variant of the exception handler, unlike the other entry points.
	 */
	public static final void checkRestart(final RecoveryPoint recovery)
	throws EbicsTechnicalException {
		try {
			RecoveryUtil.checkUploadRecoverable(recovery);
		}
		catch(final RuntimeException e) {
			ExceptionHandler.silentHandleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}
	
	/**
	 * Resumes an upload from a recovery point alone. The EBICS version comes from the saved
	 * recovery data, not from server parameters.
	 */
	public static Result restart(
			final RecoveryPoint recovery,
			final Persister persister,
			final ProgressHandler progressHandler,
			final Signer signer)
	throws EbicsException, EbicsTechnicalException {
		LOG.trace("restart(RecoveryPoint, ServerParameters, Persister, ProgressHandler, Signer) ENTER");
		// The stored version bytes are turned into a String with the platform default charset
		// before the supported-version test.
		final String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recovery, "EBICS_VERSION"));
		// This check runs outside the try block, so the VersionException reaches the caller
		// directly and is not handled by ExceptionHandler.
		if(!ServerParameters.isSupportedEbicsVersion(ebicsVersion)) {
			throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT",ebicsVersion));
		}
		// The restart controller is obtained before the try block, so a runtime failure here is
		// not wrapped in EbicsInternalException.
		final RestartController restartControll = ControllerFactory.getInstance(ebicsVersion)
														.getUploadRestartController(recovery, signer, persister, progressHandler);
		try {
			final Result result = restartControll.restart();
			// The result is passed to checkResultForError before it is returned, so the caller
			// only receives results that pass that check.
			checkResultForError(result);
			LOG.trace("restart(RecoveryPoint, ServerParameters, Persister, ProgressHandler, Signer) LEAVE");
			return result;
		}
		catch(final RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}
	
	public final void addOrderSignature(final String partnerId, final byte[] signatureFileData) 
	throws EbicsIllegalParameterException {
		LOG.trace("addOrderSignature(String, byte[]) ENTER");
		// The raw signature file bytes are turned into an OrderSignature for this upload's EBICS
		// version, and the other overload then adds it.
		final OrderSignature sig = super.createOrderSignature(getServerParameters().getEbicsVersion(), partnerId, signatureFileData);
		addOrderSignature(sig);
		LOG.trace("addOrderSignature(String, byte[]) LEAVE");
	}

	public final void addOrderSignature(final OrderSignature signature)
	throws EbicsIllegalParameterException {
		// A null signature is refused here so that the base class never stores a null entry.
		if(signature == null) {
			final EbicsParameterNullException ex = new EbicsParameterNullException("orderSignature");
			throw ex;
		}
		super.addSignature(signature);
	}

	public final void setPreValidationDataDigest(final byte[] digest) {
		LOG.trace("setPreValidationDataDigest(byte[]) ENTER");
		// Defaults the digest's signature version to A004.
		setPreValidationDataDigest(SignatureVersion.A004, digest);
		LOG.trace("setPreValidationDataDigest(byte[]) LEAVE");
	}

	public final void setPreValidationDataDigest(final SignatureVersion vs, final byte[] digest) {
		LOG.trace("setPreValidationDataDigest(byte[]) ENTER");
		// Creates the pre-validation holder lazily on first use. Digests and accounts therefore
		// share one PreValidation, whichever of them is added first.
		if(getPreValidation() == null) {
			setPreValidation(new PreValidation());
		}
		getPreValidation().setDataDigest(vs, digest);
		LOG.trace("setPreValidationDataDigest(byte[]) LEAVE");
	}

	/**
	 * This and the two wrappers below fill the two account kinds not given with their UNDEFINED
	 * constants, so only one kind carries a real account.
	 */
	public final void addPreValidationGermanAccount(final GermanAccountParameters account, final CoreAccountParameters auth)
	throws EbicsTechnicalException {
		addPreValidationAccount(account, NationalAccountParameters.UNDEFINED, InternationalAccountParameters.UNDEFINED, auth);
	}

	public final void addPreValidationNationalAccount(final NationalAccountParameters account, final CoreAccountParameters auth)
	throws EbicsTechnicalException {
		addPreValidationAccount(GermanAccountParameters.UNDEFINED, account, InternationalAccountParameters.UNDEFINED, auth);
	}
	
	public final void addPreValidationInternationalAccount(final InternationalAccountParameters account, final CoreAccountParameters auth)
	throws EbicsTechnicalException {
		LOG.trace("addPreValidationInternationalAccount() ENTER");
		addPreValidationAccount(GermanAccountParameters.UNDEFINED, NationalAccountParameters.UNDEFINED, account, auth);
		LOG.trace("addPreValidationInternationalAccount() LEAVE");
	}

	/**
	 * Each call adds one more account authorisation to the shared pre-validation. Repeated calls
	 * collect accounts rather than replacing them.
	 */
	public final void addPreValidationAccount(final GermanAccountParameters gk, 
										final NationalAccountParameters nk, 
										final InternationalAccountParameters lk, 
										final CoreAccountParameters auth)
	throws EbicsTechnicalException {
		LOG.trace("addPreValidationAccount() ENTER");
		if(getPreValidation() == null) {
			setPreValidation(new PreValidation());
		}
		
		// The account parameters are validated and combined into an AccountAuthorisation before
		// anything is added, so a rejected account leaves the pre-validation unchanged.
		final AccountAuthorisation accountAuth = ParameterValidator.createAccountAuthorisation(gk, nk, lk, auth);
		getPreValidation().addAccountAuthorisation(accountAuth);
		
		LOG.trace("addPreValidationAccount() LEAVE");
	}

	/**
	 * The checks run in order: null, missing, directory, then empty. For example, an existing file
	 * of length 0 gets past the first three and is rejected by the empty-file check.
	 */
	public final void setData(final File file) 
	throws EbicsIllegalParameterException {
		LOG.trace("setData(File) ENTER");
		if(file == null) {
			throw new EbicsParameterNullException("file");
		}
		if(!file.exists()) {
			throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file.toString());
		}
		if(file.isDirectory()) {
			throw new EbicsIllegalParameterException("file", Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file.toString());
		}
		if(file.length() == 0) {
			throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
		}

		super.setDataSource(file);
		LOG.trace("setData(File) LEAVE");
	}

	/**
	 * Same file checks as setData(File), but the data source is marked as already zipped.
	 */
	public final void setZippedData(final File file) 
	throws EbicsIllegalParameterException {
		LOG.trace("setZippedData(File) ENTER");
		if(file == null) {
			throw new EbicsParameterNullException("file");
		}
		if(!file.exists()) {
			throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file.toString());
		}
		if(file.isDirectory()) {
			throw new EbicsIllegalParameterException("file", Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file.toString());
		}
		if(file.length() == 0) {
			throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
		}

		// The true flag marks the content as already compressed.
		super.setDataSource(file, true);
		LOG.trace("setZippedData(File) LEAVE");
	}

	/**
	 * Rejects null and zero-length arrays before storing them as the uncompressed data source.
	 */
	public final void setData(final byte[] bytes) 
	throws EbicsIllegalParameterException {
		LOG.trace("setData(byte[]) ENTER");
		if(bytes == null) {
			throw new EbicsParameterNullException("bytes");
		}
		if(bytes.length == 0) {
			throw new EbicsIllegalParameterException("bytes.length", Message.get("PARAMETER_BYTES_IST_LEER"), "0");
		}

		super.setDataSource(bytes);
		LOG.trace("setData(byte[]) LEAVE");
	}

	/**
	 * Same checks as setData(byte[]), but the bytes are stored as already compressed data.
	 */
	public final void setZippedData(final byte[] bytes) 
	throws EbicsIllegalParameterException {
		LOG.trace("setZippedData(byte[]) ENTER");
		if(bytes == null) {
			throw new EbicsParameterNullException("bytes");
		}
		if(bytes.length == 0) {
			throw new EbicsIllegalParameterException("bytes.length", Message.get("PARAMETER_BYTES_IST_LEER"), "0");
		}

		super.setDataSource(bytes, true);
		LOG.trace("setZippedData(byte[]) LEAVE");
	}

	/**
	 * The size is the compressed length of the stream's content and is stored with the stream.
	 */
	public final void setZippedData(final InputStream is, final long size) 
	throws EbicsTechnicalException {
		LOG.trace("setZippedData(byte[]) ENTER");
		if(is == null) {
			throw new EbicsParameterNullException("stream");
		}
		// Only a size of exactly zero is rejected here.
		if(size == 0) {
			throw new EbicsIllegalParameterException("compressedSize", Message.get("PARAM_COMPRESSEDSIZE_IST_NICHT_POSITIV"), "0");
		}

		super.setDataSource(is, size);
		LOG.trace("setZippedData(byte[]) LEAVE");
	}

	/**
	 * Reads the order type, attributes, id, collected signatures, pre-validation and data source
	 * as they are at call time, so changes made afterwards do not reach the order built here.
	 */
	@Override
	protected final UploadOrder createUploadOrder() {
		return new UploadOrder(
				getOrderType(), 
				getOrderAttribute(), 
				getOrderId(), 
				getSignatures(), 
				preValidation, 
				getDataSource());
	}

	@Override
	protected final UploadOrder createUploadOrderH005() {
		return null;
	}

	protected final PreValidation getPreValidation() {
		return preValidation;
	}
	
	/**
	 * Replaces the whole pre-validation holder, including any digest or accounts already added.
	 */
	protected final void setPreValidation(final PreValidation preValidation) {
		this.preValidation = preValidation;
	}

}
