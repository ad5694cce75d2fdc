/*
 * Does for the S002 user signature document what the S001 helper does for S001; here the entry
 * list holds OrderSignatureData only. The merge method parses existing signature documents against
 * the S002 schema and combines the single-entry ones. createA0056UserSignatureDataDocument creates
 * one OrderSignatureData entry. Every XML output runs through createXmlAsString, which wraps the
 * document in its UserSignatureData element and marshals it with the S002 schema location hint.
 * createXml then turns that string into UTF-8 bytes.
 */
package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmls002.OrderSignatureData;
import de.lanvetia.fis.travic.ebics.common.xmls002.UserSignatureDataSigBookType;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XmlS002Util {

    private static final Log LOG = LogFactory.getLog(XmlS002Util.class);

    private XmlS002Util() {
    }

    /**
     * Parses each input's printable signature data as an S002 document, passing true as the
     * unmarshaller flag where the S001 helper passes false. Entries are kept only from documents
     * holding exactly one OrderSignatureData: inputs with one and three entries give a result with
     * one entry. An empty array gives an empty document.
     */
    public static String createUserSignatureData(OrderSignature[] signatures) {

        LOG.trace("createUserSignatureData(OrderSignature[]) ENTER");
        UserSignatureDataSigBookType doc = new de.lanvetia.fis.travic.ebics.common.xmls002.ObjectFactory().createUserSignatureDataSigBookType();

        try {

            // only documents holding exactly one signature are taken over
            for (int i = 0; i < signatures.length; i++) {
                InputStream is = new ByteArrayInputStream(signatures[i].getPrintableSignatureData());
                UserSignatureDataSigBookType userDoc = (UserSignatureDataSigBookType) new EbicsXmlObjectUnmarshaller().unmarshall(is, UserSignatureDataSigBookType.class, true, EbicsSchemaVersion.S002.getEbicsSignatureSchemaXSD());
                if (userDoc.getOrderSignatureDatas().size() == 1) {
                    for (int j = 0; j < userDoc.getOrderSignatureDatas().size(); j++) {
                        doc.getOrderSignatureDatas().add(userDoc.getOrderSignatureDatas().get(j));
                    }
                }
            }

            String sigOrderDataStr = createXmlAsString(doc);
            LOG.trace("createUserSignatureData(OrderSignature[]) LEAVE");
            return sigOrderDataStr;
        } catch (final IOException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Wraps the single signature in a one-element array, so it is still dropped unless its
     * document holds exactly one entry.
     */
    public static String createUserSignatureData(OrderSignature orderSignature) {
        return createUserSignatureData(new OrderSignature[]{orderSignature});
    }

    /**
     * Builds a one-entry S002 document from partner ID, user ID, version code and the raw
     * signature value, and returns it as UTF-8 XML bytes.
     */
    public static final byte[] createA0056UserSignatureDataDocument(String partnerId, String userId, SignatureVersion signatureVersion, byte[] signatureValue) {

        UserSignatureDataSigBookType signatureDataType = new de.lanvetia.fis.travic.ebics.common.xmls002.ObjectFactory().createUserSignatureDataSigBookType();
        OrderSignatureData orderSignatureType = new OrderSignatureData();

        orderSignatureType.setPartnerID(partnerId);
        orderSignatureType.setSignatureValue(signatureValue);
        orderSignatureType.setSignatureVersion(signatureVersion.getCode());
        orderSignatureType.setUserID(userId);

        signatureDataType.getOrderSignatureDatas().add(orderSignatureType);
        return createXml(signatureDataType);
    }

    public static UserSignatureDataSigBookType createUserSignatureDocFromXml(byte[] xmlOrderSignature) {

        LOG.trace("createUserSignatureDocFromXml(byte[]) ENTER");
        UserSignatureDataSigBookType dataDocument = new UserSignatureDataSigBookType();

        LOG.trace("createUserSignatureDocFromXml(byte[]) LEAVE");
        return dataDocument;
    }

    public static byte[] createXml(UserSignatureDataSigBookType dataDocument) {

        String sigOrderDataStr = createXmlAsString(dataDocument);

        try {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            return sigOrderDataStr.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new UnexpectedException(e);
        }
    }

    private static String createXmlAsString(UserSignatureDataSigBookType dataDocument) {

        try {
            JAXBElement<UserSignatureDataSigBookType> data = new de.lanvetia.fis.travic.ebics.common.xmls002.ObjectFactory().createUserSignatureData(dataDocument);
            // The S002 schema location hint is written into the output, so documents from this
            // class and from the S001 helper declare different schemas.
            return StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshallSignature(data, UserSignatureDataSigBookType.class, EbicsXmlConstants.S002.getEbicsSignatureSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

    }

}
