package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for UsageOrderType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UsageOrderType", propOrder = {
    "services"
})
public class UsageOrderType {

    // Each Service is a RestrictedServiceType, which adds no fields to ServiceType. Entries are
    // written in list order, and an empty list writes no Service elements.
    @XmlElement(name = "Service")
    protected List<RestrictedServiceType> services;

    /**
     * Gets the value of the services property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the services property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getServices().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RestrictedServiceType }
     * 
     * 
     */
    public List<RestrictedServiceType> getServices() {
        // Never returns null. The returned list is the one marshalled.
        if (services == null) {
            services = new ArrayList<RestrictedServiceType>();
        }
        return this.services;
    }

}
