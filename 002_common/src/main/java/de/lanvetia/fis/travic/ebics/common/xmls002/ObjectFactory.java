/*
 * Follows the same registry pattern as the S001 factory, but for the S002 namespace. The plain
 * methods return empty objects. The two annotated methods wrap a value as the global
 * EBICSSignatureData or UserSignatureData element, and UserSignatureData is declared as a
 * substitute for EBICSSignatureData.
 */
package de.lanvetia.fis.travic.ebics.common.xmls002;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _EBICSSignatureData_QNAME = new QName("http://www.ebics.org/S002", "EBICSSignatureData");
    private final static QName _UserSignatureData_QNAME = new QName("http://www.ebics.org/S002", "UserSignatureData");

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

    @XmlElementDecl(namespace = "http://www.ebics.org/S002", name = "EBICSSignatureData")
    public JAXBElement<Object> createEBICSSignatureData(Object value) {
        // The declared type is Object, so any bound value can be wrapped under EBICSSignatureData.
        // The null scope marks it as a global element.
        return new JAXBElement<Object>(_EBICSSignatureData_QNAME, Object.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ebics.org/S002", name = "UserSignatureData", substitutionHeadNamespace =
            "http://www.ebics.org/S002", substitutionHeadName = "EBICSSignatureData")
    public JAXBElement<UserSignatureDataSigBookType> createUserSignatureData(UserSignatureDataSigBookType value) {
        // Through the substitution head, UserSignatureData may stand wherever EBICSSignatureData
        // is allowed, and this wrapper marshals under the UserSignatureData name in the S002
        // namespace.
        return new JAXBElement<UserSignatureDataSigBookType>(_UserSignatureData_QNAME, UserSignatureDataSigBookType.class, null, value);
    }

}
