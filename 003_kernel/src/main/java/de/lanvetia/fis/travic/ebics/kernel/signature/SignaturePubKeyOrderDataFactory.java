/*
 * Builds the XML order data that carries a user's signature public key, in either the S001 or the
 * S002 layout, and returns it as a string. The four public entry points only unpack their input, a
 * certificate array or a PublicKeyContainer, and pass it to one of two private builders. The S001
 * builder turns the encoded key into an RSA key for the given signature version. It then fills
 * user and partner IDs, optional certificates, exponent, modulus and timestamp, and marshals the
 * result with the S001 schema location hint. The S002 builder writes certificates instead of a key
 * value and marshals against S002.
 */
package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xmldsig.RSAKeyValue;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmls001.PubKeyValueType;
import de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyInfo;
import de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyOrderData;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsVersionException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SignaturePubKeyOrderDataFactory {

    private static final Log LOG = LogFactory.getLog(SignaturePubKeyOrderDataFactory.class);

    private SignaturePubKeyOrderDataFactory() {
    }

    /**
     *
     * Create S001 order data
     *
     * @param signatureVersion EBICS signature version
     * @param partnerId Partner-ID of the user's bank
     * @param userId User-ID of the current user
     * @param cal modulus timestamp
     * @param certificates certificates, can be null
     * @param encoded encoded public key
     * @return order data as XML string
     */
    private static String createSignaturePubKeyOrderData(SignatureVersion signatureVersion, String partnerId, String userId, Calendar cal, X509Certificate[] certificates, byte[] encoded)
            throws EbicsTechnicalException {

        EbicsRsaPublicKey rsaPublicKey;

        // The version picks the key parser: A004 goes through createA004PublicKey, and A005 and
        // A006 share createA0056PublicKey. Any other version ends the call with a VersionException
        // carrying the version code, before any XML is built.
        if (signatureVersion.equals(SignatureVersion.A004)) {
            rsaPublicKey = CryptoServiceFactory.getInstance().createA004PublicKey(encoded);
        } else if (signatureVersion.equals(SignatureVersion.A005) || signatureVersion.equals(SignatureVersion.A006)) {
            rsaPublicKey = CryptoServiceFactory.getInstance().createA0056PublicKey(encoded);
        } else {
            throw new VersionException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", signatureVersion.getCode()));
        }

        // create signature order data object
        SignaturePubKeyOrderData orderDataType = new de.lanvetia.fis.travic.ebics.common.xmls001.ObjectFactory().createSignaturePubKeyOrderData();
        orderDataType.setUserID(userId);
        orderDataType.setPartnerID(partnerId);

        SignaturePubKeyInfo signaturePubKeyInfoType = new SignaturePubKeyInfo();
        signaturePubKeyInfoType.setSignatureVersion(signatureVersion.getCode());

        // add certificates
        if (certificates != null && certificates.length > 0) {
            X509Data x509Data = new X509Data();
            try {
                for (int i = 0; i < certificates.length; i++) {
                    x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                            .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificates[i].getEncoded()));
                }
            } catch (java.security.cert.CertificateEncodingException e) {
                // A certificate that cannot be encoded aborts the whole build instead of being
                // skipped.
                throw new UnexpectedException(e);
            }

            signaturePubKeyInfoType.setX509Data(x509Data);
        }

        PubKeyValueType keyValueType = new PubKeyValueType();
        RSAKeyValue rsaKeyValueType = new RSAKeyValue();
        // Exponent and modulus are converted by ConversionUtil.toDsCryptoBinary into the form the
        // RSAKeyValue element takes.
        rsaKeyValueType.setExponent(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getExponent()));
        rsaKeyValueType.setModulus(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getModulus()));
        try {
            // The caller's calendar passes through ConversionUtil.canonicalize before it becomes
            // the XML timestamp of the key value; a missing DatatypeFactory implementation
            // surfaces as UnexpectedException.
            keyValueType.setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(cal)));
        } catch (DatatypeConfigurationException e1) {
            throw new UnexpectedException(e1);
        }

        keyValueType.setRSAKeyValue(rsaKeyValueType);

        signaturePubKeyInfoType.setPubKeyValue(keyValueType);
        orderDataType.setSignaturePubKeyInfo(signaturePubKeyInfoType);

        String xmlString;

        try {

            EbicsXmlObjectMarshaller marshaller = new EbicsXmlObjectMarshaller();
            // The marshaller writes the S001 document with its schema location hint, and
            // StreamUtil.readXmlStream reads that output back into the returned string. The full
            // XML is logged only when debug logging is on.
            xmlString = StreamUtil.readXmlStream(marshaller.marshallSignature(orderDataType, EbicsXmlConstants.S001.getEbicsSignatureSchemalocationHint()));
            if (LOG.isDebugEnabled()) {
                LOG.debug(xmlString);
            }
            return xmlString;
        } catch (final IOException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Create S002 order data
     *
     * @param signatureVersion EBICS signature version
     * @param partnerId Partner-ID of the user's bank
     * @param userId User-ID of the current user
     * @param cal modulus timestamp
     * @param certificates certificates, must not be null
     * @return order data as XML string
     */
    private static String createSignaturePubKeyOrderDataForS002(SignatureVersion signatureVersion, String partnerId, String userId, Calendar cal, X509Certificate[] certificates) throws EbicsTechnicalException {
        // S002 requires a certificate array: null fails at once with WRONG_KEYS, before the
        // version is even checked.
        if (certificates == null) {
            throw new EbicsInternalException(Message.get("WRONG_KEYS"));
        }

        // A004 is refused for S002 order data with an EbicsVersionException; every other version
        // code is written as it stands, with no key parsing.
        if (signatureVersion.equals(SignatureVersion.A004)) {
            throw new EbicsVersionException(Message.get("A004_NOT_SUPPORTED_H005"));
        }

        // create signature order data object
        de.lanvetia.fis.travic.ebics.common.xmls002.SignaturePubKeyOrderData orderDataType = new de.lanvetia.fis.travic.ebics.common.xmls002.ObjectFactory().createSignaturePubKeyOrderData();
        orderDataType.setUserID(userId);
        orderDataType.setPartnerID(partnerId);

        de.lanvetia.fis.travic.ebics.common.xmls002.SignaturePubKeyInfo signaturePubKeyInfoType = new de.lanvetia.fis.travic.ebics.common.xmls002.SignaturePubKeyInfo();
        signaturePubKeyInfoType.setSignatureVersion(signatureVersion.getCode());

        // add certificates
        if (certificates.length > 0) {
            X509Data x509Data = new X509Data();
            try {
                for (int i = 0; i < certificates.length; i++) {
                    x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                            .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificates[i].getEncoded()));
                }
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new UnexpectedException(e);
            }

            signaturePubKeyInfoType.setX509Data(x509Data);
            orderDataType.setSignaturePubKeyInfo(signaturePubKeyInfoType);
        }

        String xmlString;

        try {

            EbicsXmlObjectMarshaller marshaller = new EbicsXmlObjectMarshaller();
            // Same marshal-and-read step as for S001, but with the S002 schema location hint.
            xmlString = StreamUtil.readXmlStream(marshaller.marshallSignature(orderDataType, EbicsXmlConstants.S002.getEbicsSignatureSchemalocationHint()));
            if (LOG.isDebugEnabled()) {
                LOG.debug(xmlString);
            }
            return xmlString;
        } catch (final IOException e) {
            throw new UnexpectedException(e);
        }
    }

    public static String createSignaturePubKeyOrderData(SignatureVersion signatureVersion, String partnerId, String userId, Calendar cal,
                                                        X509Certificate[] certificates) throws EbicsTechnicalException {
        // The first certificate supplies the encoded public key, so the array must be non-null and
        // hold at least one entry. The whole array is also embedded as X509Data.
        return createSignaturePubKeyOrderData(signatureVersion, partnerId, userId, cal, certificates, certificates[0].getPublicKey().getEncoded());
    }

    public static String createSignaturePubKeyOrderDataS002(SignatureVersion signatureVersion, String partnerId, String userId, Calendar cal,
                                                            X509Certificate[] certificates) throws EbicsTechnicalException {
        // S002 takes no encoded key, so the certificates are passed through as they are.
        return createSignaturePubKeyOrderDataForS002(signatureVersion, partnerId, userId, cal, certificates);
    }

    public static String createSignaturePubKeyOrderData(SignatureVersion signatureVersion, String partnerId, String userId, Calendar cal,
                                                        PublicKeyContainer publicKey) throws EbicsTechnicalException {
        // The container supplies the encoded key separately from the certificates, so the key need
        // not come from a certificate and the certificates may be null for S001.
        return createSignaturePubKeyOrderData(signatureVersion, partnerId, userId, cal, publicKey.getCertificates(), publicKey.getEncoded());
    }

    public static String createSignaturePubKeyOrderDataS002(SignatureVersion signatureVersion, String partnerId, String userId, Calendar cal,
                                                            PublicKeyContainer publicKey) throws EbicsTechnicalException {
        // Only the container's certificates are used; a null result from getCertificates triggers
        // the WRONG_KEYS error.
        return createSignaturePubKeyOrderDataForS002(signatureVersion, partnerId, userId, cal, publicKey.getCertificates());
    }
}
