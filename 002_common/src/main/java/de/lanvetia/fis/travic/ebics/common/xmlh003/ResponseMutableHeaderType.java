package de.lanvetia.fis.travic.ebics.common.xmlh003;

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
 * <p>
 * Java class for ResponseMutableHeaderType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseMutableHeaderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TransactionPhase" type="{http://www.ebics.org/H003}TransactionPhaseType"/>
 *         &lt;element name="SegmentNumber" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>positiveInteger">
 *                 &lt;attribute name="lastSegment" type="{http://www.ebics.org/H003}StrictBoolean" default="false" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="ReturnCode" type="{http://www.ebics.org/H003}ReturnCodeType"/>
 *         &lt;element name="ReportText" type="{http://www.ebics.org/H003}ReportTextType"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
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

	// TransactionPhase is mandatory in the schema, but nothing here stops it from being null. It
	// is read and written as a token, so only the three literals of TransactionPhaseType match.
	@XmlElement(name = "TransactionPhase", required = true)
	@XmlSchemaType(name = "token")
	protected TransactionPhaseType transactionPhase;
	// SegmentNumber is optional. A null here means the element is left out, and unmarshalling
	// leaves it null when the element is absent.
	@XmlElement(name = "SegmentNumber")
	protected SegmentNumber segmentNumber;
	// CollapsedStringAdapter trims the return code and folds inner whitespace runs to one space,
	// so " 000 " compares equal to "000" after reading.
	@XmlElement(name = "ReturnCode", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String returnCode;
	// NormalizedStringAdapter only turns tabs, CR and LF into spaces. It neither trims nor
	// collapses, so "a\n b" reads as "a  b".
	@XmlElement(name = "ReportText", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	@XmlSchemaType(name = "normalizedString")
	protected String reportText;
	// Unknown elements after ReportText land here as DOM nodes. This must stay last in propOrder
	// to match the trailing any in the sequence.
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
	 * @return possible object is {@link ResponseMutableHeaderType.SegmentNumber
	 *         }
	 * 
	 */
	public SegmentNumber getSegmentNumber() {
		return segmentNumber;
	}

	/**
	 * Sets the value of the segmentNumber property.
	 * 
	 * @param value allowed object is {@link ResponseMutableHeaderType.SegmentNumber
	 *              }
	 * 
	 */
	public void setSegmentNumber(SegmentNumber value) {
		this.segmentNumber = value;
	}

	/**
	 * Gets the value of the returnCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * Sets the value of the returnCode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReturnCode(String value) {
		this.returnCode = value;
	}

	/**
	 * Gets the value of the reportText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReportText() {
		return reportText;
	}

	/**
	 * Sets the value of the reportText property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReportText(String value) {
		this.reportText = value;
	}

	/**
	 * Gets the value of the anies property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the anies property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getAnies().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list { @link Element }
	 * 
	 * 
	 */
	public List<Element> getAnies() {
		// The list is created lazily, so the getter never returns null. A null field and an empty
		// list both write no extra elements.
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
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>positiveInteger">
	 *       &lt;attribute name="lastSegment" type="{http://www.ebics.org/H003}StrictBoolean" default="false" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class SegmentNumber {

		// The element text becomes this number. The schema calls it positiveInteger, but nothing
		// here rejects zero or negative values.
		@XmlValue
		protected BigInteger value;
		@XmlAttribute(name = "lastSegment")
		protected Boolean lastSegment;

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
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public boolean isLastSegment() {
			// An absent attribute reads as false, matching the schema default.
			// setLastSegment(null) drops the attribute on output, which still reads back as false.
			if (lastSegment == null) {
				return false;
			} else {
				return lastSegment;
			}
		}

		/**
		 * Sets the value of the lastSegment property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setLastSegment(Boolean value) {
			this.lastSegment = value;
		}

	}

}
