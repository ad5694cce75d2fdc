/*
 * Carries the payload of a pre-validation request: any number of data digests, any number of
 * account authorisations, and unknown child elements kept as DOM nodes. All three lists are
 * created lazily by their getters and filled by adding to the returned list, since there are no
 * setters.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
 * Children are written in this order: all DataDigest elements first, then AccountAuthorisation,
 * then any unmapped elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreValidationRequestType", propOrder = {
    "dataDigests",
    "accountAuthorisations",
    "anies"
})
@XmlSeeAlso({
    // @XmlSeeAlso makes JAXB include this subclass in the same context, so it can be bound
    // wherever this type is known.
    EbicsRequest.Body.PreValidation.class
})
public class PreValidationRequestType {

    @XmlElement(name = "DataDigest")
    protected List<DataDigestType> dataDigests;
    @XmlElement(name = "AccountAuthorisation")
    protected List<PreValidationAccountAuthType> accountAuthorisations;
    @XmlAnyElement
    protected List<Element> anies;

    // Returns the live list, creating it when empty; the same pattern holds for the two getters
    // below.
    public List<DataDigestType> getDataDigests() {
        if (dataDigests == null) {
            dataDigests = new ArrayList<DataDigestType>();
        }
        return this.dataDigests;
    }

    public List<PreValidationAccountAuthType> getAccountAuthorisations() {
        if (accountAuthorisations == null) {
            accountAuthorisations = new ArrayList<PreValidationAccountAuthType>();
        }
        return this.accountAuthorisations;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
