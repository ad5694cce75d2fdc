/*
 * Binds the S002 signature book as a list of OrderSignatureData elements followed by any other
 * elements. Unlike the S001 type, it has no inline OrderSignature variant.
 */
package de.lanvetia.fis.travic.ebics.common.xmls002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserSignatureDataSigBookType", propOrder = {
        "orderSignatureDatas",
        "anies"
})
public class UserSignatureDataSigBookType {

    // Each entry is written as one OrderSignatureData element, in list order. required=true only
    // affects schema generation, so an empty list writes none.
    @XmlElement(name = "OrderSignatureData", required = true)
    protected List<OrderSignatureData> orderSignatureDatas;
    @XmlAnyElement
    protected List<org.w3c.dom.Element> anies;

    // The getter always returns a live list and creates it on the first call.
    public List<OrderSignatureData> getOrderSignatureDatas() {
        if (orderSignatureDatas == null) {
            orderSignatureDatas = new ArrayList<>();
        }
        return this.orderSignatureDatas;
    }

    public List<org.w3c.dom.Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
