/*
 * Carries the body of a transfer receipt request: a receipt code and any unknown child elements
 * kept as DOM nodes.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferReceiptRequestType", propOrder = {
    "receiptCode",
    "anies"
})
@XmlSeeAlso({
    // Registers this subclass with JAXB alongside this type.
    EbicsRequest.Body.TransferReceipt.class
})
public class TransferReceiptRequestType {

    // Primitive int, so a missing ReceiptCode element reads as 0 and cannot be told apart from an
    // explicit 0.
    @XmlElement(name = "ReceiptCode")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected int receiptCode;
    @XmlAnyElement
    protected List<Element> anies;

    public int getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(int value) {
        this.receiptCode = value;
    }

    // Returns the live list of unmapped elements, creating it on first call.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
