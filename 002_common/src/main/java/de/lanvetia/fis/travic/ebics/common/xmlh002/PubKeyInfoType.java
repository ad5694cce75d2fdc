package de.lanvetia.fis.travic.ebics.common.xmlh002;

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
 * Basic XML data type for public key information, specialised for
 * signature, authentication and encryption keys.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyInfoType", propOrder = {
    "pubKeyValue",
    "x509Data",
    "anies"
})
@XmlSeeAlso({
    // Binding this type also binds the encryption, authentication and signature key subclasses, so
    // any of them can stand in for PubKeyInfoType.
    EncryptionPubKeyInfoType.class,
    AuthenticationPubKeyInfoType.class,
    SignaturePubKeyInfoType.class
})
public class PubKeyInfoType {

    // Neither PubKeyValue nor X509Data is required here. Either or both can be null, and a null
    // field is not written.
    @XmlElement(name = "PubKeyValue")
    protected PubKeyValueType pubKeyValue;
    // X509Data belongs to the XML Signature namespace, not the namespace of the surrounding
    // elements. Its type comes from the xmldsig subpackage and is referred to by its fully
    // qualified name.
    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType x509Data;
    // Child elements without their own field are kept as DOM elements after X509Data, following
    // propOrder.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the pubKeyValue property.
     * 
     * @return
     *     possible object is
     *     {@link PubKeyValueType }
     *     
     */
    public PubKeyValueType getPubKeyValue() {
        return pubKeyValue;
    }

    /**
     * Sets the value of the pubKeyValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link PubKeyValueType }
     *     
     */
    public void setPubKeyValue(PubKeyValueType value) {
        this.pubKeyValue = value;
    }

    /**
     * Gets the value of the x509Data property.
     * 
     * @return
     *     possible object is
     *     {@link de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType }
     *     
     */
    public de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType getX509Data() {
        return x509Data;
    }

    /**
     * Sets the value of the x509Data property.
     * 
     * @param value
     *     allowed object is
     *     {@link de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType }
     *     
     */
    public void setX509Data(de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType value) {
        this.x509Data = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Lazily created live list, never null.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
