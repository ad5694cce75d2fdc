/*
 * Holds the value of a public key: a required RSA key element from the XML Signature namespace, an
 * optional timestamp, and any unknown child elements. JAXB fills the fields directly, in the order
 * rsaKeyValue, timeStamp, anies.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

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

    // Bound in the XML Signature namespace; JAXB does not check the required flag when reading, so
    // this may still be null.
    @XmlElement(name = "RSAKeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected RSAKeyValue rsaKeyValue;
    // Read and written as an xs:dateTime; a missing TimeStamp element leaves the field null.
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

    // Returns the live list of unmapped elements, creating it on first call.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
