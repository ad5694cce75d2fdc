/*
 * Holds an RSA key value from the XML Signature namespace, an optional timestamp and any extra
 * elements, which JAXB reads and writes by field in that order. The extras list is created empty
 * on first access.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import de.lanvetia.fis.travic.ebics.common.xmldsig.RSAKeyValue;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyValueType", propOrder = {
    "rsaKeyValue",
    "timeStamp",
    "anies"
})
public class PubKeyValueType {

    // The element is required in the mapping, but the setter accepts null and nothing here checks
    // it.
    @XmlElement(name = "RSAKeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected RSAKeyValue rsaKeyValue;
    // Mapped as a dateTime through XMLGregorianCalendar, which keeps a time zone offset when the
    // text has one and leaves it undefined otherwise. Null means the element is absent.
    @XmlElement(name = "TimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timeStamp;
    @XmlAnyElement
    protected List<Element> anies;

    public RSAKeyValue getRSAKeyValue() {
        return rsaKeyValue;
    }

    public void setRSAKeyValue(RSAKeyValue value) {
        this.rsaKeyValue = value;
    }

    public XMLGregorianCalendar getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(XMLGregorianCalendar value) {
        this.timeStamp = value;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
