/*
 * Models one named parameter as a root Parameter element that holds a Name token and a Value
 * element. Value carries its text content as an untyped object, together with a Type attribute
 * that names the XML type of that text. JAXB marshals and unmarshals both classes through their
 * fields, and the accessors let application code build or read a parameter. getType substitutes
 * the schema default when the attribute is absent.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Name" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="Value">
 *           <complexType>
 *             <simpleContent>
 *               <extension base="<http://www.w3.org/2001/XMLSchema>anySimpleType">
 *                 <attribute name="Type" type="{http://www.w3.org/2001/XMLSchema}NCName" default="string" />
 *               </extension>
 *             </simpleContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "value"
})
@XmlRootElement(name = "Parameter")
public class Parameter {

    /**
     * Name of the parameter (= key).
     * 
     */
    @XmlElement(name = "Name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String name;
    /**
     * Value of the parameter.
     * 
     */
    @XmlElement(name = "Value", required = true)
    protected Parameter.Value value;

    /**
     * Name of the parameter (= key).
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // Whitespace-collapsed when read from XML, and null if the Name element was missing.
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getName()
     */
    public void setName(String value) {
        // Stored unchanged. A key such as " a  b " stays as it is here but reads back as "a b"
        // after a marshal and unmarshal round trip.
        this.name = value;
    }

    /**
     * Value of the parameter.
     * 
     * @return
     *     possible object is
     *     {@link Parameter.Value }
     *     
     */
    public Parameter.Value getValue() {
        // Null when no Value element was present. The nested object holds both the text and its
        // declared type.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link Parameter.Value }
     *     
     * @see #getValue()
     */
    public void setValue(Parameter.Value value) {
        // Stored by reference, so later changes to the passed Value show up here.
        this.value = value;
    }


    /**
     * <p>Java class for anonymous complex type</p>.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <simpleContent>
     *     <extension base="<http://www.w3.org/2001/XMLSchema>anySimpleType">
     *       <attribute name="Type" type="{http://www.w3.org/2001/XMLSchema}NCName" default="string" />
     *     </extension>
     *   </simpleContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Value {

        // Holds the element's text content. Its Java type is not fixed, so readers must check it
        // before casting.
        @XmlValue
        @XmlSchemaType(name = "anySimpleType")
        protected Object value;
        /**
         * XML type of the parameter value (default is string).
         * 
         */
        @XmlAttribute(name = "Type")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "NCName")
        protected String type;

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link Object }
         *     
         */
        public Object getValue() {
            // Returns the stored object as it is; no conversion according to getType takes place.
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link Object }
         *     
         */
        public void setValue(Object value) {
            // Nothing ties the object to the Type attribute. For example, a value of 42 with the
            // type left unset still reports the type string.
            this.value = value;
        }

        /**
         * XML type of the parameter value (default is string).
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getType() {
            // A null field means the Type attribute was absent or was set to null, so the schema
            // default applies.
            if (type == null) {
                // Reporting the default spares callers from handling null. Marshalling still omits
                // the attribute, because the field itself stays null.
                return "string";
            } else {
                return type;
            }
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         * @see #getType()
         */
        public void setType(String value) {
            // Passing null brings back the default reported by getType. Passing "string" writes
            // the attribute explicitly, even though getType returns the same result.
            this.type = value;
        }

    }

}
