/*
 * Names a JAXB type that reuses StaticHeaderBaseType unchanged and adds no fields, so its XML
 * content is exactly the inherited header content.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoPubKeyDigestsRequestStaticHeaderType")
public class NoPubKeyDigestsRequestStaticHeaderType
    extends StaticHeaderBaseType
{


}
