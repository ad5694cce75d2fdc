/*
 * Binds the EBICS H002 description of one user: an ID carrying a required numeric Status
 * attribute, an optional name, a list of permissions and trailing elements from other namespaces.
 * The nested UserID class maps the ID's text content to value and its attribute to status. The
 * permission and extra-element lists are created on first access and returned live, so callers
 * fill them in place instead of through setters. Field access lets the unmarshaller set fields
 * without calling these methods.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Datentyp für VEU-Teilnehmerinformationen (HKD, HTD).
 * 
 * <p>Java class for UserInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="UserInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="UserID">
 *           <complexType>
 *             <simpleContent>
 *               <extension base="<http://www.ebics.org/H002>UserIDType">
 *                 <attribute name="Status" use="required" type="{http://www.ebics.org/H002}UserStatusType" />
 *               </extension>
 *             </simpleContent>
 *           </complexType>
 *         </element>
 *         <element name="Name" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="Permission" type="{http://www.ebics.org/H002}UserPermissionType" maxOccurs="unbounded"/>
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
@XmlType(name = "UserInfoType", propOrder = {
    "userID",
    "name",
    "permissions",
    "anies"
})
public class UserInfoType {

    /**
     * Teilnehmer-ID.
     * 
     */
    @XmlElement(name = "UserID", required = true)
    protected UserInfoType.UserID userID;
    /**
     * Name des Teilnehmers.
     * 
     */
    @XmlElement(name = "Name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;
    /**
     * Informationen zu den Berechtigungen des Teilnehmers.
     * 
     */
    @XmlElement(name = "Permission", required = true)
    protected List<UserPermissionType> permissions;
    // Holds the elements matched by the schema wildcard as raw DOM nodes; it stays null until
    // getAnies is called or the unmarshaller finds such elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Teilnehmer-ID.
     * 
     * @return
     *     possible object is
     *     {@link UserInfoType.UserID }
     *     
     */
    public UserInfoType.UserID getUserID() {
        // Null if the UserID element was missing, because the required flag is only enforced under
        // schema validation.
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserInfoType.UserID }
     *     
     * @see #getUserID()
     */
    public void setUserID(UserInfoType.UserID value) {
        this.userID = value;
    }

    /**
     * Name des Teilnehmers.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // NormalizedStringAdapter turns each tab, carriage return and line feed into a space but
        // neither trims nor collapses, so "A\tB " becomes "A B " with its trailing space kept. The
        // ID, by contrast, is collapsed.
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
        // A null name makes the marshaller leave out the optional Name element.
        this.name = value;
    }

    /**
     * Informationen zu den Berechtigungen des Teilnehmers.
     * 
     * Gets the value of the permissions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the permissions property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getPermissions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserPermissionType }
     * </p>
     * 
     * 
     * @return
     *     The value of the permissions property.
     */
    public List<UserPermissionType> getPermissions() {
        // The schema requires at least one Permission, but nothing here enforces it; an empty list
        // marshals no Permission elements at all.
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        // Returns the live list, so entries added or removed by callers are exactly what gets
        // marshalled, in list order.
        return this.permissions;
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
        // Same lazy creation as for permissions, so no setter exists for the extra elements.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        // Any element added here is written after the Permission elements, following propOrder.
        return this.anies;
    }


    /**
     * <p>Java class for anonymous complex type</p>.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <simpleContent>
     *     <extension base="<http://www.ebics.org/H002>UserIDType">
     *       <attribute name="Status" use="required" type="{http://www.ebics.org/H002}UserStatusType" />
     *     </extension>
     *   </simpleContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class UserID {

        /**
         * Datentyp für eine Teilnehmer-ID.
         * 
         */
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        /**
         * Status des Teilnehmers.
         * 
         */
        @XmlAttribute(name = "Status", required = true)
        protected int status;

        /**
         * Datentyp für eine Teilnehmer-ID.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            // The collapsed ID text, for example " u  1 " read as "u 1"; null when the element had
            // no content.
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         * @see #getValue()
         */
        public void setValue(String value) {
            // Written as text content exactly as given, since the adapter leaves strings unchanged
            // on marshal.
            this.value = value;
        }

        /**
         * Status des Teilnehmers.
         * 
         */
        public int getStatus() {
            // A primitive int, so a missing Status attribute unmarshals as 0 and cannot be told
            // apart from an explicit 0.
            return status;
        }

        /**
         * Sets the value of the status property.
         * 
         */
        public void setStatus(int value) {
            // Because int cannot be null, the marshaller always writes the Status attribute, using
            // 0 if this setter was never called.
            this.status = value;
        }

    }

}
