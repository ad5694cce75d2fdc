package de.lanvetia.fis.travic.ebics.common.xmlh005;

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

/**
 * Basisklasse für Zertifikats-Info innerhalb INI- bzw. HIA-Auftrag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateInfoType", propOrder = {
    "x509Data",
    "anies"
})
@XmlSeeAlso({
    // Lists the subclasses so JAXB can bind them where an instance is declared as this base type.
    SignatureCertificateInfoType.class,
    AuthenticationCertificateInfoType.class,
    EncryptionCertificateInfoType.class
})
public class CertificateInfoType {

    // X509Data belongs to the XML Signature namespace rather than this package's namespace.
    // Dropping the namespace would change the qualified name and the element would no longer bind.
    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected X509Data x509Data;

    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Encapsulation for one X.509 certificate.
     * 
     * @return possible object is
     *         {@link X509Data }
     * 
     */
    public X509Data getX509Data() {
        return x509Data;
    }

    /**
     * Encapsulation for one X.509 certificate.
     * 
     * @param value allowed object is
     *              {@link X509Data }
     * 
     */
    public void setX509Data(X509Data value) {
        this.x509Data = value;
    }

    // Lazily created and never null. Entries are written after X509Data, following propOrder.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
