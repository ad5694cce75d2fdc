package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EBICS Initialisierungsauftrag HCS
 * <SubscriberInitialisationOrderType>
 *
 */
public final class HCS extends UploadBaseStd {
	/** logger */
	private static final Log LOG = LogFactory.getLog(HCS.class);

	private HCS(ServerParameters server, UserParameters user,
				String orderId, OrderSignature orderSignature, Signer signer)
					throws EbicsTechnicalException {
		// Orders with an ID also carry the OZHNN order attribute code; the other constructor
		// passes neither. Both build the upload controller from the same server parameters and
		// signer that the superclass receives.
		super(server, user, OrderType.HCS.getCode(), orderId, OrderAttribute.OZHNN.getCode(),
		   orderSignature, ControllerFactory.getInstance(server).getUploadTransactionController
		   		(server, signer, null, null), signer);
	}

	private HCS(ServerParameters server, UserParameters user,
			     	OrderSignature orderSignature, Signer signer)
	throws EbicsTechnicalException {
		// Used from H005 on, where the request carries no order ID.
		super(server, user, OrderType.HCS.getCode(), orderSignature,
				ControllerFactory.getInstance(server).getUploadTransactionController
				(server, signer, null, null), signer);
	}

	/**
	 * Factory method. <br><br>
	 * Schlüsseldaten, bestehend aus UserSignatureKey, UserAuthenticationKey und UserEncryptionKey<br>
	 * in Byte-Form, werden geprüft und vorher in PublicKeyContainer<br>
	 * gekapselt.
	 * @param serverParams
	 * @param userParams
	 * @param orderId
	 * @param signerAuth
	 * @param versionSignatureKey
	 * @param signerSignature
	 * @param versionNewSignatureKey
	 * @param userSignatureKey
	 * @param userAuthenticationKey
	 * @param userEncryptionKey
	 * @return HCS Bestellungsobjekt
	 * @throws EbicsTechnicalException
	 */
	public static HCS create (ServerParameters serverParams, UserParameters userParams,
								String orderId, Signer signerAuth, SignatureVersion versionSignatureKey,
								Signer signerSignature, SignatureVersion versionNewSignatureKey,
								byte[] userSignatureKey, byte[] userAuthenticationKey,
								byte[] userEncryptionKey)
    			    		throws EbicsTechnicalException {
			    // Each byte array is validated before it is wrapped, and a bad key fails here
			    // before any logging or order data. Checks run authentication, encryption, then
			    // signature, so with several bad keys the authentication key is the one reported.
			    ParameterValidator.ensureValidKeyOrCertificate("userAuthenticationKey", userAuthenticationKey);
			    ParameterValidator.ensureValidKeyOrCertificate("userEncryptionKey", userEncryptionKey);
			    ParameterValidator.ensureValidKeyOrCertificate("userSignatureKey", userSignatureKey);

				return create(serverParams, userParams, orderId, signerAuth, versionSignatureKey,
						      signerSignature, versionNewSignatureKey,
						      new PublicKeyContainer(userSignatureKey),
						      new PublicKeyContainer(userAuthenticationKey),
						      new PublicKeyContainer(userEncryptionKey));
	}

