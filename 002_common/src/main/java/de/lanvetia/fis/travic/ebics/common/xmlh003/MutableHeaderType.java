/*
 * Models a mutable header with a transaction phase, an optional segment number and any extra
 * elements, bound by JAXB field by field. The segment number sits inside a JAXBElement, so the
 * wrapper, not just the value, says whether the element exists, and null means it is left out. The
 * nested SegmentNumber pairs the numeric element text with an optional lastSegment attribute.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MutableHeaderType", propOrder = {
    "transactionPhase",
    "segmentNumber",
    "anies"
})
public class MutableHeaderType {

    @XmlElement(name = "TransactionPhase", required = true)
    @XmlSchemaType(name = "token")
    protected TransactionPhaseType transactionPhase;
    // With @XmlElementRef the name carried by the JAXBElement decides which element is written, so
    // callers set a wrapper that carries the SegmentNumber name in this namespace.
    @XmlElementRef(name = "SegmentNumber", namespace = "http://www.ebics.org/H003", type = JAXBElement.class, required = false)
    protected JAXBElement<MutableHeaderType.SegmentNumber> segmentNumber;
    @XmlAnyElement
    protected List<Element> anies;

    public TransactionPhaseType getTransactionPhase() {
        return transactionPhase;
    }

    public void setTransactionPhase(TransactionPhaseType value) {
        this.transactionPhase = value;
    }

    public JAXBElement<MutableHeaderType.SegmentNumber> getSegmentNumber() {
        return segmentNumber;
    }

    public void setSegmentNumber(JAXBElement<MutableHeaderType.SegmentNumber> value) {
        this.segmentNumber = value;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class SegmentNumber {

        // @XmlValue puts the BigInteger into the element text, so numbers of any size fit, while
        // the lastSegment flag travels as an attribute on the same element.
        @XmlValue
        protected BigInteger value;
        @XmlAttribute(name = "lastSegment")
        protected Boolean lastSegment;

        public BigInteger getValue() {
            return value;
        }

        public void setValue(BigInteger value) {
            this.value = value;
        }

        // An absent attribute reads as false, so a segment counts as the last one only when
        // lastSegment is given and true.
        public boolean isLastSegment() {
            if (lastSegment == null) {
                return false;
            } else {
                return lastSegment;
            }
        }

        public void setLastSegment(Boolean value) {
            this.lastSegment = value;
        }

    }

}
