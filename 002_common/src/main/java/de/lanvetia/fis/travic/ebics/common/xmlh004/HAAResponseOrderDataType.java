package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HAAResponseOrderDataType", propOrder = { "orderTypes", "anies" })
public class HAAResponseOrderDataType {

    // @XmlList writes all entries into one OrderTypes element as space-separated text, e.g. ["A",
    // "B"] becomes "A B". An entry that contains whitespace would come back as several entries.
    @XmlList
    @XmlElement(name = "OrderTypes", required = true)
    protected List<String> orderTypes;

    // Lax: trailing elements whose names the JAXBContext knows become bound objects, and all
    // others stay DOM Elements, so the list can hold mixed types.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    /**
     * Gets the value of the orderTypes property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the orderTypes property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getOrderTypes().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getOrderTypes() {
        // Created lazily, so the getter never returns null. An empty list still writes an empty
        // OrderTypes element only if JAXB is given a non-null list.
        if (orderTypes == null) {
            orderTypes = new ArrayList<>();
        }
        return this.orderTypes;
    }

    /**
     * Gets the value of the anies property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the anies property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Object } {@link Element }
     *
     *
     */
    public List<Object> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
