package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Protocol parameter description
 * 
 * <p>Java class for HPDProtocolParamsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HPDProtocolParamsType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Version" type="{urn:org:ebics:H002}HPDVersionType"/&gt;
 *         &lt;element name="Recovery" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
 *                 &lt;anyAttribute processContents='lax'/&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="PreValidation" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
 *                 &lt;anyAttribute processContents='lax'/&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="X509Data" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;attribute name="persistent" type="{urn:org:ebics:H002}HPDBoolean" default="0" /&gt;
 *                 &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
 *                 &lt;anyAttribute processContents='lax'/&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="ClientDataDownload" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
 *                 &lt;anyAttribute processContents='lax'/&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="DownloadableOrderData" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
 *                 &lt;anyAttribute processContents='lax'/&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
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
@XmlType(name = "HPDProtocolParamsType", propOrder = {
    "version",
    "recovery",
    "preValidation",
    "x509Data",
    "clientDataDownload",
    "downloadableOrderData",
    "anies"
})
public class HPDProtocolParamsType {

    // Version is the only required child. The five flag elements after it are optional, and a null
    // field leaves that element out on output.
    @XmlElement(name = "Version", required = true)
    protected HPDVersionType version;
    // Recovery, PreValidation, ClientDataDownload and DownloadableOrderData have the same shape
    // but are separate classes. A change to one usually has to be copied to the others.
    @XmlElement(name = "Recovery")
    protected HPDProtocolParamsType.Recovery recovery;
    @XmlElement(name = "PreValidation")
    protected HPDProtocolParamsType.PreValidation preValidation;
    @XmlElement(name = "X509Data")
    protected HPDProtocolParamsType.X509Data x509Data;
    @XmlElement(name = "ClientDataDownload")
    protected HPDProtocolParamsType.ClientDataDownload clientDataDownload;
    @XmlElement(name = "DownloadableOrderData")
    protected HPDProtocolParamsType.DownloadableOrderData downloadableOrderData;
    // Unknown child elements are kept here as DOM nodes. propOrder always places them after the
    // five flag elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link HPDVersionType }
     * 
     */
    public HPDVersionType getVersion() {
        return this.version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link HPDVersionType }
     * 
     */
    public void setVersion(HPDVersionType value) {
        this.version = value;
    }

    /**
     * Gets the value of the recovery property.
     * 
     * @return possible object is {@link HPDProtocolParamsType.Recovery }
     * 
     */
    public HPDProtocolParamsType.Recovery getRecovery() {
        return this.recovery;
    }

    /**
     * Sets the value of the recovery property.
     * 
     * @param value allowed object is {@link HPDProtocolParamsType.Recovery }
     * 
     */
    public void setRecovery(HPDProtocolParamsType.Recovery value) {
        this.recovery = value;
    }

    /**
     * Gets the value of the preValidation property.
     * 
     * @return possible object is {@link HPDProtocolParamsType.PreValidation }
     * 
     */
    public HPDProtocolParamsType.PreValidation getPreValidation() {
        return this.preValidation;
    }

    /**
     * Sets the value of the preValidation property.
     * 
     * @param value allowed object is {@link HPDProtocolParamsType.PreValidation }
     * 
     */
    public void setPreValidation(HPDProtocolParamsType.PreValidation value) {
        this.preValidation = value;
    }

    /**
     * Gets the value of the x509Data property.
     * 
     * @return possible object is {@link HPDProtocolParamsType.X509Data }
     * 
     */
    public HPDProtocolParamsType.X509Data getX509Data() {
        return this.x509Data;
    }

    /**
     * Sets the value of the x509Data property.
     * 
     * @param value allowed object is {@link HPDProtocolParamsType.X509Data }
     * 
     */
    public void setX509Data(HPDProtocolParamsType.X509Data value) {
        this.x509Data = value;
    }

    /**
     * Gets the value of the clientDataDownload property.
     * 
     * @return possible object is {@link HPDProtocolParamsType.ClientDataDownload }
     * 
     */
    public HPDProtocolParamsType.ClientDataDownload getClientDataDownload() {
        return this.clientDataDownload;
    }

    /**
     * Sets the value of the clientDataDownload property.
     * 
     * @param value allowed object is {@link HPDProtocolParamsType.ClientDataDownload }
     * 
     */
    public void setClientDataDownload(HPDProtocolParamsType.ClientDataDownload value) {
        this.clientDataDownload = value;
    }

    /**
     * Gets the value of the downloadableOrderData property.
     * 
     * @return possible object is {@link HPDProtocolParamsType.DownloadableOrderData }
     * 
     */
    public HPDProtocolParamsType.DownloadableOrderData getDownloadableOrderData() {
        return this.downloadableOrderData;
    }

