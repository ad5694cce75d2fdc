/*
 * Binds the S001 signature book: an ordered, mixed sequence of OrderSignature and
 * OrderSignatureData children, followed by any other elements. OrderSignature is a nested class
 * that holds signature bytes as element text, with a PartnerID attribute.
 */
package de.lanvetia.fis.travic.ebics.common.xmls001;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserSignatureDataSigBookType", propOrder = {
        "orderSignaturesAndOrderSignatureDatas",
        "anies"
})
public class UserSignatureDataSigBookType {

    // One list keeps both element kinds in document order. On unmarshal, JAXB picks the Java class
    // from the element name. On marshal, it picks the element name from the entry's class, so
    // every entry must be an OrderSignature or OrderSignatureData.
    @XmlElements({
            @XmlElement(name = "OrderSignature", type = OrderSignature.class),
            @XmlElement(name = "OrderSignatureData", type = OrderSignatureData.class)
    })
    protected List<Object> orderSignaturesAndOrderSignatureDatas;
    @XmlAnyElement
    protected List<Element> anies;

    // Entries are typed as Object, so readers must test each one with instanceof before casting.
    public List<Object> getOrderSignaturesAndOrderSignatureDatas() {
        if (orderSignaturesAndOrderSignatureDatas == null) {
            orderSignaturesAndOrderSignatureDatas = new ArrayList<>();
        }
        return this.orderSignaturesAndOrderSignatureDatas;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

    // The empty type name makes this an anonymous type: simple content plus one required
    // attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "value"
    })
    public static class OrderSignature {

        // @XmlValue on byte[] maps the element text to base64Binary. The getter and setter hand
        // the same array in and out without copying.
        @XmlValue
        protected byte[] value;
        // As anySimpleType, the attribute text is taken without the whitespace collapsing applied
        // to the PartnerID elements.
        @XmlAttribute(name = "PartnerID", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String partnerID;

        public byte[] getValue() {
            return value;
        }

        public void setValue(byte[] value) {
            this.value = value;
        }

        public String getPartnerID() {
            return partnerID;
        }

        public void setPartnerID(String value) {
            this.partnerID = value;
        }

    }

}
