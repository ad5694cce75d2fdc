/*
 * Holds an order type, an optional order ID and an order attribute as token strings, which JAXB
 * reads and writes through the fields in that order. @XmlSeeAlso pulls the three listed subclasses
 * into any JAXB context built from this class, so they can appear where this type is expected.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderDetailsType", propOrder = {
    "orderType",
    "orderID",
    "orderAttribute"
})
@XmlSeeAlso({
    UnsecuredReqOrderDetailsType.class,
    NoPubKeyDigestsReqOrderDetailsType.class,
    UnsignedReqOrderDetailsType.class
})
public class OrderDetailsType {

    // All three strings go through CollapsedStringAdapter, so outer and doubled whitespace is
    // removed on read, and "  X  Y " becomes "X Y". The values stay plain strings and are not
    // checked here against OrderTType or OrderAttributeType.
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;
    @XmlElement(name = "OrderID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    @XmlElement(name = "OrderAttribute", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderAttribute;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String value) {
        this.orderType = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    public String getOrderAttribute() {
        return orderAttribute;
    }

    public void setOrderAttribute(String value) {
        this.orderAttribute = value;
    }

}
