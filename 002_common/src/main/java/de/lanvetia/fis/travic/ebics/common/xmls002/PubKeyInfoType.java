/*
 * Binds the S002 public key info: a required X509Data element from the XML signature namespace,
 * followed by any further elements. It has no separate key value element.
 */
package de.lanvetia.fis.travic.ebics.common.xmls002;

import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyInfoType", propOrder = {
        "x509Data",
        "anies"
})
@XmlSeeAlso({
        SignaturePubKeyInfo.class
})
public class PubKeyInfoType {

    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected X509Data x509Data;
    // Unmatched child elements are kept as DOM nodes, in document order.
    @XmlAnyElement
    protected List<org.w3c.dom.Element> anies;

    public X509Data getX509Data() {
        return x509Data;
    }

    public void setX509Data(X509Data value) {
        this.x509Data = value;
    }

    // Created on the first call. The returned list is this object's own, so additions to it are
    // marshalled.
    public List<org.w3c.dom.Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<org.w3c.dom.Element>();
        }
        return this.anies;
    }
}
