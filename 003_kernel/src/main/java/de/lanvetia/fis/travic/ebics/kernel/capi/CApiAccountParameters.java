package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.parameters.CoreAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.GermanAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;

/**
 * Container fuer die verschiedenen Typen von Kontoparametern.
 */
public final class CApiAccountParameters {
    /**
     * Medium Typ Konto Daten fuer Inlandszahlungen/EZAG
     */
    private final GermanAccountParameters german;
    /**
     * Medium Typ Konto Daten fuer Zahlungsverkehr in Landeswaehrung ohne Inlandszahlungen/EZAG
     */
    private final NationalAccountParameters national;
    /**
     * Medium Typ Konto Daten fuer Ausland Zahlungsverkehr
     */
    private final InternationalAccountParameters international;
    /**
     * Kern Konto Daten
     */
    private final CoreAccountParameters core;

    /**
     * Default Konstruktor
     * @param german Medium Typ Konto Daten fuer Inlandszahlungen/EZAG
     * @param national Medium Typ Konto Daten fuer Zahlungsverkehr in Landeswaehrung ohne Inlandszahlungen/EZAG
     * @param international Medium Typ Konto Daten fuer Ausland Zahlungsverkehr
     * @param core Kern Konto Daten
     */
    public CApiAccountParameters(GermanAccountParameters german,
            NationalAccountParameters national,
            InternationalAccountParameters international, 
            CoreAccountParameters core) {
        // The references are stored as given, without copies or null checks. Any of the four may
        // be null.
        this.german = german;
        this.national = national;
        this.international = international;
        this.core = core;
    }

    /**
     * Kern Konto Daten
     * @return core Kern Konto Daten
     */
    public final CoreAccountParameters getCore()
    {
        return core;
    }

    /**
     * Medium Typ Konto Daten fuer Ausland Zahlungsverkehr
     * @return international Medium Typ Konto Daten
     */
    public final InternationalAccountParameters getInternational()
    {
        return international;
    }

    /**
     * Medium Typ Konto Daten fuer Inlandszahlungen/EZAG
     * @return german Medium Typ Konto Daten
     */
    public final GermanAccountParameters getGerman() {
        return german;
    }

    /**
     * Medium Typ Konto Daten fuer Zahlungsverkehr in Landeswaehrung ohne Inlandszahlungen/EZAG
     * @return national Medium Typ Konto Daten
     */
    public NationalAccountParameters getNational() {
        return national;
    }

    @Override
    public String toString() {
        // Parts are rendered through their own toString; a null part appears as "null". The order
        // here (core first) differs from the constructor order.
        return "CApiAccountParameters{\ncore: " + core + "\ngerman: " + german
            + "\nnational: " + national + "\ninternational: " + international + "}";
    }
}
