/*
 * Turns EBICS XML, given as a stream or a DOM Document, into an instance of the expected JAXB
 * class T. Both paths parse through a namespace-aware SAX reader with external entities and
 * external DTD loading turned off. They may attach an XSD loaded from the classpath and unmarshal
 * with the JAXB context from EbicsXmlUtility. checkType then unwraps a JAXBElement and rejects
 * values of the wrong type. The Document path first serialises the DOM to text with a Transformer
 * configured from CommonConfiguration. Parse and validation errors become MessageFormatException
 * carrying the XML text.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.CommonConfiguration;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Transformiert einen XML-InputStream in ein Objekt des Javatyps der
 * XML-Elements.
 *
 * @param  < T >  Typ der erwarteten Message-Klasse.
 */
public class EbicsXmlObjectUnmarshaller<T> {

  /** Logger. */
  static final Log LOG = LogFactory.getLog(EbicsXmlObjectUnmarshaller.class);

  /**
   * Standard-Konstruktor.
   */
    public EbicsXmlObjectUnmarshaller() {
    LOG.trace("EbicsXmlObjectUnmarshaller() ENTER");

    LOG.trace("EbicsXmlObjectUnmarshaller() LEAVE");
  }

  /**
   * Transformiert den XML-Inputstream in ein T-Objekt. Optional wird die
   * Gültigkeit anhand des angegebenen Schemas geprüft.
   *
   * @param   inputStream
   * @param   expectedDocumentClass (T.class)
   * @param   validate
   * @param   schemaBase
   *
   * @return  the t
   *
   * @throws  IOException
   */
    public final T unmarshall(InputStream inputStream,
            Class<T> expectedDocumentClass, boolean validate, String schemaBase)
        throws IOException {

    // Checked before any reading; a null stream gives IllegalArgumentException, not
    // MessageFormatException.
    if (inputStream == null) {
            throw new IllegalArgumentException(
          Message.get("PARAM_INPUTSTREAM_IST_NULL"));
    }

    LOG.trace("unmarshall(InputStream) ENTER");

    // The whole stream is read into a string first, so it can be parsed from a StringReader and
    // also quoted in error messages; an IOException from reading escapes unwrapped, as declared.
    String xml = StreamUtil.readXmlStream(inputStream);

    try {
            JAXBContext jc = EbicsXmlUtility.getJAXBContext(expectedDocumentClass);
            // Parsing goes through this reader instead of JAXB's own, so the entity and DTD
            // settings from createReaderWithoutXXE apply to the input.
            XMLReader xmlReader = createReaderWithoutXXE();
      Source xmlSource = new SAXSource(xmlReader, new InputSource(new StringReader(xml)));
            Unmarshaller u = jc.createUnmarshaller();
            // With validate false no schema is set and schemaBase is ignored.
            if (validate) {
              // Schema-Validierung bei Unmarshalling aktivieren
              SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
              // Das Schema wird als Classloader-Resource geladen
              try {
                // A null or unknown schemaBase leads to a NullPointerException, rethrown as
                // UnexpectedException; a schema that cannot be parsed raises SAXException instead,
                // which becomes MessageFormatException.
                Schema schema = sf.newSchema(getClass().getClassLoader().getResource(schemaBase));
                u.setSchema(schema);
              } catch (NullPointerException ex) {
                throw new UnexpectedException(ex);
              }
            }
            // With a schema set, JAXB's default event handling aborts on a validation error with a
            // JAXBException.
            Object elem = u.unmarshal(xmlSource);

            // The raw xml is used only for the error message if the type check fails.
            return checkType(expectedDocumentClass, elem, xml);
        } catch (JAXBException | SAXException | ParserConfigurationException e) {
        // The message arguments are the expected class name joined with the exception text, and
        // the full XML.
        throw new MessageFormatException(
                Message.get(
                  "FEHLER_BEI_VALIDIERUNG_DES_EBI",
                  new Object[]{expectedDocumentClass.getName() + " Error: " + e + "Xml: ",
                  xml}), e);
    }
    }

