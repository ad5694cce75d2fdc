/*
 * A JAXB binding for an optional postal address: six optional text elements written in schema
 * order, followed by any foreign elements kept as raw DOM nodes. Unmarshalling fills the fields
 * directly through field access and runs the whitespace adapters as it reads. The plain getters
 * and setters add no checks, and a null field simply means the element is absent. Only the
 * extension list is created on demand; every other field starts null.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Data type for address information with regard to distributed signature (order types HKD, HTD).
 * 
 * <p>Java class for AddressInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="AddressInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Name" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="Street" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="PostCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="City" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="Region" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="Country" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressInfoType", propOrder = {
    "name",
    "street",
    "postCode",
    "city",
    "region",
    "country",
    "anies"
})
public class AddressInfoType {

    /**
     * Customer's name.
     * 
     */
    @XmlElement(name = "Name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;
    /**
     * Street and house number.
     * 
     */
    @XmlElement(name = "Street")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String street;
    /**
     * Postal code.
     * 
     */
    @XmlElement(name = "PostCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String postCode;
    /**
     * City.
     * 
     */
    @XmlElement(name = "City")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String city;
    /**
     * Region / province / federal state.
     * 
     */
    @XmlElement(name = "Region")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String region;
    /**
     * Country.
     * 
     */
    @XmlElement(name = "Country")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String country;
    // Catches any child element that matches none of the named ones and keeps it as a DOM Element.
    // Because it is last in propOrder, these elements are written after Country.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Customer's name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // Null when Name was absent. On unmarshal, NormalizedStringAdapter has already turned each
        // tab, CR and LF into a space, so "A\tB" arrives as "A B". Leading and trailing blanks are
        // kept.
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getName()
     */
    public void setName(String value) {
        // Stored exactly as given, because the adapter only rewrites values read from XML. A value
        // set here with a line break is written out with it, and null leaves the Name element out.
        this.name = value;
    }

    /**
     * Street and house number.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreet() {
        // Normalised the same way as the name: single control characters become spaces, but runs
        // of spaces are not merged.
        return street;
    }

    /**
     * Sets the value of the street property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getStreet()
     */
    public void setStreet(String value) {
        // Null omits the Street element when marshalled; nothing here limits length or content.
        this.street = value;
    }

    /**
     * Postal code.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostCode() {
        // This is the only field that uses CollapsedStringAdapter, so on unmarshal it is trimmed
        // and inner runs of whitespace shrink to one space. For example, "  D  10115 " arrives as
        // "D 10115".
        return postCode;
    }

    /**
     * Sets the value of the postCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getPostCode()
     */
    public void setPostCode(String value) {
        // A value set here with extra spaces bypasses that collapsing and is written as stored.
        this.postCode = value;
    }

    /**
     * City.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCity() {
        // City text after normalisation; null when the element was missing.
        return city;
    }

    /**
     * Sets the value of the city property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getCity()
     */
    public void setCity(String value) {
        // Null drops the City element on marshal.
        this.city = value;
    }

    /**
     * Region / province / federal state.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegion() {
        // Region text after normalisation; null when absent.
        return region;
    }

    /**
     * Sets the value of the region property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getRegion()
     */
    public void setRegion(String value) {
        // Null leaves the Region element out.
        this.region = value;
    }

    /**
     * Country.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountry() {
        // Country text as read and normalised; no code check is applied here.
        return country;
    }

    /**
     * Sets the value of the country property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getCountry()
     */
    public void setCountry(String value) {
        // Stored unchanged; null omits the Country element.
        this.country = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * </p>
     * 
     * 
     * @return
     *     The value of the anies property.
     */
    public List<Element> getAnies() {
        // The list is created on first access rather than at construction, so an address with no
        // foreign elements keeps a null field until someone asks. After this call the getter never
        // returns null.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        // The list itself is returned, so callers add or remove extension elements through it; an
        // empty list writes nothing.
        return this.anies;
    }

}
