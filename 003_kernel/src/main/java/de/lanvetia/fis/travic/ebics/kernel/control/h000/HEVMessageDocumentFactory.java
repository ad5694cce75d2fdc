package de.lanvetia.fis.travic.ebics.kernel.control.h000;

import de.lanvetia.fis.travic.ebics.common.xmlh000.EbicsHEVRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh000.ObjectFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates H000 JAXB documents.
 */
public class HEVMessageDocumentFactory {
    private static final Log LOG = LogFactory.getLog(HEVMessageDocumentFactory.class);
    

    
    /** Host ID */
    private final String hostId;

    /**
     * Konstruktor mit Übergabe von Host ID
     * 
     * @param hostId ID des Hosts
     */
    public HEVMessageDocumentFactory(final String hostId) {
        LOG.trace("HEVMessageDocumentFactory(String, String) ENTER");
        // Stored as given and not checked for null; every document this factory builds carries
        // this host ID.
        this.hostId = hostId;
        LOG.trace("HEVMessageDocumentFactory(String, String) LEAVE");
    }

 
    
    /**
     * Creates the EbicsHEVRequest object for the host.
     * 
     * @return EbicsHEVRequest
     */
    public final EbicsHEVRequest createHEVRequestDocument() {
        LOG.trace("createHEVDocument() ENTER");

        // Each call builds a new request, so callers can change one document without affecting
        // another.
        final ObjectFactory fac = new ObjectFactory();
        final EbicsHEVRequest document = fac.createEbicsHEVRequest();
        document.setHostID(hostId);

        LOG.trace("createHEVDocument() LEAVE");
        return document;
    }
}
