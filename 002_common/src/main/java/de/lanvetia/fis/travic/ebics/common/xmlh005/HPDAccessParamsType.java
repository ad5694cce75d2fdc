/*
 * Binds access parameters: one or more URL elements, an Institute name, an optional HostID and any
 * extra elements. The nested URL class maps a simple-content element, so one object holds both the
 * element's text and its valid_from attribute.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDAccessParamsType", propOrder = {"urls", "institute", "hostID",
	"anies"})
public class HPDAccessParamsType {
    // Each URL occurrence becomes an entry in document order, and the list is reachable only
    // through getURLS.
    @XmlElement(name = "URL", required = true)
    protected List<HPDAccessParamsType.URL> urls;
    // NormalizedStringAdapter turns tabs and line breaks into spaces without trimming or
    // collapsing, so "A\tB" becomes "A B" while runs of spaces stay as they are.
    @XmlElement(name = "Institute", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String institute;
    @XmlElement(name = "HostID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    @XmlAnyElement
    protected List<Element> anies;

    // The empty type name makes this an anonymous type local to the URL element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class URL {
        // @XmlValue maps the element's text content, so the URL string is the body of the element,
        // not a child element.
        @XmlValue
        @XmlSchemaType(name = "anyURI")
        protected String value;
        // Parsed from the valid_from attribute as an XML date-time. It is null when the attribute
        // is absent and is then left out on marshal.
        @XmlAttribute(name = "valid_from")
        protected XMLGregorianCalendar validFrom;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public XMLGregorianCalendar getValidFrom() {
            return validFrom;
        }

        public void setValidFrom(XMLGregorianCalendar value) {
            this.validFrom = value;
        }
    }

    // Lazily creates the list, so it is never null. Add URL objects to the returned list, because
    // there is no setter.
    public List<HPDAccessParamsType.URL> getURLS() {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        return this.urls;
    }

    public String getInstitute() {
        return institute;
    }

    public void setInstitute(String value) {
        this.institute = value;
    }

    public String getHostID() {
        return hostID;
    }

    public void setHostID(String value) {
        this.hostID = value;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
