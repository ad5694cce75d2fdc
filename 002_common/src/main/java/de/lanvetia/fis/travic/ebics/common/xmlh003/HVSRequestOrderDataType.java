package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Java class for HVSRequestOrderDataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVSRequestOrderDataType", propOrder = {"cancelledDataDigest", "anies"})
public class HVSRequestOrderDataType {

    // Required in the schema. The setter still accepts null, and a null digest is left out of the
    // output.
    @XmlElement(name = "CancelledDataDigest", required = true)
    protected DataDigestType cancelledDataDigest;
    // Non-lax wildcard: further child elements are held as DOM Elements and written after
    // CancelledDataDigest, as propOrder places them last.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the cancelledDataDigest property.
     * 
     * @return possible object is {@link DataDigestType }
     * 
     */
    public DataDigestType getCancelledDataDigest() {
        return cancelledDataDigest;
    }

    /**
     * Sets the value of the cancelledDataDigest property.
     * 
     * @param value
     *            allowed object is {@link DataDigestType }
     * 
     */
    public void setCancelledDataDigest(DataDigestType value) {
        this.cancelledDataDigest = value;
    }

    /**
     * Gets the value of the anies property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the anies property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link org.w3c.dom.Element }
     *
     * 
     */
    public List<Element> getAnies() {
        // Never null. The list is created empty on the first call.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
