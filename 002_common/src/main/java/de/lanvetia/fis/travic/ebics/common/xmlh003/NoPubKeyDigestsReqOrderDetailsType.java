/*
 * Adds no fields to OrderDetailsType. @XmlTransient stops JAXB from mapping it as its own XML
 * type, which leaves only the inherited properties.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoPubKeyDigestsReqOrderDetailsType")
@XmlTransient
public class NoPubKeyDigestsReqOrderDetailsType
    extends OrderDetailsType
{


}
