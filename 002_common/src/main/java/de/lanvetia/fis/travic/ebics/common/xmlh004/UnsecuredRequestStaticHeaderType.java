/*
 * Gives StaticHeaderBaseType's content its own XML type name, UnsecuredRequestStaticHeaderType,
 * and adds no fields of its own.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnsecuredRequestStaticHeaderType")
public class UnsecuredRequestStaticHeaderType
    extends StaticHeaderBaseType
{


}
