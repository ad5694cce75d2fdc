/*
 * JAXB binding for a signature-book block holding one optional OrderSignature element plus any
 * unknown trailing elements, which are kept as DOM nodes in a lazily created live list.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankSignatureDataSigBookType", propOrder = {
    "orderSignature",
    "anies"
})
public class BankSignatureDataSigBookType {

    // Null means the OrderSignature element is left out.
    @XmlElement(name = "OrderSignature")
    protected OrderSignature orderSignature;
    @XmlAnyElement
    protected List<Element> anies;

    public OrderSignature getOrderSignature() {
        return orderSignature;
    }

    public void setOrderSignature(OrderSignature value) {
        this.orderSignature = value;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return anies;
    }

    // Wraps raw signature bytes as element text. JAXB reads and writes a byte[] value as base64,
    // so a 3-byte array becomes 4 characters.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class OrderSignature {

        @XmlValue
        protected byte[] value;

        public byte[] getValue() {
            return value;
        }

        // Stores the caller's array itself without copying it.
        public void setValue(byte[] value) {
            this.value = value;
        }

    }
}
