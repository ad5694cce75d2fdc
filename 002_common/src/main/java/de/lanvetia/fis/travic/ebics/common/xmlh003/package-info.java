/**
 * Places XML elements bound in this package in the H003 namespace, with local element names
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.ebics.org/H003", elementFormDefault = XmlNsForm.QUALIFIED)
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
