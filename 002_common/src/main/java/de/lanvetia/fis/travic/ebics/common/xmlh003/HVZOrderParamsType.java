/*
 * Holds a whitespace-separated list of order type strings followed by any extra elements, both
 * bound by JAXB straight onto the fields. Callers read and fill them only through the lazily
 * created lists.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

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
@XmlType(name = "HVZOrderParamsType", propOrder = {
    "orderTypes",
    "anies"
})
public class HVZOrderParamsType {

    // @XmlList maps the text of one element to many strings, so an OrderTypes element with text
    // "AAA BBB" becomes a list with the two entries AAA and BBB.
    @XmlList
    @XmlElement(name = "OrderTypes")
    protected List<String> orderTypes;
    @XmlAnyElement
    protected List<Element> anies;

    public List<String> getOrderTypes() {
        if (orderTypes == null) {
            orderTypes = new ArrayList<String>();
        }
        return this.orderTypes;
    }

    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
