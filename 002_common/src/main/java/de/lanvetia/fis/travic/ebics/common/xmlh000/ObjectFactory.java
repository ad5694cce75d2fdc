package de.lanvetia.fis.travic.ebics.common.xmlh000;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the de.lanvetia.fis.travic.ebics.common.xmlh000 package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.lanvetia.fis.travic.ebics.common.xmlh000
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EbicsHEVResponse }
     * 
     */
    public EbicsHEVResponse createEbicsHEVResponse() {
        // JAXB reaches this registry through the package and calls these methods to create bound
        // types. Each call returns a new empty instance.
        return new EbicsHEVResponse();
    }

    /**
     * Create an instance of {@link EbicsHEVRequest }
     * 
     */
    public EbicsHEVRequest createEbicsHEVRequest() {
        return new EbicsHEVRequest();
    }

    /**
     * Create an instance of {@link SystemReturnCodeType }
     * 
     */
    public SystemReturnCodeType createSystemReturnCodeType() {
        return new SystemReturnCodeType();
    }

    /**
     * Create an instance of {@link EbicsHEVResponse.VersionNumber }
     * 
     */
    public EbicsHEVResponse.VersionNumber createEbicsHEVResponseVersionNumber() {
        // The nested type has its own factory method because it is a separate bound class with no
        // schema type name.
        return new EbicsHEVResponse.VersionNumber();
    }

}
