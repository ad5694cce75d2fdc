/*
 * Binds version data as four required elements followed by any extra elements. The text of each of
 * the four is a whitespace-separated list of values.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDVersionType", propOrder = {"protocol", "authentication", "encryption", "signature",
	"anies"})
public class HPDVersionType {
    // @XmlList splits the element text on whitespace into entries and joins them with single
    // spaces on marshal. For example, "A B  C" yields the entries A, B and C.
    @XmlList
    @XmlElement(name = "Protocol", required = true)
    protected List<String> protocol;
    @XmlList
    @XmlElement(name = "Authentication", required = true)
    protected List<String> authentication;
    @XmlList
    @XmlElement(name = "Encryption", required = true)
    protected List<String> encryption;
    @XmlList
    @XmlElement(name = "Signature", required = true)
    protected List<String> signature;
    @XmlAnyElement
    protected List<Element> anies;

    // Lazily creates the list, so it is never null. Values added here become the space-separated
    // text on marshal.
    public List<String> getProtocol() {
        if (protocol == null) {
            protocol = new ArrayList<>();
        }
        return this.protocol;
    }

    // Same lazy, live list as getProtocol, backing the Authentication element's value list.
    public List<String> getAuthentication() {
        if (authentication == null) {
            authentication = new ArrayList<>();
        }
        return this.authentication;
    }

    public List<String> getEncryption() {
        if (encryption == null) {
            encryption = new ArrayList<>();
        }
        return this.encryption;
    }

    public List<String> getSignature() {
        if (signature == null) {
            signature = new ArrayList<>();
        }
        return this.signature;
    }

    // Extra elements are kept as raw DOM Elements, since the wildcard is not lax.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
