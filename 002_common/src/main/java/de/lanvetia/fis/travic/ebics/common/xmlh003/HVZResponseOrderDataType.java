/*
 * Carries a list of HVZOrderDetailsType entries plus trailing unknown elements for JAXB binding.
 * Each getter creates an empty list on first call and then returns that same live list, so adding
 * to it is how content is set.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZResponseOrderDataType", propOrder = {
    "orderDetails",
    "anies"
})
public class HVZResponseOrderDataType {

    // The element is marked required, yet the list may still be empty because nothing here checks
    // its size.
    @XmlElement(name = "OrderDetails", required = true)
    protected List<HVZOrderDetailsType> orderDetails;
    @XmlAnyElement
    protected List<Element> anies;

    public List<HVZOrderDetailsType> getOrderDetails() {
        if (orderDetails == null) {
            orderDetails = new ArrayList<HVZOrderDetailsType>();
        }
        return this.orderDetails;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
