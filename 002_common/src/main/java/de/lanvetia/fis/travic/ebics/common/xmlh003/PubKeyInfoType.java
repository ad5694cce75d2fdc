/*
 * Describes a public key as an optional X509Data element from the XML Signature namespace, a
 * required PubKeyValue and any extra elements, bound by field in that order. @XmlSeeAlso registers
 * EncryptionPubKeyInfoType and AuthenticationPubKeyInfoType, so a JAXB context built from this
 * class also knows those subclasses.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyInfoType", propOrder = {
    "x509Data",
    "pubKeyValue",
    "anies"
})
@XmlSeeAlso({
    EncryptionPubKeyInfoType.class,
    AuthenticationPubKeyInfoType.class
})
public class PubKeyInfoType {

    // The namespace override makes this element read and write under the XML Signature namespace
    // rather than the surrounding one, using the shared X509Data class.
    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected X509Data x509Data;
    @XmlElement(name = "PubKeyValue", required = true)
    protected PubKeyValueType pubKeyValue;
    @XmlAnyElement
    protected List<Element> anies;

    public X509Data getX509Data() {
        return x509Data;
    }

    public void setX509Data(X509Data value) {
        this.x509Data = value;
    }

    public PubKeyValueType getPubKeyValue() {
        return pubKeyValue;
    }

    public void setPubKeyValue(PubKeyValueType value) {
        this.pubKeyValue = value;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
