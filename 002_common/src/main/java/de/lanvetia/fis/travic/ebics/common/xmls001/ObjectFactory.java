/*
 * Gives a JAXBContext and callers one place to create the S001 signature classes and to wrap a
 * value as one of the namespace's two global elements. The plain factory methods return new, empty
 * objects. The two annotated methods bind a value to an element name, and UserSignatureData is
 * declared as a substitute for EBICSSignatureData.
 */
package de.lanvetia.fis.travic.ebics.common.xmls001;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _EBICSSignatureData_QNAME = new QName("http://www.ebics.org/S001", "EBICSSignatureData");
    private final static QName _UserSignatureData_QNAME = new QName("http://www.ebics.org/S001", "UserSignatureData");

    public ObjectFactory() {
    }

    public UserSignatureDataSigBookType createUserSignatureDataSigBookType() {
        return new UserSignatureDataSigBookType();
    }

    public OrderSignatureData createOrderSignatureData() {
        return new OrderSignatureData();
    }

    public SignaturePubKeyOrderData createSignaturePubKeyOrderData() {
        return new SignaturePubKeyOrderData();
    }

    public SignaturePubKeyInfo createSignaturePubKeyInfo() {
        return new SignaturePubKeyInfo();
    }

    public PubKeyInfoType createPubKeyInfoType() {
        return new PubKeyInfoType();
    }

    public PubKeyValueType createPubKeyValueType() {
        return new PubKeyValueType();
    }

    public UserSignatureDataSigBookType.OrderSignature createUserSignatureDataSigBookTypeOrderSignature() {
        return new UserSignatureDataSigBookType.OrderSignature();
    }

    @XmlElementDecl(namespace = "http://www.ebics.org/S001", name = "EBICSSignatureData")
    public JAXBElement<Object> createEBICSSignatureData(Object value) {
        // Because the declared type is Object, any bound value can be wrapped under
        // EBICSSignatureData. The null scope makes this a global element rather than one local to
        // a type.
        return new JAXBElement<Object>(_EBICSSignatureData_QNAME, Object.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ebics.org/S001", name = "UserSignatureData", substitutionHeadNamespace =
            "http://www.ebics.org/S001", substitutionHeadName = "EBICSSignatureData")
    public JAXBElement<UserSignatureDataSigBookType> createUserSignatureData(UserSignatureDataSigBookType value) {
        // The substitution head makes UserSignatureData valid wherever EBICSSignatureData is
        // expected, and this wrapper marshals the value under the UserSignatureData name.
        return new JAXBElement<>(_UserSignatureData_QNAME, UserSignatureDataSigBookType.class, null, value);
    }

}
