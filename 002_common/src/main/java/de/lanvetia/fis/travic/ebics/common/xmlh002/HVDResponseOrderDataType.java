package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * VU retrieval response data
 * 
 * <p>Java class for HVDResponseOrderDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HVDResponseOrderDataType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DataDigest" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/&gt;
 *         &lt;element name="DisplayFile" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/&gt;
 *         &lt;element name="OrderDataAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="OrderDataSize" type="{http://www.w3.org/2001/XMLSchema}positiveInteger"/&gt;
 *         &lt;element name="OrderDetailsAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="BankSignature" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *         &lt;element name="SignerInfo" type="{urn:org:ebics:H002}SignerInfoType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVDResponseOrderDataType", propOrder = {
    "dataDigest",
    "displayFile",
    "orderDataAvailable",
    "orderDataSize",
    "orderDetailsAvailable",
    "bankSignature",
    "signerInfos",
    "anies"
})
public class HVDResponseOrderDataType {

    // JAXB writes the bytes as base64 text and decodes them when reading. The getter and setter
    // hand over the same array with no copy, so changes to it affect this object.
    @XmlElement(name = "DataDigest", required = true)
    protected byte[] dataDigest;
    @XmlElement(name = "DisplayFile", required = true)
    protected byte[] displayFile;
    // A primitive boolean is always written, as false if it was never set. An absent element also
    // reads as false.
    @XmlElement(name = "OrderDataAvailable")
    protected boolean orderDataAvailable;
    // The positiveInteger type only describes the schema. The setter accepts zero, negative values
    // and null without a check.
    @XmlElement(name = "OrderDataSize", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger orderDataSize;
    // Like OrderDataAvailable, this is a primitive. It is always written and defaults to false.
    @XmlElement(name = "OrderDetailsAvailable")
    protected boolean orderDetailsAvailable;
    // This element is optional. A null value leaves BankSignature out on output.
    @XmlElement(name = "BankSignature")
    protected byte[] bankSignature;
    // SignerInfo occurs zero or more times. An empty or null list writes none.
    @XmlElement(name = "SignerInfo")
    protected List<SignerInfoType> signerInfos;
    // Unknown child elements are kept here as DOM nodes, after the SignerInfo elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the dataDigest property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getDataDigest() {
        return this.dataDigest;
    }

    /**
     * Sets the value of the dataDigest property.
     * 
     * @param value allowed object is byte[]
     */
    public void setDataDigest(byte[] value) {
        // The array is stored by reference, not copied.
        this.dataDigest = value;
    }

    /**
     * Gets the value of the displayFile property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getDisplayFile() {
        return this.displayFile;
    }

    /**
     * Sets the value of the displayFile property.
     * 
     * @param value allowed object is byte[]
     */
    public void setDisplayFile(byte[] value) {
        this.displayFile = value;
    }

    /**
     * Gets the value of the orderDataAvailable property.
     * 
     */
    public boolean isOrderDataAvailable() {
        return this.orderDataAvailable;
    }

    /**
     * Sets the value of the orderDataAvailable property.
     * 
     */
    public void setOrderDataAvailable(boolean value) {
        this.orderDataAvailable = value;
    }

    /**
     * Gets the value of the orderDataSize property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getOrderDataSize() {
        return this.orderDataSize;
    }

    /**
     * Sets the value of the orderDataSize property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setOrderDataSize(BigInteger value) {
        this.orderDataSize = value;
    }

    /**
     * Gets the value of the orderDetailsAvailable property.
     * 
     */
    public boolean isOrderDetailsAvailable() {
        return this.orderDetailsAvailable;
    }

    /**
     * Sets the value of the orderDetailsAvailable property.
     * 
     */
    public void setOrderDetailsAvailable(boolean value) {
        this.orderDetailsAvailable = value;
    }

    /**
     * Gets the value of the bankSignature property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getBankSignature() {
        return this.bankSignature;
    }

    /**
     * Sets the value of the bankSignature property.
     * 
     * @param value allowed object is byte[]
     */
    public void setBankSignature(byte[] value) {
        this.bankSignature = value;
    }

    /**
     * Gets the value of the signerInfos property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the signerInfos property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSignerInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link SignerInfoType }
     * 
     * 
     */
    public List<SignerInfoType> getSignerInfos() {
        // The list is created on first access, so this getter never returns null.
        if (null == this.signerInfos) {
            this.signerInfos = new ArrayList<>();
        }
        return this.signerInfos;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // The list is created on first access, so this getter never returns null.
        if (null == this.anies) {
            this.anies = new ArrayList<>();
        }
        return this.anies;
    }

}
