package de.lanvetia.fis.travic.ebics.common.xmlh002;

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

/**
 * Data type for describing the order type, containing elements from the static part.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StaticHeaderOrderDetailsType", propOrder = {
    "orderType",
    "orderID",
    "orderAttribute",
    "orderParams"
})
public class StaticHeaderOrderDetailsType {

    // A nested wrapper around the element text, not the OrderTType enum. Any string can be held,
    // including a code that OrderTType lacks.
    @XmlElement(name = "OrderType", required = true)
    protected OrderType orderType;
    @XmlElement(name = "OrderID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    // Unlike OrderDetailsType, where this is a plain String, here it is bound to
    // OrderAttributeType, so only OZHNN, UZHNN or DZHNN can be held.
    @XmlElement(name = "OrderAttribute", required = true)
    @XmlSchemaType(name = "token")
    protected OrderAttributeType orderAttribute;
    // An element reference in the H002 namespace. The JAXBElement carries both the element name
    // and its value, so callers must wrap the parameters in a JAXBElement. The wildcard leaves the
    // value type open, and null means no OrderParams element.
    @XmlElementRef(name = "OrderParams", namespace = "http://www.ebics.org/H002", type = JAXBElement.class)
    protected JAXBElement<?> orderParams;

    /**
     * Gets the value of the orderType property.
     * 
     * @return
     *     possible object is
     *     {@link OrderType }
     *     
     */
    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderType }
     *     
     */
    public void setOrderType(OrderType value) {
        this.orderType = value;
    }

    /**
     * Gets the value of the orderID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * Sets the value of the orderID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderID(String value) {
        this.orderID = value;
    }

    /**
     * Gets the value of the orderAttribute property.
     * 
     * @return
     *     possible object is
     *     {@link OrderAttributeType }
     *     
     */
    public OrderAttributeType getOrderAttribute() {
        return orderAttribute;
    }

    /**
     * Sets the value of the orderAttribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderAttributeType }
     *     
     */
    public void setOrderAttribute(OrderAttributeType value) {
        this.orderAttribute = value;
    }

    /**
     * Gets the value of the orderParams property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }
     *     
     */
    public JAXBElement<?> getOrderParams() {
        return orderParams;
    }

    /**
     * Sets the value of the orderParams property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }
     *     
     */
    public void setOrderParams(JAXBElement<?> value) {
        this.orderParams = value;
    }


    /**
     * Order type value.
     * 
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class OrderType {

        // The element's text, whitespace-collapsed on reading, with no attributes or children. A
        // value set from Java is written unchanged.
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

}
