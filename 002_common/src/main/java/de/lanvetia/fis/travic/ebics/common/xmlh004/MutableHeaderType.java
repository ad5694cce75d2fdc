package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for MutableHeaderType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MutableHeaderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TransactionPhase" type="{urn:org:ebics:H004}TransactionPhaseType"/>
 *         &lt;element ref="{urn:org:ebics:H004}SegmentNumber" minOccurs="0"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MutableHeaderType", propOrder = { "transactionPhase", "segmentNumber", "anies" })
public class MutableHeaderType {

    // Required. It is typed as TransactionPhaseType, so only that enum's constants can be set.
    @XmlElement(name = "TransactionPhase", required = true)
    @XmlSchemaType(name = "token")
    protected TransactionPhaseType transactionPhase;
    // A reference to the global SegmentNumber element of namespace urn:org:ebics:H004, so the
    // value is wrapped in a JAXBElement that carries the element name. To fit this reference, that
    // name must be the same qualified name. Null omits the element.
    @XmlElementRef(name = "SegmentNumber", namespace = "urn:org:ebics:H004", type = JAXBElement.class, required = false)
    protected JAXBElement<SegmentNumber> segmentNumber;
    // Child elements that match nothing else, kept as DOM and written after SegmentNumber.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the transactionPhase property.
     * 
     * @return possible object is {@link TransactionPhaseType }
     * 
     */
    public TransactionPhaseType getTransactionPhase() {
        return transactionPhase;
    }

    /**
     * Sets the value of the transactionPhase property.
     * 
     * @param value allowed object is {@link TransactionPhaseType }
     * 
     */
    public void setTransactionPhase(TransactionPhaseType value) {
        this.transactionPhase = value;
    }

    /**
     * Gets the value of the segmentNumber property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link SegmentNumber }{@code >}
     * 
     */
    public JAXBElement<SegmentNumber> getSegmentNumber() {
        return segmentNumber;
    }

    /**
     * Sets the value of the segmentNumber property.
     * 
     * @param value allowed object is {@link JAXBElement }{@code <}{@link SegmentNumber }{@code >}
     * 
     */
    public void setSegmentNumber(JAXBElement<SegmentNumber> value) {
        this.segmentNumber = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Lazily created. An empty list writes nothing.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>nonNegativeInteger">
     *       &lt;attribute name="lastSegment" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class SegmentNumber {

        // Segment number as BigInteger. The nonNegativeInteger rule (0 or more) is not checked
        // here.
        @XmlValue
        protected BigInteger value;
        // Primitive boolean, so the attribute is always written and defaults to false. A segment
        // built without setLastSegment(true) is marked as not the last one.
        @XmlAttribute(name = "lastSegment", required = true)
        protected boolean lastSegment;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link BigInteger }
         * 
         */
        public BigInteger getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link BigInteger }
         * 
         */
        public void setValue(BigInteger value) {
            this.value = value;
        }

        /**
         * Gets the value of the lastSegment property.
         * 
         */
        public boolean isLastSegment() {
            return lastSegment;
        }

        /**
         * Sets the value of the lastSegment property.
         * 
         */
        public void setLastSegment(boolean value) {
            this.lastSegment = value;
        }

    }

}
