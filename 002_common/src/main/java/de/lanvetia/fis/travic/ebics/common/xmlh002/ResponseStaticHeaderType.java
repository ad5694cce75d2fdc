/*
 * Carries the static header of a response: an optional transaction ID and an optional total
 * segment count. The transaction ID is held as bytes but written as hexBinary text through
 * HexBinaryAdapter. For example, the two bytes 0x1A and 0x2B appear as 1A2B, and that text reads
 * back to the same two bytes. Both elements may be absent, and a null field simply leaves its
 * element out.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

/**
 * Data type for the static EBICS header.
 * 
 * <p>Java class for ResponseStaticHeaderType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="ResponseStaticHeaderType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="TransactionID" type="{http://www.ebics.org/H002}TransactionIDType" minOccurs="0"/>
 *         <element name="NumSegments" type="{http://www.ebics.org/H002}SegmentNumberType" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseStaticHeaderType", propOrder = {
    "transactionID",
    "numSegments"
})
public class ResponseStaticHeaderType {

    /**
     * unique transaction ID, provided by the server if and only if the order attribute is set to either "OZHNN" or "DZHNN" and if a transaction has been established actually.
     * 
     */
    @XmlElement(name = "TransactionID", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] transactionID;
    /**
     * Total number of segments for this transaction; mandatory for downloads in initialisation phase only.
     * 
     */
    @XmlElement(name = "NumSegments")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger numSegments;

    /**
     * unique transaction ID, provided by the server if and only if the order attribute is set to either "OZHNN" or "DZHNN" and if a transaction has been established actually.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public byte[] getTransactionID() {
        // Returns the decoded byte array; the hex text exists only in the XML.
        return transactionID;
    }

    /**
     * Sets the value of the transactionID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getTransactionID()
     */
    public void setTransactionID(byte[] value) {
        // Stored by reference, so later changes to the array change what is marshalled.
        this.transactionID = value;
    }

    /**
     * Total number of segments for this transaction; mandatory for downloads in initialisation phase only.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumSegments() {
        // Null when the element is absent, which the field comment allows outside the download
        // initialisation phase.
        return numSegments;
    }

    /**
     * Sets the value of the numSegments property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     * @see #getNumSegments()
     */
    public void setNumSegments(BigInteger value) {
        // The schema's positiveInteger means at least 1, but a zero set here is still written out.
        this.numSegments = value;
    }

}
