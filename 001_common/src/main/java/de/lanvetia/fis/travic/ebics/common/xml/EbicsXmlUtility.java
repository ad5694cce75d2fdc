package de.lanvetia.fis.travic.ebics.common.xml;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.util.HashMap;

/**
 * EBICS XML utility class which provides cached access to JAXB
 * JAXBContexts.
 */
public final class EbicsXmlUtility {

    /** Contexts holder. */
    private static HashMap<Class<?>, JAXBContext> contextHolder = new HashMap<>();

    /**
     * Get the cached {@link JAXBContext} for the given class, creating it on
     * first request.
     * 
     * @param expectedDocumentClass the document class to request the
     *            {@link JAXBContext} for.
     * @return The {@link JAXBContext} for the given class.
     * @throws JAXBException In case of any technical problems.
     */
    public static synchronized JAXBContext getJAXBContext(Class<?> expectedDocumentClass) throws JAXBException {
        // Creating a JAXBContext is costly, so each one is built once per document class and
        // reused for every later request.
        JAXBContext jc;
        // Lookup is by the exact class object, so a subclass or related class gets its own
        // separate context.
        if (EbicsXmlUtility.contextHolder.containsKey(expectedDocumentClass)) {
            jc = EbicsXmlUtility.contextHolder.get(expectedDocumentClass);
        } else {
            jc = JAXBContext.newInstance(expectedDocumentClass);
            EbicsXmlUtility.contextHolder.put(expectedDocumentClass, jc);
        }
        return jc;
    }
}
