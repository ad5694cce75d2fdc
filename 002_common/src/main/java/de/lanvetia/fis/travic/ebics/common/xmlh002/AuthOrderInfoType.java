/*
 * JAXB binding for a block describing one order: its type, transfer type, optional format,
 * description and number of required signatures, followed by any extra elements. Fields are bound
 * directly and written in propOrder sequence. Unknown trailing elements are collected into a live
 * DOM list.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthOrderInfoType", propOrder = {
    "orderType",
    "transferType",
    "orderFormat",
    "description",
    "numSigRequired",
    "anies"
})
public class AuthOrderInfoType {

    // Collapsed to a token, so surrounding and repeated whitespace is removed on input.
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;
    @XmlElement(name = "TransferType", required = true)
    @XmlSchemaType(name = "token")
    protected TransferType transferType;
    @XmlElement(name = "OrderFormat")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderFormat;
    @XmlElement(name = "Description", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;
    // Unlike the currency or international getters in this package, getNumSigRequired applies no
    // default: it returns null when the element is absent. BigInteger matches the unbounded
    // nonNegativeInteger type, but the setter does not reject negative values.
    @XmlElement(name = "NumSigRequired", defaultValue = "0")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numSigRequired;
    // Captures any further child elements as DOM Elements so they survive a read and write. There
    // is no lax mode, so they are not turned into bound objects.
    @XmlAnyElement
    protected List<Element> anies;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String value) {
        this.orderType = value;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    public void setTransferType(TransferType value) {
        this.transferType = value;
    }

    public String getOrderFormat() {
        return orderFormat;
    }

    public void setOrderFormat(String value) {
        this.orderFormat = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public BigInteger getNumSigRequired() {
        return numSigRequired;
    }

    public void setNumSigRequired(BigInteger value) {
        this.numSigRequired = value;
    }

    // Lazily created live list; entries added to it are emitted after NumSigRequired.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return anies;
    }

}
