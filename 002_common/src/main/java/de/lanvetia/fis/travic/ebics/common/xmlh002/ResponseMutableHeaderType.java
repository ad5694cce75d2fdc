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

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Data type for elements in the mutable section of a response header.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseMutableHeaderType", propOrder = {
    "transactionPhase",
    "segmentNumber",
    "returnCode",
    "reportText",
    "anies"
})
public class ResponseMutableHeaderType {

    // Bound to TransactionPhaseType, so only Initialisation, Transfer or Receipt can be held. The
    // field is required by the schema but may still be null in Java.
    @XmlElement(name = "TransactionPhase", required = true)
    @XmlSchemaType(name = "token")
    protected TransactionPhaseType transactionPhase;
    // Optional. When present, the element carries both the number and the lastSegment flag.
    @XmlElement(name = "SegmentNumber")
    protected SegmentNumber segmentNumber;
    // ReturnCode is collapsed like a token when read, so leading, trailing and repeated whitespace
    // is removed. A value set from Java is written unchanged.
    @XmlElement(name = "ReturnCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String returnCode;
    // ReportText uses NormalizedStringAdapter. On reading, each tab, line feed or carriage return
    // becomes one space, but runs of spaces are kept, unlike ReturnCode.
    @XmlElement(name = "ReportText", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String reportText;
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the transactionPhase property.
     * 
     * @return
     *     possible object is
     *     {@link TransactionPhaseType }
     *     
     */
    public TransactionPhaseType getTransactionPhase() {
        return transactionPhase;
    }

    /**
     * Sets the value of the transactionPhase property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransactionPhaseType }
     *     
     */
    public void setTransactionPhase(TransactionPhaseType value) {
        this.transactionPhase = value;
    }

    /**
     * Gets the value of the segmentNumber property.
     * 
     * @return
     *     possible object is
     *     {@link SegmentNumber }
     *     
     */
    public SegmentNumber getSegmentNumber() {
        return segmentNumber;
    }

    /**
     * Sets the value of the segmentNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link SegmentNumber }
     *     
     */
    public void setSegmentNumber(SegmentNumber value) {
        this.segmentNumber = value;
    }

    /**
     * Gets the value of the returnCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReturnCode(String value) {
        this.returnCode = value;
    }

    /**
     * Gets the value of the reportText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReportText() {
        return reportText;
    }

    /**
     * Sets the value of the reportText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReportText(String value) {
        this.reportText = value;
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
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Lazily created live list; unknown child elements land here.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }


    /**
     * Segment number with a flag marking the last segment.
     *
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class SegmentNumber {

        // XmlValue makes the number the element's text, with lastSegment as an attribute on the
        // same element. BigInteger sets no upper bound, and nothing here checks the sign.
        @XmlValue
        protected BigInteger value;
        // Boxed so that an absent attribute stays null, which is then left out on output.
        @XmlAttribute(name = "lastSegment")
        protected Boolean lastSegment;

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setValue(BigInteger value) {
            this.value = value;
        }

        /**
         * Gets the value of the lastSegment property, false if unset.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public boolean isLastSegment() {
            // Null, meaning the attribute is absent, reads as false. This getter cannot tell an
            // absent attribute from an explicit false.
            if (lastSegment == null) {
                return false;
            } else {
                return lastSegment;
            }
        }

        /**
         * Sets the value of the lastSegment property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setLastSegment(Boolean value) {
            // Setting null removes the attribute on output rather than writing false.
            this.lastSegment = value;
        }

    }

}