    /**
     * Sets the value of the downloadableOrderData property.
     * 
     * @param value allowed object is {@link HPDProtocolParamsType.DownloadableOrderData }
     * 
     */
    public void setDownloadableOrderData(HPDProtocolParamsType.DownloadableOrderData value) {
        this.downloadableOrderData = value;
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
     *       &lt;anyAttribute processContents='lax'/&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ClientDataDownload {

        /**
         * The Boolean is boxed so that an absent attribute (null) stays distinct from an explicit
         * false. A null value is not written on output.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * The map is created with the object, so getOtherAttributes never returns null. While
         * parsing, JAXB fills it with every attribute except supported.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Gets the value of the supported property.
         * 
         */
        public boolean isSupported() {
            // An absent attribute reads as true, matching the schema default of 1. Through this
            // getter an absent value cannot be told apart from an explicit true.
            if (null == this.supported) {
                return true;
            } else {
                return this.supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         */
        public void setSupported(Boolean value) {
            // Passing null restores the default-true reading and drops the attribute on output.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * 
         * <p>the map returned by this method is live, and you can add new attribute by updating the map
         * directly. Because of this design, there's no setter.
         * 
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // The map returned is the live map, so entries added or removed here appear in the
            // next marshalled output.
            return this.otherAttributes;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
     *       &lt;anyAttribute processContents='lax'/&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DownloadableOrderData {

        /**
         * The Boolean is boxed, and null means the attribute is absent. In that case the attribute
         * is not written, and isSupported reports true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * The map is created with the object and is never null. It holds any attribute other than
         * supported.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Gets the value of the supported property.
         * 
         */
        public boolean isSupported() {
            // An absent attribute reads as true, which is the schema default of 1.
            if (null == this.supported) {
                return true;
            } else {
                return this.supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         */
        public void setSupported(Boolean value) {
            // Passing null makes the getter fall back to true and omits the attribute on output.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * 
         * <p>the map returned by this method is live, and you can add new attribute by updating the map
         * directly. Because of this design, there's no setter.
         * 
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // The map returned is the live map, so changes to it are marshalled.
            return this.otherAttributes;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
     *       &lt;anyAttribute processContents='lax'/&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PreValidation {

        /**
         * Null means the attribute is absent. It is then left out on output, and isSupported
         * returns true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * The map is created with the object, so it is never null. It holds attributes other than
         * supported.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Gets the value of the supported property.
         * 
         */
        public boolean isSupported() {
            // An absent attribute reads as true, following the schema default of 1.
            if (null == this.supported) {
                return true;
            } else {
                return this.supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         */
        public void setSupported(Boolean value) {
            // Passing null falls back to the default reading of true.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * 
         * <p>the map returned by this method is live, and you can add new attribute by updating the map
         * directly. Because of this design, there's no setter.
         * 
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // The map returned is the live map, with no copy taken.
            return this.otherAttributes;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
     *       &lt;anyAttribute processContents='lax'/&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Recovery {

        /**
         * Null means the attribute is absent. It is then left out on output, and isSupported
         * returns true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * The map is created with the object, so it is never null. It holds attributes other than
         * supported.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Gets the value of the supported property.
         * 
         */
        public boolean isSupported() {
            // An absent attribute reads as true, following the schema default of 1.
            if (null == this.supported) {
                return true;
            } else {
                return this.supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         */
        public void setSupported(Boolean value) {
            // Passing null falls back to the default reading of true.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * 
         * <p>the map returned by this method is live, and you can add new attribute by updating the map
         * directly. Because of this design, there's no setter.
         * 
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // The map returned is the live map, so edits to it are marshalled.
            return this.otherAttributes;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;attribute name="persistent" type="{urn:org:ebics:H002}HPDBoolean" default="0" /&gt;
     *       &lt;attribute name="supported" type="{urn:org:ebics:H002}HPDBoolean" default="1" /&gt;
     *       &lt;anyAttribute processContents='lax'/&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class X509Data {

        /**
         * Unlike supported, this attribute defaults to false when absent (schema default 0). A
         * null value omits it on output.
         */
        @XmlAttribute(name = "persistent")
        protected Boolean persistent;
        /**
         * Null means absent. It is then left out on output, and isSupported returns true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * The map is created with the object, so it is never null. It holds attributes other than
         * persistent and supported.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Gets the value of the persistent property.
         * 
         */
        public boolean isPersistent() {
            // An absent attribute reads as false, which is the opposite default to isSupported
            // below.
            if (null == this.persistent) {
                return false;
            } else {
                return this.persistent;
            }
        }

        /**
         * Sets the value of the persistent property.
         * 
         */
        public void setPersistent(Boolean value) {
            // Passing null restores the default reading of false.
            this.persistent = value;
        }

        /**
         * Gets the value of the supported property.
         * 
         */
        public boolean isSupported() {
            // An absent attribute reads as true, following the schema default of 1.
            if (null == this.supported) {
                return true;
            } else {
                return this.supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         */
        public void setSupported(Boolean value) {
            // Passing null restores the default reading of true.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * 
         * <p>the map returned by this method is live, and you can add new attribute by updating the map
         * directly. Because of this design, there's no setter.
         * 
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // The map returned is the live map, so edits to it are marshalled.
            return this.otherAttributes;
        }

    }

}
