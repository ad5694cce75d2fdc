package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Version and supported algorithms for the transaction
 * 
 * <p>Java class for HPDVersionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HPDVersionType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Protocol"&gt;
 *           &lt;simpleType&gt;
 *             &lt;list itemType="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *           &lt;/simpleType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="Authentication" type="{urn:org:ebics:H002}HPDNamedVersionList"/&gt;
 *         &lt;element name="Encryption" type="{urn:org:ebics:H002}HPDNamedVersionList"/&gt;
 *         &lt;element name="Signature" type="{urn:org:ebics:H002}HPDNamedVersionList"/&gt;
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
@XmlType(name = "HPDVersionType", propOrder = {
    "protocol",
    "authentication",
    "encryption",
    "signature",
    "anies"
})
public class HPDVersionType {

    // @XmlList writes the strings as whitespace-separated tokens inside one element. For example,
    // ["A", "B"] becomes "A B". An item that itself contains whitespace comes back as several
    // items after a round trip.
    @XmlList
    @XmlElement(name = "Protocol", required = true)
    protected List<String> protocol;
    // Authentication uses the same single-element token-list form as Protocol.
    @XmlList
    @XmlElement(name = "Authentication", required = true)
    protected List<String> authentication;
    // Encryption uses the same single-element token-list form as Protocol.
    @XmlList
    @XmlElement(name = "Encryption", required = true)
    protected List<String> encryption;
    // Signature uses the same single-element token-list form as Protocol.
    @XmlList
    @XmlElement(name = "Signature", required = true)
    protected List<String> signature;
    // Unknown child elements are kept here as DOM nodes and always come after Signature.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the protocol property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the protocol property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getProtocol().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getProtocol() {
        // The list is created on first access, so this getter never returns null. There is no
        // setter, so callers fill the list through this getter.
        if (null == this.protocol) {
            this.protocol = new ArrayList<>();
        }
        return this.protocol;
    }

    /**
     * Gets the value of the authentication property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the authentication property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAuthentication().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getAuthentication() {
        // The list is created on first access and is never null. Items must not contain
        // whitespace, for the reason given on the field.
        if (null == this.authentication) {
            this.authentication = new ArrayList<>();
        }
        return this.authentication;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the encryption property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEncryption().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getEncryption() {
        // The list is created on first access and is never null. Items must not contain
        // whitespace.
        if (null == this.encryption) {
            this.encryption = new ArrayList<>();
        }
        return this.encryption;
    }

    /**
     * Gets the value of the signature property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the signature property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSignature().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getSignature() {
        // The list is created on first access and is never null. Items must not contain
        // whitespace.
        if (null == this.signature) {
            this.signature = new ArrayList<>();
        }
        return this.signature;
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
