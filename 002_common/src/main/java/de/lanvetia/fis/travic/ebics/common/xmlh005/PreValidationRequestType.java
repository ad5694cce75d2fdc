package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * <p>Java class for PreValidationRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreValidationRequestType", propOrder = {
    "dataDigests",
    "accountAuthorisations",
    "anies"
})
@XmlSeeAlso({
    // Listing this subclass binds it whenever this type is in the JAXB context, so it can be read
    // and written through a field of this type.
    EbicsRequest.Body.PreValidation.class
})
public class PreValidationRequestType {

    // Both lists are optional and repeatable. propOrder writes every DataDigest before any
    // AccountAuthorisation, however entries were added across the two lists.
    @XmlElement(name = "DataDigest")
    protected List<DataDigestType> dataDigests;
    @XmlElement(name = "AccountAuthorisation")
    protected List<PreValidationAccountAuthType> accountAuthorisations;
    // Elements matching neither typed list are kept here as DOM Elements. They are written last,
    // after all typed elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the dataDigests property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataDigests property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDataDigests().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link DataDigestType }
     * 
     * 
     */
    public List<DataDigestType> getDataDigests() {
        // Created on first call, so this getter never returns null. An empty list writes no
        // DataDigest elements.
        if (dataDigests == null) {
            dataDigests = new ArrayList<DataDigestType>();
        }
        return this.dataDigests;
    }

    /**
     * Gets the value of the accountAuthorisations property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the accountAuthorisations property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAccountAuthorisations().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PreValidationAccountAuthType }
     * 
     * 
     */
    public List<PreValidationAccountAuthType> getAccountAuthorisations() {
        if (accountAuthorisations == null) {
            accountAuthorisations = new ArrayList<PreValidationAccountAuthType>();
        }
        return this.accountAuthorisations;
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
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