	/**
	 * Factory method. <br><br>
	 * Es wird empfohlen explizite (eigene) Auftragsnummern zu nutzen.<br><br>
	 * Prüfungen der Parametergültigkeit findet statt, aber nicht ob Signaturversionen von EBICS unterstützt werden.<br>
	 * Signaturverfahren müssen vor Ausführung über andere Prüfungen hinreichend abgesichtert sein.
	 * @param serverParams
	 * @param userParams
	 * @param orderId OrderID des Auftrags (4 alphanumerische Zeichen)
	 * @param signerAuth Signaturinstanz für die Authentifizierungssignatur
	 * @param versionSignatureKey Version der existierenden Signatur
	 * @param signerSignature Signaturinstanz der existierenden Signatur (Bankentechnische Signatur)
	 * @param versionNewSignatureKey Version der neuen Signatur
	 * @param userSignatureKey Öffentlicher Schlüssel des Nutzes (Teilnehmer) für Unterschrift
	 * @param userAuthenticationKey Öffentlicher Schlüssel des Nutzes (Teilnehmer) für Authentifizierung
	 * @param userEncryptionKey Öffentlicher Schlüssel des Nutzes (Teilnehmer) für Verschlüsselung
	 * @return HCS Bestellungsobjekt
	 * @throws EbicsTechnicalException
	 */
	public static HCS create (ServerParameters serverParams, UserParameters userParams,
							  String orderId, Signer signerAuth, SignatureVersion versionSignatureKey,
							  Signer signerSignature, SignatureVersion versionNewSignatureKey,
							  PublicKeyContainer userSignatureKey, PublicKeyContainer userAuthenticationKey,
							  PublicKeyContainer userEncryptionKey)
		    throws EbicsTechnicalException {
			// This label is both the log prefix and the method name given to the null checks, so
			// errors name the overload that failed.
			final String methodSignature = "create(...) [Keys]"; //$NON-NLS-1$

			// ENTER is logged on every call. The parameter dump below is guarded so its strings
			// are only built when INFO is enabled.
			LOG.info(methodSignature + " ENTER"); //$NON-NLS-1$

			try {
				if (LOG.isInfoEnabled()) {
					LOG.info("PARAM ServerParameters = " + serverParams); //$NON-NLS-1$
					LOG.info("PARAM UserParameters = " + userParams); //$NON-NLS-1$
					LOG.info("PARAM OrderId = " + orderId); //$NON-NLS-1$
					LOG.info("PARAM SignerAuth = " + signerAuth); //$NON-NLS-1$
					LOG.info("PARAM SignerSignature = " + signerSignature); //$NON-NLS-1$
					LOG.info("PARAM UserAuthenticationKey = " + userAuthenticationKey); //$NON-NLS-1$
					LOG.info("PARAM UserEncryptionKey = " + userEncryptionKey); //$NON-NLS-1$
					LOG.info("PARAM UserSignatureKey = " + userSignatureKey); //$NON-NLS-1$
				}

			    // All checks run before any order data is built or signed, so invalid input never
			    // reaches the signer.
			    ParameterValidator.ensureValidServerParameters(serverParams);
				// Nur die EBICS-Protokollversionen H003, H004 und H005 sind zugelassen
				ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] {EbicsXmlConstants.H003,
																				EbicsXmlConstants.H004,
																				EbicsXmlConstants.H005},
													  serverParams.getEbicsVersion());
			    ParameterValidator.createUser(userParams);
		    	ParameterValidator.ensureNotNull(methodSignature, "signerAuth", signerAuth); //$NON-NLS-1$
		    	ParameterValidator.ensureNotNull(methodSignature, "signerSignature", signerSignature); //$NON-NLS-1$

		    	ParameterValidator.ensureNotNull(methodSignature, "versionSignatureKey", versionSignatureKey); //$NON-NLS-1$
		    	ParameterValidator.ensureNotNull(methodSignature, "versionNewSignatureKey", versionNewSignatureKey); //$NON-NLS-1$

		    	/* Auftragsdaten erzeugen */
				String orderData = createOrderData(serverParams.getEbicsVersion(), userParams, versionNewSignatureKey, userSignatureKey,
				                                   userAuthenticationKey, userEncryptionKey);

		    	// The signature is computed over the UTF-8 bytes of this exact order text,
		    	// together with the partner and user IDs.
		    	OrderSignature orderSignature = createSignatureFile(serverParams.getEbicsVersion(), orderData,
		    			  										    versionSignatureKey, signerSignature,
		    			  										    userParams.getPartnerId(), userParams.getUserId());

