/*
 * Holds the response part of an EBICS H002 transfer receipt as a JAXB-bound object: a required
 * return-code token, an optional timestamp of the last bank-parameter update, and any number of
 * trailing elements from other namespaces. Field access means the unmarshaller writes the fields
 * directly, bypassing the setters. Elements are read and written in the propOrder sequence, so the
 * code comes first, then the timestamp, then the extra elements. The extra-element list is created
 * only on first request, so callers always go through getAnies and never see null.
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
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * Datentyp für den Transfer von Antwortcodes.
 * 
 * <p>Java class for TransferReceiptResponseType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="TransferReceiptResponseType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="ReturnCodeReceipt" type="{http://www.ebics.org/H002}ReturnCodeType"/>
 *         <element name="TimestampBankParameter" type="{http://www.ebics.org/H002}TimestampType" minOccurs="0"/>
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
@XmlType(name = "TransferReceiptResponseType", propOrder = {
    "returnCodeReceipt",
    "timestampBankParameter",
    "anies"
})
public class TransferReceiptResponseType {

    /**
     * Antwortcode für den vorangegangenen Transfer.
     * 
     */
    @XmlElement(name = "ReturnCodeReceipt", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String returnCodeReceipt;
    /**
     * Zeitstempel der letzten Aktualisierung der Bankparameter.
     * 
     */
    @XmlElement(name = "TimestampBankParameter")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestampBankParameter;
    // Collects the wildcard elements as raw DOM nodes, because the annotation has no lax setting;
    // the field stays null until getAnies is called or the unmarshaller finds such elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Antwortcode für den vorangegangenen Transfer.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturnCodeReceipt() {
        // On unmarshal, CollapsedStringAdapter trims the text and turns each run of whitespace
        // into one space, so "  a \n b " arrives as "a b". The value is null if the element was
        // missing, because required=true is only checked when schema validation is enabled.
        return returnCodeReceipt;
    }

    /**
     * Sets the value of the returnCodeReceipt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getReturnCodeReceipt()
     */
    public void setReturnCodeReceipt(String value) {
        // Stored as given; the adapter does not normalise on marshal, so any extra whitespace here
        // is written out unchanged.
        this.returnCodeReceipt = value;
    }

    /**
     * Zeitstempel der letzten Aktualisierung der Bankparameter.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestampBankParameter() {
        // Null when the optional element was absent; a null value makes the marshaller omit the
        // element entirely.
        return timestampBankParameter;
    }

    /**
     * Sets the value of the timestampBankParameter property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     * @see #getTimestampBankParameter()
     */
    public void setTimestampBankParameter(XMLGregorianCalendar value) {
        // Keeps the caller's calendar reference, so changing that calendar later also changes what
        // is marshalled.
        this.timestampBankParameter = value;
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
        // Lazy creation means there is no setter; adding through the returned list is the only way
        // to supply extra elements.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
