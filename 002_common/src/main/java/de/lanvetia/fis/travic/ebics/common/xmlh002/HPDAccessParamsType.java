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
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * Description of access parameters
 * 
 * <p>Java class for HPDAccessParamsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HPDAccessParamsType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="URL" type="{urn:org:ebics:H002}HPDAccessParamsURLType" maxOccurs="unbounded"/&gt;
 *         &lt;element name="Institute" type="{urn:org:ebics:H002}HPDString"/&gt;
 *         &lt;element name="HostID" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/&gt;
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
@XmlType(name = "HPDAccessParamsType", propOrder = {
    "urls",
    "institute",
    "hostID",
    "anies"
})
public class HPDAccessParamsType {

    // The field order in propOrder fixes the element order on output: URL, Institute, HostID, then
    // any extra elements. A renamed field must be renamed in propOrder too. An empty list writes
    // no URL element at all.
    @XmlElement(name = "URL", required = true)
    protected List<HPDAccessParamsType.URL> urls;
    // NormalizedStringAdapter turns each tab, carriage return and line feed into a space when
    // reading. Leading and trailing spaces are kept.
    @XmlElement(name = "Institute", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String institute;
    // CollapsedStringAdapter trims the value and collapses runs of whitespace when reading, so "
    // A   B " becomes "A B". A null value leaves the optional HostID element out.
    @XmlElement(name = "HostID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    // Child elements that match no bound field are kept here as DOM nodes. They always come last,
    // after HostID.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the url property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the url property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getURLS().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link HPDAccessParamsType.URL }
     * 
     * 
     */
    public List<HPDAccessParamsType.URL> getURLS() {
        // The list is created on first access, so this getter never returns null. A parsed message
        // with no URL element leaves the field null until this call.
        if (null == this.urls) {
            this.urls = new ArrayList<>();
        }
        return this.urls;
    }

    /**
     * Gets the value of the institute property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInstitute() {
        return this.institute;
    }

    /**
     * Sets the value of the institute property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setInstitute(String value) {
        this.institute = value;
    }

    /**
     * Gets the value of the hostID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHostID() {
        return this.hostID;
    }

    /**
     * Sets the value of the hostID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setHostID(String value) {
        this.hostID = value;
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
        // The list is created on first access, so this getter never returns null. Items added here
        // are written after HostID.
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
     *     &lt;extension base="&lt;urn:org:ebics:H002&gt;HPDAccessParamsURLType"&gt;
     *       &lt;attribute name="valid_from" type="{http://www.w3.org/2001/XMLSchema}dateTime" /&gt;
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
    public static class URL {

        // This is the text content of the URL element. The anyURI schema type is not checked here,
        // so any string is stored as given.
        @XmlValue
        @XmlSchemaType(name = "anyURI")
        protected String value;
        // When the attribute is absent, this stays null. No default is supplied, and a null value
        // omits the attribute on output.
        @XmlAttribute(name = "valid_from")
        protected XMLGregorianCalendar validFrom;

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
         * Gets the value of the validFrom property.
         * 
         * @return possible object is {@link XMLGregorianCalendar }
         * 
         */
        public XMLGregorianCalendar getValidFrom() {
            return this.validFrom;
        }

        /**
         * Sets the value of the validFrom property.
         * 
         * @param value allowed object is {@link XMLGregorianCalendar }
         * 
         */
        public void setValidFrom(XMLGregorianCalendar value) {
            this.validFrom = value;
        }

    }

}
