/*
 * Binds the S001 public key value: a required RSAKeyValue from the XML signature namespace, an
 * optional TimeStamp and any extra elements, written in that order.
 */
package de.lanvetia.fis.travic.ebics.common.xmls001;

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

/**
 * FIELD access means JAXB reads and writes the fields directly and bypasses the getters and
 * setters, so the lazy list creation below runs only when code calls the getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyValueType", propOrder = {
        "rsaKeyValue",
        "timeStamp",
        "anies"
})
public class PubKeyValueType {

    @XmlElement(name = "RSAKeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected RSAKeyValue rsaKeyValue;
    // Mapped to xs:dateTime. A null value leaves this optional element out on marshal.
    @XmlElement(name = "TimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timeStamp;
    // Elements other than RSAKeyValue and TimeStamp land here as DOM elements, in document order.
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

    // The getter never returns null. Edits to the returned list change this object.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
