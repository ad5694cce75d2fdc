/*
 * Binds an EBICS header element whose only content is any number of elements from other
 * namespaces, kept as raw DOM nodes. Field access means JAXB reads and writes the anies field
 * directly and never calls the getter. The getter creates the list on demand, so code that builds
 * a header just adds elements to it before marshalling.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Datentyp für den leeren variablen EBICS-Header von Key Managemen Aufträgen.
 * 
 * <p>Java class for EmptyMutableHeaderType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="EmptyMutableHeaderType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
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
@XmlType(name = "EmptyMutableHeaderType", propOrder = {
    "anies"
})
public class EmptyMutableHeaderType {

    // Without lax, every wildcard child unmarshals as a plain DOM Element, even when the
    // JAXBContext knows a bound class for that element name. The field stays null until
    // unmarshalling finds children or getAnies is first called.
    @XmlAnyElement
    protected List<Element> anies;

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
        // Creating the list here means callers never get null. An empty list marshals no children,
        // so the output is the same as leaving the field null.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
