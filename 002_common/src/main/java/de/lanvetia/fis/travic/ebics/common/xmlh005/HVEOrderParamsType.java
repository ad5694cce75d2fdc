/*
 * Binds order parameters with the same shape as the previous type: partner ID, restricted service
 * description and order ID, then extra elements kept as raw DOM Elements. JAXB binds the fields
 * directly and writes them in the fixed propOrder sequence.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVEOrderParamsType", propOrder = {"partnerID", "service",
	"orderID", "anies"})
public class HVEOrderParamsType {
    // On unmarshal the adapter trims the value and collapses inner whitespace runs, so " AB   C "
    // becomes "AB C".
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    @XmlElement(name = "Service", required = true)
    protected RestrictedServiceType service;
    // OrderID gets the same collapsing. The required flag does not reject a missing element unless
    // schema validation is enabled.
    @XmlElement(name = "OrderID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    @XmlAnyElement
    protected List<Element> anies;

    public String getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(String value) {
        this.partnerID = value;
    }

    public RestrictedServiceType getService() {
        return service;
    }

    public void setService(RestrictedServiceType value) {
        this.service = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    // The list is created lazily and is live, so callers add extra elements to it for marshalling.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
