package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * <p>Java class for TransferReceiptRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferReceiptRequestType", propOrder = {
    "receiptCode",
    "anies"
})
@XmlSeeAlso({
    // Listing this subclass binds it whenever this type is in the JAXB context, so instances can
    // be read and written through this type.
    EbicsRequest.Body.TransferReceipt.class
})
public class TransferReceiptRequestType {

    // ReceiptCode is a primitive int, so it is always written, as 0 when never set. Nothing here
    // rejects a negative value, and values above Integer.MAX_VALUE cannot be held.
    @XmlElement(name = "ReceiptCode")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected int receiptCode;
    // Unmatched elements are kept as DOM Elements and written after ReceiptCode.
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
