package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * <p>
 * <pre>
 * &lt;complexType name="AuthOrderInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AdminOrderType" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="Service" type="{urn:org:ebics:H005}RestrictedServiceType" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/>
 *         &lt;element name="NumSigRequired" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" default="0"/>
 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthOrderInfoType", propOrder = {
    "adminOrderType",
    "service",
    "description",
    "numSigRequired",
    "anies"
})
public class AuthOrderInfoType {

    // Required by the schema and collapsed on reading. A value built in code is not checked
    // against either rule in this class.
    @XmlElement(name = "AdminOrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String adminOrderType;
    @XmlElement(name = "Service")
    protected RestrictedServiceType service;
    // Required and normalized only, so repeated spaces in the description survive reading.
    @XmlElement(name = "Description", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;
    // defaultValue only covers an element that is present but empty. When the element is missing,
    // the field and getNumSigRequired stay null instead of 0. The schema's non-negative rule is
    // not checked in this class, so a negative BigInteger can be set.
    @XmlElement(name = "NumSigRequired", defaultValue = "0")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numSigRequired;
    // Collects child elements after NumSigRequired that match no typed field, kept as DOM
    // elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the adminOrderType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdminOrderType() {
        return adminOrderType;
    }

    /**
     * Sets the value of the adminOrderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminOrderType(String value) {
        this.adminOrderType = value;
    }

    /**
     * Gets the value of the service property.
     * 
     * @return
     *     possible object is
     *     {@link RestrictedServiceType }
     *     
     */
    public RestrictedServiceType getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     * 
     * @param value
     *     allowed object is
     *     {@link RestrictedServiceType }
     *     
     */
    public void setService(RestrictedServiceType value) {
        this.service = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the numSigRequired property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumSigRequired() {
        // May return null when NumSigRequired was absent. Callers that need the schema default
        // must treat null as 0 themselves.
        return numSigRequired;
    }

    /**
     * Sets the value of the numSigRequired property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumSigRequired(BigInteger value) {
        this.numSigRequired = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     * @return
     *     the anies property.
     */
    public List<Element> getAnies() {
        // Never returns null. The list is created on first access so that callers can add wildcard
        // elements.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