			    // A caller-supplied orderId is used only below H005; from H005 on it is silently
			    // dropped.
			    HCS hcs;
		    	// From H005 on, no order ID is passed
		    	if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
		    		hcs = new HCS(serverParams, userParams, orderId, orderSignature, signerAuth);
		    	}
				else {
		    		hcs = new HCS(serverParams, userParams, orderSignature, signerAuth);
		    	}

		    	// The transmitted payload is built from the same order text that was signed.
		    	hcs.setDataSource(orderData.getBytes());

				LOG.info(methodSignature + " LEAVE"); //$NON-NLS-1$

				return hcs;
			}
			catch (RuntimeException e) {
			    // If the handler returns instead of throwing, the internal exception below still
			    // ends the call. A RuntimeException therefore never leaves this method
			    // unconverted, and no partial object is returned.
			    ExceptionHandler.handleException(e);
    			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC")); //$NON-NLS-1$
			}
	}


	/**
	 * Factory method. <br><br>
	 * Ohne Auftragsnummer. <br><br>
	 * @param serverParams
	 * @param userParams
	 * @param signerAuth Signaturinstanz für die Authentifizierungssignatur
	 * @param versionSignatureKey Version der existierenden Signatur
	 * @param signerSignature Signaturinstanz der existierenden Signatur (Bankentechnische Signatur)
	 * @param versionNewSignatureKey Version der neuen Signatur
	 * @param userSignatureKey Öffentlicher Schlüssel des Nutzes (Teilnehmer) für Unterschrift
	 * @param userAuthenticationKey Öffentlicher Schlüssel des Nutzes (Teilnehmer) für Authentifizierung
	 * @param userEncryptionKey Öffentlicher Schlüssel des Nutzes (Teilnehmer) für Verschlüsselung
	 * @return HCS Bestellungsobjekt
	 * @throws EbicsTechnicalException
	 */
	public static HCS create (ServerParameters serverParams, UserParameters userParams, Signer signerAuth,
			  				  SignatureVersion versionSignatureKey, Signer signerSignature,
			  				  SignatureVersion versionNewSignatureKey, PublicKeyContainer userSignatureKey,
			  				  PublicKeyContainer userAuthenticationKey, PublicKeyContainer userEncryptionKey)
			    throws EbicsTechnicalException {
			// Passing a null order ID is the only difference from the full overload; below H005 a
			// null ID reaches the constructor as it is.
			return create(serverParams, userParams, null, signerAuth, versionSignatureKey, signerSignature,
					      versionNewSignatureKey, userSignatureKey, userAuthenticationKey, userEncryptionKey);
	}

	/**
	 * Factory-method<br><br>
	 * Es wird empfohlen explizite (eigene) Auftragsnummern zu nutzen.<br><br>
	 * Prüfungen der Parametergültigkeit findet statt, aber nicht ob Signaturversionen von EBICS unterstützt werden.<br>
	 * Signaturverfahren müssen vor Ausführung über andere Prüfungen hinreichend abgesichtert sein.<br><br>
	 * Zertifikatdaten, bestehend aus  userSignatureCertificate, userAuthenticationCertificate
	 * und userEncryptionCertificate werden zuerst in eine Byte-Form gewandelt.
	 * @param serverParams
	 * @param userParams
	 * @param orderId OrderID des Auftrags (4 alphanumerische Zeichen)
	 * @param signerAuth Signaturinstanz für die Authentifizerungssignatur
	 * @param versionSignatureKey Version der existierenden Signatur
	 * @param signerSignature Signaturinstanz der existierenden Signatur (Bankentechnische Signatur)
	 * @param versionNewSignatureKey Version der neuen Signatur
     * @param userSignatureCertificate Zertifikat für die Teilnehmersignatur
     * @param userAuthenticationCertificate Zertifikat für den Zugriffsschutz
     * @param userEncryptionCertificate Zertifikat für die Datenverschlüsselung
	 * @return HCS Bestellungsobjekt
	 * @throws EbicsTechnicalException
	 */
	public static HCS create (ServerParameters serverParams, UserParameters userParams,
							  String orderId,
							  Signer signerAuth, SignatureVersion versionSignatureKey, Signer signerSignature,
                              SignatureVersion versionNewSignatureKey, String userSignatureCertificate,
                              String userAuthenticationCertificate, String userEncryptionCertificate)
		    throws EbicsTechnicalException {
			// This overload checks the server parameters, user, signers and versions. It does not
			// apply the H003, H004 and H005 version list used by the other full overloads.
			final String methodSignature = "create(...) [Certificates]"; //$NON-NLS-1$

			LOG.info(methodSignature + " ENTER"); //$NON-NLS-1$

			try {
				if (LOG.isInfoEnabled()) {
					LOG.info("PARAM ServerParameters = " + serverParams); //$NON-NLS-1$
					LOG.info("PARAM UserParameters = " + userParams); //$NON-NLS-1$
					LOG.info("PARAM OrderId = " + orderId); //$NON-NLS-1$
					LOG.info("PARAM SignerAuth = " + signerAuth); //$NON-NLS-1$
					LOG.info("PARAM SignerSignature = " + signerSignature); //$NON-NLS-1$
					LOG.info("PARAM UserSignatureCertificate = " + getLogString(userSignatureCertificate)); //$NON-NLS-1$
		            LOG.info("PARAM UserAuthenticationCertificate = " + getLogString(userAuthenticationCertificate)); //$NON-NLS-1$
		            LOG.info("PARAM UserEncryptionCertificate = " + getLogString(userEncryptionCertificate)); //$NON-NLS-1$
				}

			    ParameterValidator.ensureValidServerParameters(serverParams);

			    ParameterValidator.createUser(userParams);
		    	ParameterValidator.ensureNotNull(methodSignature, "signerAuth", signerAuth); //$NON-NLS-1$
		    	ParameterValidator.ensureNotNull(methodSignature, "signerSignature", signerSignature); //$NON-NLS-1$

		    	ParameterValidator.ensureNotNull(methodSignature, "versionSignatureKey", versionSignatureKey); //$NON-NLS-1$
		    	ParameterValidator.ensureNotNull(methodSignature, "versionNewSignatureKey", versionNewSignatureKey); //$NON-NLS-1$

		    	/* Auftragsdaten erzeugen */
				String orderText = createX509OrderData(serverParams, userParams, versionNewSignatureKey,
				 		                               userSignatureCertificate, userAuthenticationCertificate,
				                                       userEncryptionCertificate);

			    // Signieren der Auftragsdaten
		    	OrderSignature orderSignature =
		    		createSignatureFile(serverParams.getEbicsVersion(), orderText,
		    							versionSignatureKey, signerSignature,
		    							userParams.getPartnerId(), userParams.getUserId());

			    HCS hcs;
		    	// From H005 on, no order ID is passed
		    	if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
		    		hcs = new HCS(serverParams, userParams, orderId, orderSignature, signerAuth);
		    	}
				else {
		    		hcs = new HCS(serverParams, userParams, orderSignature, signerAuth);
		    	}

		    	// The signed text and the payload come from the same order text.
		    	hcs.setDataSource(orderText.getBytes());

				LOG.info(methodSignature + " LEAVE"); //$NON-NLS-1$

				return hcs;
			}
			catch (RuntimeException e) {
			    // As in the key variant, a returning handler still ends in an internal exception.
			    ExceptionHandler.handleException(e);
    			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC")); //$NON-NLS-1$
			}
	}

	/**
	 * Factory-method<br>
	 * Ohne Auftragsnummer.
	 * @param serverParams
	 * @param userParams
	 * @param signerAuth
	 * @param hcsOrderData Text, der den Inhalt und bei EBICS-Versionen <= 2.4.2 die Parameter des Geschäftsvorfalls beschreibt.
	 * @param orderSignature Signatur des hcsOrderData
     * @return HCS Bestellungsobjekt
	 * @throws EbicsTechnicalException
	 */
	public static HCS create (ServerParameters serverParams, UserParameters userParams, Signer signerAuth,
							  String hcsOrderData, OrderSignature orderSignature) throws EbicsTechnicalException {
		// Same path as the overload with an order ID, using null for the ID.
		return create(serverParams, userParams, null, signerAuth, hcsOrderData, orderSignature);
	}

	/**
	 * Factory-method<br><br>
	 * Es wird empfohlen explizite (eigene) Auftragsnummern zu nutzen.<br><br>
	 * Prüfungen der Parametergültigkeit findet teilweise statt.
	 * @param serverParams
	 * @param userParams
	 * @param orderId OrderID des Auftrags (4 alphanumerische Zeichen)
	 * @param signerAuth Signaturinstanz für die Authentifizerungssignatur
	 * @param hcsOrderData Text, der den Inhalt und bei EBICS-Versionen <= 2.4.2 die Parameter des Geschäftsvorfalls beschreibt.
	 * @param orderSignature Signatur des hcsOrderData
	 * @return HCS Bestellungsobjekt
	 * @throws EbicsTechnicalException
	 */
	public static HCS create (ServerParameters serverParams, UserParameters userParams, String orderId,
							  Signer signerAuth, String hcsOrderData, OrderSignature orderSignature)
		    throws EbicsTechnicalException {
			final String methodSignature = "create(...) [OrderData]"; //$NON-NLS-1$

			LOG.info(methodSignature + " ENTER"); //$NON-NLS-1$

			try {
				if (LOG.isInfoEnabled()) {
					LOG.info("PARAM ServerParameters = " + serverParams); //$NON-NLS-1$
					LOG.info("PARAM UserParameters = " + userParams); //$NON-NLS-1$
					LOG.info("PARAM OrderId = " + orderId); //$NON-NLS-1$
					LOG.info("PARAM SignerAuth = " + signerAuth); //$NON-NLS-1$
					// The complete order data text goes to the INFO log.
					LOG.info("PARAM hcsOrderData = " + hcsOrderData); //$NON-NLS-1$
				}

			    ParameterValidator.ensureValidServerParameters(serverParams);
				// Nur die EBICS-Protokollversionen H003, H004 und H005 sind zugelassen
				ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] {EbicsXmlConstants.H003,
																				EbicsXmlConstants.H004,
																				EbicsXmlConstants.H005},
													  serverParams.getEbicsVersion());
			    ParameterValidator.createUser(userParams);
		    	ParameterValidator.ensureNotNull(methodSignature, "signerAuth", signerAuth); //$NON-NLS-1$
		    	// Only nullness is checked. Nothing verifies that orderSignature was made over
		    	// hcsOrderData, so the caller must pass a matching pair.
		    	ParameterValidator.ensureNotNull(methodSignature, "hcsOrderData", hcsOrderData); //$NON-NLS-1$
		    	ParameterValidator.ensureNotNull(methodSignature, "orderSignature", orderSignature); //$NON-NLS-1$

			    HCS hcs;
		    	// From H005 on, no order ID is passed
		    	if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
		    		hcs = new HCS(serverParams, userParams, orderId, orderSignature, signerAuth);
		    	}
				else {
		    		hcs = new HCS(serverParams, userParams, orderSignature, signerAuth);
		    	}

		    	// The caller's text becomes the payload as it is; it is not parsed or rebuilt.
		    	hcs.setDataSource(hcsOrderData.getBytes());

				LOG.info(methodSignature + " LEAVE"); //$NON-NLS-1$

				return hcs;
			}
			catch (RuntimeException e) {
			    ExceptionHandler.handleException(e);
    			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC")); //$NON-NLS-1$
			}
	}

	/**
	 * Erzeugen der Bestellungsdaten als Bstrings für Schlüssel-Repräsentationen
	 *
	 * @param ebicsVersion
	 * @param userParams
	 * @param signatureVersion
	 * @param userSignatureKey
	 * @param userAuthenticationKey
	 * @param userEncryptionKey
	 * @return Zeichenkette mit den Bestellungsdaten
	 * @throws EbicsTechnicalException
	 */
	public static String createOrderData(String ebicsVersion, UserParameters userParams, SignatureVersion signatureVersion,
								  		 PublicKeyContainer userSignatureKey, PublicKeyContainer userAuthenticationKey,
								  		 PublicKeyContainer userEncryptionKey)
		    	throws EbicsTechnicalException {
		    // The EBICS version selects the order data factory, so the layout follows the version.
		    // Partner and user IDs are wrapped as TokenValue first.
		    try {
				return OrderDataFactory.createOrderDataFactory(ebicsVersion).createHCSRequestOrderData(signatureVersion,
						               userSignatureKey, userAuthenticationKey, userEncryptionKey,
						               TokenValue.valueOf(userParams.getPartnerId()), TokenValue.valueOf(userParams.getUserId()));
		    }
        	catch (RuntimeException e) {
        	    ExceptionHandler.handleException(e);
    			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC")); //$NON-NLS-1$
        	}
	}

	/**
	 * Erzeugen der Bestellungsdaten für HCS als Zeichenkette basierend auf byte[]
	 *
	 * @param ebicsVersion
	 * @param userParams
	 * @param signatureVersion
	 * @param userSignatureKey
	 * @param userAuthenticationKey
	 * @param userEncryptionKey
	 * @return Zeichenkette mit den Bestellungsdaten
	 * @throws EbicsTechnicalException
	 */
	public static String createOrderData(String ebicsVersion, UserParameters userParams, SignatureVersion signatureVersion,
								  		 byte[] userSignatureKey, byte[] userAuthenticationKey,
								  		 byte[] userEncryptionKey)
			throws EbicsTechnicalException {
		// Same validation order as the byte[] create overload: authentication, encryption, then
		// signature.
		ParameterValidator.ensureValidKeyOrCertificate("userAuthenticationKey", userAuthenticationKey);
		ParameterValidator.ensureValidKeyOrCertificate("userEncryptionKey", userEncryptionKey);
		ParameterValidator.ensureValidKeyOrCertificate("userSignatureKey", userSignatureKey);

		// Argument order here is signature, authentication, encryption, which differs from the
		// validation order above.
		return createOrderData(ebicsVersion, userParams, signatureVersion,
				               new PublicKeyContainer(userSignatureKey),
				               new PublicKeyContainer(userAuthenticationKey),
				               new PublicKeyContainer(userEncryptionKey));
	}

	// Signatur für Auftragsdaten erzeugen
	private static OrderSignature createSignatureFile(String ebicsVersion, String orderData,
												      SignatureVersion signatureVersion, Signer signerSignatureKey,
												      String partnerId, String userId) {
    	byte[] bytesToSign;
    	try {
    		// The Java platform must support UTF-8, so the catch below only turns a checked
    		// exception into an unchecked one.
    		bytesToSign = orderData.getBytes("UTF-8"); //$NON-NLS-1$
    	}
    	catch (UnsupportedEncodingException e) {
    		throw new UnexpectedException(e);
    	}

		// The signature factories read the order text from this stream.
		InputStream inputStream = new ByteArrayInputStream(bytesToSign);
    	OrderSignature signatureData;
    	try {
            // A004 is tested before the EBICS version, so an A004 signature takes this branch
            // under any allowed protocol version.
            if (SignatureVersion.A004.equals(signatureVersion)) {
	    		// One timestamp fills both date arguments, so they are always equal.
	    		Date date = new Date();
	    		signatureData = OrderSignatureFactory.createXmlA004OrderSignature
	    		                  (signerSignatureKey, inputStream, partnerId, userId,
	    		                  	OrderType.HCS.getCode(), "HCSRequestOrderData.xml", date, date); //$NON-NLS-1$
            }
            else if (ParameterValidator.ebicsVersionLowerH005(ebicsVersion)) {
            	// Below H005, all signature versions other than A004 use this method.
            	signatureData = OrderSignatureFactory.createXmlA0056OrderSignature(signatureVersion, signerSignatureKey, inputStream, partnerId, userId);
            }
            else {
        		// From H005 on, the S002 variant of the same method is used.
        		signatureData = OrderSignatureFactory.createXmlA0056OrderSignatureS002(signatureVersion, signerSignatureKey, inputStream, partnerId, userId);
            }
        } finally {
        	// Closing a ByteArrayInputStream has no effect and does not throw. The catch only
        	// satisfies the checked IOException, and a failure in signing is never masked by it.
        	try {
            	inputStream.close();
            }
            catch(IOException e) {
            	throw new UnexpectedException(e);
            }
        }
        return signatureData;
	}

	/*
	 * Auftragsdaten als Zeichenkette erzeugen.
	 *
	 */
	private static String createX509OrderData(ServerParameters serverParams, UserParameters userParams,
			                                  SignatureVersion signatureVersion, String userSignatureCertificate,
			                                  String userAuthenticationCertificate, String userEncryptionCertificate)
		                                      throws EbicsTechnicalException {

        // Each PEM string is converted and checked separately. The first invalid certificate,
        // checked in the order authentication, encryption, signature, is the one reported.
        byte[] userAuthentCertificate = ParameterValidator.createX509CertificatePemNotation("userAuthenticationCertificate",
                                                                                            userAuthenticationCertificate);
        byte[] userEncryptCertificate = ParameterValidator.createX509CertificatePemNotation("userEncryptionCertificate",
                                                                                            userEncryptionCertificate);
        byte[] userSignCertificate = ParameterValidator.createX509CertificatePemNotation("userSignatureCertificate",
                                                                                          userSignatureCertificate);

		// createOrderData expects signature, authentication, encryption. The variables are matched
		// by name, not by the order they were converted in.
		return createOrderData(serverParams.getEbicsVersion(), userParams, signatureVersion,
				      		   userSignCertificate, userAuthentCertificate, userEncryptCertificate);
	}
}
