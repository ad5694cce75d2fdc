package de.lanvetia.fis.travic.ebics.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Diese Klasse haelt die zum Betrieb der Applikation notwendigen Konfigurationsdaten.
 */
public class CommonConfiguration {

    /** Singleton Instanz. */
    private static final CommonConfiguration instance =
        new CommonConfiguration();

    /** XML Message Transformer Attribute. */
    private Map<String, Object> attributes =
        new HashMap<String, Object>();

    /** XML Message Transformer Features. */
    private Map<String, Boolean> features;

    /** Default-Konstruktor. */
    private CommonConfiguration() {
        // Zugriff auf externe DTDs und Stylesheets unterbinden.
        attributes.put("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
        attributes.put("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
        // Features start empty; only attributes have defaults.
        features = new HashMap<String, Boolean>();
    }

    /**
     * Liefert die Singleton-Instanz.
     *
     * @return Singleton-Instanz.
     */
    public static CommonConfiguration getInstance() {
        return instance;
    }

    /**
     * Setzt die Konfiguration des XML-Transformers.
     * @param attr
     *            Attribute
     * @param feat
     *            Features
     */
    public void setXmlTransformerConfiguration(final Map<String, Object> attr,
                                               final Map<String, Boolean> feat) {
        // A non-null map replaces the current one completely, including the two external-access
        // entries set in the constructor. Null keeps the current map. Maps are stored by
        // reference.
        if (attr != null) {
            this.attributes = attr;
        }
        if (feat != null) {
            this.features = feat;
        }
    }

    /**
     * @return die Attribute fuer den XML-Transformer.
     */
    public Map<String, Object> getXmlTransformerAttributes() {
        // Returns the live map, so changes made by a caller affect every later user of the
        // singleton.
        return attributes;
    }

    /**
     * @return die Features fuer den XML-Transformer.
     */
    public Map<String, Boolean> getXmlTransformerFeatures() {
        return features;
    }
}
