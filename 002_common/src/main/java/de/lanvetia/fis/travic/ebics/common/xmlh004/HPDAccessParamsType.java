package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
 * Output order is every URL, then Institute, the optional HostID, and finally extra elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDAccessParamsType", propOrder = { "urls", "institute", "hostID", "anies" })
public class HPDAccessParamsType {

    // Each entry writes one URL element. required means the schema expects at least one, but JAXB
    // does not enforce it.
    @XmlElement(name = "URL", required = true)
    protected List<HPDAccessParamsType.URL> urls;

    // NormalizedStringAdapter only turns tab, CR and LF into spaces on unmarshal, e.g. "a\tb"
    // becomes "a b". Unlike the token fields, it does not trim or merge repeated spaces.
    @XmlElement(name = "Institute", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String institute;

    // Optional here: null omits HostID. When present, whitespace is collapsed on read.
    @XmlElement(name = "HostID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;

    // Strict any-element: extra trailing elements are kept as DOM Elements and never bound.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the urls property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the urls property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getURLS().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link HPDAccessParamsType.URL }
     *
     *
     */
    public List<HPDAccessParamsType.URL> getURLS() {
        // Note the getter name getURLS. The list is created lazily and returned live.
        if (urls == null) {
            urls = new ArrayList<>();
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
        return institute;
    }

    /**
     * Sets the value of the institute property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setInstitute(final String value) {
        this.institute = value;
    }

    /**
     * Gets the value of the hostID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getHostID() {
        return hostID;
    }

    /**
     * Sets the value of the hostID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setHostID(final String value) {
        this.hostID = value;
    }

    /**
     * Gets the value of the anies property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the anies property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Element }
     *
     *
     */
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

    // Anonymous nested type: the URL as text content plus an optional valid_from attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class URL {

        // anyURI only describes the schema type. JAXB does not check that the string is a URI, and
        // no whitespace adapter is applied.
        @XmlValue
        @XmlSchemaType(name = "anyURI")
        protected String value;

        // Optional attribute: null omits it. XMLGregorianCalendar keeps the fields as read,
        // including whether a time zone was given.
        @XmlAttribute(name = "valid_from")
        protected XMLGregorianCalendar validFrom;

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
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Gets the value of the validFrom property.
         *
         * @return possible object is {@link XMLGregorianCalendar }
         *
         */
        public XMLGregorianCalendar getValidFrom() {
            return validFrom;
        }

        /**
         * Sets the value of the validFrom property.
         *
         * @param value
         *            allowed object is {@link XMLGregorianCalendar }
         *
         */
        public void setValidFrom(final XMLGregorianCalendar value) {
            this.validFrom = value;
        }

    }

}
