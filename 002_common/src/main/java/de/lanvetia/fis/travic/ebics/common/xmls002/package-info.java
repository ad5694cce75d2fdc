/**
 * Places these classes' elements, local ones included, in the S002 namespace.
 */
@XmlSchema(namespace = "http://www.ebics.org/S002", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmls002;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
