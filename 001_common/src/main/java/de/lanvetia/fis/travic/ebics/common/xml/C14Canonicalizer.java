/*
 * Produces canonical XML bytes (inclusive C14N 1.0, comments omitted) for DOM nodes using Apache
 * XML Security. The document-level method compiles an XPath with the ds and xml prefixes bound and
 * selects a node set. It hands each node to the single-node method and joins the results in
 * NodeList order. The single-node method sets up the library, looks up the canonicalizer for the
 * C14N URI, and registers the omit-comments implementation if that lookup fails. Failures surface
 * as CanonicalException, except an already-registered algorithm, which becomes
 * UnexpectedException.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.apache.xml.security.exceptions.AlgorithmAlreadyRegisteredException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Diese Klasse kapselt die C14N-Canonicalization.
 */
public final class C14Canonicalizer {

    private static final Log LOG = LogFactory.getLog(C14Canonicalizer.class);

    /** Der Algorithmus, auf den sich dieser Canonicalizer bezieht. */
    private static final String CANONICALIZER_ALGORITHM = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";

    /**
     * Standard-Konstruktor.
     */
    public C14Canonicalizer() {
        LOG.trace("C14Canonicalizer() ENTER");
        // Sets up Apache XML Security before any canonicalizer lookup; canonicalize(Node) calls it
        // again, so that method does not rely on this constructor having run first.
        Init.init();
        LOG.trace("C14Canonicalizer() LEAVE");
    }

    /**
     * Führt die Canonicalization für alle per XPath ausgewählten Nodes durch.
     *
     * @param   doc
     * @param   xpath
     *
     * @return  canonicalized byte-Array mit XML-Inhalt
     *
     * @throws  CanonicalException
     */
    public final byte[] canonicalize(Document doc, String xpath) {
        LOG.trace("canonicalize(XmlObject, String) ENTER");

        // dsig namespace anmelden...
        try {
            XPathFactory xpathFactory = XPathFactory.newInstance();
            XPath xpathObj = xpathFactory.newXPath();
            // Binds only the prefixes ds (the XML Signature namespace) and xml; any other prefix
            // resolves to the empty string, i.e. no namespace, so such a step matches only
            // un-namespaced elements, and a null prefix throws NullPointerException.
            xpathObj.setNamespaceContext(new NamespaceContext() {

                @Override
                public String getNamespaceURI(String prefix) {
                    if (prefix == null) {
                        throw new NullPointerException("Null prefix");
                    } else if ("ds".equals(prefix)) {
                        return EbicsXmlConstants.XMLDSIG_NAMEPSPACE;
                    } else if ("xml".equals(prefix)) {
                        return XMLConstants.XML_NS_URI;
                    }
                    return "";
                }

                @Override
                public String getPrefix(String uri) {
                    // Reverse lookups throw UnexpectedException; resolving the prefixes of the
                    // compiled expression goes through getNamespaceURI.
                    throw new UnexpectedException(null);
                }

                @Override
                public Iterator getPrefixes(String uri) {
                    throw new UnexpectedException(null);
                }

            });

            XPathExpression expr = xpathObj.compile(xpath);
            // Evaluated against the whole document, so an expression like //ds:SignedInfo may
            // select several nodes, each of which is canonicalized below.
            NodeList nl = (NodeList) expr.evaluate(doc,
                    XPathConstants.NODESET);

            // Starts empty, so an expression that selects nothing yields a zero-length array
            // rather than null.
            byte[] canonicalized = new byte[0];

            // Each selected node's subtree is canonicalized on its own and passed together with
            // the bytes gathered so far to ArrayUtil.appendBytes, whose result becomes the new
            // accumulator.
            for (int i = 0; i < nl.getLength(); i++) {
                canonicalized = ArrayUtil.appendBytes(canonicalized,
                        canonicalize(nl.item(i)));
            }

            LOG.trace("canonicalize(XmlObject, String) LEAVE");
            return canonicalized;
        } catch (XPathExpressionException e) {
            throw new CanonicalException(e);
        }
    }

    /**
     * Führt die Canonicalization für die angegebene Node durch.
     *
     * @param   node
     *
     * @return  canonicalized byte-Array mit XML-Inhalt
     *
     * @throws  TechnicalException
     */
    public final byte[] canonicalize(Node node) throws TechnicalException {
        LOG.trace("canonicalize(XmlObject[]) ENTER");

        try {
            Init.init();
            Canonicalizer canonicalizer;

            try {
                // This lookup throws InvalidCanonicalizerException when nothing is registered for
                // the C14N URI; the handler then registers the library's omit-comments class and
                // looks up again.
                canonicalizer = Canonicalizer
                        .getInstance(C14Canonicalizer.CANONICALIZER_ALGORITHM);
            } catch (InvalidCanonicalizerException ice) {
                try {
                    Canonicalizer
                    .register(
                            C14Canonicalizer.CANONICALIZER_ALGORITHM,
                            "org.apache.xml.security.c14n.implementations.Canonicalizer20010315OmitComments");
                    // doNothing declares ClassNotFoundException, so the catch below always has a
                    // call that can throw it; if the class really is missing, the second
                    // getInstance fails and the error becomes CanonicalException.
                    doNothing();
                } catch (ClassNotFoundException e) {
                    // nothing to do
                }

                canonicalizer = Canonicalizer
                        .getInstance(C14Canonicalizer.CANONICALIZER_ALGORITHM);
            }

            final ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // Canonicalizes the node and all its descendants into a stream created per call, so
            // each call returns its own array.
            canonicalizer.canonicalizeSubtree(node, writer);
            byte[] canonicalized = writer.toByteArray();

            LOG.trace("canonicalize(XmlObject[]) LEAVE");
            return canonicalized;
        } catch (AlgorithmAlreadyRegisteredException e) {
            // Reached when the URI is already registered by the time register runs; this is
            // reported as UnexpectedException rather than as a canonicalization failure.
            throw new UnexpectedException(e);
        } catch (InvalidCanonicalizerException e) {
            throw new CanonicalException(e);
        } catch (CanonicalizationException e) {
            throw new CanonicalException(e);
        }
    }

    /**
     * Empty; only its throws clause matters, see its call in canonicalize(Node).
     */
    private void doNothing() throws ClassNotFoundException {
    }
}
