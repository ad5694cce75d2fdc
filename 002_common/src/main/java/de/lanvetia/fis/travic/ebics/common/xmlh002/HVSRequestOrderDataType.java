package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Cancellation request
 * 
 * <p>Java class for HVSRequestOrderDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HVSRequestOrderDataType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CancelledDataDigest" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVSRequestOrderDataType", propOrder = {
    "cancelledDataDigest",
    "anies"
})
public class HVSRequestOrderDataType {

    // JAXB writes the bytes as base64 text. The field holds whatever array was set, with no copy,
    // and null leaves the element out on output.
    @XmlElement(name = "CancelledDataDigest", required = true)
    protected byte[] cancelledDataDigest;
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the cancelledDataDigest property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getCancelledDataDigest() {
        return this.cancelledDataDigest;
    }

    /**
     * Sets the value of the cancelledDataDigest property.
     * 
     * @param value allowed object is byte[]
     */
    public void setCancelledDataDigest(byte[] value) {
        // The array is stored by reference, so later changes to it by the caller show up here.
        this.cancelledDataDigest = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // The list is created on first access, so this getter never returns null. Items added here
        // are written after CancelledDataDigest.
        if (null == this.anies) {
            this.anies = new ArrayList<>();
        }
        return this.anies;
    }

}
