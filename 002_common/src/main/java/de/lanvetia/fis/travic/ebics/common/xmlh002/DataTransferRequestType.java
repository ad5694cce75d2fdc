/*
 * JAXB binding for the data-transfer part of a request: optional order data, encryption info and
 * signature data, written in that order, then any unknown elements. The nested classes put
 * authentication flags and capture of foreign attributes on top of raw byte payloads held as
 * base64 text. Every field may be null except the primitive flags, and null elements are left out
 * on output.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * propOrder puts OrderData first here, whereas the response type puts it last; the element order
 * on output follows this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTransferRequestType", propOrder = {
    "orderData",
    "dataEncryptionInfo",
    "signatureData",
    "anies"
})
public class DataTransferRequestType {

    @XmlElement(name = "OrderData")
    protected DataTransferRequestType.OrderData orderData;
    @XmlElement(name = "DataEncryptionInfo")
    protected DataTransferRequestType.DataEncryptionInfo dataEncryptionInfo;
    @XmlElement(name = "SignatureData")
    protected DataTransferRequestType.SignatureData signatureData;
    @XmlAnyElement
    protected List<Element> anies;

    public DataTransferRequestType.OrderData getOrderData() {
        return orderData;
    }

    public void setOrderData(DataTransferRequestType.OrderData value) {
        this.orderData = value;
    }

    public DataTransferRequestType.DataEncryptionInfo getDataEncryptionInfo() {
        return dataEncryptionInfo;
    }

    public void setDataEncryptionInfo(DataTransferRequestType.DataEncryptionInfo value) {
        this.dataEncryptionInfo = value;
    }

    public DataTransferRequestType.SignatureData getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(DataTransferRequestType.SignatureData value) {
        this.signatureData = value;
    }

    // Lazy live list of unknown child elements, written after SignatureData.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return anies;
    }

    // Encryption info with an added authenticate attribute; all other content is inherited from
    // DataEncryptionInfoType.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DataEncryptionInfo
            extends DataEncryptionInfoType {

        /**
         * A primitive boolean can never be absent, so the attribute is always written (false
         * unless set), and a missing attribute on input leaves false.
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        public boolean isAuthenticate() {
            return authenticate;
        }

        public void setAuthenticate(boolean value) {
            this.authenticate = value;
        }

    }

    // Order payload as base64 text; any attributes not declared here are kept in otherAttributes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class OrderData {

        @XmlValue
        protected byte[] value;
        // Created eagerly and returned live. JAXB fills it with every attribute it cannot map,
        // keyed by qualified name, and writes its entries back out on marshal.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        public byte[] getValue() {
            return value;
        }

        // Keeps the passed array reference, so later changes to that array show up in the
        // marshalled output.
        public void setValue(byte[] value) {
            this.value = value;
        }

        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    // Signature payload as base64 text with its own authenticate flag, which is independent of the
    // one on DataEncryptionInfo.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class SignatureData {

        @XmlValue
        protected byte[] value;
        // Same primitive rule as above: always present on output and false by default.
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        public byte[] getValue() {
            return value;
        }

        public void setValue(byte[] value) {
            this.value = value;
        }

        public boolean isAuthenticate() {
            return authenticate;
        }

        public void setAuthenticate(boolean value) {
            this.authenticate = value;
        }

    }
}
