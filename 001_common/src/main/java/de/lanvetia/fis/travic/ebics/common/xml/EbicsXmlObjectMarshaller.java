package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.JAXBIntrospector;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.PropertyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Diese Klasse wandelt ein EBICS-Objekt in XML um.
 */
public class EbicsXmlObjectMarshaller {

  /** Logger. */
  private static final Log LOG = LogFactory.getLog(EbicsXmlObjectMarshaller.class);

  /** XML header. */
  private static final String HEADER_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";


  /** Standard-SchemaLocationHint. */
  private String schemaLocationHint;

  /**
   * Standard-Konstruktor.
   */
    public EbicsXmlObjectMarshaller() {
    // nothing to do here
    }

  /**
   * Konstruktor mit SchemaLocationHint als Parameter.
   *
   * @param schemaLocationHint Namespace des Schemas.
   */
  public EbicsXmlObjectMarshaller(String schemaLocationHint) {
    this.schemaLocationHint = schemaLocationHint;
  }

  /**
   * Transformiert das Objekt in XML.
   *
   * @param   obj
   *
   * @return  the xml
   */
    public final InputStream marshall(Object obj) {
        return marshall(obj, schemaLocationHint);
    }

    /**
     * Transformiert das Objekt in XML.
     *
     * @param   obj
     * @param schemaLocationHint Namespace des Schemas.
     *
     * @return  the xml
     */
    public final InputStream marshall(Object obj, String schemaLocationHint) {
        LOG.trace("marshall(Object) ENTER");

        try {

            // obj must not be null; its runtime class selects the JAXBContext.
            JAXBContext jc = EbicsXmlUtility.getJAXBContext(obj.getClass());

            Marshaller m = jc.createMarshaller();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Pretty print it
            setProperties(schemaLocationHint, m, false);

            m.marshal(obj, baos);
            // Unlike marshallSignature, this strips an unused ns3 or ns4 declaration from the
            // output.
            return checkForSignatureNamespace(schemaLocationHint, baos);

        } catch (JAXBException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Transformiert das Objekt in XML.
     *
     * @param   obj
     * @param schemaLocationHint Namespace des Schemas.
     *
     * @return  the xml
     */
    public final InputStream marshallSignature(Object obj,
            String schemaLocationHint) {
        LOG.trace("marshall(Object) ENTER");

        try {



            JAXBContext jc = EbicsXmlUtility.getJAXBContext(obj.getClass());

            Marshaller m = jc.createMarshaller();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Pretty print it
            setProperties(schemaLocationHint, m, true);

            m.marshal(obj, baos);
            // The signature variants return the marshaller output unchanged, with no namespace
            // cleanup.
            return new ByteArrayInputStream(baos.toByteArray());

        } catch (JAXBException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Transformiert das Element in XML.
     *
     * @param   elem
     * @param   expectedClass
     * @param   schemaLocationHint
     *
     * @return  the xml
     */
    public final InputStream marshall(JAXBElement<?> elem,
            Class<?> expectedClass, String schemaLocationHint) {
        LOG.trace("marshall(Object) ENTER");

        try {

            JAXBContext jc = EbicsXmlUtility.getJAXBContext(expectedClass);

            Marshaller m = jc.createMarshaller();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Pretty print it
            setProperties(schemaLocationHint, m, false);

            m.marshal(elem, baos);
            InputStream is = checkForSignatureNamespace(schemaLocationHint, baos);

            LOG.trace("marshall(Object) LEAVE");
            return is;

        } catch (JAXBException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Transformiert das Element in XML.
     *
     * @param   elem
     * @param   expectedClass
     * @param   schemaLocationHint
     *
     * @return  the xml
     */
    public final InputStream marshallSignature(JAXBElement<?> elem,
            Class<?> expectedClass, String schemaLocationHint) {
        LOG.trace("marshall(Object) ENTER");

        try {

            JAXBContext jc = EbicsXmlUtility.getJAXBContext(expectedClass);

            Marshaller m = jc.createMarshaller();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Pretty print it
            setProperties(schemaLocationHint, m, true);

            m.marshal(elem, baos);

            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            LOG.trace("marshall(Object) LEAVE");
            return is;

        } catch (JAXBException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Removes an unused namespace declaration from serialization.
     * @param schemaLocationHint
     * @param baos
     * @return the xml
     */
    private InputStream checkForSignatureNamespace(String schemaLocationHint,
            ByteArrayOutputStream baos) {
        // The output is decoded to a String, edited as text and encoded again as UTF-8.
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        try {
            String xmlForRegex = StreamUtil.readXmlStream(is);
            if (schemaLocationHint != null
                    && (schemaLocationHint.matches(".*H00[2-4].*") || schemaLocationHint.matches(".*S001.*"))) {
                // Only one declaration is removed per call. ns3 is checked first, and ns4 is only
                // considered when ns3 elements are present. replaceFirst treats its first argument
                // as a regex, and the declaration must be enclosed by single spaces to match.
                if (xmlForRegex.indexOf("<ns3:") == -1) {
                    is = new ByteArrayInputStream(xmlForRegex.replaceFirst(
                            " xmlns:ns3=\"http://www.ebics.org/S001\" ", " ").getBytes(StandardCharsets.UTF_8));
                } else if (xmlForRegex.indexOf("<ns4:") == -1) {
                    is = new ByteArrayInputStream(xmlForRegex.replaceFirst(
                            " xmlns:ns4=\"http://www.ebics.org/S002\" ", " ").getBytes(StandardCharsets.UTF_8));
                } else {
                    is = new ByteArrayInputStream(xmlForRegex.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                // In this branch only the ns4 declaration is considered.
                if (xmlForRegex.indexOf("<ns4:") == -1) {
                    is = new ByteArrayInputStream(xmlForRegex.replaceFirst(
                            " xmlns:ns4=\"http://www.ebics.org/S002\" ", " ").getBytes(StandardCharsets.UTF_8));
                } else {
                    is = new ByteArrayInputStream(xmlForRegex.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        return is;
    }

  /**
   * Transformiert das Object in XML.
   *
   * @param  obj
   * @param  schemaLocationHint
   * @param  version
   * @param  rootElement
   *
   * @return InputStream containing the wellformed XML marshalled from Object.
   */
  public final InputStream marshall(Object obj, String schemaLocationHint, EbicsSchemaVersion version,
      String rootElement) {
    LOG.trace("marshall(Object) ENTER");

    try {
            // The introspector tells whether the object already carries its own root element name.
            JAXBContext jc = EbicsXmlUtility.getJAXBContext(obj.getClass());
            JAXBIntrospector introspector = jc.createJAXBIntrospector();
      Marshaller m = jc.createMarshaller();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Pretty print it
        setProperties(schemaLocationHint, m, false);

            // Only if no rootNode was manually assigned
            if (null == introspector.getElementName(obj)){
        // Used for classes with no root element of their own. The root gets the local name
        // rootElement in the namespace of version. Otherwise version and rootElement are ignored.
        JAXBElement jaxbElement = new JAXBElement(new QName(version.getNameSpace(), rootElement), obj.getClass(),  obj);
      m.marshal(jaxbElement, baos);
      } else {
        m.marshal(obj, baos);
    }

    // No namespace cleanup happens on this path.
    InputStream in = new ByteArrayInputStream(baos.toByteArray());

    LOG.trace("marshall(Object) LEAVE");
    return in;

      } catch (JAXBException e) {
          throw new UnexpectedException(e);
      }
  }


  /**
   * Validiert das Dokument beim Marshalling gegen das angegebene Schema.
   *
   * @param   document
   * @param   schemaLocation -
   *
   * @throws  SAXException
   * @throws  JAXBException
   */
  public void validate(Object document, String schemaLocation) throws
          SAXException,
      JAXBException {
    // Validation only: the XML is marshalled into a DefaultHandler that discards it. Schema
    // violations surface as JAXBException.
    SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    // schemaLocation is resolved as a classpath resource, not as a file path or URL.
    Schema schema = sf.newSchema(getClass().getClassLoader().getResource(schemaLocation));

      JAXBContext jc = EbicsXmlUtility.getJAXBContext(document.getClass());

    Marshaller marshaller = jc.createMarshaller();
    marshaller.setSchema(schema);

    marshaller.marshal(document, new DefaultHandler());
  }

  /**
   * Setzt die Marshaller-Properties.
   *
   * @param   schemaLocationHint herausgefundener Name des Schemas, der in
   *          schemaLocation-Tag reinkommt.
   * @param   m
   * @param   signature
   *
   * @throws  JAXBException
   */
  private void setProperties(String schemaLocationHint, Marshaller m, boolean signature)
            throws JAXBException {
    // UTF-8 XML
    m.setProperty(Marshaller.JAXB_ENCODING, EbicsXmlConstants.XML_CHARACTER_ENCODING);

    // Pretty print it
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
                  Boolean.valueOf(true));

    // Specify a schemaLocation
    if (schemaLocationHint != null) {
    m.setProperty(
             "jaxb.schemaLocation",
      schemaLocationHint);
    }

        // Fragment mode suppresses the declaration the marshaller would write itself. The header
        // property below then writes HEADER_XML instead, so exactly one declaration appears.
        m.setProperty(Marshaller.JAXB_FRAGMENT, true);

        // XML-Header setzen
        try {
            // If the runtime rejects the org.glassfish property name with PropertyException, the
            // com.sun name is tried. A rejection there propagates as JAXBException.
            m.setProperty("org.glassfish.jaxb.xmlHeaders", EbicsXmlObjectMarshaller.HEADER_XML);
        } catch (PropertyException pex) {
            m.setProperty("com.sun.xml.bind.xmlHeaders", EbicsXmlObjectMarshaller.HEADER_XML);
        }

        if (signature) {
            // Signature output uses SignatureNamespacePrefixMapper; everything else uses
            // DefaultNamespacePrefixMapper.
            m.setProperty("org.glassfish.jaxb.namespacePrefixMapper", new SignatureNamespacePrefixMapper());
        } else {
            m.setProperty("org.glassfish.jaxb.namespacePrefixMapper", new DefaultNamespacePrefixMapper());
        }
    }

}
