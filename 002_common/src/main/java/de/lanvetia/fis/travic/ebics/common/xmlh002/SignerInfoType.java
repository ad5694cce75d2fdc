/*
 * Binds the EBICS H002 SignerInfoType element, one signer of a distributed-signature order, to a
 * Java object through JAXB field access. The annotations on the fields, not the accessors, drive
 * marshalling. Element order in the output follows propOrder: PartnerID, UserID, Name, Timestamp,
 * Permission, then any foreign elements. The nested Permission class carries the signer's
 * authorisation level as an XML attribute and keeps unknown attributes in a map. The accessors
 * only read and write the fields. None of them validates, trims or copies values, so "required"
 * elements can still be null when a caller never sets them.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Datentyp für Informationen zu einem Unterzeichner eines VEU-Auftrags (HVU, HVD).
 * 
 * <p>Java class for SignerInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="SignerInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="PartnerID" type="{http://www.ebics.org/H002}PartnerIDType"/>
 *         <element name="UserID" type="{http://www.ebics.org/H002}UserIDType"/>
 *         <element name="Name" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="Timestamp" type="{http://www.ebics.org/H002}TimestampType"/>
 *         <element name="Permission">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <attGroup ref="{http://www.ebics.org/H002}SignerPermission"/>
 *                 <anyAttribute namespace='http://www.ebics.org/H002'/>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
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
@XmlType(name = "SignerInfoType", propOrder = {
    "partnerID",
    "userID",
    "name",
    "timestamp",
    "permission",
    "anies"
})
public class SignerInfoType {

    /**
     * Kunden-ID des Unterzeichners.
     * 
     */
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    /**
     * Teilnehmer-ID des Unterzeichners.
     * 
     */
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    /**
     * Name des Unterzeichners.
     * 
     */
    @XmlElement(name = "Name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;
    /**
     * Zeitstempel der Unterzeichnung (d.h. der Übertragung der Unterschrift).
     * 
     */
    @XmlElement(name = "Timestamp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    /**
     * zusätzliche Informationen zu den Berechtigungen des Teilnehmers, der unterzeichnet hat.
     * 
     */
    @XmlElement(name = "Permission", required = true)
    protected SignerInfoType.Permission permission;
    // Collects child elements from other namespaces that follow Permission. The annotation has no
    // lax flag, so JAXB keeps every such element as a DOM Element even if a bound class exists for
    // it. With field access JAXB writes this field directly, so it stays null until unmarshalling
    // finds such elements or getAnies is first called.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Kunden-ID des Unterzeichners.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartnerID() {
        // Returns the field as stored. After unmarshalling, CollapsedStringAdapter has already
        // trimmed the text and reduced inner whitespace runs to one space, so " K1   23 " arrives
        // here as "K1 23".
        return partnerID;
    }

    /**
     * Sets the value of the partnerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getPartnerID()
     */
    public void setPartnerID(String value) {
        // Stored without normalisation. CollapsedStringAdapter passes the string through unchanged
        // on marshalling, so surrounding spaces set here reach the XML. A null leaves the element
        // out even though it is marked required.
        this.partnerID = value;
    }

    /**
     * Teilnehmer-ID des Unterzeichners.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        // Returns the collapsed form read from XML, or exactly what setUserID stored.
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getUserID()
     */
    public void setUserID(String value) {
        // Same handling as setPartnerID: no trimming and no null check, and null omits the element
        // on output.
        this.userID = value;
    }

    /**
     * Name des Unterzeichners.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // Null means the optional Name element was absent. On reading, NormalizedStringAdapter
        // turns tabs, carriage returns and line feeds into spaces but keeps runs of spaces, so
        // "A\tB  C" becomes "A B  C".
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getName()
     */
    public void setName(String value) {
        // Null removes the optional Name element from the next marshalled output.
        this.name = value;
    }

    /**
     * Zeitstempel der Unterzeichnung (d.h. der Übertragung der Unterschrift).
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestamp() {
        // Returns the same mutable XMLGregorianCalendar instance the object holds, so changing the
        // returned calendar changes this signer's timestamp.
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     * @see #getTimestamp()
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        // Keeps the caller's reference rather than a copy, so later changes to that calendar show
        // up here and in any later marshalling.
        this.timestamp = value;
    }

    /**
     * zusätzliche Informationen zu den Berechtigungen des Teilnehmers, der unterzeichnet hat.
     * 
     * @return
     *     possible object is
     *     {@link SignerInfoType.Permission }
     *     
     */
    public SignerInfoType.Permission getPermission() {
        // Null until set or unmarshalled. Unlike anies it is never created on demand, so callers
        // must check for null before reading the authorisation level.
        return permission;
    }

    /**
     * Sets the value of the permission property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignerInfoType.Permission }
     *     
     * @see #getPermission()
     */
    public void setPermission(SignerInfoType.Permission value) {
        // Replaces the whole Permission object, including its map of extra attributes.
        this.permission = value;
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
        // The list is created on first access, so a fresh object costs no list until a caller or
        // JAXB needs one.
        if (anies == null) {
            // The list keeps insertion order, and that order is the order in which the foreign
            // elements are written after Permission.
            anies = new ArrayList<>();
        }
        // Every call returns the same live list, so additions made through one reference are
        // visible through every other.
        return this.anies;
    }


    /**
     * <p>Java class for anonymous complex type</p>.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <attGroup ref="{http://www.ebics.org/H002}SignerPermission"/>
     *       <anyAttribute namespace='http://www.ebics.org/H002'/>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Permission {

        /**
         * Authorisation level of the user that signed the order.
         * 
         */
        @XmlAttribute(name = "AuthorisationLevel", required = true)
        protected AuthorisationLevelType authorisationLevel;
        /**
         * Holds attributes on the Permission element that have no typed field. It is created at
         * construction and has no setter, so the getter never sees null. Keys are qualified names,
         * so putting the same QName twice keeps only the last value.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Authorisation level of the user that signed the order.
         * 
         * @return
         *     possible object is
         *     {@link AuthorisationLevelType }
         *     
         */
        public AuthorisationLevelType getAuthorisationLevel() {
            // Null if the attribute was missing in the input or never set. The required flag is
            // not checked here.
            return authorisationLevel;
        }

        /**
         * Sets the value of the authorisationLevel property.
         * 
         * @param value
         *     allowed object is
         *     {@link AuthorisationLevelType }
         *     
         * @see #getAuthorisationLevel()
         */
        public void setAuthorisationLevel(AuthorisationLevelType value) {
            // Stored as given, and null removes the AuthorisationLevel attribute from output.
            this.authorisationLevel = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>
         * the map is keyed by the name of the attribute and 
         * the value is the string value of the attribute.
         * 
         * the map returned by this method is live, and you can add new attribute
         * by updating the map directly. Because of this design, there's no setter.
         * 
         * 
         * @return
         *     always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // Returns the live map. Entries added here are written as extra attributes on the
            // Permission element.
            return otherAttributes;
        }

    }

}
