package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * <p>Java class for HVTOrderInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HVTOrderInfoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="OrderFormat" minOccurs="0"&gt;
 *           &lt;simpleType&gt;
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
 *             &lt;/restriction&gt;
 *           &lt;/simpleType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="AccountInfo" type="{urn:org:ebics:H002}HVTAccountInfoType" maxOccurs="unbounded"/&gt;
 *         &lt;element name="ExecutionDate" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;simpleContent&gt;
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;date"&gt;
 *               &lt;/extension&gt;
 *             &lt;/simpleContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="Amount"&gt;
 *           &lt;complexType&gt;
 *             &lt;simpleContent&gt;
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;decimal"&gt;
 *                 &lt;attribute name="isCredit" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *                 &lt;attribute name="Currency"&gt;
 *                   &lt;simpleType&gt;
 *                     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
 *                     &lt;/restriction&gt;
 *                   &lt;/simpleType&gt;
 *                 &lt;/attribute&gt;
 *               &lt;/extension&gt;
 *             &lt;/simpleContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="Description" maxOccurs="unbounded" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;simpleContent&gt;
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
 *                 &lt;attribute name="Type" use="required"&gt;
 *                   &lt;simpleType&gt;
 *                     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
 *                     &lt;/restriction&gt;
 *                   &lt;/simpleType&gt;
 *                 &lt;/attribute&gt;
 *               &lt;/extension&gt;
 *             &lt;/simpleContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVTOrderInfoType", propOrder = {
    "orderFormat",
    "accountInfos",
    "executionDate",
    "amount",
    "descriptions",
    "anies"
})
public class HVTOrderInfoType {

    // This is a token, so whitespace is trimmed and collapsed when reading. A null value leaves
    // the optional OrderFormat element out.
    @XmlElement(name = "OrderFormat")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderFormat;
    // The schema asks for at least one AccountInfo, but nothing here enforces it. An empty list
    // writes no AccountInfo element.
    @XmlElement(name = "AccountInfo", required = true)
    protected List<HVTAccountInfoType> accountInfos;
    // ExecutionDate is optional. Its date is wrapped in its own class, so a null field omits the
    // element.
    @XmlElement(name = "ExecutionDate")
    protected HVTOrderInfoType.ExecutionDate executionDate;
    // The schema requires this element, but the setter accepts null. The value and its attributes
    // live in the Amount class.
    @XmlElement(name = "Amount", required = true)
    protected HVTOrderInfoType.Amount amount;
    // Description occurs zero or more times. Each one carries the required Type attribute.
    @XmlElement(name = "Description")
    protected List<HVTOrderInfoType.Description> descriptions;
    // Unknown child elements are kept here as DOM nodes, after the Description elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the orderFormat property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrderFormat() {
        return this.orderFormat;
    }

    /**
     * Sets the value of the orderFormat property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrderFormat(String value) {
        this.orderFormat = value;
    }

    /**
     * Gets the value of the accountInfos property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the accountInfos property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAccountInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link HVTAccountInfoType }
     * 
     * 
     */
    public List<HVTAccountInfoType> getAccountInfos() {
        // The list is created on first access, so this getter never returns null.
        if (null == this.accountInfos) {
            this.accountInfos = new ArrayList<>();
        }
        return this.accountInfos;
    }

    /**
     * Gets the value of the executionDate property.
     * 
     * @return possible object is {@link HVTOrderInfoType.ExecutionDate }
     * 
     */
    public HVTOrderInfoType.ExecutionDate getExecutionDate() {
        return this.executionDate;
    }

    /**
     * Sets the value of the executionDate property.
     * 
     * @param value allowed object is {@link HVTOrderInfoType.ExecutionDate }
     * 
     */
    public void setExecutionDate(HVTOrderInfoType.ExecutionDate value) {
        this.executionDate = value;
    }

    /**
     * Gets the value of the amount property.
     * 
     * @return possible object is {@link HVTOrderInfoType.Amount }
     * 
     */
    public HVTOrderInfoType.Amount getAmount() {
        return this.amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value allowed object is {@link HVTOrderInfoType.Amount }
     * 
     */
    public void setAmount(HVTOrderInfoType.Amount value) {
        this.amount = value;
    }

    /**
     * Gets the value of the descriptions property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the descriptions property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDescriptions().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link HVTOrderInfoType.Description }
     * 
     * 
     */
    public List<HVTOrderInfoType.Description> getDescriptions() {
        // The list is created on first access, so this getter never returns null.
        if (null == this.descriptions) {
            this.descriptions = new ArrayList<>();
        }
        return this.descriptions;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // The list is created on first access, so this getter never returns null.
        if (null == this.anies) {
            this.anies = new ArrayList<>();
        }
        return this.anies;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;simpleContent&gt;
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;decimal"&gt;
     *       &lt;attribute name="isCredit" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
     *       &lt;attribute name="Currency"&gt;
     *         &lt;simpleType&gt;
     *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
     *           &lt;/restriction&gt;
     *         &lt;/simpleType&gt;
     *       &lt;/attribute&gt;
     *     &lt;/extension&gt;
     *   &lt;/simpleContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Amount {

        // The decimal is the text content of Amount. BigDecimal keeps its scale, so 10.50 is
        // written as "10.50", not "10.5".
        @XmlValue
        protected BigDecimal value;
        // There is no schema default, so an absent attribute stays null and is not written.
        @XmlAttribute(name = "isCredit")
        protected Boolean isCredit;
        // The currency is a token, so surrounding whitespace is trimmed and inner runs are
        // collapsed when reading.
        @XmlAttribute(name = "Currency")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String currency;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link BigDecimal }
         * 
         */
        public BigDecimal getValue() {
            return this.value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link BigDecimal }
         * 
         */
        public void setValue(BigDecimal value) {
            this.value = value;
        }

        /**
         * Gets the value of the isCredit property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public Boolean isIsCredit() {
            // The getter returns the boxed value, which can be null. Unboxing it without a null
            // check throws when the attribute was absent.
            return this.isCredit;
        }

        /**
         * Sets the value of the isCredit property.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setIsCredit(Boolean value) {
            this.isCredit = value;
        }

        /**
         * Gets the value of the currency property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getCurrency() {
            return this.currency;
        }

        /**
         * Sets the value of the currency property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setCurrency(String value) {
            this.currency = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;simpleContent&gt;
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
     *       &lt;attribute name="Type" use="required"&gt;
     *         &lt;simpleType&gt;
     *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
     *           &lt;/restriction&gt;
     *         &lt;/simpleType&gt;
     *       &lt;/attribute&gt;
     *     &lt;/extension&gt;
     *   &lt;/simpleContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Description {

        // The text content is kept exactly as read, because no adapter is applied, unlike Type.
        @XmlValue
        protected String value;
        // The attribute is required by the schema, but the setter still accepts null. The token
        // value is trimmed and collapsed when reading.
        @XmlAttribute(name = "Type", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String type;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return this.value;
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

        /**
         * Gets the value of the type property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getType() {
            return this.type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setType(String value) {
            this.type = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;simpleContent&gt;
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;date"&gt;
     *     &lt;/extension&gt;
     *   &lt;/simpleContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class ExecutionDate {

        // The xs:date schema type makes JAXB treat the calendar as a date value.
        @XmlValue
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar value;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link XMLGregorianCalendar }
         * 
         */
        public XMLGregorianCalendar getValue() {
            return this.value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link XMLGregorianCalendar }
         * 
         */
        public void setValue(XMLGregorianCalendar value) {
            // The calendar is stored as given, not copied.
            this.value = value;
        }

    }

}
