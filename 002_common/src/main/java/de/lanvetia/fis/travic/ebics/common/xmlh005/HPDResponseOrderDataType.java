/*
 * Binds response order data as exactly two child blocks, AccessParams then ProtocolParams, which
 * wrap the access and protocol parameter types. There is no wildcard field, so any other child
 * element has no field to land in and is not kept for a later marshal.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDResponseOrderDataType", propOrder = {"accessParams", "protocolParams"})
public class HPDResponseOrderDataType {
    @XmlElement(name = "AccessParams", required = true)
    protected HPDAccessParamsType accessParams;
    @XmlElement(name = "ProtocolParams", required = true)
    protected HPDProtocolParamsType protocolParams;

    public HPDAccessParamsType getAccessParams() {
        return accessParams;
    }

    public void setAccessParams(HPDAccessParamsType value) {
        this.accessParams = value;
    }

    public HPDProtocolParamsType getProtocolParams() {
        return protocolParams;
    }

    public void setProtocolParams(HPDProtocolParamsType value) {
        this.protocolParams = value;
    }
}
