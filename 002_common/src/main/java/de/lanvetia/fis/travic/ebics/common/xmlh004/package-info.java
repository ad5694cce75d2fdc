/**
 * Places every element mapped by this package's classes in that namespace, so nested elements must
 * carry the namespace prefix too.
 */
@XmlSchema(namespace = "urn:org:ebics:H004", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
