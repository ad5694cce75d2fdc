/**
 * Puts every bound element here, such as HostID and ReturnCode, in the H000 namespace.
 */
@XmlSchema(namespace = "http://www.ebics.org/H000", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmlh000;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
