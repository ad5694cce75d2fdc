/*
 * Binds the HAA response order data: one required OrderTypes element, followed by any number of
 * elements from other namespaces. The propOrder fixes OrderTypes before the wildcard content when
 * marshalling. OrderTypes is a single element whose text holds the order types separated by
 * whitespace, and it appears in Java as a list of strings. Both lists are created on demand by
 * their getters and changed in place by callers.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Datentyp für Auftragsdaten für Auftragsart HAA (Antwort: abrufbare Auftragsarten abholen).
 * 
 * <p>Java class for HAAResponseOrderDataType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HAAResponseOrderDataType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="OrderTypes" type="{http://www.ebics.org/H002}OrderTListType"/>
 *         <any namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HAAResponseOrderDataType", propOrder = {
    "orderTypes",
    "anies"
})
public class HAAResponseOrderDataType {

    /**
     * Liste von Auftragsarten, für die Daten bereit stehen.
     * 
     */
    @XmlList
    @XmlElement(name = "OrderTypes", required = true)
    protected List<String> orderTypes;
    // With lax set, a wildcard child whose element name is known to the JAXBContext unmarshals
    // into its bound object, and any other child stays a DOM Element. That mix is why the list
    // holds Object.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    /**
     * Liste von Auftragsarten, für die Daten bereit stehen.
     * 
     * Gets the value of the orderTypes property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the orderTypes property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getOrderTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * </p>
     * 
     * 
     * @return
     *     The value of the orderTypes property.
     */
    public List<String> getOrderTypes() {
        // Because the field uses XmlList, the whole list is written as one OrderTypes element with
        // the items joined by spaces. For example, the items "A" and "B" become the text "A B",
        // and reading it back splits on whitespace. An item that contains a space would therefore
        // come back as several entries.
        if (orderTypes == null) {
            orderTypes = new ArrayList<>();
        }
        return this.orderTypes;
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
        // Created on demand like orderTypes. Entries may be DOM Elements or bound objects, so code
        // that reads this list must check each entry's type.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
