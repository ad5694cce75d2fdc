package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * <p>Java class for HVTOrderFlagsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HVTOrderFlagsType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;anyAttribute processContents='lax'/&gt;
 *       &lt;attribute name="completeOrderData" type="{http://www.w3.org/2001/XMLSchema}boolean" default="0" /&gt;
 *       &lt;attribute name="fetchLimit" type="{http://www.w3.org/2001/XMLSchema}integer" default="100" /&gt;
 *       &lt;attribute name="fetchOffset" type="{http://www.w3.org/2001/XMLSchema}integer" default="0" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVTOrderFlagsType")
@XmlSeeAlso({
    // Listing this subclass makes any JAXBContext built from this class able to bind it too.
    HVTOrderParamsType.OrderFlags.class
})
public class HVTOrderFlagsType {

    @XmlAttribute(name = "completeOrderData")
    protected Boolean completeOrderData;
    // Null means the attribute is absent. It is then not written, and the getter reports 100.
    @XmlAttribute(name = "fetchLimit")
    protected BigInteger fetchLimit;
    @XmlAttribute(name = "fetchOffset")
    protected BigInteger fetchOffset;
    // The map is created with the object, so it is never null. It holds every attribute other than
    // the three bound ones.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * Gets the value of the completeOrderData property.
     * 
     */
    public boolean isCompleteOrderData() {
        // An absent attribute reads as false, matching the schema default of 0.
        if (null == this.completeOrderData) {
            return false;
        } else {
            return this.completeOrderData;
        }
    }

    /**
     * Sets the value of the completeOrderData property.
     * 
     */
    public void setCompleteOrderData(Boolean value) {
        this.completeOrderData = value;
    }

    /**
     * Gets the value of the fetchLimit property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getFetchLimit() {
        if (null == this.fetchLimit) {
            // A fresh 100 is returned on each call while the field is unset. The getter cannot
            // tell absent from an explicit 100, and the default is not written on output.
            return new BigInteger("100");
        } else {
            return this.fetchLimit;
        }
    }

    /**
     * Sets the value of the fetchLimit property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setFetchLimit(BigInteger value) {
        this.fetchLimit = value;
    }

    /**
     * Gets the value of the fetchOffset property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getFetchOffset() {
        if (null == this.fetchOffset) {
            // A fresh 0 is returned on each call while the field is unset. Setting null brings
            // this default back.
            return new BigInteger("0");
        } else {
            return this.fetchOffset;
        }
    }

    /**
     * Sets the value of the fetchOffset property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setFetchOffset(BigInteger value) {
        this.fetchOffset = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * <p>the map returned by this method is live, and you can add new attribute by updating the map
     * directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return this.otherAttributes;
    }

}
