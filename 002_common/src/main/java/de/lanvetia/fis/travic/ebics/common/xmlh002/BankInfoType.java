/*
 * JAXB binding for the bank information block: a required HostID token, then any number of
 * Parameter elements, then foreign elements kept as DOM nodes, in that order. Both lists are
 * created lazily by their getters and are the live storage, so callers fill them by adding to the
 * returned list; there are no setters for them. The host ID is a plain field that is null until it
 * is set or read.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Datentyp für VEU-Kreditinstitutsinformationen (HKD, HTD).
 * 
 * <p>Java class for BankInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="BankInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="HostID" type="{http://www.ebics.org/H002}HostIDType"/>
 *         <element ref="{http://www.ebics.org/H002}Parameter" maxOccurs="unbounded" minOccurs="0"/>
 *         <any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankInfoType", propOrder = {
    "hostID",
    "parameters",
    "anies"
})
public class BankInfoType {

    /**
     * Banksystem-ID.
     * 
     */
    @XmlElement(name = "HostID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    /**
     * Generic key value parameters.
     * 
     */
    @XmlElement(name = "Parameter")
    protected List<Parameter> parameters;
    // Any child that matches neither HostID nor Parameter ends up here as a raw DOM Element and is
    // written last.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Banksystem-ID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostID() {
        // On unmarshal the token adapter has trimmed and collapsed whitespace, so " HOST  01 "
        // arrives as "HOST 01". The value is null if the element was missing, because the required
        // flag is not checked here.
        return hostID;
    }

    /**
     * Sets the value of the hostID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getHostID()
     */
    public void setHostID(String value) {
        // Stored verbatim, since whitespace is only collapsed for values read from XML; null
        // leaves the required HostID unset.
        this.hostID = value;
    }

    /**
     * Generic key value parameters.
     * 
     * Gets the value of the parameters property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameters property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Parameter }
     * </p>
     * 
     * 
     * @return
     *     The value of the parameters property.
     */
    public List<Parameter> getParameters() {
        // Null until the first call or until unmarshalling adds a Parameter. Creating it here
        // means callers never see null and can append directly.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        // The same list instance is returned on every call, and entries are marshalled in list
        // order, so insertion order is the element order.
        return this.parameters;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * </p>
     * 
     * 
     * @return
     *     The value of the anies property.
     */
    public List<Element> getAnies() {
        // Created lazily like the parameter list; an empty list produces no extra elements.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
