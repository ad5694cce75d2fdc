/*
 * Collects repeated data digests, repeated account authorisations and trailing extra elements for
 * JAXB, kept in that order. Each getter creates its list on first call and returns the same live
 * list, so callers add entries to it instead of setting a new one. @XmlSeeAlso brings
 * EbicsRequest.Body.PreValidation into the JAXB context, so that subclass is known whenever this
 * type is bound.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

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
@XmlType(name = "PreValidationRequestType", propOrder = {
    "dataDigests",
    "accountAuthorisations",
    "anies"
})
@XmlSeeAlso({
    EbicsRequest.Body.PreValidation.class
})
public class PreValidationRequestType {

    @XmlElement(name = "DataDigest")
    protected List<DataDigestType> dataDigests;
    @XmlElement(name = "AccountAuthorisation")
    protected List<PreValidationAccountAuthType> accountAuthorisations;
    // Unknown elements that follow the authorisations are kept here as DOM Elements instead of
    // failing the read.
    @XmlAnyElement
    protected List<Element> anies;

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
