/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README): reading and writing the EBICS XML
 * and its X002 authentication signature (inclusive C14N of the elements marked authenticate="true").
 */
package de.lanvetia.fis.travic.ebics.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** DOM helpers for the EBICS documents of all versions: elements are found by local name. */
final class Xml {

    static final String DS = "http://www.w3.org/2000/09/xmldsig#";
    static final String C14N = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
    static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
    static final String SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";

    static {
        Init.init();
    }

    private Xml() {
    }

    static Document parse(byte[] data) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }

    static Document newDocument(String ns, String rootName) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(ns, rootName);
        root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", ns);
        root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ds", DS);
        doc.appendChild(root);
        return doc;
    }

    static byte[] serialize(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toByteArray();
    }

    /** The first child element with this local name, or null. */
    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The element at this path of local names below the parent, or null. */
    static Element path(Element parent, String... names) {
        Element e = parent;
        for (String name : names) {
            e = child(e, name);
        }
        return e;
    }

    static String text(Element parent, String... names) {
        Element e = path(parent, names);
        return e == null ? null : e.getTextContent().trim();
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** All descendant elements with this local name, in document order. */
    static List<Element> descendants(Node node, String name) {
        List<Element> list = new ArrayList<>();
        collect(node, list, e -> name.equals(e.getLocalName()));
        return list;
    }

    static Element descendant(Node node, String name) {
        List<Element> list = descendants(node, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static void collect(Node node, List<Element> list, java.util.function.Predicate<Element> test) {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (test.test((Element) n)) {
                    list.add((Element) n);
                }
                collect(n, list, test);
            }
        }
    }

    /** Appends an element in the namespace of the parent (or ds: when the name has that prefix). */
    static Element add(Element parent, String name, Object text) {
        Element e = name.startsWith("ds:") ? parent.getOwnerDocument().createElementNS(DS, name)
            : parent.getOwnerDocument().createElementNS(parent.getOwnerDocument().getDocumentElement().getNamespaceURI(), name);
        if (text != null) {
            e.setTextContent(text instanceof byte[] ? b64((byte[]) text) : text.toString());
        }
        parent.appendChild(e);
        return e;
    }

    static Element add(Element parent, String name) {
        return add(parent, name, null);
    }

    static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] unb64(String text) {
        return Base64.getMimeDecoder().decode(text == null ? "" : text.trim());
    }

    /** Inclusive C14N of each element marked authenticate="true", joined in document order. */
    static byte[] authenticatedContent(Document doc) throws Exception {
        List<Element> list = new ArrayList<>();
        collect(doc, list, e -> "true".equals(e.getAttribute("authenticate")));
        return canonical(list);
    }

    private static byte[] canonical(List<Element> elements) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Element e : elements) {
            Canonicalizer.getInstance(C14N).canonicalizeSubtree(e, out);
        }
        return out.toByteArray();
    }

    /** Adds an empty AuthSignature element (SignedInfo with one reference) to be filled by {@link #sign}. */
    static Element addAuthSignature(Element parent) {
        Element sig = add(parent, "AuthSignature");
        Element info = add(sig, "ds:SignedInfo");
        add(info, "ds:CanonicalizationMethod").setAttribute("Algorithm", C14N);
        add(info, "ds:SignatureMethod").setAttribute("Algorithm", RSA_SHA256);
        Element ref = add(info, "ds:Reference");
        ref.setAttribute("URI", "#xpointer(//*[@authenticate='true'])");
        add(add(ref, "ds:Transforms"), "ds:Transform").setAttribute("Algorithm", C14N);
        add(ref, "ds:DigestMethod").setAttribute("Algorithm", SHA256);
        add(ref, "ds:DigestValue", "");
        add(sig, "ds:SignatureValue", "");
        return sig;
    }

    /** Fills the AuthSignature of a document with the digest and the X002 signature, returns the bytes to send. */
    static byte[] sign(Document doc, PrivateKey key) throws Exception {
        Document signed = parse(serialize(doc));
        byte[] digest = Crypt.sha256(authenticatedContent(signed));
        Element info = descendant(signed, "SignedInfo");
        descendant(info, "DigestValue").setTextContent(b64(digest));
        byte[] value = Crypt.signX002(key, canonical(List.of(info)));
        descendant(signed, "SignatureValue").setTextContent(b64(value));
        return serialize(signed);
    }

    /** Checks the X002 AuthSignature of a request against the user's authentication key. */
    static boolean verify(Document doc, PublicKey key) throws Exception {
        Element sig = descendant(doc, "AuthSignature");
        Element info = sig == null ? null : child(sig, "SignedInfo");
        if (info == null || key == null) {
            return false;
        }
        List<Element> refs = children(info, "Reference");
        if (refs.size() != 1 || !C14N.equals(child(info, "CanonicalizationMethod").getAttribute("Algorithm"))) {
            return false;
        }
        byte[] digest = Crypt.sha256(authenticatedContent(doc));
        if (!Arrays.equals(digest, unb64(text(refs.get(0), "DigestValue")))) {
            return false;
        }
        return Crypt.verifyX002(key, canonical(List.of(info)), unb64(text(sig, "SignatureValue")));
    }
}
