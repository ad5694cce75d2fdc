package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Response order data for the HPD order
 * 
 * <p>Java class for HPDResponseOrderDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HPDResponseOrderDataType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="AccessParams" type="{urn:org:ebics:H002}HPDAccessParamsType"/&gt;
 *         &lt;element name="ProtocolParams" type="{urn:org:ebics:H002}HPDProtocolParamsType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDResponseOrderDataType", propOrder = {
    "accessParams",
    "protocolParams"
})
public class HPDResponseOrderDataType {

    // The schema requires both children, but the setters accept null and nothing here checks for
    // it. A null field leaves its element out on output.
    @XmlElement(name = "AccessParams", required = true)
    protected HPDAccessParamsType accessParams;
    // ProtocolParams is always written after AccessParams, because propOrder fixes that order.
    @XmlElement(name = "ProtocolParams", required = true)
    protected HPDProtocolParamsType protocolParams;

    /**
     * Gets the value of the accessParams property.
     * 
     * @return possible object is {@link HPDAccessParamsType }
     * 
     */
    public HPDAccessParamsType getAccessParams() {
        return this.accessParams;
    }

    /**
     * Sets the value of the accessParams property.
     * 
     * @param value allowed object is {@link HPDAccessParamsType }
     * 
     */
    public void setAccessParams(HPDAccessParamsType value) {
        // The object passed in is stored as given, not copied, so later changes to it show up
        // here.
        this.accessParams = value;
    }

    /**
     * Gets the value of the protocolParams property.
     * 
     * @return possible object is {@link HPDProtocolParamsType }
     * 
     */
    public HPDProtocolParamsType getProtocolParams() {
        return this.protocolParams;
    }

    /**
     * Sets the value of the protocolParams property.
     * 
     * @param value allowed object is {@link HPDProtocolParamsType }
     * 
     */
    public void setProtocolParams(HPDProtocolParamsType value) {
        this.protocolParams = value;
    }

}
