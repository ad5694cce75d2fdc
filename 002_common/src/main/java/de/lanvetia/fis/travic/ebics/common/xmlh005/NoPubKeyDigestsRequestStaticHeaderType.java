/*
 * Declares a subtype of StaticHeaderBaseType that adds no fields, so it binds only what its base
 * declares.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * JAXB maps it under its own schema type name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoPubKeyDigestsRequestStaticHeaderType")
public class NoPubKeyDigestsRequestStaticHeaderType extends StaticHeaderBaseType
{
}
