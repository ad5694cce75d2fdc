/*
 * Binds the EBICS H002 StandardOrderParamsType, the extra parameters of standard order types, to
 * Java objects through JAXB field access. Its only content is an optional DateRange. That element
 * nests two required dates, Start and End, in that output order. Null fields mean absent elements,
 * and nothing here checks that Start lies on or before End.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Datentyp für zusätzliche Auftragsparameter bei Standard-Auftragsarten.
 * 
 * <p>Java class for StandardOrderParamsType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="StandardOrderParamsType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="DateRange" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="Start" type="{http://www.ebics.org/H002}DateType"/>
 *                   <element name="End" type="{http://www.ebics.org/H002}DateType"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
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
@XmlType(name = "StandardOrderParamsType", propOrder = {
    "dateRange"
})
public class StandardOrderParamsType {

    /**
     * Datumsbereich (von-bis).
     * 
     */
    @XmlElement(name = "DateRange")
    protected StandardOrderParamsType.DateRange dateRange;

    /**
     * Datumsbereich (von-bis).
     * 
     * @return
     *     possible object is
     *     {@link StandardOrderParamsType.DateRange }
     *     
     */
    public StandardOrderParamsType.DateRange getDateRange() {
        // Null means the order carries no date range, which the schema allows. Callers must test
        // for null before reading Start or End.
        return dateRange;
    }

    /**
     * Sets the value of the dateRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link StandardOrderParamsType.DateRange }
     *     
     * @see #getDateRange()
     */
    public void setDateRange(StandardOrderParamsType.DateRange value) {
        // Passing null drops the whole DateRange element, and with it both dates.
        this.dateRange = value;
    }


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
     *         <element name="Start" type="{http://www.ebics.org/H002}DateType"/>
     *         <element name="End" type="{http://www.ebics.org/H002}DateType"/>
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
        "start",
        "end"
    })
    public static class DateRange {

        /**
         * Startdatum (inkl.).
         * 
         */
        @XmlElement(name = "Start", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar start;
        /**
         * Enddatum (inkl.).
         * 
         */
        @XmlElement(name = "End", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar end;

        /**
         * Startdatum (inkl.).
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getStart() {
            // Returns the stored mutable calendar itself, so changes to it alter this range.
            return start;
        }

        /**
         * Sets the value of the start property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         * @see #getStart()
         */
        public void setStart(XMLGregorianCalendar value) {
            // Keeps the reference without copying, and accepts a date after End without complaint.
            // With Start 2024-05-10 and End 2024-05-01, both are still written unchanged.
            this.start = value;
        }

        /**
         * Enddatum (inkl.).
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getEnd() {
            // Returns the same calendar instance that is held, not a copy.
            return end;
        }

        /**
         * Sets the value of the end property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         * @see #getEnd()
         */
        public void setEnd(XMLGregorianCalendar value) {
            // Null leaves End out of the output even though the element is required, so a range
            // with only Start can be built.
            this.end = value;
        }

    }

}
