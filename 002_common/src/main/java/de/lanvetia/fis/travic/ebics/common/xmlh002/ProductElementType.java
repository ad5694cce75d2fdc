/*
 * Represents an element whose text is a product identifier and whose attributes give a required
 * language code and an optional institute ID. JAXB maps the text through the value field and the
 * attributes through the other two fields. When JAXB reads XML, the adapters normalize the text
 * and the institute ID, turning tabs and line breaks into spaces, and collapse the language code.
 * The accessors only read and write the fields.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Datentyp für Element mit Kennung des Kundenprodukts bzw. Herstellerkennung oder Name.
 * 
 * <p>Java class for ProductElementType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="ProductElementType">
 *   <simpleContent>
 *     <extension base="<http://www.ebics.org/H002>ProductType">
 *       <attribute name="Language" use="required" type="{http://www.ebics.org/H002}LanguageType" />
 *       <attribute name="InstituteID" type="{http://www.ebics.org/H002}InstituteIDType" />
 *     </extension>
 *   </simpleContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductElementType", propOrder = {
    "value"
})
public class ProductElementType {

    /**
     * Datentyp für die Kundenprodukt-ID.
     * 
     */
    @XmlValue
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;
    /**
     * Sprachkennzeichen der Kundenproduktversion (gemäß ISO 639).
     * 
     */
    @XmlAttribute(name = "Language", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String language;
    /**
     * Kennung des Herausgebers des Kundenprodukts bzw. des betreuenden Kreditinstituts.
     * 
     */
    @XmlAttribute(name = "InstituteID")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String instituteID;

    /**
     * Datentyp für die Kundenprodukt-ID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // A tab or line break in the text reads back as a space, so "A", tab, "B" becomes "A B".
        // Spaces are not trimmed.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getValue()
     */
    public void setValue(String value) {
        // Stored as given, because normalization happens only when JAXB reads XML.
        this.value = value;
    }

    /**
     * Sprachkennzeichen der Kundenproduktversion (gemäß ISO 639).
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        // Collapsed on reading, so " de " arrives as "de". Returns null if the attribute was
        // missing.
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getLanguage()
     */
    public void setLanguage(String value) {
        // The schema requires this attribute, but null is accepted here and the attribute is then
        // left out of the output.
        this.language = value;
    }

    /**
     * Kennung des Herausgebers des Kundenprodukts bzw. des betreuenden Kreditinstituts.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstituteID() {
        // Null when the optional attribute is absent. Tabs and line breaks in a read value become
        // spaces.
        return instituteID;
    }

    /**
     * Sets the value of the instituteID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getInstituteID()
     */
    public void setInstituteID(String value) {
        // Stored unchanged, and a null value omits the attribute on output.
        this.instituteID = value;
    }

}
