/*
 * Carries the signing state of an HVU order as three required attributes on an otherwise empty
 * element: whether the order can still be signed, how many signatures are needed in total and how
 * many have already been given. JAXB binds the fields directly, and the accessors only read and
 * write them. The schema requires numSigRequired to be at least 1 and numSigDone to be at least 0,
 * but nothing here checks these ranges or relates the two counts.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/**
 * Datentyp für Informationen zu den HVU-Unterschriftsmodalitäten.
 * 
 * <p>Java class for HVUSigningInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HVUSigningInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <attribute name="readyToBeSigned" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       <attribute name="NumSigRequired" use="required" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *       <attribute name="NumSigDone" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVUSigningInfoType")
public class HVUSigningInfoType {

    /**
     * Ist der Auftrag unterschriftsreif ("true") oder bereits vom Teilnehmer unterschrieben ("false")?
     * 
     */
    @XmlAttribute(name = "readyToBeSigned", required = true)
    protected boolean readyToBeSigned;
    /**
     * Anzahl der insgesamt zur Freigabe erforderlichen EUs.
     * 
     */
    @XmlAttribute(name = "NumSigRequired", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger numSigRequired;
    /**
     * Anzahl der bereits geleisteten EUs.
     * 
     */
    @XmlAttribute(name = "NumSigDone", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numSigDone;

    /**
     * Ist der Auftrag unterschriftsreif ("true") oder bereits vom Teilnehmer unterschrieben ("false")?
     * 
     */
    public boolean isReadyToBeSigned() {
        // The field is a primitive boolean, so an object that was never set reports false. By the
        // field comment, false means the order has already been signed by the participant.
        return readyToBeSigned;
    }

    /**
     * Sets the value of the readyToBeSigned property.
     * 
     */
    public void setReadyToBeSigned(boolean value) {
        // There is no null state, so the attribute is always written on output.
        this.readyToBeSigned = value;
    }

    /**
     * Anzahl der insgesamt zur Freigabe erforderlichen EUs.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumSigRequired() {
        // Null until it is set or unmarshalled. The schema type positiveInteger means 1 or more.
        return numSigRequired;
    }

    /**
     * Sets the value of the numSigRequired property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     * @see #getNumSigRequired()
     */
    public void setNumSigRequired(BigInteger value) {
        // Zero or negative values are stored without complaint and would fail schema validation of
        // the marshalled output.
        this.numSigRequired = value;
    }

    /**
     * Anzahl der bereits geleisteten EUs.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumSigDone() {
        // The signatures still missing follow as numSigRequired minus numSigDone; for example, 2
        // required and 1 done leaves 1.
        return numSigDone;
    }

    /**
     * Sets the value of the numSigDone property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     * @see #getNumSigDone()
     */
    public void setNumSigDone(BigInteger value) {
        // Stored as given, with no comparison against numSigRequired.
        this.numSigDone = value;
    }

}
