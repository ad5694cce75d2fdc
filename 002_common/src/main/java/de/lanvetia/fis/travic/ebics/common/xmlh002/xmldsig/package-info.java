/**
 * Binds the JAXB types in this subpackage to the XML Signature namespace and qualifies their local
 * elements.
 */
@XmlSchema(namespace = "http://www.w3.org/2000/09/xmldsig#", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
