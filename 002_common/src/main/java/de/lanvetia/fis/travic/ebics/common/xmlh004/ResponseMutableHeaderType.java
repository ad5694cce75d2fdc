/*
 * Carries the changing part of a response header: the transaction phase, an optional segment
 * number, an optional order ID, the return code and report text, plus any unknown child elements.
 * JAXB reads and writes the fields directly, in propOrder order. The nested SegmentNumber pairs
 * the number, as element text, with a lastSegment flag held as an attribute.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseMutableHeaderType", propOrder = {
    "transactionPhase",
    "segmentNumber",
    "orderID",
    "returnCode",
    "reportText",
    "anies"
})
public class ResponseMutableHeaderType {

    // Bound as a token to the TransactionPhaseType enum, so only its three listed strings map to a
    // constant.
    @XmlElement(name = "TransactionPhase", required = true)
    @XmlSchemaType(name = "token")
    protected TransactionPhaseType transactionPhase;
    // Optional; stays null when the response has no SegmentNumber element.
    @XmlElement(name = "SegmentNumber")
    protected ResponseMutableHeaderType.SegmentNumber segmentNumber;
    // On reading, the adapter trims and collapses whitespace, so " A1  B2 " becomes "A1 B2".
    @XmlElement(name = "OrderID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    // Also collapsed on reading; compare the result as a plain string.
    @XmlElement(name = "ReturnCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String returnCode;
    // On reading, the adapter turns each tab, carriage return and line feed into a space but keeps
    // runs of spaces, so a two-line text comes back as one line.
    @XmlElement(name = "ReportText", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String reportText;
    @XmlAnyElement
    protected List<Element> anies;

    public TransactionPhaseType getTransactionPhase() {
        return transactionPhase;
    }

    public void setTransactionPhase(TransactionPhaseType value) {
        this.transactionPhase = value;
    }

    public ResponseMutableHeaderType.SegmentNumber getSegmentNumber() {
        return segmentNumber;
    }

    public void setSegmentNumber(ResponseMutableHeaderType.SegmentNumber value) {
        this.segmentNumber = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String value) {
        this.returnCode = value;
    }

    public String getReportText() {
        return reportText;
    }

    public void setReportText(String value) {
        this.reportText = value;
    }

    // Returns the live list of unmapped elements, creating it on first call.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    // The number is the element's text and lastSegment is an attribute, so <SegmentNumber
    // lastSegment="true">3</SegmentNumber> gives value 3 and lastSegment true.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class SegmentNumber {

        @XmlValue
        protected BigInteger value;
        // Primitive boolean, so a missing attribute reads as false rather than null.
        @XmlAttribute(name = "lastSegment", required = true)
        protected boolean lastSegment;

        public BigInteger getValue() {
            return value;
        }

        public void setValue(BigInteger value) {
            this.value = value;
        }

        public boolean isLastSegment() {
            return lastSegment;
        }

        public void setLastSegment(boolean value) {
            this.lastSegment = value;
        }

    }

}
