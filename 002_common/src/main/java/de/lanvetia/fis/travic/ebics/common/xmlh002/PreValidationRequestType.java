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
 * Data type for pre-validation requests.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreValidationRequestType", propOrder = {
    "dataDigest",
    "accountAuthorisations",
    "anies"
})
@XmlSeeAlso({
    // Binding this type also binds the request body's PreValidation subclass.
    EbicsRequest.Body.PreValidation.class
})
public class PreValidationRequestType {

    // A byte[] field maps to base64Binary: it holds raw digest bytes in Java and base64 text in
    // XML. The getter returns the stored array itself, so changing that array changes this object.
    @XmlElement(name = "DataDigest")
    protected byte[] dataDigest;
    // Optional and repeatable, reached only through the live list getter. Entries are written
    // after DataDigest, following propOrder.
    @XmlElement(name = "AccountAuthorisation")
    protected List<PreValidationAccountAuthType> accountAuthorisations;
    // Unknown child elements are kept as DOM elements and written after the known ones, so they
    // are not lost when the XML is read and written again.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the dataDigest property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getDataDigest() {
        return dataDigest;
    }

    /**
     * Sets the value of the dataDigest property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setDataDigest(byte[] value) {
        this.dataDigest = value;
    }

    /**
     * Gets the value of the accountAuthorisations property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the accountAuthorisations property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAccountAuthorisations().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PreValidationAccountAuthType }
     * 
     * 
     */
    public List<PreValidationAccountAuthType> getAccountAuthorisations() {
        // Created on first access, so an absent list reads as empty rather than null.
        if (accountAuthorisations == null) {
            accountAuthorisations = new ArrayList<PreValidationAccountAuthType>();
        }
        return this.accountAuthorisations;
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
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
