/*
 * Static XML helpers; parseDocument builds a namespace-aware DOM from a stream with external
 * entities and external DTD loading switched off.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Hilfsmethoden für XML-Dokumente.
 */
public final class XmlUtil {

    /** Utility Klasse; Instanzen verboten. */
    private XmlUtil() {}

    /**
     * Liest ein XML-Dokument namespace-bewusst in einen DOM-Baum ein, wie ihn die Kanonisierung und
     * die ds:-XPath-Ausdrücke brauchen. Externe Entitäten werden wie beim Unmarshalling nicht geladen.
     *
     * @param in das XML-Dokument
     * @return der DOM-Baum
     * @throws MessageFormatException wenn die Daten kein wohlgeformtes XML sind
     */
    public static Document parseDocument(final InputStream in) {
        try {
            // A new factory per call keeps the settings below local to this parse.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // setFeature throws ParserConfigurationException if the parser does not know a
            // feature. That ends as MessageFormatException rather than a parse with the feature
            // still on.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return dbf.newDocumentBuilder().parse(in);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            // SAX, I/O and configuration errors all become one unchecked MessageFormatException
            // with the original as its cause.
            throw new MessageFormatException(e);
        }
    }
}
