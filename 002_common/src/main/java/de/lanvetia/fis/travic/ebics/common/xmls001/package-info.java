/**
 * Places these classes' elements, local ones included, in the S001 namespace.
 */
@XmlSchema(namespace = "http://www.ebics.org/S001", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmls001;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
