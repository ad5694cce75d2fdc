/*
 * Holds the submitter details of an HVU order for JAXB: partner ID, user ID, an optional name and
 * the submission timestamp, followed by any further elements from the H002 namespace. JAXB reads
 * and writes the fields directly because of field access, in the propOrder sequence. The getters
 * and setters serve application code only and check nothing, so the setters accept null even for
 * the required elements. The token fields are whitespace-collapsed and the name is normalized only
 * when JAXB reads XML. Unknown trailing H002 elements are collected in the anies list.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Datentyp für Informationen zum Ersteller eines HVU-Auftrags.
 * 
 * <p>Java class for HVUOriginatorInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HVUOriginatorInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="PartnerID" type="{http://www.ebics.org/H002}PartnerIDType"/>
 *         <element name="UserID" type="{http://www.ebics.org/H002}UserIDType"/>
 *         <element name="Name" type="{http://www.ebics.org/H002}NameType" minOccurs="0"/>
 *         <element name="Timestamp" type="{http://www.ebics.org/H002}TimestampType"/>
 *         <any namespace='http://www.ebics.org/H002' maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVUOriginatorInfoType", propOrder = {
    "partnerID",
    "userID",
    "name",
    "timestamp",
    "anies"
})
public class HVUOriginatorInfoType {

    /**
     * Kunden-ID des Einreichers.
     * 
     */
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    /**
     * Teilnehmer-ID des Einreichers.
     * 
     */
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    /**
     * Name des Einreichers.
     * 
     */
    @XmlElement(name = "Name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;
    /**
     * Zeitstempel der Einreichung (d.h. der Übertragung der Auftragsdatei).
     * 
     */
    @XmlElement(name = "Timestamp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    // Collects extra elements that follow Timestamp. With lax = true, an element whose name maps
    // to a known JAXB class is unmarshalled into that class, and any other element is kept as a
    // DOM Element. The field stays null until getAnies is first called or JAXB fills it.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    /**
     * Kunden-ID des Einreichers.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartnerID() {
        // Returns the collapsed token as it was read, or null if the value was never set.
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
        // Stored unchanged. Collapsing happens only when JAXB reads XML, so the caller should pass
        // a clean token.
        this.partnerID = value;
    }

    /**
     * Teilnehmer-ID des Einreichers.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        // Returns the collapsed token as it was read, or null if the value was never set.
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
        // Stored unchanged, in the same way as setPartnerID.
        this.userID = value;
    }

    /**
     * Name des Einreichers.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // Null when the optional Name element was absent from the input.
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
        // Passing null leaves the Name element out of the marshalled output, which the schema
        // permits because the element has minOccurs 0.
        this.name = value;
    }

    /**
     * Zeitstempel der Einreichung (d.h. der Übertragung der Auftragsdatei).
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestamp() {
        // Returned by reference, and the calendar is mutable, so changing it changes this object.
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
        // The calendar is stored by reference and not copied.
        this.timestamp = value;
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
     * {@link Object }
     * </p>
     * 
     * 
     * @return
     *     The value of the anies property.
     */
    public List<Object> getAnies() {
        // Creating the list lazily means callers never see null, and an object that never had
        // extra elements marshals none.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        // For example, after getAnies().add(x) a later getAnies().size() is 1, and x is written
        // after Timestamp.
        return this.anies;
    }

}
