/*
 * JAXB binding for the data-transfer part of a response: optional encryption info, optional
 * signature data and required order data, in that order, followed by any unknown elements. Its
 * nested classes mirror those of DataTransferRequestType but are separate types, so objects of one
 * cannot be placed in the other. Byte payloads travel as base64 text and are stored without
 * copying.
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
 * Order data comes last here, unlike in the request type; changing propOrder changes the emitted
 * element sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTransferResponseType", propOrder = {
    "dataEncryptionInfo",
    "signatureData",
    "orderData",
    "anies"
})
public class DataTransferResponseType {

    @XmlElement(name = "DataEncryptionInfo")
    protected DataTransferResponseType.DataEncryptionInfo dataEncryptionInfo;
    @XmlElement(name = "SignatureData")
    protected DataTransferResponseType.SignatureData signatureData;
    // The only element marked required, yet its setter takes null like the others and this class
    // makes no check.
    @XmlElement(name = "OrderData", required = true)
    protected DataTransferResponseType.OrderData orderData;
    @XmlAnyElement
    protected List<Element> anies;

    public DataTransferResponseType.DataEncryptionInfo getDataEncryptionInfo() {
        return dataEncryptionInfo;
    }

    public void setDataEncryptionInfo(DataTransferResponseType.DataEncryptionInfo value) {
        this.dataEncryptionInfo = value;
    }

    public DataTransferResponseType.SignatureData getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(DataTransferResponseType.SignatureData value) {
        this.signatureData = value;
    }

    public DataTransferResponseType.OrderData getOrderData() {
        return orderData;
    }

    public void setOrderData(DataTransferResponseType.OrderData value) {
        this.orderData = value;
    }

    // Lazy live list of extra elements, written after OrderData.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return anies;
    }

    // Response-side encryption info; adds the authenticate flag to the inherited digest,
    // transaction key and extra elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DataEncryptionInfo
            extends DataEncryptionInfoType {

        /**
         * Primitive, so it defaults to false and is always emitted.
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

    // Base64 order payload; undeclared attributes are collected into otherAttributes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class OrderData {

        @XmlValue
        protected byte[] value;
        // Eager, live map of unmapped attributes keyed by qualified name; putting an entry here
        // adds that attribute on output.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        public byte[] getValue() {
            return value;
        }

        public void setValue(byte[] value) {
            this.value = value;
        }

        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    // Signature payload with its own required authenticate flag, separate from the one on
    // DataEncryptionInfo.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class SignatureData {

        @XmlValue
        protected byte[] value;
        // Primitive like the other flags: false unless set and always written.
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
