/*
 * Binds a container of zero or more Parameter elements, used to pass extra key-value parameters.
 * The elements refer to the global Parameter element rather than a local one. JAXB fills the list
 * in document order and writes it back in list order. Callers get or change parameters only
 * through the live list that getParameters returns.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Datentyp für zusätzliche Auftragsparameter für beliebige Auftragsarten.
 * 
 * <p>Java class for GenericOrderParamsType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="GenericOrderParamsType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.ebics.org/H002}Parameter" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericOrderParamsType", propOrder = {
    "parameters"
})
public class GenericOrderParamsType {

    /**
     * Generic key value parameters.
     * 
     */
    @XmlElement(name = "Parameter")
    protected List<Parameter> parameters;

    /**
     * Generic key value parameters.
     * 
     * Gets the value of the parameters property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameters property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Parameter }
     * </p>
     * 
     * 
     * @return
     *     The value of the parameters property.
     */
    public List<Parameter> getParameters() {
        // Creating the list on demand means a freshly built object with no parameters still yields
        // an empty, modifiable list. When nothing is added, no Parameter elements are written,
        // which the minOccurs of zero allows.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return this.parameters;
    }

}
