/*
 * Builds and merges S001 user signature documents, which hold a list of order signature entries,
 * and turns them into XML. createA0056UserSignatureDataDocument creates a document with one
 * OrderSignatureData entry, and createA004UserSignatureDocument one with a single OrderSignature
 * entry. The merge method parses existing signature documents and combines their entries. Every
 * XML output runs through createXmlAsString, which wraps the document in its UserSignatureData
 * element and marshals it with the S001 schema location hint. createXml then turns that string
 * into UTF-8 bytes.
 */
package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmls001.OrderSignatureData;
import de.lanvetia.fis.travic.ebics.common.xmls001.UserSignatureDataSigBookType;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XmlS001Util {

    private static final Log LOG = LogFactory.getLog(XmlS001Util.class);

    private XmlS001Util() {
    }

    /**
     * Each input's printable signature data is parsed as an S001 UserSignatureData document, and
     * only documents with exactly one entry contribute. For inputs holding one, two and one
     * entries, the result holds two entries, from the first and third input, in that order. An
     * empty array yields a document with no entries, and an IOException from parsing becomes
     * UnexpectedException.
     */
    public static String createUserSignatureData(OrderSignature[] signatures) {

        LOG.trace("createUserSignatureData(OrderSignature[]) ENTER");
        UserSignatureDataSigBookType doc = new de.lanvetia.fis.travic.ebics.common.xmls001.ObjectFactory().createUserSignatureDataSigBookType();

        try {

            // only documents holding exactly one signature are taken over
            for (int i = 0; i < signatures.length; i++) {
                InputStream is = new ByteArrayInputStream(signatures[i].getPrintableSignatureData());
                UserSignatureDataSigBookType userDoc = (UserSignatureDataSigBookType) new EbicsXmlObjectUnmarshaller().unmarshall(is, UserSignatureDataSigBookType.class, false, EbicsSchemaVersion.S001.getEbicsSignatureSchemaXSD());

                if (userDoc.getOrderSignaturesAndOrderSignatureDatas().size() == 1) {
                    for (int j = 0; j < userDoc.getOrderSignaturesAndOrderSignatureDatas().size(); j++) {
                        doc.getOrderSignaturesAndOrderSignatureDatas()
                                .add(userDoc.getOrderSignaturesAndOrderSignatureDatas().get(j));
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
     * Wraps the single signature in a one-element array, so the same single-entry filter applies.
     */
    public static String createUserSignatureData(OrderSignature orderSignature) {

        return createUserSignatureData(new OrderSignature[]{orderSignature});
    }

    /**
     * Builds a document with one OrderSignatureData entry holding partner ID, user ID, signature
     * version code and the raw signature value, and returns it as UTF-8 XML bytes.
     */
    public static final byte[] createA0056UserSignatureDataDocument(String partnerId, String userId, SignatureVersion signatureVersion, byte[] signatureValue) {

        UserSignatureDataSigBookType signatureDataType = new de.lanvetia.fis.travic.ebics.common.xmls001.ObjectFactory().createUserSignatureDataSigBookType();
        OrderSignatureData orderSignatureType = new OrderSignatureData();

        orderSignatureType.setPartnerID(partnerId);
        orderSignatureType.setSignatureValue(signatureValue);
        orderSignatureType.setSignatureVersion(signatureVersion.getCode());
        orderSignatureType.setUserID(userId);

        signatureDataType.getOrderSignaturesAndOrderSignatureDatas().add(orderSignatureType);
        return createXml(signatureDataType);
    }

    /**
     * Builds a document with one OrderSignature entry whose value is the given A004 bytes
     * unchanged. It carries only the partner ID, with no user ID or version code.
     */
    public static final byte[] createA004UserSignatureDocument(String partnerId, byte[] a004File) {
        LOG.trace("createA004OrderSignatureDocument(String, byte[]) byte[])");
        UserSignatureDataSigBookType sigDataType = new de.lanvetia.fis.travic.ebics.common.xmls001.ObjectFactory().createUserSignatureDataSigBookType();
        UserSignatureDataSigBookType.OrderSignature sigData = new UserSignatureDataSigBookType.OrderSignature();
        sigData.setPartnerID(partnerId);
        sigData.setValue(a004File);
        sigDataType.getOrderSignaturesAndOrderSignatureDatas().add(sigData);
        LOG.trace("createA004OrderSignatureDocument(String, byte[]) byte[])");
        return createXml(sigDataType);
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
            // The ObjectFactory wraps the document in a JAXBElement, so it is written under the
            // UserSignatureData element name.
            JAXBElement<UserSignatureDataSigBookType> data = new de.lanvetia.fis.travic.ebics.common.xmls001.ObjectFactory().createUserSignatureData(dataDocument);
            return StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshallSignature(data, UserSignatureDataSigBookType.class, EbicsXmlConstants.S001.getEbicsSignatureSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

    }

}
