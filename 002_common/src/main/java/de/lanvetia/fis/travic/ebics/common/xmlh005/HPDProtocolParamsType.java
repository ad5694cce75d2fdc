/*
 * Binds protocol parameters: a required Version block, four optional flag elements and any extra
 * elements. Each flag element is a nested class with a Boolean supported attribute and a map that
 * catches every other attribute. The element and the attribute can each be absent independently. A
 * missing element makes its getter here return null. A present element without the attribute
 * reports isSupported as true.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDProtocolParamsType", propOrder = {"version", "recovery", "preValidation", "clientDataDownload",
	"downloadableOrderData", "anies"})
public class HPDProtocolParamsType {
    @XmlElement(name = "Version", required = true)
    protected HPDVersionType version;
    @XmlElement(name = "Recovery")
    protected HPDProtocolParamsType.Recovery recovery;
    @XmlElement(name = "PreValidation")
    protected HPDProtocolParamsType.PreValidation preValidation;
    @XmlElement(name = "ClientDataDownload")
    protected HPDProtocolParamsType.ClientDataDownload clientDataDownload;
    @XmlElement(name = "DownloadableOrderData")
    protected HPDProtocolParamsType.DownloadableOrderData downloadableOrderData;
    @XmlAnyElement
    protected List<Element> anies;

    // Maps an element whose only content is attributes. The empty type name makes it an anonymous
    // type local to the ClientDataDownload element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ClientDataDownload {
        /**
         * The field is boxed so that an absent attribute stays null and can be told apart from an
         * explicit false.
         */
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        /**
         * Every attribute other than supported lands here under its qualified name. The map is
         * created eagerly and owned by this object, so callers edit it in place and its entries
         * are marshalled back out.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Falls back to true when the attribute was absent: an empty ClientDataDownload element
         * gives true, while supported="false" gives false.
         */
        public boolean isSupported() {
            if (supported == null) {
                return true;
            }
            return supported;
        }

        /**
         * Passing null clears the attribute, so it is omitted on marshal and isSupported falls
         * back to true.
         */
        public void setSupported(Boolean value) {
            this.supported = value;
        }

        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
    }

    // Has the same shape as ClientDataDownload: an attribute-only element with a defaulting
    // supported flag and a catch-all attribute map.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DownloadableOrderData {
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * An absent attribute yields true, so only an explicit "false" disables the flag.
         */
        public boolean isSupported() {
            if (supported == null) {
                return true;
            }
            return supported;
        }

        public void setSupported(Boolean value) {
            this.supported = value;
        }

        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
    }

    // Attribute-only element with the same defaulting supported flag as the other nested flag
    // classes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PreValidation {
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * A null field, meaning the attribute was absent or was cleared via setSupported(null),
         * reports true.
         */
        public boolean isSupported() {
            if (supported == null) {
                return true;
            }
            return supported;
        }

        public void setSupported(Boolean value) {
            this.supported = value;
        }

        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
    }

    // Attribute-only element with the same defaulting supported flag as the other nested flag
    // classes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Recovery {
        @XmlAttribute(name = "supported")
        protected Boolean supported;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Reports true unless the attribute explicitly says otherwise.
         */
        public boolean isSupported() {
            if (supported == null) {
                return true;
            }
            return supported;
        }

        public void setSupported(Boolean value) {
            this.supported = value;
        }

        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
    }

    public HPDVersionType getVersion() {
        return version;
    }

    public void setVersion(HPDVersionType value) {
        this.version = value;
    }

    // Returns null when the Recovery element is absent, which differs from a present element
    // without the attribute. Check for null before calling isSupported.
    public HPDProtocolParamsType.Recovery getRecovery() {
        return recovery;
    }

    public void setRecovery(HPDProtocolParamsType.Recovery value) {
        this.recovery = value;
    }

    public HPDProtocolParamsType.PreValidation getPreValidation() {
        return preValidation;
    }

    public void setPreValidation(HPDProtocolParamsType.PreValidation value) {
        this.preValidation = value;
    }

    public HPDProtocolParamsType.ClientDataDownload getClientDataDownload() {
        return clientDataDownload;
    }

    public void setClientDataDownload(HPDProtocolParamsType.ClientDataDownload value) {
        this.clientDataDownload = value;
    }

    public HPDProtocolParamsType.DownloadableOrderData getDownloadableOrderData() {
        return downloadableOrderData;
    }

    public void setDownloadableOrderData(HPDProtocolParamsType.DownloadableOrderData value) {
        this.downloadableOrderData = value;
    }

    // Lazily created live list. Unmatched child elements are kept here as raw DOM Elements.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
