/*
 * Adds nothing to HVTResponseOrderDataType; it is an anonymous schema type that reuses the
 * parent's mapping and is registered through the parent's XmlSeeAlso.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class HVTResponseOrderData extends HVTResponseOrderDataType {

}
