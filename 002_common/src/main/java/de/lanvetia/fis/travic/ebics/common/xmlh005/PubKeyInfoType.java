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
 * <p>Java class for PubKeyInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyInfoType", propOrder = {
    "x509Data",
    "anies"
})
@XmlSeeAlso({
    // Listing the subtypes binds them whenever this type is bound, so a field declared as
    // PubKeyInfoType can carry either subtype on read and write.
    EncryptionPubKeyInfoType.class,
    AuthenticationPubKeyInfoType.class
})
public class PubKeyInfoType {

    // X509Data is in the XML signature namespace, not the package default. Without the namespace
    // here, it would be qualified with the package namespace instead.
    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected X509Data x509Data;
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the x509Data property.
     * 
     * @return
     *     possible object is
     *     {@link X509Data }
     *     
     */
    public X509Data getX509Data() {
        return x509Data;
    }

    /**
     * Sets the value of the x509Data property.
     * 
     * @param value
     *     allowed object is
     *     {@link X509Data }
     *     
     */
    public void setX509Data(X509Data value) {
        this.x509Data = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Never returns null. Unmatched elements are written after X509Data, in list order.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
