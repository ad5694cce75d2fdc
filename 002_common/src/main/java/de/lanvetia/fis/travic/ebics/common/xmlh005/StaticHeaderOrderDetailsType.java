package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * <p>Java class for StaticHeaderOrderDetailsType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StaticHeaderOrderDetailsType", propOrder = {
    "adminOrderType",
    "orderID",
    "orderParams"
})
public class StaticHeaderOrderDetailsType {

    // Required. The code text sits in the nested class's value, not in this field. A null wrapper
    // writes no AdminOrderType element.
    @XmlElement(name = "AdminOrderType", required = true)
    protected StaticHeaderOrderDetailsType.AdminOrderType adminOrderType;
    // OrderID is optional. Whitespace is collapsed only when reading; a value given to the setter
    // is written unchanged.
    @XmlElement(name = "OrderID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    // As an element reference, the element name written comes from the stored JAXBElement, not
    // from this field. A null value writes nothing, and the element is written after OrderID.
    @XmlElementRef(name = "OrderParams", namespace = "urn:org:ebics:H005", type = JAXBElement.class)
    protected JAXBElement<?> orderParams;

    /**
     * Gets the value of the adminOrderType property.
     * 
     * @return
     *     possible object is
     *     {@link StaticHeaderOrderDetailsType.AdminOrderType }
     *     
     */
    public StaticHeaderOrderDetailsType.AdminOrderType getAdminOrderType() {
        return adminOrderType;
    }

    /**
     * Sets the value of the adminOrderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link StaticHeaderOrderDetailsType.AdminOrderType }
     *     
     */
    public void setAdminOrderType(StaticHeaderOrderDetailsType.AdminOrderType value) {
        this.adminOrderType = value;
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
     * Gets the value of the orderParams property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Object }{@code >}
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
     *     {@link JAXBElement }{@code <}{@link Object }{@code >}
     *     
     */
    public void setOrderParams(JAXBElement<?> value) {
        this.orderParams = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class AdminOrderType {

        // Collapsing applies on read only, e.g. " X  Y " becomes "X Y". A value given to setValue
        // is written as given.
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
