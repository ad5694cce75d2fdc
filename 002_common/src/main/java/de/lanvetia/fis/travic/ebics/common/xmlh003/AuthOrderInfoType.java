package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Java class for AuthOrderInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AuthOrderInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderType" type="{urn:org:ebics:H003:EBICS-types}OrderType"/>
 *         &lt;element name="TransferType" type="{urn:org:ebics:H003:EBICS-types}TransferType"/>
 *         &lt;element name="OrderFormat" type="{urn:org:ebics:H003:EBICS-types}OrderFormatType" minOccurs="0"/>
 *         &lt;element name="Description" type="{urn:org:ebics:H003:EBICS-types}AuthTextType"/>
 *         &lt;element name="NumSigRequired" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" default="0" minOccurs="0"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthOrderInfoType", propOrder = {
    "orderType",
    "transferType",
    "orderFormat",
    "description",
    "numSigRequired",
    "anies"
})
public class AuthOrderInfoType {

    // The schema requires OrderType. It is collapsed on read, so surrounding whitespace is removed
    // and inner runs become single spaces.
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;
    // A required enum-valued token. A null transferType leaves out an element the schema requires.
    @XmlElement(name = "TransferType", required = true)
    @XmlSchemaType(name = "token")
    protected TransferType transferType;
    @XmlElement(name = "OrderFormat")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderFormat;
    // Required. It is normalized on read, so line breaks and tabs in the text become spaces.
    @XmlElement(name = "Description", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;
    // BigInteger because nonNegativeInteger has no upper bound; negative values are not rejected
    // here. The getter has no fallback, so an absent element reads as null, not as the schema
    // default of 0.
    @XmlElement(name = "NumSigRequired", defaultValue = "0")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numSigRequired;
    // Any element after NumSigRequired that matches no field above is kept here as a DOM Element.
    // It is written back in the same place and order.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the orderType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrderType(final String value) {
        orderType = value;
    }

    /**
     * Gets the value of the transferType property.
     * 
     * @return possible object is {@link TransferType }
     * 
     */
    public TransferType getTransferType() {
        return transferType;
    }

    /**
     * Sets the value of the transferType property.
     * 
     * @param value allowed object is {@link TransferType }
     * 
     */
    public void setTransferType(final TransferType value) {
        transferType = value;
    }

    /**
     * Gets the value of the orderFormat property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrderFormat() {
        return orderFormat;
    }

    /**
     * Sets the value of the orderFormat property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrderFormat(final String value) {
        orderFormat = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(final String value) {
        description = value;
    }

    /**
     * Gets the value of the numSigRequired property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getNumSigRequired() {
        return numSigRequired;
    }

    /**
     * Sets the value of the numSigRequired property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setNumSigRequired(final BigInteger value) {
        numSigRequired = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Created on first call. Null and empty both write no extra elements.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
