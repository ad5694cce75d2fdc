package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for UserPermissionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UserPermissionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderTypes" type="{http://www.w3.org/2001/XMLSchema}NMTOKENS"/>
 *         &lt;element name="AccountID" type="{http://www.ebics.org/H002}AccountIDType" minOccurs="0"/>
 *         &lt;element name="MaxAmount" type="{http://www.ebics.org/H002}AmountType" minOccurs="0"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *       &lt;attribute name="AuthorisationLevel" type="{http://www.ebics.org/H002}AuthorisationLevelType" />
 *       &lt;anyAttribute/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPermissionType", propOrder = {
    "orderTypes",
    "accountID",
    "maxAmount",
    "anies"
})
public class UserPermissionType {

    // @XmlList maps the single OrderTypes element's whitespace-separated tokens to one list entry
    // each. An entry that contains a space comes back as two entries after a round trip.
    @XmlList
    @XmlElement(name = "OrderTypes", required = true)
    protected List<String> orderTypes;
    // CollapsedStringAdapter trims and collapses whitespace only when reading, so " AB  12 " reads
    // as "AB 12". A value set in code is written as given.
    @XmlElement(name = "AccountID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String accountID;
    // Optional. Null leaves the MaxAmount element out.
    @XmlElement(name = "MaxAmount")
    protected AmountType maxAmount;
    // Gathers unknown elements after MaxAmount. Their order relative to the typed fields follows
    // propOrder.
    @XmlAnyElement
    protected List<Element> anies;
    // Optional attribute. Null omits it on output.
    @XmlAttribute(name = "AuthorisationLevel")
    protected AuthorisationLevelType authorisationLevel;
    // Unlike the lists, this map is created eagerly, so getOtherAttributes never returns null. It
    // holds every attribute other than AuthorisationLevel.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the orderTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the orderTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getOrderTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getOrderTypes() {
        // Lazy creation keeps a missing list from showing up as null to callers. Writing to the
        // returned list changes what is marshalled.
        if (orderTypes == null) {
            orderTypes = new ArrayList<String>();
        }
        return this.orderTypes;
    }

    /**
     * Gets the value of the accountID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * Sets the value of the accountID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAccountID(String value) {
        this.accountID = value;
    }

    /**
     * Gets the value of the maxAmount property.
     * 
     * @return possible object is {@link AmountType }
     * 
     */
    public AmountType getMaxAmount() {
        return maxAmount;
    }

    /**
     * Sets the value of the maxAmount property.
     * 
     * @param value allowed object is {@link AmountType }
     * 
     */
    public void setMaxAmount(AmountType value) {
        this.maxAmount = value;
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
     * 
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    /**
     * Gets the value of the authorisationLevel property.
     * 
     * @return possible object is {@link AuthorisationLevelType }
     * 
     */
    public AuthorisationLevelType getAuthorisationLevel() {
        return authorisationLevel;
    }

    /**
     * Sets the value of the authorisationLevel property.
     * 
     * @param value allowed object is {@link AuthorisationLevelType }
     * 
     */
    public void setAuthorisationLevel(AuthorisationLevelType value) {
        this.authorisationLevel = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
