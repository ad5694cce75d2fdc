package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.OrderDataFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Klasse zur Eroeffnungsanfrage HCA<br/>
 * Es gibt verschiedene Create-Methoden; die Varianten mit orderID nehmen
 * diese als Parameter entgegen, die uebrigen uebergeben null.<br/>
 * </p>
 */

@SuppressWarnings("PMD.AvoidReassigningParameters")
public class HCA extends UploadBaseStd {

	/**
	 * Logger for this class
	 */
	private static final Log LOG = LogFactory.getLog(HCA.class);

	/**
	 * Konstruktor fuer die HCA mit OrderId, OrderSignature und Signer.
	 * <p>
	 * Private Konstruktor wird ueber Fabrikmethode erzeugt.
	 * </p>
	 * 
	 * @param server
	 *            EBICS-Serverparameter
	 * @param user
	 *            EBICS-Kundenparameter
	 * @param orderId
	 *            die OrderID
	 * @param orderSignature
	 *            Die OrderSignature
	 * @param signer
	 *            Der X001, X004 Signer
	 * @throws EbicsTechnicalException
	 */
	private HCA(final ServerParameters server, final UserParameters user,
			final String orderId, final OrderSignature orderSignature,
			final Signer signer) throws EbicsTechnicalException {
		// Every HCA uses order type HCA and attribute OZHNN. This constructor also passes the
		// orderId and is used only below H005.
		super(
				server,
				user,
				OrderType.HCA.getCode(),
				orderId,
				OrderAttribute.OZHNN.getCode(),
				orderSignature,
				ControllerFactory.getInstance(server)
						.getUploadTransactionController(server, signer, null,
								null), signer);
	}

	private HCA(final ServerParameters server, final UserParameters user,
			final OrderSignature orderSignature, final Signer signer)
			throws EbicsTechnicalException {
		// Constructor without orderId, used for H005 and later.
		super(
				server,
				user,
				OrderType.HCA.getCode(),
				orderSignature,
				ControllerFactory.getInstance(server)
						.getUploadTransactionController(server, signer, null,
								null), signer);
	}

	/**
	 * <p>
	 * Erstellung der HCA Client-Instanz aus Schluesseln als Bytearrays.
	 * </p>
	 * 
	 * @param serverParams
	 *            EBICS-Serverparameter
	 * @param userParams
	 *            EBICS-Kundenparameter
	 * @param orderId
	 *            Restart fuer HCA entsprechend hier uebergeben
	 * @param signerX00
	 *            X00x-Sicherheitsmedium
	 * @param signatureVersion
	 *            Version der Auftragssignatur
	 * @param signerA00
	 *            Der Verteilungssigner
	 * @param userAuthenticationKey
	 *            der oeffentliche Authentifizierungsschluessel
	 * @param userEncryptionKey
	 *            der oeffentliche Verschluesselungsschluessel
	 * @return die ausfuehrbare HCA-Instanz
	 */
	public static HCA create(final ServerParameters serverParams,
			final UserParameters userParams, final String orderId,
			final Signer signerX00, final SignatureVersion signatureVersion,
			final Signer signerA00, final byte[] userAuthenticationKey,
			final byte[] userEncryptionKey) throws EbicsTechnicalException {
		String methodSignature = "create(...) [byte[], byte[]]";
		// The keys are null-checked before wrapping, so a missing key is reported under its
		// parameter name before any container is built.
		ParameterValidator.ensureNotNull(methodSignature,
				"userAuthenticationKey", userAuthenticationKey);
		ParameterValidator.ensureNotNull(methodSignature, "userEncryptionKey",
				userEncryptionKey);
		return create(serverParams, userParams, orderId, signerX00,
				signatureVersion, signerA00, new PublicKeyContainer(
						userAuthenticationKey), new PublicKeyContainer(
						userEncryptionKey));
	}

