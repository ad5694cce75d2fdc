/*
 * Holds the extra order parameters of an HVT request as a JAXB-bound object. The XML carries the
 * partner ID, order type and order ID that select one order, then a required OrderFlags element,
 * zero or more Parameter elements and finally foreign-namespace elements, in propOrder sequence.
 * The three ID strings get the same whitespace handling as the other HV parameter types: collapsed
 * on unmarshal, written verbatim on marshal. OrderFlags is a nested subclass of HVTOrderFlagsType
 * with no members of its own. The two repeating parts are exposed only as lazily created live
 * lists.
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
 * Data type for additional order parameters for order type HVT.
 * 
 * <p>Java class for HVTOrderParamsType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HVTOrderParamsType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <group ref="{http://www.ebics.org/H002}HVRequestStructure"/>
 *         <element name="OrderFlags">
 *           <complexType>
 *             <complexContent>
 *               <extension base="{http://www.ebics.org/H002}HVTOrderFlagsType">
 *                 <anyAttribute namespace='http://www.ebics.org/H002'/>
 *               </extension>
 *             </complexContent>
 *           </complexType>
 *         </element>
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
@XmlType(name = "HVTOrderParamsType", propOrder = {
    "partnerID",
    "orderType",
    "orderID",
    "orderFlags",
    "parameters",
    "anies"
})
public class HVTOrderParamsType {

    /**
     * Customer ID of the presenter of the selected order.
     * 
     */
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    /**
     * Order type of the selected order.
     * 
     */
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;
    /**
     * Order ID of the selected order.
     * 
     */
    @XmlElement(name = "OrderID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    /**
     * Special order flags for orders of type HVT.
     * 
     */
    @XmlElement(name = "OrderFlags", required = true)
    protected HVTOrderParamsType.OrderFlags orderFlags;
    /**
     * Generic key-value parameters
     * 
     */
    @XmlElement(name = "Parameter")
    protected List<Parameter> parameters;
    // Not lax, so unknown elements after the Parameter list are always kept as DOM Elements rather
    // than bound objects.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Customer ID of the presenter of the selected order.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartnerID() {
        // Null if the required element was absent when read or was never set; this class performs
        // no validation.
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
        // A partner ID set here is marshalled as given; only text read from XML is collapsed.
        this.partnerID = value;
    }

    /**
     * Order type of the selected order.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderType() {
        // Arrives from XML already trimmed, with internal whitespace runs reduced to one space, so
        // " X  Y " becomes "X Y".
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getOrderType()
     */
    public void setOrderType(String value) {
        // Stored unchanged, because the adapter does not normalize on marshal.
        this.orderType = value;
    }

    /**
     * Order ID of the selected order.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * Sets the value of the orderID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getOrderID()
     */
    public void setOrderID(String value) {
        // Written verbatim on marshal; a null value leaves out the required OrderID element.
        this.orderID = value;
    }

    /**
     * Special order flags for orders of type HVT.
     * 
     * @return
     *     possible object is
     *     {@link HVTOrderParamsType.OrderFlags }
     *     
     */
    public HVTOrderParamsType.OrderFlags getOrderFlags() {
        // Returns the nested OrderFlags instance rather than a plain HVTOrderFlagsType; null if
        // the element was missing on read or was never set.
        return orderFlags;
    }

    /**
     * Sets the value of the orderFlags property.
     * 
     * @param value
     *     allowed object is
     *     {@link HVTOrderParamsType.OrderFlags }
     *     
     * @see #getOrderFlags()
     */
    public void setOrderFlags(HVTOrderParamsType.OrderFlags value) {
        // The field is declared with the nested OrderFlags subtype, so a plain HVTOrderFlagsType
        // instance cannot be passed here directly.
        this.orderFlags = value;
    }

    /**
     * Generic key-value parameters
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
        // Parameter is optional and repeating, so an empty list is valid. Creating the list lazily
        // lets callers append without a setter, and an empty list marshals to no Parameter
        // elements.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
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
        // Same lazy creation as the parameter list: the first call stores a new ArrayList, and
        // later calls return that same live list.
        if (anies == null) {
            anies = new ArrayList<>();
        }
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
     *     <extension base="{http://www.ebics.org/H002}HVTOrderFlagsType">
     *       <anyAttribute namespace='http://www.ebics.org/H002'/>
     *     </extension>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class OrderFlags
        extends HVTOrderFlagsType {


    }

}
