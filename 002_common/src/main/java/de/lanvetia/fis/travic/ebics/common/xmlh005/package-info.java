/**
 * Binds this package's types to the H005 namespace with namespace-qualified local elements.
 */
@XmlSchema(namespace = "urn:org:ebics:H005", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
