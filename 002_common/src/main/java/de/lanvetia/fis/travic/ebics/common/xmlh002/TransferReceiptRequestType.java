package de.lanvetia.fis.travic.ebics.common.xmlh002;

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

/**
 * <p>
 * Java class for TransferReceiptRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferReceiptRequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ReceiptCode" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferReceiptRequestType", propOrder = {
    "receiptCode",
    "anies"
})
@XmlSeeAlso({
    EbicsRequest.Body.TransferReceipt.class
})
public class TransferReceiptRequestType {

    // ReceiptCode is a primitive int, so a missing element reads as 0 and the element is always
    // written. The schema allows only non-negative values, but setReceiptCode accepts any int,
    // including negatives.
    @XmlElement(name = "ReceiptCode")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected int receiptCode;
    // Takes any further elements that follow ReceiptCode, as DOM nodes in document order. The
    // field stays null until it is read through getAnies or filled by unmarshalling.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the receiptCode property.
     * 
     */
    public int getReceiptCode() {
        return receiptCode;
    }

    /**
     * Sets the value of the receiptCode property.
     * 
     */
    public void setReceiptCode(int value) {
        this.receiptCode = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Element}
     * 
     * 
     */
    public List<Element> getAnies() {
        // The list is created on first access, so callers never get null. An empty list writes no
        // extra elements.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
