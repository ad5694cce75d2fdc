package de.lanvetia.fis.travic.ebics.common.xmlh003;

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
 * <p>
 * Java class for StaticHeaderOrderDetailsType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="StaticHeaderOrderDetailsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderType" type="{http://www.ebics.org/H003}OrderTypeType"/>
 *         &lt;element name="OrderID" type="{http://www.ebics.org/H003}OrderIDType" minOccurs="0"/>
 *         &lt;element name="OrderAttribute" type="{http://www.ebics.org/H003}OrderAttributeType"/>
 *         &lt;element ref="{http://www.ebics.org/H003}OrderParams"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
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

	// OrderType is a nested class, not a String, because the schema gives the element its own
	// simple-content type. Its text is collapsed on read.
	@XmlElement(name = "OrderType", required = true)
	protected OrderType orderType;
	// OrderID is optional. A null omits the element, and whitespace is collapsed as for a token.
	@XmlElement(name = "OrderID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String orderID;
	// The attribute is read as a token into the enum, so a value outside OrderAttributeType does
	// not map to any constant.
	@XmlElement(name = "OrderAttribute", required = true)
	@XmlSchemaType(name = "token")
	protected OrderAttributeType orderAttribute;
	// The element is held as a JAXBElement so the element name read or written travels with the
	// value. The wildcard type means callers must check the declared type before using getValue().
	@XmlElementRef(name = "OrderParams", namespace = "http://www.ebics.org/H003", type = JAXBElement.class)
	protected JAXBElement<?> orderParams;

	/**
	 * Gets the value of the orderType property.
	 *
	 * @return possible object is {@link StaticHeaderOrderDetailsType.OrderType }
	 *
	 */
	public OrderType getOrderType() {
		return orderType;
	}

	/**
	 * Sets the value of the orderType property.
	 *
	 * @param value allowed object is
	 *              {@link StaticHeaderOrderDetailsType.OrderType }
	 *
	 */
	public void setOrderType(OrderType value) {
		this.orderType = value;
	}

	/**
	 * Gets the value of the orderID property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getOrderID() {
		return orderID;
	}

	/**
	 * Sets the value of the orderID property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setOrderID(String value) {
		this.orderID = value;
	}

	/**
	 * Gets the value of the orderAttribute property.
	 *
	 * @return possible object is {@link OrderAttributeType }
	 *
	 */
	public OrderAttributeType getOrderAttribute() {
		return orderAttribute;
	}

	/**
	 * Sets the value of the orderAttribute property.
	 *
	 * @param value allowed object is {@link OrderAttributeType }
	 *
	 */
	public void setOrderAttribute(OrderAttributeType value) {
		this.orderAttribute = value;
	}

	/**
	 * Gets the value of the orderParams property.
	 *
	 * @return possible object is {@link JAXBElement }<{@link Object }>
	 *
	 */
	public JAXBElement<?> getOrderParams() {
		return orderParams;
	}

	/**
	 * Sets the value of the orderParams property.
	 *
	 * @param value allowed object is {@link JAXBElement }<{@link Object }>
	 *
	 */
	public void setOrderParams(JAXBElement<?> value) {
		// The cast changes nothing; the value is stored as given, including null.
		this.orderParams = ((JAXBElement<?>) value);
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 * <p>
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class OrderType {

		// The collapse adapter trims and folds inner whitespace, so " AB  C " is held as "AB C".
		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String value;

		/**
		 * Gets the value of the value property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 *
		 * @param value allowed object is {@link String }
		 *
		 */
		public void setValue(String value) {
			this.value = value;
		}

	}

}