	/**
	 * <p>
	 * Erstellung der HCA Client-Instanz, die fertig konfiguriert ausgefuehrt
	 * werden kann.<br/>
	 * Diese Variante der Create Methode akzeptiert die OrderID im Gegensatz zu
	 * den anderen Varianten als Parameter, damit kann sie bei Restartfaehigkeit
	 * verwendet werden, um an einen erneuten Aufruf von der Callerseite aus zu
	 * uebergeben.<br/>
	 * </p>
	 * 
	 * @param serverParams
	 *            EBICS-Serverparameter (server)
	 * @param userParams
	 *            EBICS-Kundenparameter (user)
	 * @param orderId
	 *            Restart fuer HCA entsprechend hier uebergeben. OrderID ist der
	 *            Restartanker
	 * @param signerX00
	 *            X00x-Sicherheitsmedium, mit dem die Auftragsdaten signiert
	 *            werden
	 * @param hcaOrderData
	 *            bereits komplette HCA-Auftragsdaten
	 * @param orderSignature
	 *            ein Objekt mit der fertigen Signatur als Bytearray. Die
	 *            Zusammensetzung muss passend zur gewuenschten
	 *            Signaturverfahrensversion und zur OrderData Version sein.
	 * @return die ausfuehrbare HCA-Instanz
	 */
	public static HCA create(final ServerParameters serverParams,
			final UserParameters userParams, final String orderId,
			final Signer signerX00, final String hcaOrderData,
			final OrderSignature orderSignature) throws EbicsTechnicalException {

		String methodSignature = "create(...) [hcaOrderData]";
		LOG.info(methodSignature + " ENTER");

		try {
			// The guard skips building the log strings when info logging is off. The signers and
			// keys are logged through their toString().
			if (LOG.isInfoEnabled()) {
				LOG.info("PARAM serverParameters = " + serverParams);
				LOG.info("PARAM userParameters = " + userParams);
				LOG.info("PARAM orderId = " + orderId);
				LOG.info("PARAM signerX00 = " + signerX00);
			}

			ParameterValidator.ensureValidServerParameters(serverParams);
			ParameterValidator.createUser(userParams);
			ParameterValidator.ensureNotNull(methodSignature, "signerX00",
					signerX00);
			ParameterValidator.ensureNotNull(methodSignature, "hcaOrderData",
					hcaOrderData);
			ParameterValidator.ensureNotNull(methodSignature, "orderSignature",
					orderSignature);

			HCA hca;
			// Below H005 the caller's orderId, possibly null, is passed on as the restart anchor.
			// From H005 on the constructor takes no orderId, so the value is ignored.
			if (ParameterValidator.ebicsVersionLowerH005(serverParams
					.getEbicsVersion())) {
				hca = new HCA(serverParams, userParams, orderId,
						orderSignature, signerX00);
			} else {
				hca = new HCA(serverParams, userParams, orderSignature,
						signerX00);
			}

			// The given order data is uploaded as it is. It is not checked against orderSignature
			// here.
			hca.setDataSource(hcaOrderData.getBytes());

			LOG.info(methodSignature + " LEAVE");
			return hca;
		} catch (RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	/**
	 * <p>
	 * Erstellung der HCA Client-Instanz, die fertig konfiguriert ausgefuehrt
	 * werden kann, mit Signaturversion A004.
	 * </p>
	 * 
	 * @param serverParams
	 *            EBICS-Serverparameter
	 * @param userParams
	 *            EBICS-Kundenparameter
	 * @param orderId
	 *            Restart fuer HCA entsprechend hier uebergeben
	 * @param signerX001
	 *            der Signer fuer X001
	 * @param signerA004
	 *            Der Verteilungssigner der hier A004 bzw. functional Signer
	 *            ist.
	 * @param userAuthenticationKey
	 *            der oeffentliche Authentifizierungsschluessel A006 (auth)
	 *            (request.PublicKey)
	 * @param userEncryptionKey
	 *            der oeffentliche Verschluesselungsschluessel E002(enc)
	 *            (request.PublicKey)
	 * @return die ausfuehrbare HCA-Instanz
	 */
	public static HCA create(final ServerParameters serverParams,
			final UserParameters userParams, final String orderId,
			final Signer signerX001, final Signer signerA004,
			final byte[] userAuthenticationKey, final byte[] userEncryptionKey)
			throws EbicsTechnicalException {
		String methodSignature = "create(...) [byte[]]";
		ParameterValidator.ensureNotNull(methodSignature,
				"userAuthenticationKey", userAuthenticationKey);
		ParameterValidator.ensureNotNull(methodSignature, "userEncryptionKey",
				userEncryptionKey);
		// Fixes the signature version to A004 and delegates to the byte-array variant, which
		// repeats the null checks.
		return create(serverParams, userParams, orderId, signerX001,
				SignatureVersion.A004, signerA004, userAuthenticationKey,
				userEncryptionKey);
	}

	/**
	 * <p>
	 * Erstellung der HCA Client-Instanz, die fertig konfiguriert ausgefuehrt
	 * werden kann, ohne OrderID.
	 * </p>
	 * 
	 * @param serverParams
	 *            EBICS-Serverparameter
	 * @param userParams
	 *            EBICS-Kundenparameter
	 * @param signerX00
	 *            X00x-Sicherheitsmedium, mit dem die Auftragsdaten signiert
	 *            werden
	 * @param signatureVersion
	 *            Version der Auftragssignatur
	 * @param signerA00
	 *            Der Verteilungssigner der hier ein functional Signer ist.
	 * @param userAuthenticationKey
	 *            der oeffentliche Authentifizierungsschluessel A006 (auth)
	 *            (request.PublicKey)
	 * @param userEncryptionKey
	 *            der oeffentliche Verschluesselungsschluessel E002(enc)
	 *            (request.PublicKey)
	 * @return die ausfuehrbare HCA-Instanz
	 */
	public static HCA create(final ServerParameters serverParams,
			final UserParameters userParams, final Signer signerX00,
			final SignatureVersion signatureVersion, final Signer signerA00,
			final PublicKeyContainer userAuthenticationKey,
			final PublicKeyContainer userEncryptionKey)
			throws EbicsTechnicalException {
		// Passes a null orderId, so no restart anchor is supplied.
		return create(serverParams, userParams, null, signerX00,
				signatureVersion, signerA00, userAuthenticationKey,
				userEncryptionKey);
	}

	/**
	 * <p>
	 * Erstellung der HCA Client-Instanz, die fertig konfiguriert ausgefuehrt
	 * werden kann.<br/>
	 * Diese Variante der Create Methode akzeptiert die OrderID im Gegensatz zu
	 * den anderen Varianten als Parameter, damit kann sie bei Restartfaehigkeit
	 * verwendet werden, um an einen erneuten Aufruf von der Callerseite aus zu
	 * uebergeben.<br/>
	 * </p>
	 * 
	 * @param serverParams
	 *            EBICS-Serverparameter
	 * @param userParams
	 *            EBICS-Kundenparameter
	 * @param orderId
	 *            Restart fuer HCA entsprechend hier uebergeben
	 * @param signerX00
	 *            X00x-Sicherheitsmedium, mit dem die Auftragsdaten signiert
	 *            werden
	 * @param signatureVersion
	 *            Version der Auftragssignatur
	 * @param signerA00
	 *            Der Verteilungssigner der hier ein functional Signer ist.
	 * @param userAuthenticationKey
	 *            der oeffentliche Authentifizierungsschluessel A006 (auth)
	 *            (request.PublicKey)
	 * @param userEncryptionKey
	 *            der oeffentliche Verschluesselungsschluessel E002(enc)
	 *            (request.PublicKey)
	 * @return die ausfuehrbare HCA-Instanz
	 */
	public static HCA create(final ServerParameters serverParams,
			final UserParameters userParams, final String orderId,
			final Signer signerX00, final SignatureVersion signatureVersion,
			final Signer signerA00,
			final PublicKeyContainer userAuthenticationKey,
			final PublicKeyContainer userEncryptionKey)
			throws EbicsTechnicalException {
		String methodSignature = "create(...) [PublicKeyContainer]";
		LOG.info(methodSignature + " ENTER");

		try {
			// The guard skips building the log strings when info logging is off.
			if (LOG.isInfoEnabled()) {
				LOG.info("PARAM ServerParameters = " + serverParams);
				LOG.info("PARAM UserParameters = " + userParams);
				LOG.info("PARAM OrderId = " + orderId);
				LOG.info("PARAM SignerX00 = " + signerX00);
				LOG.info("PARAM SignerA00 = " + signerA00);
				LOG.info("PARAM SignatureVersion = " + signatureVersion);
				LOG.info("PARAM UserAuthenticationKey = " + userAuthenticationKey);
				LOG.info("PARAM UserEncryptionKey = " + userEncryptionKey);
			}

			ParameterValidator.ensureValidServerParameters(serverParams);
			ParameterValidator.createUser(userParams);
			ParameterValidator.ensureNotNull(methodSignature, "signerX00",
					signerX00);
			ParameterValidator.ensureNotNull(methodSignature, "signerA00",
					signerA00);
			ParameterValidator.ensureNotNull(methodSignature,
					"signatureVersion", signatureVersion);

			// The order data is built first because the signature below is computed over it. The
			// same string then becomes the upload payload.
			String orderData = createOrderData(
					serverParams.getEbicsVersion(), userParams,
					userAuthenticationKey, userEncryptionKey);

			OrderSignature orderSignature = createSignature(orderData,
					signatureVersion, signerA00,
					serverParams.getEbicsVersion(),
					userParams.getPartnerId(), userParams.getUserId());

			HCA hca;

			if (ParameterValidator.ebicsVersionLowerH005(serverParams
					.getEbicsVersion())) {
				// Same version split as in the variant with ready-made order data. For H005 and
				// later, orderId is dropped.
				hca = new HCA(serverParams, userParams, orderId,
						orderSignature, signerX00);
			} else {
				hca = new HCA(serverParams, userParams, orderSignature,
						signerX00);
			}

			hca.setDataSource(orderData.getBytes());

			LOG.info(methodSignature + " LEAVE");
			return hca;
		} catch (RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	/**
	 * <p>
	 * Erstelle die Auftragsdaten fuer die HCA.
	 * </p>
	 * 
	 * @param ebicsVersion
	 *            die zu verwendende EBICS-Version
	 * @param userParams
	 *            EBICS-Kundenparameter
	 * @param userAuthenticationKey
	 *            der oeffentliche Authentifizierungsschluessel A006(auth)
	 * @param userEncryptionKey
	 *            der oeffentliche Verschluesselungsschluessel E002(enc)
	 *            (request.PublicKey)
	 * @return die HCA-Auftragsdaten als XML-String
	 */
	public static String createOrderData(final String ebicsVersion,
			final UserParameters userParams,
			final byte[] userAuthenticationKey, final byte[] userEncryptionKey)
			throws EbicsTechnicalException {
		// Wraps the raw keys in containers and delegates, so both variants produce the same order
		// data for the same keys.
		return createOrderData(ebicsVersion, userParams,
				new PublicKeyContainer(userAuthenticationKey),
				new PublicKeyContainer(userEncryptionKey));
	}

	/**
	 * <p>
	 * Erstelle die Auftragsdaten fuer die HCA.
	 * </p>
	 * 
	 * @param ebicsVersion
	 *            die zu verwendende EBICS-Version
	 * @param userParams
	 *            EBICS-Kundenparameter
	 * @param userAuthenticationKey
	 *            der oeffentliche Authentifizierungsschluessel A006(auth)
	 * @param userEncryptionKey
	 *            der oeffentliche Verschluesselungsschluessel E002(enc)
	 *            (request.PublicKey)
	 * @return die HCA-Auftragsdaten als XML-String
	 */
	public static String createOrderData(final String ebicsVersion,
			final UserParameters userParams,
			final PublicKeyContainer userAuthenticationKey,
			final PublicKeyContainer userEncryptionKey)
			throws EbicsTechnicalException {

		try {
			// The factory is chosen by the EBICS version string. The partner and user IDs are
			// converted to TokenValue for the order data.
			OrderDataFactory odf = OrderDataFactory
					.createOrderDataFactory(ebicsVersion);

			return odf.createHCARequestOrderData(
					userAuthenticationKey, userEncryptionKey,
					TokenValue.valueOf(userParams.getPartnerId()),
					TokenValue.valueOf(userParams.getUserId()));
		} catch (RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	/**
	 * The signature is computed over the UTF-8 bytes of the order data. For A004 a signature file
	 * is built, whatever the EBICS version. For any other signature version the XML order
	 * signature is used, with the S002 factory method from H005 on.
	 */
	private static OrderSignature createSignature(final String orderData,
			final SignatureVersion signatureVersion, final Signer a00Signer,
			final String ebicsVersion, final String partnerId,
			final String userId) {
		byte[] bytesToSign;
		try {
			bytesToSign = orderData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			// The Java platform always supports UTF-8, so this branch is not expected to run.
			throw new UnexpectedException(e1);
		}

		OrderSignature signatureData;
		if (SignatureVersion.A004.equals(signatureVersion)) {
			signatureData = createA004Signature(bytesToSign, a00Signer,
					ebicsVersion, partnerId, userId, OrderType.HCA.getCode(),
					"HCARequestOrderData.xml");
		} else {
			if (ParameterValidator.ebicsVersionLowerH005(ebicsVersion)) {
				signatureData = OrderSignatureFactory
						.createXmlA0056OrderSignature(signatureVersion,
								a00Signer, new ByteArrayInputStream(
										bytesToSign), partnerId, userId);
			} else {
				signatureData = OrderSignatureFactory
						.createXmlA0056OrderSignatureS002(
								signatureVersion,
								a00Signer,
								new ByteArrayInputStream(bytesToSign),
								partnerId, userId);
			}
		}

		return signatureData;
	}

	/**
	 * Builds the A004 signature file in memory, stamped with the current time. The file is then
	 * converted into an OrderSignature for the given partner.
	 */
	private static OrderSignature createA004Signature(
			final byte[] bytesToSign, final Signer signer,
			final String ebicsVersion, final String partnerId,
			final String userId, final String orderType,
			final String localFileName) {
		byte[] signatureData;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					bytesToSign);
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				try {
					A004SignatureFile sf = new A004SignatureFile(signer,
							userId, orderType, localFileName, new Date());
					sf.createSignatureFile(inputStream, outputStream);
				} finally {
					// The output stream is closed before toByteArray(). Closing a
					// ByteArrayOutputStream has no effect, so its bytes stay readable.
					outputStream.close();
				}
				signatureData = outputStream.toByteArray();
			} finally {
				inputStream.close();
			}
		} catch (EbicsTechnicalException e) {
			// This method declares no checked exceptions, so EbicsTechnicalException is unwrapped.
			// A TechnicalException cause is rethrown as itself; any other cause is wrapped in
			// UnexpectedException.
			if (e.getCause() instanceof TechnicalException) {
				throw (TechnicalException) e.getCause();
			} else {
				throw new UnexpectedException(e);
			}
		} catch (IOException e) {
			throw new UnexpectedException(e);
		}
		return OrderSignatureFactory.createSignatureOrderFromA004File(
				ebicsVersion, signatureData, partnerId);
	}
}
