/**
 * Binds the JAXB types in this package to the H002 namespace and namespace-qualifies their local
 * elements.
 */
@XmlSchema(namespace = "http://www.ebics.org/H002", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