    private XMLReader createReaderWithoutXXE() throws SAXException, ParserConfigurationException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // JAXB needs namespace-aware SAX events to bind the namespaced EBICS elements.
        spf.setNamespaceAware(true);
        SAXParser saxParser = spf.newSAXParser();
        final XMLReader xmlReader = saxParser.getXMLReader();
        // These three features stop the parser from resolving external general entities, external
        // parameter entities and the external DTD; the third is an Apache Xerces feature name, and
        // a parser that does not recognise it throws a SAXException here.
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return xmlReader;
    }

    /**
     * Transformiert das Dokument in ein T-Objekt. Dabei wird die
     * Gültigkeit anhand des angegebenen Schemas geprüft.
     *
     * @param  w3cDoc
     * @param  expectedDocumentClass
     * @param  schemaBase
     *
     * @return the t
     */
  public final T unmarshall(Document w3cDoc, Class<T> expectedDocumentClass,
          String schemaBase) {

    // A null document fails fast with IllegalArgumentException.
    if (w3cDoc == null) {
      throw new IllegalArgumentException(
          Message.get("PARAMETER_IST_NULL", new Object[]{"Document"}));
    }

    LOG.trace("unmarshall(InputStream) ENTER");

    try {
        JAXBContext jc = EbicsXmlUtility.getJAXBContext(expectedDocumentClass);
        XMLReader xmlReader = createReaderWithoutXXE();
        // The DOM is serialised to text and parsed again with the restricted reader rather than
        // handed to JAXB as a DOMSource.
        Source xmlSource = transformDocumentToSaxSource(w3cDoc, xmlReader);
        Unmarshaller u = jc.createUnmarshaller();
        // Unlike the stream variant, validation is mandatory here: a null or blank schemaBase
        // throws IllegalArgumentException, which the catch below does not handle; the reader is
        // created and the document serialised before this check.
        if (null == schemaBase || schemaBase.trim().length() == 0) {
        throw new IllegalArgumentException(
                Message.get("PARAMETER_IST_NULL", new Object[]{"schemaBase"}));
      }
        // Schema-Validierung bei Unmarshalling aktivieren
        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // Das Schema wird als Classloader-Resource geladen
        try {
            // Same classpath lookup and null handling as in the stream variant.
            Schema schema = sf.newSchema(getClass().getClassLoader().getResource(schemaBase));
            u.setSchema(schema);
        } catch (NullPointerException ex) {
        throw new UnexpectedException(ex);
      }
        Object elem = u.unmarshal(xmlSource);

        // The document is serialised a second time here only to supply text for checkType's error
        // message.
        return checkType(expectedDocumentClass, elem, convertDocumentToString(w3cDoc));
        } catch (JAXBException | SAXException | ParserConfigurationException | TransformerException | TransformerFactoryConfigurationError e) {
      // convertDocumentToString runs again inside this handler; if that serialisation fails too,
      // UnexpectedException replaces the MessageFormatException.
      throw new MessageFormatException(
              Message.get(
                    "FEHLER_BEI_VALIDIERUNG_DES_EBI",
                    new Object[]{expectedDocumentClass.getName() + " Xml: ",
                    convertDocumentToString(w3cDoc)}), e);
    }
      }

      private Source transformDocumentToSaxSource(Document doc, XMLReader xmlReader) throws TransformerException,
            TransformerFactoryConfigurationError {
        DOMSource domSource = new DOMSource(doc);
        StringWriter xmlAsWriter = new StringWriter();
        StreamResult result = new StreamResult(xmlAsWriter);
        getTransformer().transform(domSource, result);

        // The serialised text is encoded as UTF-8 bytes and wrapped in an InputSource for the
        // given reader.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlAsWriter.toString().getBytes(StandardCharsets.UTF_8));
        return new SAXSource(xmlReader, new InputSource(inputStream));
    }

    /**
     * Typisierung des Unmarshalling-Ergebnis qualitätssicherungsrelevant.
     *
     * @param   expectedDocumentClass
     * @param   elem
     * @param   xml
     *
     * @return  T
     */
  private T checkType(Class<T> expectedDocumentClass, Object elem, String xml) {
    // JAXB returns a JAXBElement for roots bound without a root-element annotation; its value, not
    // the wrapper, is checked and returned.
    if (elem instanceof JAXBElement<?>) {
      // das Unmarshalling kann bereits ein JAXBElement zurückgeben
      if (expectedDocumentClass
          .isAssignableFrom(((JAXBElement<?>) elem).getValue().getClass())) {
        return (T) ((JAXBElement<?>) elem).getValue();
      } else {
        LOG.trace("unmarshall(InputStream) LEAVE");
        // The error names the class actually found and includes the XML text.
        throw new MessageFormatException(
            Message.get("FEHLER_BEI_VALIDIERUNG_DER_XML",
                       new Object[]{((JAXBElement<?>) elem).getValue().getClass().getName(),
                        xml}));
      }
    } else {
      // Same subclass-accepting check for a result that was not wrapped.
      if (expectedDocumentClass.isAssignableFrom(elem.getClass())) {
        return (T) elem;
      } else {
        LOG.trace("unmarshall(InputStream) LEAVE");
        throw new MessageFormatException(
                       Message.get("FEHLER_BEI_VALIDIERUNG_DER_XML",
                                   new Object[]{elem.getClass().getName(),
                                   xml}));
      }
    }
  }

  /**
   * Wandelt das Dokument zurück in einen String und gibt ihn zurück. Wird im
   * Exceptionfall benötigt, um den Text der Message mitzuschicken.
   *
   * @param   w3cDoc
   *
   * @return  the string
   */
  private String convertDocumentToString(Document w3cDoc) {
    try {
      StringWriter writer = new StringWriter();
            // Uses the same configured Transformer as the parsing path; any TransformerException,
            // including a configuration failure, becomes UnexpectedException.
            getTransformer().transform(new DOMSource(w3cDoc), new StreamResult(writer));

      return writer.getBuffer().toString();

    } catch (TransformerException ex) {
      throw new UnexpectedException(ex);
    }
  }

    private Transformer getTransformer() throws TransformerConfigurationException {
        // A new factory is built on every call; attributes are applied before features, both taken
        // from CommonConfiguration.
        TransformerFactory factory = TransformerFactory.newInstance();

        Map<String, Object> attributes = CommonConfiguration.getInstance().getXmlTransformerAttributes();
        for (String key : attributes.keySet()) {
            // An attribute the factory does not support throws IllegalArgumentException, which
            // none of the callers here catch.
            factory.setAttribute(key, attributes.get(key));
        }

        Map<String, Boolean> features = CommonConfiguration.getInstance().getXmlTransformerFeatures();
        for (String key : features.keySet()) {
            // An unsupported feature throws TransformerConfigurationException, which propagates to
            // the caller.
            factory.setFeature(key, features.get(key));
        }

        return factory.newTransformer();
    }
}
