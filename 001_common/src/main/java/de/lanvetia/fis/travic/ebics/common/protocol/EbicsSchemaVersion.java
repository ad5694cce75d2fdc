/*
 * Describes each EBICS XML schema version by its namespace and a file-name trailer. From these it
 * builds classpath locations of XSD files and schema location hints of the form "namespace
 * filename" for request, response, key management, orders and signature documents. A static map
 * from namespace to constant lets a document's root namespace be turned back into a version. H000
 * uses the ebics_hev schema. H002 files are found under a separate relative "H002/" path, and for
 * H002 and H003 some hints carry the namespace URL in front of the file name.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

import java.util.HashMap;
import java.util.Map;

public enum EbicsSchemaVersion {

    /**
     * The second value goes between the base name and ".xsd": "_H004" gives
     * ebics_request_H004.xsd, and an empty trailer gives ebics_request.xsd.
     */
    H002("http://www.ebics.org/H002", ""),
    H003("http://www.ebics.org/H003", ""),
    H004("urn:org:ebics:H004", "_H004"),
    H005("urn:org:ebics:H005", "_H005"),
    H000("http://www.ebics.org/H000", ""),
    S001("http://www.ebics.org/S001", ""),
    S002("http://www.ebics.org/S002", "_S002");

    private static final String XSD_SUFFIX = ".xsd";
    
    public static final String H000_SCHEMA_LOCATION_HINT = "http://www.ebics.org/H000 ebics_hev.xsd";
    public static final String SIGNATURE_SCHEMA_LOCATION_HINT = "http://www.ebics.org/S001 ebics_signature.xsd";
    public static final String SIGNATURE_SCHEMA_LOCATION_HINT_S002 = "http://www.ebics.org/S002 ebics_signature_S002.xsd";
    
    private final static String XSD_SCHEMA_H000 = "ebics_hev";

    private final static String REQUEST_XSD_BASE_NAME = "ebics_request";
    private final static String RESPONSE_XSD_BASE_NAME = "ebics_response"; 
    private final static String KEYMGMT_REQUEST_XSD_BASE_NAME = "ebics_keymgmt_request";
    private final static String KEYMGMT_RESPONSE_XSD_BASE_NAME = "ebics_keymgmt_response";
    private final static String ORDERS_XSD_BASE_NAME = "ebics_orders"; 
    private final static String SIGNATURE_XSD_BASE_NAME = "ebics_signature"; 
    
    private static final String H002_PATH = "H002/";  
    private final static String PATH = "de/lanvetia/fis/travic/ebics/common/xml/";

    /**
     * Enum constants are created before this static field, so values() inside createLookup already
     * returns all seven; a constructor could not use this map. Each namespace must be unique, or a
     * later constant would replace an earlier one.
     */
    private final static Map<String, EbicsSchemaVersion> LOOKUP = createLookup();

    private final String namespace;
    private final String xsdFileTrailer;
    
    private static final Map<String, EbicsSchemaVersion> createLookup() {
        Map<String, EbicsSchemaVersion> result = new HashMap<String, EbicsSchemaVersion>();
        for(EbicsSchemaVersion e : values()) {
            result.put(e.getNameSpace(), e);
        }
        
        return result;
    }
    
    EbicsSchemaVersion(String namespace, String xsdFileTrailer) {
        this.namespace = namespace;
        this.xsdFileTrailer = xsdFileTrailer;
    }

    public String getVersion() {
        return name();
    }
    
    public String getNameSpace() {
        return namespace;
    }
    
    private String createSchemaLocationHint(String xsdFileBaseName) {
        // H004 with "ebics_request" gives "urn:org:ebics:H004 ebics_request_H004.xsd".
        return getNameSpace() + " " + xsdFileBaseName + xsdFileTrailer + XSD_SUFFIX;
    }

    private String createSchemaBase(String xsdFileBaseName) {
        return  xsdFileBaseName+xsdFileTrailer+XSD_SUFFIX;        
    }
    
    public String getEbicsRequestSchemalocationHint() {
    	switch(this) {
    	case H000:
    		return H000_SCHEMA_LOCATION_HINT;
    	default:
    		return createSchemaLocationHint(REQUEST_XSD_BASE_NAME);
    	}
    }
    
    /**
     * H002 gives "H002/ebics_request.xsd" without the package path, and H005 gives the package
     * path followed by "ebics_request_H005.xsd".
     */
    public String getEbicsRequestXSD() {
    	switch(this) {
    	case H000:
    		return PATH+createSchemaBase(XSD_SCHEMA_H000);
    	case H002:
    		return H002_PATH+createSchemaBase(REQUEST_XSD_BASE_NAME);
    	default:
    		return PATH+createSchemaBase(REQUEST_XSD_BASE_NAME);
    	}
    }

    public String getEbicsResponseSchemalocationHint() {
    	switch(this) {
    	case H000:
    		return H000_SCHEMA_LOCATION_HINT;
    	case H002:
    	case H003:
    		return createOldSchemaLocationHint(RESPONSE_XSD_BASE_NAME);
    	default:
    		return createSchemaLocationHint(RESPONSE_XSD_BASE_NAME);
    	}
    }
    
    public String getEbicsResponseSchemaXSD() {
    	switch(this) {
    	case H000:
    		return PATH+createSchemaBase(XSD_SCHEMA_H000);
    	case H002:			
    		return H002_PATH+createSchemaBase(RESPONSE_XSD_BASE_NAME);
    	default:
    		return PATH+createSchemaBase(RESPONSE_XSD_BASE_NAME);
    	}
    }
    
    /**
     * The trailer is empty for H002 and H003, so the file part is the namespace, a slash, the base
     * name and ".xsd".
     */
    private String createOldSchemaLocationHint(String filename) {
        return createSchemaLocationHint(this.namespace+"/"+filename);
    }


    public String getEbicsKeyMgmtRequestSchemalocationHint() {
    		return createSchemaLocationHint(KEYMGMT_REQUEST_XSD_BASE_NAME); 
    }


    public String getEbicsKeyMgmtRequestSchemaXSD() {
    	switch(this) {
    	case H002:
    		return H002_PATH+createSchemaBase(KEYMGMT_REQUEST_XSD_BASE_NAME);
    	default:
    		return PATH+createSchemaBase(KEYMGMT_REQUEST_XSD_BASE_NAME);
    	}
    }

    public String getEbicsKeyMgmtReponseSchemalocationHint() {
    	switch(this) {
    	case H002:
    	case H003:
    		return createOldSchemaLocationHint(KEYMGMT_RESPONSE_XSD_BASE_NAME);
    	default:
    		return createSchemaLocationHint(KEYMGMT_RESPONSE_XSD_BASE_NAME); 
    	}
    }
    
    public String getEbicsKeyMgmtReponseSchemaXSD() {
    	switch(this) {
    	case H002:
    		return H002_PATH+createSchemaBase(KEYMGMT_RESPONSE_XSD_BASE_NAME);
    	default:
    		return PATH+createSchemaBase(KEYMGMT_RESPONSE_XSD_BASE_NAME);
    	}
    }

    public String getEbicsOrdersSchemalocationHint() {
        return createSchemaLocationHint(ORDERS_XSD_BASE_NAME);
    }

    public String getEbicsOrdersSchemaXSD() {
    	switch(this) {
    	case H002:
    		return H002_PATH+createSchemaBase(ORDERS_XSD_BASE_NAME);
    	default:
    		return PATH+createSchemaBase(ORDERS_XSD_BASE_NAME);
    	}
    }

    /**
     * Differs from getEbicsOrdersSchemalocationHint only for H002 and H003, which get the form
     * with the namespace URL in front of the file name.
     */
    public String getOldEbicsOrdersSchemalocationHint() {
    	switch(this) {
    	case H002:
    	case H003:
    		return createOldSchemaLocationHint(ORDERS_XSD_BASE_NAME);
    	default:
    		return createSchemaLocationHint(ORDERS_XSD_BASE_NAME);
    	}
    }

    public String getEbicsSignatureSchemalocationHint() {
        return getNameSpace() + " " + createSchemaBase(SIGNATURE_XSD_BASE_NAME);
    }

    public String getEbicsSignatureSchemaXSD() {
    	switch(this) {
    	case H002:
    	    return H002_PATH+createSchemaBase(SIGNATURE_XSD_BASE_NAME);
    	default:
    	    return PATH+createSchemaBase(SIGNATURE_XSD_BASE_NAME);
    	}
    }

    @Override
    public String toString() {
        return getVersion();
    }
    
    public static boolean isValidName(String name) {
        try {
            valueOf(name);
            return true;
        }
        catch (IllegalArgumentException iae) {
            return false;
        }
    }

    /**
     * Needs an exact string match; null yields false.
     */
    public static boolean isValidNamespace(String namespace) {
        return LOOKUP.containsKey(namespace);
    }

    /**
     * Unknown namespaces, null included, throw IllegalArgumentException instead of returning null.
     */
    public static EbicsSchemaVersion valueOfNamespace(String namespace) {
        EbicsSchemaVersion value = LOOKUP.get(namespace);
        if(value==null) {
            throw new IllegalArgumentException("Unknown Namespace "+namespace);
        }
        return value;
    }
}
