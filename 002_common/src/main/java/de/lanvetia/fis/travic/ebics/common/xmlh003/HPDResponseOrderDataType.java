package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java class for HPDResponseOrderDataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDResponseOrderDataType", propOrder = {"accessParams", "protocolParams"})
public class HPDResponseOrderDataType {

    // Both children are required in the schema, yet the setters accept null, and a null child is
    // omitted on output.
    @XmlElement(name = "AccessParams", required = true)
    protected HPDAccessParamsType accessParams;
    // This type declares no wildcard, so no list collects extra child elements here, unlike the
    // two types it holds.
    @XmlElement(name = "ProtocolParams", required = true)
    protected HPDProtocolParamsType protocolParams;

    /**
     * Gets the value of the accessParams property.
     * 
     * @return possible object is {@link HPDAccessParamsType }
     * 
     */
    public HPDAccessParamsType getAccessParams() {
        return accessParams;
    }

    /**
     * Sets the value of the accessParams property.
     * 
     * @param value
     *            allowed object is {@link HPDAccessParamsType }
     * 
     */
    public void setAccessParams(HPDAccessParamsType value) {
        this.accessParams = value;
    }

    /**
     * Gets the value of the protocolParams property.
     * 
     * @return possible object is {@link HPDProtocolParamsType }
     * 
     */
    public HPDProtocolParamsType getProtocolParams() {
        return protocolParams;
    }

    /**
     * Sets the value of the protocolParams property.
     * 
     * @param value
     *            allowed object is {@link HPDProtocolParamsType }
     * 
     */
    public void setProtocolParams(HPDProtocolParamsType value) {
        this.protocolParams = value;
    }

}
