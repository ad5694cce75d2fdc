/*
 * Holds the order details of a static header: the order type, an optional order ID, the order
 * attribute and an optional order-parameters element. JAXB fills the fields directly, in propOrder
 * order. The order type is kept as a wrapper around a plain string rather than the OrderTType
 * enum, so any code is accepted here. The order parameters are held as a JAXBElement, whose
 * element name and value travel together.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StaticHeaderOrderDetailsType", propOrder = {
    "orderType",
    "orderID",
    "orderAttribute",
    "orderParams"
})
public class StaticHeaderOrderDetailsType {

    // Any string can appear here; nothing checks it against the OrderTType constants.
    @XmlElement(name = "OrderType", required = true)
    protected StaticHeaderOrderDetailsType.OrderType orderType;
    // Optional; on reading, surrounding whitespace is trimmed and inner runs are collapsed.
    @XmlElement(name = "OrderID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    @XmlElement(name = "OrderAttribute", required = true)
    @XmlSchemaType(name = "token")
    protected OrderAttributeType orderAttribute;
    // @XmlElementRef binds by element name in the urn:org:ebics:H004 namespace, and the wildcard
    // type lets the content be any bound class, so callers read its concrete type from getValue().
    @XmlElementRef(name = "OrderParams", namespace = "urn:org:ebics:H004", type = JAXBElement.class)
    protected JAXBElement<?> orderParams;

    public StaticHeaderOrderDetailsType.OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(StaticHeaderOrderDetailsType.OrderType value) {
        this.orderType = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    public OrderAttributeType getOrderAttribute() {
        return orderAttribute;
    }

    public void setOrderAttribute(OrderAttributeType value) {
        this.orderAttribute = value;
    }

    public JAXBElement<?> getOrderParams() {
        return orderParams;
    }

    public void setOrderParams(JAXBElement<?> value) {
        this.orderParams = value;
    }

    // The string is the element's own text content, not a child element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class OrderType {

        // Whitespace is collapsed on reading, so "  AZV  " becomes "AZV".
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
