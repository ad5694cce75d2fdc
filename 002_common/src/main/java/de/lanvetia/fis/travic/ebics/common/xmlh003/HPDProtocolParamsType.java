package de.lanvetia.fis.travic.ebics.common.xmlh003;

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
 * Java class for HPDProtocolParamsType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDProtocolParamsType", propOrder = {"version", "recovery", "preValidation", "x509Data",
    "clientDataDownload", "downloadableOrderData", "anies"})
public class HPDProtocolParamsType {

    // Version is the only required child. The other five are optional, so their getters return
    // null when the element is absent, and callers must null-check before calling isSupported.
    @XmlElement(name = "Version", required = true)
    protected HPDVersionType version;
    // An absent Recovery element differs from one with supported="false". The first gives null
    // here; the second gives an object whose isSupported returns false.
    @XmlElement(name = "Recovery")
    protected Recovery recovery;
    @XmlElement(name = "PreValidation")
    protected PreValidation preValidation;
    // X509Data carries two attributes with opposite defaults: persistent reads false and supported
    // reads true when absent.
    @XmlElement(name = "X509Data")
    protected X509Data x509Data;
    @XmlElement(name = "ClientDataDownload")
    protected ClientDataDownload clientDataDownload;
    @XmlElement(name = "DownloadableOrderData")
    protected DownloadableOrderData downloadableOrderData;
    // Non-lax wildcard: extra children are always kept as DOM Elements.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link HPDVersionType }
     * 
     */
    public HPDVersionType getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link HPDVersionType }
     * 
     */
    public void setVersion(HPDVersionType value) {
        this.version = value;
    }

    /**
     * Gets the value of the recovery property.
     * 
     * @return possible object is {@link Recovery }
     * 
     */
    public Recovery getRecovery() {
        return recovery;
    }

    /**
     * Sets the value of the recovery property.
     * 
     * @param value
     *            allowed object is {@link Recovery }
     * 
     */
    public void setRecovery(Recovery value) {
        this.recovery = value;
    }

    /**
     * Gets the value of the preValidation property.
     * 
     * @return possible object is {@link PreValidation }
     * 
     */
    public PreValidation getPreValidation() {
        return preValidation;
    }

    /**
     * Sets the value of the preValidation property.
     * 
     * @param value
     *            allowed object is {@link PreValidation }
     * 
     */
    public void setPreValidation(PreValidation value) {
        this.preValidation = value;
    }

    /**
     * Gets the value of the x509Data property.
     * 
     * @return possible object is {@link X509Data }
     * 
     */
    public X509Data getX509Data() {
        return x509Data;
    }

    /**
     * Sets the value of the x509Data property.
     * 
     * @param value
     *            allowed object is {@link X509Data }
     * 
     */
    public void setX509Data(X509Data value) {
        this.x509Data = value;
    }

    /**
     * Gets the value of the clientDataDownload property.
     * 
     * @return possible object is {@link ClientDataDownload }
     * 
     */
    public ClientDataDownload getClientDataDownload() {
        return clientDataDownload;
    }

    /**
     * Sets the value of the clientDataDownload property.
     * 
     * @param value
     *            allowed object is {@link ClientDataDownload }
     * 
     */
    public void setClientDataDownload(ClientDataDownload value) {
        this.clientDataDownload = value;
    }

    /**
     * Gets the value of the downloadableOrderData property.
     * 
     * @return possible object is {@link DownloadableOrderData }
     * 
     */
    public DownloadableOrderData getDownloadableOrderData() {
        return downloadableOrderData;
    }

    /**
     * Sets the value of the downloadableOrderData property.
     * 
     * @param value
     *            allowed object is {@link DownloadableOrderData }
     * 
     */
    public void setDownloadableOrderData(DownloadableOrderData value) {
        this.downloadableOrderData = value;
    }

    /**
     * Gets the value of the anies property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the anies property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link org.w3c.dom.Element }
     *
     * 
     */
    public List<Element> getAnies() {
        // Never null. When no extra elements were read, the list is created empty on the first
        // call.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    /**
     * <p>
     * Java class for anonymous complex type with a "supported" attribute that defaults to true.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ClientDataDownload {

        /**
         * Boxed so that a missing attribute stays distinguishable from an explicit value. Null
         * means absent.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * Collects every attribute on this element other than supported, keyed by qualified name,
         * so unknown attributes survive a read and write. It is set at construction and never
         * reassigned here, so getOtherAttributes never returns null.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the supported property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isSupported() {
            // An absent attribute reads as true. The primitive return cannot tell absent from an
            // explicit true; read the field for that.
            if (supported == null) {
                return true;
            } else {
                return supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setSupported(Boolean value) {
            // Passing null drops the attribute from the output and makes isSupported return true
            // again.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * <p>
         * the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * <p>
         * the map returned by this method is live, and you can add new attribute by updating the map directly. Because
         * of this design, there's no setter.
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type with a "supported" attribute that defaults to true.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DownloadableOrderData {

        /**
         * Same rules as ClientDataDownload: null means absent, and absent reads as true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the supported property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isSupported() {
            // Absent reads as true, same as an explicit true.
            if (supported == null) {
                return true;
            } else {
                return supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setSupported(Boolean value) {
            // Null removes the attribute; isSupported then returns true.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * <p>
         * the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * <p>
         * the map returned by this method is live, and you can add new attribute by updating the map directly. Because
         * of this design, there's no setter.
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type with a "supported" attribute that defaults to true.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PreValidation {

        /**
         * Same rules as ClientDataDownload: null means absent, and absent reads as true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the supported property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isSupported() {
            if (supported == null) {
                return true;
            } else {
                return supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setSupported(Boolean value) {
            // Null removes the attribute; isSupported then returns true.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * <p>
         * the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * <p>
         * the map returned by this method is live, and you can add new attribute by updating the map directly. Because
         * of this design, there's no setter.
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type with a "supported" attribute that defaults to true.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Recovery {

        /**
         * Same rules as ClientDataDownload: null means absent, and absent reads as true.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the supported property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isSupported() {
            if (supported == null) {
                return true;
            } else {
                return supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setSupported(Boolean value) {
            // Null removes the attribute; isSupported then returns true.
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * <p>
         * the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * <p>
         * the map returned by this method is live, and you can add new attribute by updating the map directly. Because
         * of this design, there's no setter.
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type with a "persistent" attribute that defaults to false and a "supported"
     * attribute that defaults to true.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class X509Data {

        /**
         * Boxed so that absence is representable. Unlike supported, a missing persistent attribute
         * reads as false.
         */
        @XmlAttribute(name = "persistent")
        protected Boolean persistent;
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the persistent property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isPersistent() {
            // An absent attribute reads as false. The primitive return cannot tell absent from an
            // explicit false.
            if (persistent == null) {
                return false;
            } else {
                return persistent;
            }
        }

        /**
         * Sets the value of the persistent property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setPersistent(Boolean value) {
            // Passing null drops the attribute and makes isPersistent return false again.
            this.persistent = value;
        }

        /**
         * Gets the value of the supported property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isSupported() {
            // Absent reads as true, the opposite of persistent above.
            if (supported == null) {
                return true;
            } else {
                return supported;
            }
        }

        /**
         * Sets the value of the supported property.
         * 
         * @param value
         *            allowed object is {@link Boolean }
         * 
         */
        public void setSupported(Boolean value) {
            this.supported = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * <p>
         * the map is keyed by the name of the attribute and the value is the string value of the attribute.
         * <p>
         * the map returned by this method is live, and you can add new attribute by updating the map directly. Because
         * of this design, there's no setter.
         * 
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

}
