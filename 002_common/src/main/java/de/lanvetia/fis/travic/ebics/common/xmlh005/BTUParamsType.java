package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Container-Element für Upload-Parameter
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BTUParamsType")
public class BTUParamsType
        extends BTFParamsTyp {

}
