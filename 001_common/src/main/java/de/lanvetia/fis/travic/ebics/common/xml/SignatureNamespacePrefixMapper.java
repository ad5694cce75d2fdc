/*
 * Gives JAXB marshalling fixed namespace prefixes. The schema-instance namespace gets "xsi" and
 * the XML signature namespace gets "ds". Each listed EBICS namespace gets the empty prefix, and
 * any other namespace keeps the prefix JAXB suggests. The map is filled once in the constructor
 * and only read afterwards.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import java.util.HashMap;
import java.util.Map;

import org.glassfish.jaxb.runtime.marshaller.NamespacePrefixMapper;

/**
 * Namespace prefix mapper for EBICS and XML signature namespaces.
 */
public class SignatureNamespacePrefixMapper extends NamespacePrefixMapper {
    /**
     * The namespace map.
     */
    private final Map<String, String> namespaceMap = new HashMap<>();

    /**
     * Constructor.
     */
    public SignatureNamespacePrefixMapper() {
        super();
        namespaceMap.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
        // An empty prefix makes the namespace the default one, so EBICS elements are written
        // without a prefix.
        namespaceMap.put("http://www.ebics.org/S001", "");
        namespaceMap.put("http://www.ebics.org/S002", "");
        namespaceMap.put("http://www.ebics.org/H002", "");
        namespaceMap.put("http://www.ebics.org/H003", "");
        namespaceMap.put("http://www.ebics.org/H004", "");
        namespaceMap.put("urn:org:ebics:H004", "");
        namespaceMap.put("urn:org:ebics:H005", "");
        namespaceMap.put("http://www.ebics.org/H000", "");
        namespaceMap.put("http://www.w3.org/2000/09/xmldsig#", "ds");
    }

    /**
     * Returns the mapped prefix for known namespaces, otherwise the suggestion.
     */
    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
        // Membership decides here, not the looked-up value, because several mapped prefixes are
        // empty strings.
        if (!namespaceMap.containsKey(namespaceUri)) {
            return suggestion;
        }
        return namespaceMap.get(namespaceUri);
    }

}
