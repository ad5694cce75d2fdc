package de.lanvetia.fis.travic.ebics.common.xml;

import java.util.HashMap;
import java.util.Map;

import org.glassfish.jaxb.runtime.marshaller.NamespacePrefixMapper;

/**
 * Die Instanzen dieser Klasse werden genutzt, um die Namensräume-Prefixes für
 * ein jaxb:marshalling bekannt zu machen (-> weniger Transportvolumen + lesbar).
 */
public class DefaultNamespacePrefixMapper extends NamespacePrefixMapper {

    /** Map der Namenräume URIs auf die default-Prefixes. */
    private final Map<String, String> namespaceMap = new HashMap<>();

    /**
     * Konstruktor.
     */
    public DefaultNamespacePrefixMapper() {
        namespaceMap.put(EbicsXmlConstants.XMLSCHEMA_INSTANCE_NAMESPACE, "xsi");
        // ns3 and ns4 must stay in step with checkForSignatureNamespace in
        // EbicsXmlObjectMarshaller, which removes these exact prefix declarations as literal text.
        namespaceMap.put("http://www.ebics.org/S001", "ns3");
        namespaceMap.put("http://www.ebics.org/S002", "ns4");
        // The empty prefix makes the EBICS H-namespaces the default namespace, so their elements
        // are written without a prefix.
        namespaceMap.put("http://www.ebics.org/H002", "");
        namespaceMap.put("http://www.ebics.org/H003", "");
        namespaceMap.put("http://www.ebics.org/H004", "");
        namespaceMap.put("urn:org:ebics:H004", "");
        namespaceMap.put("urn:org:ebics:H005", "");
        namespaceMap.put("http://www.ebics.org/H000", "");
        namespaceMap.put(EbicsXmlConstants.XMLDSIG_NAMEPSPACE, "ds");
    }

    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion,
            boolean requirePrefix) {

        // we can choose arbitrary prefix.
        if (!namespaceMap.containsKey(namespaceUri)) {
            // Namespaces not listed keep the prefix JAXB suggested.
            return suggestion;
        } else {
            return namespaceMap.get(namespaceUri);
        }
    }
}
