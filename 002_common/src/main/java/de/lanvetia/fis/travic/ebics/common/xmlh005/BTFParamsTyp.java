package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstrakte Basisklasse für Container-Element für Dateiformat-spezifische Parameter
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BTFParamsTyp", propOrder = {
    "service",
    "signatureFlag",
    "dateRange",
    "parameters"
})
@XmlSeeAlso({
    // XmlSeeAlso registers the concrete subclasses with the JAXB context. An xsi:type naming
    // BTDParamsType or BTUParamsType can then be resolved when only this abstract type is bound.
    BTDParamsType.class,
    BTUParamsType.class
})
public abstract class BTFParamsTyp {

    // Service is the only required element, but the flag only shapes the schema. Nothing here
    // rejects a null service before marshalling.
    @XmlElement(name = "Service", required = true)
    protected RestrictedServiceType service;
    @XmlElement(name = "SignatureFlag")
    protected SignatureFlagType signatureFlag;
    @XmlElement(name = "DateRange")
    protected DateRangeType dateRange;
    // Parameter may repeat. The field stays null until unmarshalling fills it or getParameters()
    // creates it.
    @XmlElement(name = "Parameter")
    protected List<Parameter> parameters;
    // fileName is an XML attribute, not an element, which is why it is absent from propOrder.
    @XmlAttribute(name = "fileName")
    protected String fileName;

    /**
     * Ruft den Wert der service-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link RestrictedServiceType }
     * 
     */
    public RestrictedServiceType getService() {
        return service;
    }

    /**
     * Legt den Wert der service-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link RestrictedServiceType }
     * 
     */
    public void setService(RestrictedServiceType value) {
        this.service = value;
    }

    /**
     * Ruft den Wert der signatureFlag-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link SignatureFlagType }
     * 
     */
    public SignatureFlagType getSignatureFlag() {
        return signatureFlag;
    }

    /**
     * Legt den Wert der signatureFlag-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link SignatureFlagType }
     * 
     */
    public void setSignatureFlag(SignatureFlagType value) {
        this.signatureFlag = value;
    }

    /**
     * Ruft den Wert der dateRange-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link DateRangeType }
     * 
     */
    public DateRangeType getDateRange() {
        return dateRange;
    }

    /**
     * Legt den Wert der dateRange-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link DateRangeType }
     * 
     */
    public void setDateRange(DateRangeType value) {
        this.dateRange = value;
    }

    /**
     * Gets the value of the parameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Parameter }
     * 
     * 
     */
    public List<Parameter> getParameters() {
        // Lazy creation means this getter never returns null. An empty list marshals no Parameter
        // elements at all.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return this.parameters;
    }

    /**
     * Ruft den Wert der fileName-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Legt den Wert der fileName-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link String }
     * 
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

}
