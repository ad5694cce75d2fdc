/*
 * Holds two fixed lookup tables from short string keys to Service values and answers lookups in
 * both directions. getMapping picks a table by enum constant and returns it as a Map, while
 * getKeys scans any such map for every key whose value equals a given Service. getOrderTypes
 * applies that scan to the table keyed by three-character codes and getFileFormats to the table
 * keyed by dotted names. Both filled tables are static fields of the nested Mappings holder, so
 * they are built together on the first request for either, and those same instances are handed to
 * every later caller. The EMPTY choice instead yields a new map with no entries on each call.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.model.MappingMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps order types and file format names to their services.
 */
public final class FormatMapping {

    /**
     * The available mapping tables.
     */
    public enum Mapping {
        /**
         * DE selects the table keyed by three-character codes, FR the table keyed by dotted names,
         * and EMPTY a freshly created map with no entries; getMapping is the only code shown that
         * turns a constant into a table.
         */
        DE, EMPTY, FR
    }

    /**
     * Gets the mapping.
     *
     * @param mapping the mapping
     * @return the mapping map
     */
    public static Map<String, Service> getMapping(final Mapping mapping) {

        // Typed as the concrete MappingMap so that both a new empty map and the holder's fields
        // can be assigned, then widened to Map on return; because it is final, the compiler checks
        // that each path through the switch assigns it exactly once.
        final MappingMap<String, Service> map;

        // Switching on a null argument throws NullPointerException before any case runs, so
        // callers must pass one of the three constants.
        switch (mapping) {
        case EMPTY:
            // A new map is created on each call, so callers that ask for EMPTY never share an
            // object with each other or with the filled tables.
            map = new MappingMap<String, Service>();
            break;
        case DE:
            // Reading this field is the first access to the Mappings holder, which triggers its
            // class initialization and fills both the DE and the FR table at once; later calls get
            // the same object back, not a copy.
            map = Mappings.deMappings;
            break;
        case FR:
            // Shares instances in the same way as DE; if DE was requested first, this table was
            // already built by that same class initialization.
            map = Mappings.frMappings;
            break;
        default:
            // Each of the three constants has its own case, but the definite-assignment check on
            // the final local still needs this branch; without it the return would not compile,
            // and it yields an empty map rather than null.
            map = new MappingMap<String, Service>();
        }

        // Callers see only the Map interface, yet for DE and FR the object returned is the
        // holder's own static table.
        return map;
    }

    /**
     * Gets the keys.
     *
     * @param map     the map
     * @param service the service
     * @return the keys
     */
    public static List<String> getKeys(final Map<String, Service> map, final Service service) {
        // Matches are added in the order the given map's keySet yields them; an empty map, or a
        // service equal to no value, gives an empty list, never null.
        final List<String> keyList = new ArrayList<String>();
        // A linear reverse lookup: each call visits every key and does one map.get per key, so
        // cost grows with table size, well over a hundred entries for the DE table, and nothing is
        // cached between calls.
        for (final String key : map.keySet()) {
            // equals is called on the stored value, so a null value under any key would throw
            // NullPointerException; neither filled table puts a null value. A null service matches
            // nothing, since equals on a non-null object returns false for null. Whether two
            // Service objects built from the same arguments count as equal is decided by
            // Service.equals.
            if (map.get(key).equals(service)) {
                // Several keys can hold values built from identical arguments, for example DDG and
                // DHB in the DE table, which is why a list of keys is returned rather than a
                // single key.
                keyList.add(key);
            }
        }
        return keyList;
    }

    /**
     * Gets the order types.
     *
     * @param service the service
     * @return the order types
     */
    public static List<String> getOrderTypes(final Service service) {
        // Reverse lookup on the DE table, whose keys are three-character codes such as B1H; if
        // neither table has been requested yet, this call builds both through the Mappings holder.
        return getKeys(getMapping(Mapping.DE), service);
    }

    /**
     * Gets the file formats.
     *
     * @param service the service
     * @return the file formats
     */
    public static List<String> getFileFormats(final Service service) {
        // Reverse lookup on the FR table, whose keys are dotted names such as PAIN.001.001.03.SCT;
        // for that key the stored value carries pain.001, 001 and 03, mirroring the key's leading
        // segments.
        return getKeys(getMapping(Mapping.FR), service);
    }

    /**
     * Holder of the mapping tables.
     */
    private static class Mappings {

        /** Order type to service. */
        public static final MappingMap<String, Service> deMappings = new MappingMap<String, Service>() {
            // Each table is an anonymous MappingMap subclass filled by an instance initializer
            // block; this constant fixes the serialization version id of this subclass, so it does
            // not depend on the id Java would otherwise compute from the class's details.
            private static final long serialVersionUID = -1542583555862663405L;

            {
                // Each put pairs a key with a Service built from eight positional arguments; in
                // this table the fifth argument is set in each entry while the others are often
                // null, and no value put is null.
                put("EAB", new Service("EDC", "DE", null, null, "dtaea", null, null, null));
                put("EAD", new Service("EDC", "DE", null, null, "dtaead", null, null, null));
                // AIA, AID, AKA and AKD share IDC and DE and differ only in key and fifth
                // argument.
                put("AIA", new Service("IDC", "DE", null, null, "dtalc", null, null, null));
                put("AID", new Service("IDC", "DE", null, null, "dtalca", null, null, null));
                put("AKA", new Service("IDC", "DE", null, null, "dtalcr", null, null, null));
                put("AKD", new Service("IDC", "DE", null, null, "dtalcd", null, null, null));
                // B1H and B1K differ only in the third argument, which is the key prefixed with 0;
                // the same key-derived third argument recurs in many later entries, such as CCX
                // with 0CCX.
                put("B1H", new Service("ECO", "DE", "0B1H", "SVC", "pain.008", null, null, null));
                put("B1K", new Service("ECO", "DE", "0B1K", "SVC", "pain.008", null, null, null));
                put("BCH", new Service("ECO", "DE", "0BCH", "SVC", "pain.001", null, null, null));
                put("BCK", new Service("ECO", "DE", "0BCK", "SVC", "pain.001", null, null, null));
                put("BDH", new Service("ECO", "DE", "0BDH", "SVC", "pain.001", null, null, null));
                put("BDK", new Service("ECO", "DE", "0BDK", "SVC", "pain.001", null, null, null));
                put("C53", new Service("EOP", "DE", null, "ZIP", "camt.053", null, null, null));
                put("STA", new Service("EOP", "DE", null, null, "mt940", null, null, null));
                // The four GUA entries differ only in the fifth argument, which is each key in
                // lower case: GFB gives gfb, GUK gives guk.
                put("GFB", new Service("GUA", "DE", null, null, "gfb", null, null, null));
                put("GFK", new Service("GUA", "DE", null, null, "gfk", null, null, null));
                put("GUB", new Service("GUA", "DE", null, null, "gub", null, null, null));
                put("GUK", new Service("GUA", "DE", null, null, "guk", null, null, null));
                put("DDG", new Service("OTH", null, null, null, "mt300", null, null, null));
                put("DHB", new Service("OTH", null, null, null, "mt300", null, null, null));
                put("GBZ", new Service("OTH", "DE", null, null, "bzahl", null, null, null));
                put("WPA", new Service("OTH", "DE", "0WPA", null, "mt5xx", null, null, null));
                put("WPC", new Service("OTH", "DE", "0WPC", null, "mt5xx", null, null, null));
                // CBC, CDZ, CRC and CRZ form a grid over the third argument, SDD or SCT, and the
                // fourth, XML or ZIP, each with pain.002 as fifth argument.
                put("CBC", new Service("REP", "DE", "SDD", "XML", "pain.002", null, null, null));
                put("CDZ", new Service("REP", "DE", "SDD", "ZIP", "pain.002", null, null, null));
                put("CRC", new Service("REP", "DE", "SCT", "XML", "pain.002", null, null, null));
                put("CRZ", new Service("REP", "DE", "SCT", "ZIP", "pain.002", null, null, null));
                put("C29", new Service("REP", "DE", null, null, "camt.029", null, null, null));
                put("RFT", new Service("RFT", null, null, null, "mt101", null, null, null));
                // Unlike most entries above, these four set the sixth and seventh arguments, here
                // 002 and 04; the SCI block further down does the same with other values.
                put("CK7", new Service("SCC", "BGR", null, "SVC", "pain.007", "002", "04", null));
                put("CK8", new Service("SCC", "BGR", null, "SVC", "pain.008", "002", "04", null));
                put("CX7", new Service("SCC", "BGR", null, null, "pain.007", "002", "04", null));
                put("CX8", new Service("SCC", "BGR", null, null, "pain.008", "002", "04", null));
                put("C7X", new Service("SCC", "DE", "0C7X", null, "pain.007", null, null, null));
                put("C8X", new Service("SCC", "DE", "0C8X", null, "pain.008", null, null, null));
                put("CCC", new Service("SCT", "DE", null, "XML", "pain.001", null, null, null));
                put("CCS", new Service("SCT", "DE", null, "SVC", "pain.001", null, null, null));
                // CCT, CDB and CDD leave the second argument null while their neighbours set DE,
                // so values with and without it sit side by side for the same fifth argument.
                put("CCT", new Service("SCT", null, null, null, "pain.001", null, null, null));
                put("CCX", new Service("SCT", "DE", "0CCX", null, "pain.001", null, null, null));
                put("CXS", new Service("SDD", "DE", "0CXS", "SVC", "pain.008", null, null, null));
                put("C55", new Service("SCT", "DE", null, null, "camt.055", null, null, null));
                put("CDB", new Service("SDD", null, "B2B", null, "pain.008", null, null, null));
                put("C2C", new Service("SDD", "DE", "B2B", "XML", "pain.008", null, null, null));
                put("C2S", new Service("SDD", "DE", "B2B", "SVC", "pain.008", null, null, null));
                put("CDC", new Service("SDD", "DE", "COR", "XML", "pain.008", null, null, null));
                put("CDD", new Service("SDD", null, "COR", null, "pain.008", null, null, null));
                put("CDS", new Service("SDD", "DE", "COR", "SVC", "pain.008", null, null, null));
                put("CDX", new Service("SDD", "DE", "0CDX", null, "pain.008", null, null, null));
                put("C2X", new Service("SDD", "DE", "0C2X", null, "pain.008", null, null, null));
                put("CXS", new Service("SDD", "DE", "0CXS", "SVC", "pain.008", null, null, null));
                put("C07", new Service("SDD", null, null, null, "pain.007", null, null, null));
                put("CC7", new Service("SDD", "DE", null, "XML", "pain.007", null, null, null));
                put("C7S", new Service("SDD", "DE", null, "SVC", "pain.007", null, null, null));
                put("CS7", new Service("SDD", "DE", "0CS7", null, "pain.007", null, null, null));
                put("C55", new Service("SDD", "DE", null, null, "camt.055", null, null, null));
                put("C52", new Service("STM", "DE", null, "ZIP", "camt.052", null, null, null));
                put("C54", new Service("STM", "DE", null, "ZIP", "camt.054", null, null, null));
                put("VMK", new Service("STM", "DE", null, null, "mt942", null, null, null));
                // AZM, AZV, AZ2 and AZ4 all carry dtazv and are told apart by the third argument:
                // the key prefixed with 0, except AZV, which leaves it null.
                put("AZM", new Service("XCT", "DE", "0AZM", null, "dtazv", null, null, null));
                put("AZV", new Service("XCT", "DE", null, null, "dtazv", null, null, null));
                put("AZ2", new Service("XCT", "DE", "0AZ2", null, "dtazv", null, null, null));
                put("AZ4", new Service("XCT", "DE", "0AZ4", null, "dtazv", null, null, null));
                put("CCU", new Service("XCT", "DE", "URG", null, "pain.001", null, null, null));
                put("INT", new Service("XCT", null, null, null, "mt100", null, null, null));
                put("IDD", new Service("XDD", null, null, null, "mt104", null, null, null));
                put("IDD", new Service("XDD", null, null, null, "mt104", null, null, null));
                put("AEA", new Service("EDC", null, null, null, "mt799", null, null, null));
                // BKA and the later BKI both use ZIP and pdf and differ in the first argument, EOP
                // against DAR, so their values stay distinct.
                put("BKA", new Service("EOP", "DE", null, "ZIP", "pdf", null, null, null));
                put("CZ3", new Service("OTH", "BIL", "0CZ3", "XML", "pain.013", null, null, null));
                put("CZ4", new Service("OTH", "BIL", "0CZ4", "XML", "pain.014", null, null, null));
                // From DKI to UPD each entry has OTH, BIL, the key prefixed with 0, and misc, so
                // these values differ only in the third argument.
                put("DKI", new Service("OTH", "BIL", "0DKI", null, "misc", null, null, null));
                put("DMI", new Service("OTH", "BIL", "0DMI", null, "misc", null, null, null));
                put("DSW", new Service("OTH", "BIL", "0DSW", null, "misc", null, null, null));
                put("EEA", new Service("OTH", "BIL", "0EEA", null, "misc", null, null, null));
                put("EEZ", new Service("OTH", "BIL", "0EEZ", null, "misc", null, null, null));
                put("ESA", new Service("OTH", "BIL", "0ESA", null, "misc", null, null, null));
                put("ESG", new Service("OTH", "BIL", "0ESG", null, "misc", null, null, null));
                put("ESP", new Service("OTH", "BIL", "0ESP", null, "misc", null, null, null));
                put("ESR", new Service("OTH", "BIL", "0ESR", null, "misc", null, null, null));
                put("GRC", new Service("OTH", "BIL", "0GRC", null, "misc", null, null, null));
                put("IBI", new Service("OTH", "BIL", "0IBI", null, "misc", null, null, null));
                put("IBK", new Service("OTH", "BIL", "0IBK", null, "misc", null, null, null));
                put("IBU", new Service("OTH", "BIL", "0IBU", null, "misc", null, null, null));
                put("IBW", new Service("OTH", "BIL", "0IBW", null, "misc", null, null, null));
                put("IKI", new Service("OTH", "BIL", "0IKI", null, "misc", null, null, null));
                put("IKK", new Service("OTH", "BIL", "0IKK", null, "misc", null, null, null));
                put("IKU", new Service("OTH", "BIL", "0IKU", null, "misc", null, null, null));
                put("IKW", new Service("OTH", "BIL", "0IKW", null, "misc", null, null, null));
                put("KTH", new Service("OTH", "BIL", "0KTH", null, "misc", null, null, null));
                put("KTR", new Service("OTH", "BIL", "0KTR", null, "misc", null, null, null));
                put("UPD", new Service("OTH", "BIL", "0UPD", null, "misc", null, null, null));
                put("C86", new Service("REP", "DE", null, "ZIP", "camt.086", null, null, null));
                // CD1, C1C, C1S and C1X follow the same SDD and pain.008 shape under BIL, with the
                // fourth argument null, XML, SVC and null in turn.
                put("CD1", new Service("SDD", "BIL", "0CD1", null, "pain.008", null, null, null));
                put("C1C", new Service("SDD", "BIL", "0C1C", "XML", "pain.008", null, null, null));
                put("C1S", new Service("SDD", "BIL", "0C1S", "SVC", "pain.008", null, null, null));
                put("C1X", new Service("SDD", "BIL", "0C1X", null, "pain.008", null, null, null));

                // The block of keys starting with Q uses BBK as second argument throughout; QS1,
                // QS2 and QS3 share idf as fifth argument and differ only in the third, 0BSE, 0ISE
                // and 0ISR.
                put("QS1", new Service("CHQ", "BBK", "0BSE", null, "idf", null, null, null));
                put("QS2", new Service("CHQ", "BBK", "0ISE", null, "idf", null, null, null));
                put("QS3", new Service("CHQ", "BBK", "0ISR", null, "idf", null, null, null));
                // QG1 and QG3 are built from identical arguments, as are QG2 and QG4, so a reverse
                // lookup of such a value can return two keys.
                put("QG1", new Service("DCT", "BBK", "URG", null, "gtdta", null, null, null));
                put("QG2", new Service("DCT", "BBK", "URG", null, "gtbbksw", null, null, null));
                put("QMA", new Service("OTH", "BBK", null, null, "mt920bbksw", null, null, null));
                put("QK1", new Service("SCC", "BBK", null, null, "idf", null, null, null));
                put("QC1", new Service("SCT", "BBK", null, null, "icf", null, null, null));
                put("QB1", new Service("SCT", "BBK", null, null, "bcf", null, null, null));
                put("QD5", new Service("SDD", "BBK", "COR", null, "idf", null, null, null));
                put("QD6", new Service("SDD", "BBK", "B2B", null, "idf", null, null, null));
                put("QDT", new Service("XCT", "BBK", "URG", null, "dtbbksw", null, null, null));
                put("QWT", new Service("XCT", "BBK", "URG", null, "wtbbksw", null, null, null));
                // QS4 to QSE combine the fifth arguments dvf, dnf, rsf, sdf and udf with the third
                // arguments 0BSE, 0ISE and 0ISR, though not every pairing appears; the keys do not
                // follow that grid in order, so entries are found by key, not by position.
                put("QS4", new Service("CHQ", "BBK", "0BSE", null, "dvf", null, null, null));
                put("QS5", new Service("CHQ", "BBK", "0BSE", null, "dnf", null, null, null));
                put("QSF", new Service("CHQ", "BBK", "0BSE", null, "rsf", null, null, null));
                put("QS6", new Service("CHQ", "BBK", "0BSE", null, "sdf", null, null, null));
                put("QSB", new Service("CHQ", "BBK", "0BSE", null, "udf", null, null, null));
                put("QS7", new Service("CHQ", "BBK", "0ISE", null, "dvf", null, null, null));
                put("QS8", new Service("CHQ", "BBK", "0ISE", null, "dnf", null, null, null));
                put("QSG", new Service("CHQ", "BBK", "0ISE", null, "rsf", null, null, null));
                put("QS9", new Service("CHQ", "BBK", "0ISR", null, "sdf", null, null, null));
                put("QSC", new Service("CHQ", "BBK", "0ISE", null, "udf", null, null, null));
                put("QSA", new Service("CHQ", "BBK", "0ISR", null, "dvf", null, null, null));
                put("QSH", new Service("CHQ", "BBK", "0ISR", null, "rsf", null, null, null));
                put("QSE", new Service("CHQ", "BBK", "0ISR", null, "udf", null, null, null));
                put("QG3", new Service("DCT", "BBK", "URG", null, "gtdta", null, null, null));
                put("QG4", new Service("DCT", "BBK", "URG", null, "gtbbksw", null, null, null));
                put("QMK", new Service("EOP", "BBK", null, null, "mt940bbksw", null, null, null));

                put("QMH", new Service("OTH", "BBK", "URG", null, "m6bbksw", null, null, null));
                // QR3, QR4, QR6, QR7 and QR8 all carry drd and differ only in the third argument:
                // COR, B2B, 0BSE, 0ISE and 0ISR.
                put("QR1", new Service("REP", "BBK", null, null, "drc", null, null, null));
                put("QR3", new Service("REP", "BBK", "COR", null, "drd", null, null, null));
                put("QR4", new Service("REP", "BBK", "B2B", null, "drd", null, null, null));
                put("QR9", new Service("REP", "BBK", null, null, "dvq", null, null, null));
                put("QSD", new Service("REP", "BBK", null, null, "rocs.001", null, null, null));
                put("QR6", new Service("REP", "BBK", "0BSE", null, "drd", null, null, null));
                put("QR7", new Service("REP", "BBK", "0ISE", null, "drd", null, null, null));
                put("QR8", new Service("REP", "BBK", "0ISR", null, "drd", null, null, null));
                put("QR5", new Service("REP", "BBK", null, null, "drr", null, null, null));
                put("QWA", new Service("REP", "BBK", "URG", null, "wabbksw", null, null, null));
                put("QM3", new Service("REP", "BBK", "URG", null, "m3bbksw", null, null, null));
                put("QM7", new Service("REP", "BBK", "URG", null, "m7bbksw", null, null, null));
                put("QM8", new Service("REP", "BBK", "URG", null, "m8bbksw", null, null, null));
                put("QM9", new Service("REP", "BBK", "URG", null, "m9bbksw", null, null, null));
                put("QK2", new Service("SCC", "BBK", null, null, "dvf", null, null, null));
                put("QK3", new Service("SCC", "BBK", null, null, "dnf", null, null, null));
                put("QK4", new Service("SCC", "BBK", null, null, "sdf", null, null, null));
                put("QK6", new Service("SCC", "BBK", null, null, "rsf", null, null, null));
                put("QK5", new Service("SCC", "BBK", null, null, "udf", null, null, null));
                put("QB2", new Service("SCT", "BBK", null, null, "bcf", null, null, null));
                put("QC2", new Service("SCT", "BBK", null, null, "cvf", null, null, null));
                put("QC3", new Service("SCT", "BBK", null, null, "scf", null, null, null));
                put("QC4", new Service("SCT", "BBK", null, null, "iqf", null, null, null));
                put("QC5", new Service("SCT", "BBK", null, null, "qvf", null, null, null));
                put("QC6", new Service("SCT", "BBK", null, null, "oqf", null, null, null));
                // QD7 to QDE pair each of dvf, dnf, rsf, sdf and udf first with COR and then with
                // B2B, giving ten distinct SDD values.
                put("QD7", new Service("SDD", "BBK", "COR", null, "dvf", null, null, null));
                put("QD8", new Service("SDD", "BBK", "COR", null, "dnf", null, null, null));
                put("QDF", new Service("SDD", "BBK", "COR", null, "rsf", null, null, null));
                put("QD9", new Service("SDD", "BBK", "COR", null, "sdf", null, null, null));
                put("QDD", new Service("SDD", "BBK", "COR", null, "udf", null, null, null));
                put("QDA", new Service("SDD", "BBK", "B2B", null, "dvf", null, null, null));
                put("QDB", new Service("SDD", "BBK", "B2B", null, "dnf", null, null, null));
                put("QDG", new Service("SDD", "BBK", "B2B", null, "rsf", null, null, null));
                put("QDC", new Service("SDD", "BBK", "B2B", null, "sdf", null, null, null));
                put("QDE", new Service("SDD", "BBK", "B2B", null, "udf", null, null, null));

                // QMN shares m3bbksw with QM3 but has STM as first argument and no third, so the
                // two values stay distinct.
                put("QMN", new Service("STM", "BBK", null, null, "m3bbksw", null, null, null));

                // The SCC block with EBA pairs keys whose second letter is G with keys whose
                // second letter is H; the fifth argument ends in .s for the first and .b for the
                // second, as in JGD with cdf.s and JHD with cdf.b. Unpaired keys such as JG1 with
                // drr carry no suffix.
                put("JGD", new Service("SCC", "EBA", null, null, "cdf.s", null, null, null));
                put("JHD", new Service("SCC", "EBA", null, null, "cdf.b", null, null, null));
                put("JGE", new Service("SCC", "EBA", null, null, "dnf.s", null, null, null));
                put("JHE", new Service("SCC", "EBA", null, null, "dnf.b", null, null, null));
                put("JG1", new Service("SCC", "EBA", null, null, "drr", null, null, null));
                put("JGB", new Service("SCC", "EBA", null, null, "dvf.s", null, null, null));
                put("JHB", new Service("SCC", "EBA", null, null, "dvf.b", null, null, null));
                put("JGA", new Service("SCC", "EBA", null, null, "idf.s", null, null, null));
                put("JHA", new Service("SCC", "EBA", null, null, "idf.b", null, null, null));
                put("JG2", new Service("SCC", "EBA", null, null, "msr", null, null, null));
                put("JG5", new Service("SCC", "EBA", null, null, "psr", null, null, null));
                put("JGF", new Service("SCC", "EBA", null, null, "rsf.s", null, null, null));
                put("JHF", new Service("SCC", "EBA", null, null, "rsf.b", null, null, null));
                put("JG3", new Service("SCC", "EBA", null, null, "rtf", null, null, null));
                put("JGC", new Service("SCC", "EBA", null, null, "sdf.s", null, null, null));
                put("JHC", new Service("SCC", "EBA", null, null, "sdf.b", null, null, null));

                // The SCI block sets the third argument to four-letter codes and often the sixth
                // and seventh, as JIA does with O2SX, pacs.008, 001 and 02, while entries such as
                // JIH leave those null.
                put("JIA", new Service("SCI", "EBA", "O2SX", null, "pacs.008", "001", "02", null));
                put("JIB", new Service("SCI", "EBA", "S2BX", null, "pacs.008", "001", "02", null));
                put("JIC", new Service("SCI", "EBA", "B2SP", null, "pacs.002", "001", "03", null));
                put("JID", new Service("SCI", "EBA", "S2OP", null, "pacs.002", "001", "03", null));
                put("JIK", new Service("SCI", "EBA", "S2XN", null, "pacs.002", "001", "03", null));
                put("JIL", new Service("SCI", "EBA", "S2BX", null, "pacs.002", "001", "03", null));
                put("JIE", new Service("SCI", "EBA", "O2SX", null, "pacs.0028", "001", "01", null));
                put("JIF", new Service("SCI", "EBA", "S2BX", null, "pacs.0028", "001", "01", null));
                // JII and JIH share camt.004; only JII sets the sixth and seventh arguments, 001
                // and 07.
                put("JII", new Service("SCI", "EBA", null, null, "camt.004", "001", "07", null));
                put("JIH", new Service("SCI", "EBA", null, null, "camt.004", null, null, null));
                put("JIR", new Service("SCI", "EBA", "O2SX", null, "camt.056", null, null, null));
                put("JIS", new Service("SCI", "EBA", "S2BX", null, "camt.056", null, null, null));
                put("JIT", new Service("SCI", "EBA", "B2SN", null, "camt.029", "001", "01", null));
                put("JIU", new Service("SCI", "EBA", "S2ON", null, "camt.029", "001", "01", null));
                put("JIV", new Service("SCI", "EBA", "B2SP", null, "pacs.004", "001", "02", null));
                put("JIW", new Service("SCI", "EBA", "S2OP", null, "pacs.004", "001", "02", null));
                put("JIX", new Service("SCI", "EBA", "O2SX", null, "admi.004", null, null, null));
                put("JIY", new Service("SCI", "EBA", "S2OX", null, "admi.004", null, null, null));
                put("JIG", new Service("SCI", "EBA", null, null, "camt.052", "001", "06", null));
                // psr, drr and msr also appear in the SCC block under JG5, JG1 and JG2, and those
                // values differ from JI1, JI3 and JI4 only in the first argument, SCC against SCI.
                put("JI1", new Service("SCI", "EBA", null, null, "psr", null, null, null));
                put("JI2", new Service("SCI", "EBA", null, null, "rsf", null, null, null));
                put("JI3", new Service("SCI", "EBA", null, null, "drr", null, null, null));
                put("JI4", new Service("SCI", "EBA", null, null, "msr", null, null, null));

                // This SCT block pairs A and B as the second key letter in the same .s and .b way,
                // for example JAD with ccf.s and JBD with ccf.b.
                put("JAD", new Service("SCT", "EBA", null, null, "ccf.s", null, null, null));
                put("JBD", new Service("SCT", "EBA", null, null, "ccf.b", null, null, null));
                put("JA4", new Service("SCT", "EBA", null, null, "crr", null, null, null));
                put("JAB", new Service("SCT", "EBA", null, null, "cvf.s", null, null, null));
                put("JBB", new Service("SCT", "EBA", null, null, "bvf.b", null, null, null));
                put("JA1", new Service("SCT", "EBA", null, null, "drr", null, null, null));
                put("JAA", new Service("SCT", "EBA", null, null, "icf.s", null, null, null));
                put("JBA", new Service("SCT", "EBA", null, null, "icf.b", null, null, null));
                put("JA6", new Service("SCT", "EBA", null, null, "mar", null, null, null));
                put("JA2", new Service("SCT", "EBA", null, null, "msr", null, null, null));
                put("JAG", new Service("SCT", "EBA", null, null, "pcf.s", null, null, null));
                put("JBG", new Service("SCT", "EBA", null, null, "pcf.b", null, null, null));
                put("JA5", new Service("SCT", "EBA", null, null, "psr", null, null, null));
                put("JA3", new Service("SCT", "EBA", null, null, "rtf", null, null, null));
                put("JAC", new Service("SCT", "EBA", null, null, "scf.s", null, null, null));
                put("JBC", new Service("SCT", "EBA", null, null, "scf.b", null, null, null));

                // The two SDD blocks with EBA mirror each other: keys with E or F as second letter
                // carry B2B as third argument, keys with C or D carry COR, with the same set of
                // fifth arguments, so JED and JCD differ only in that third argument.
                put("JED", new Service("SDD", "EBA", "B2B", null, "cdf.s", null, null, null));
                put("JFD", new Service("SDD", "EBA", "B2B", null, "cdf.b", null, null, null));
                put("JEE", new Service("SDD", "EBA", "B2B", null, "dnf.s", null, null, null));
                put("JFE", new Service("SDD", "EBA", "B2B", null, "dnf.b", null, null, null));
                put("JE1", new Service("SDD", "EBA", "B2B", null, "drr", null, null, null));
                put("JEB", new Service("SDD", "EBA", "B2B", null, "dvf.s", null, null, null));
                put("JFB", new Service("SDD", "EBA", "B2B", null, "dvf.b", null, null, null));
                put("JEA", new Service("SDD", "EBA", "B2B", null, "idf.s", null, null, null));
                put("JFA", new Service("SDD", "EBA", "B2B", null, "idf.b", null, null, null));
                put("JE6", new Service("SDD", "EBA", "B2B", null, "mar", null, null, null));
                put("JE2", new Service("SDD", "EBA", "B2B", null, "msr", null, null, null));
                put("JE5", new Service("SDD", "EBA", "B2B", null, "psr", null, null, null));
                put("JEF", new Service("SDD", "EBA", "B2B", null, "rsf.s", null, null, null));
                put("JFF", new Service("SDD", "EBA", "B2B", null, "rsf.b", null, null, null));
                put("JE3", new Service("SDD", "EBA", "B2B", null, "rtf", null, null, null));
                put("JEC", new Service("SDD", "EBA", "B2B", null, "sdf.s", null, null, null));
                put("JFC", new Service("SDD", "EBA", "B2B", null, "sdf.b", null, null, null));

                // COR counterpart of the B2B block above, using the same pairing of second key
                // letters for .s and .b.
                put("JCD", new Service("SDD", "EBA", "COR", null, "cdf.s", null, null, null));
                put("JDD", new Service("SDD", "EBA", "COR", null, "cdf.b", null, null, null));
                put("JCE", new Service("SDD", "EBA", "COR", null, "dnf.s", null, null, null));
                put("JDE", new Service("SDD", "EBA", "COR", null, "dnf.b", null, null, null));
                put("JC1", new Service("SDD", "EBA", "COR", null, "drr", null, null, null));
                put("JCB", new Service("SDD", "EBA", "COR", null, "dvf.s", null, null, null));
                put("JDB", new Service("SDD", "EBA", "COR", null, "dvf.b", null, null, null));
                put("JCA", new Service("SDD", "EBA", "COR", null, "idf.s", null, null, null));
                put("JDA", new Service("SDD", "EBA", "COR", null, "idf.b", null, null, null));
                put("JC6", new Service("SDD", "EBA", "COR", null, "mar", null, null, null));
                put("JC2", new Service("SDD", "EBA", "COR", null, "msr", null, null, null));
                put("JC5", new Service("SDD", "EBA", "COR", null, "psr", null, null, null));
                put("JCF", new Service("SDD", "EBA", "COR", null, "rsf.s", null, null, null));
                put("JDF", new Service("SDD", "EBA", "COR", null, "rsf.b", null, null, null));
                put("JC3", new Service("SDD", "EBA", "COR", null, "rtf", null, null, null));
                put("JCC", new Service("SDD", "EBA", "COR", null, "sdf.s", null, null, null));
                put("JDC", new Service("SDD", "EBA", "COR", null, "sdf.b", null, null, null));

                // CIZ and C5N put SCI in the third argument, whereas CIP has it as the first.
                put("CIP", new Service("SCI", "DE", null, null, "pain.001", null, null, null));
                put("CIZ", new Service("REP", "DE", "SCI", "ZIP", "pain.002", null, null, null));
                put("C5N", new Service("STM", "DE", "SCI", "ZIP", "camt.054", null, null, null));
                put("EAR", new Service("EDC", "DE", null, null, "dtaear", null, null, null));
                put("BKI", new Service("DAR", "DE", null, "ZIP", "pdf", null, null, null));
                // JQA to JRC extend the SCT pairing with Q and R as second key letter, as in JQA
                // with iqf.s and JRA with iqf.b.
                put("JQA", new Service("SCT", "EBA", null, null, "iqf.s", null, null, null));
                put("JQB", new Service("SCT", "EBA", null, null, "qvf.s", null, null, null));
                put("JRA", new Service("SCT", "EBA", null, null, "iqf.b", null, null, null));
                put("JRB", new Service("SCT", "EBA", null, null, "qvf.b", null, null, null));
                put("JQC", new Service("SCT", "EBA", null, null, "oqf.s", null, null, null));
                put("JRC", new Service("SCT", "EBA", null, null, "oqf.b", null, null, null));
                put("BKI", new Service("DAR", "DE", null, "ZIP", "pdf", null, null, null));

                put("WSS", new Service("OTH", "DE", null, null, "wssparam", null, null, null));
            }
        };

        /** File format name to service. */
        public static final MappingMap<String, Service> frMappings = new MappingMap<String, Service>() {

            // The value matches the DE table's constant, but each anonymous subclass is its own
            // class, so this field governs only this table's class.
            private static final long serialVersionUID = -1542583555862663405L;

            {
                // Keys here are dotted names; where the second segment is XXX, the sixth to eighth
                // arguments stay null and the fifth usually repeats the third segment in lower
                // case, as CAMT.XXX.CFONB240.RCH does with cfonb240.
                put("PAIN.XXX.240.OTH.CBA", new Service("CBA", null, null, null, "240", null, null, null));
                put("PAIN.XXX.240.OTH.CBM", new Service("CBT", null, null, null, "240", null, null, null));
                put("CAMT.XXX.CFONB240.STM.XBS", new Service("CCP", "FR", null, null, "cfonb240", null, null, null));
                put("CAMT.XXX.240.DRI.FCB", new Service("FCB", null, null, null, "240", null, null, null));
                put("CAMT.XXX.FRFC240.FCB", new Service("FCB", null, null, null, "frfc240", null, null, null));
                put("CAMT.XXX.FRFCV240.FCB.FCB", new Service("FCB", null, null, null, "frfcv240", null, null, null));
                put("CAMT.XXX.240.DRI.ICB", new Service("RCA", null, null, null, "240", null, null, null));
                // Several entries put a four-letter code that is not a segment of the key in the
                // third argument, such as RCBT, RFAE, RECH and RCBA, so a value cannot be rebuilt
                // from its key alone.
                put("CAMT.XXX.CFONB240.DRI.RCB", new Service("REP", "FR", "RCBT", null, "cfonb240", null, null, null));
                put("CAMT.XXX.VCOM080.DRI", new Service("REP", "BIL", "RFAE", null, "vcom080", null, null, null));
                put("CAMT.XXX.VCOM160.DRI", new Service("REP", "BIL", "RECH", null, "vcom160", null, null, null));
                put("CAMT.XXX.240.DRI.ACB", new Service("REP", "BIL", "RCBA", null, "240", null, null, null));

                put("PAIN.XXX.CHTLM320.ECH", new Service("CHQ", null, null, null, "chtlm320", null, null, null));
                put("PAIN.XXX.CFONB320.TCH", new Service("CHQ", "FR", null, null, "cfonb320", null, null, null));

                put("PAIN.XXX.CFONB240.ECH", new Service("ECH", "FR", null, null, "cfonb240", null, null, null));
                put("PAIN.XXX.CFONB160.SCL", new Service("ECH", "FR", null, null, "cfonb240", null, null, null));

                put("PAIN.XXX.LCHQ240.LCH", new Service("LCH", "BIL", null, null, "lchq240", null, null, null));

                // The ACH names with BIL as second argument use BR formats and those with FR use
                // CFONB formats; each fifth argument is the key's third segment in lower case.
                put("CAMT.XXX.BR15120.ACH", new Service("ACH", "BIL", null, null, "br15120", null, null, null));
                put("CAMT.XXX.BR16120.ACH", new Service("ACH", "BIL", null, null, "br16120", null, null, null));
                put("CAMT.XXX.CFONB120.ACH", new Service("ACH", "FR", null, null, "cfonb120", null, null, null));
                put("CAMT.XXX.CFONB240.ACH", new Service("ACH", "FR", null, null, "cfonb240", null, null, null));
                put("CAMT.XXX.CFONB560.ECH", new Service("ACH", "FR", null, null, "cfonb560", null, null, null));

                put("CAMT.XXX.CFONB120.ECH", new Service("ECH", null, null, null, "cfonb560", null, null, null));

                // RCH names take BIL as second argument for BRI9240 and CFONB587, and FR for
                // CFONB240.
                put("CAMT.XXX.BRI9240.RCH", new Service("RCH", "BIL", null, null, "bri9240", null, null, null));
                put("CAMT.XXX.CFONB240.RCH", new Service("RCH", "FR", null, null, "cfonb240", null, null, null));
                put("CAMT.XXX.CFONB587.RCH", new Service("RCH", "BIL", null, null, "cfonb587", null, null, null));

                put("PAIN.XXX.CFONB160.DVD", new Service("DVD", "FR", null, null, "cfonb160", null, null, null));

                // Wherever the key's second segment is neither XXX nor FIN, as here, the sixth and
                // seventh arguments repeat the key's third and fourth segments, here 001 and 01,
                // and the eighth is XML.
                put("ACMT.02Z.001.01.ASW", new Service("ASW", "FR", null, null, "acmt.02z", "001", "01", "XML"));

                // A suffix after the fourth segment sets the third argument: the .MCT and .SDD
                // forms of this base name carry MCT and SDD there, while the base name leaves it
                // null.
                put("ACMT.02Z.001.01.ASW.MCT", new Service("ASW", "FR", "MCT", null, "acmt.02z", "001", "01", "XML"));

                put("ACMT.02Z.001.01.ASW.SDD", new Service("ASW", "FR", "SDD", null, "acmt.02z", "001", "01", "XML"));

                // The ACMT.022 CAI names use GLB as second argument, and the suffix decides the
                // third: CDA gives SDD and CDV gives SCT, matching the plain .SDD and .SCT
                // suffixes.
                put("ACMT.022.001.02.CAI", new Service("CAI", "GLB", null, null, "acmt.022", "001", "02", "XML"));

                put("ACMT.022.001.02.CAI.CDA", new Service("CAI", "GLB", "SDD", null, "acmt.022", "001", "02", "XML"));

                put("ACMT.022.001.02.CAI.CDV", new Service("CAI", "GLB", "SCT", null, "acmt.022", "001", "02", "XML"));

                put("ACMT.022.001.02.CAI.SCT", new Service("CAI", "GLB", "SCT", null, "acmt.022", "001", "02", "XML"));

                put("ACMT.022.001.02.CAI.SDD", new Service("CAI", "GLB", "SDD", null, "acmt.022", "001", "02", "XML"));

                put("CAMT.XXX.BR23240.CAI", new Service("CAI", "BIL", null, null, "br23240", null, null, null));

                put("CAMT.XXX.BR83240.CAI", new Service("CAI", "BIL", null, null, "br83240", null, null, null));

                // The CFONB240 CAI names share cfonb240 and differ only in the second argument, FR
                // or GLB, and the third, SCT or SDD; IPD is the one with GLB.
                put("CAMT.XXX.CFONB240.CAI.COR", new Service("CAI", "FR", "SCT", null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.CAI.DCT", new Service("CAI", "FR", "SDD", null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.CAI.DDD", new Service("CAI", "FR", "SDD", null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.CAI.IPD", new Service("CAI", "GLB", "SDD", null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.CAI.O23", new Service("CAI", "FR", "SCT", null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.CAI.O83", new Service("CAI", "FR", "SDD", null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.CAI.VDC", new Service("CAI", "FR", "SCT", null, "cfonb240", null, null, null));

                // This value is built from the same arguments as the .CAI.SCT and .CAI.CDV names,
                // and the .SDD form below matches .CAI.SDD and .CAI.CDA, so a reverse lookup of
                // either value can return three names.
                put("ACMT.022.001.02.SCT", new Service("CAI", "GLB", "SCT", null, "acmt.022", "001", "02", "XML"));

                put("ACMT.022.001.02.SDD", new Service("CAI", "GLB", "SDD", null, "acmt.022", "001", "02", "XML"));

                // Several VCT names are built from identical arguments, such as the two CFONB400
                // names and the three VCOM400 names, so they share a single value in a reverse
                // lookup.
                put("PAIN.XXX.CFONB400.VCT.OMI", new Service("VCT", "FR", null, null, "cfonb400", null, null, null));

                put("PAIN.XXX.CFONB400.VCT.OMS", new Service("VCT", "FR", null, null, "cfonb400", null, null, null));

                put("PAIN.XXX.PAYEXT912.VCT", new Service("VCT", "FR", null, null, "payext912", null, null, null));

                put("PAIN.XXX.PAYEXT96A.VCT", new Service("VCT", "FR", null, null, "payext96a", null, null, null));

                put("PAIN.XXX.VCOM1000.VCT", new Service("VCT", null, null, null, "vcom1000", null, null, null));

                put("PAIN.XXX.VCOM160.VCT", new Service("VCT", "FR", null, null, "vcom160", null, null, null));

                put("PAIN.XXX.VCOM400.VCT", new Service("VCT", "FR", null, null, "vcom400", null, null, null));

                put("PAIN.XXX.VCOM400.COM", new Service("VCT", "FR", null, null, "vcom400", null, null, null));

                put("PAIN.XXX.VCOM400.PAI", new Service("VCT", "FR", null, null, "vcom400", null, null, null));

                put("CAMT.XXX.CFONB240.ARA", new Service("PSR", "FR", null, null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB560.ARA", new Service("PSR", "FR", null, null, "cfonb560", null, null, null));

                // The PSR names in XML form are told apart by the seventh argument, 02 or 03, for
                // pain.002.
                put("PAIN.002.001.02.ARA", new Service("PSR", "FR", null, null, "pain.002", "001", "02", "XML"));

                put("PAIN.002.001.03.PSR", new Service("PSR", "FR", null, null, "pain.002", "001", "03", "XML"));

                put("PAIN.XXX.CFONB240.BCO", new Service("BCO", "FR", null, null, "cfonb240", null, null, null));

                put("PAIN.XXX.CFONB240.BCO.BAL", new Service("BCO", null, null, null, "cfonb240", null, null, null));

                put("PAIN.XXX.APBW240.DCO", new Service("DCO", "FR", null, null, "apbw240", null, null, null));

                put("PAIN.XXX.CFONB160.DCO", new Service("DCO", "FR", null, null, "cfonb160", null, null, null));

                put("CAMT.XXX.BR33240.PCO", new Service("PCO", null, null, null, "br33240", null, null, null));

                put("CAMT.XXX.CFONB240.PCO", new Service("PCO", "FR", null, null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.RCO", new Service("RCO", "FR", null, null, "cfonb240", null, null, null));

                // These three SDD names differ only in the third argument: B2B, null and URG.
                put("PAIN.008.001.02.SBB", new Service("SDD", "GLB", "B2B", null, "pain.008", "001", "02", "XML"));

                put("PAIN.008.001.02.SDD", new Service("SDD", "GLB", null, null, "pain.008", "001", "02", "XML"));

                put("PAIN.008.001.02.SDD.URG", new Service("SDD", "GLB", "URG", null, "pain.008", "001", "02", "XML"));

                // The ADD, ARD, RDD and RSD camt.054 names all use version 001 and 02 in XML; the
                // plain RDD name leaves the second argument null, while RDD.IPP sets FR.
                put("CAMT.054.001.02.ADD", new Service("ADD", "FR", null, null, "camt.054", "001", "02", "XML"));

                put("CAMT.054.001.02.ARD", new Service("ARD", "FR", null, null, "camt.054", "001", "02", "XML"));

                put("CAMT.XXX.BR25240.ARD", new Service("ARD", "BIL", null, null, "br25240", null, null, null));

                put("CAMT.XXX.CFONB240.ARD", new Service("ARD", "FR", null, null, "cfonb240", null, null, null));

                put("CAMT.054.001.02.RDD", new Service("RDD", null, null, null, "camt.054", "001", "02", "XML"));

                put("CAMT.054.001.02.RDD.IPP", new Service("RDD", "FR", null, null, "camt.054", "001", "02", "XML"));

                put("CAMT.XXX.CFONB240.RDD", new Service("RDD", "FR", null, null, "cfonb240", null, null, null));

                put("CAMT.054.001.02.RSD", new Service("RSD", "FR", null, null, "camt.054", "001", "02", "XML"));

                // The EOP names with STM suffixes vary mostly in the third argument; several
                // CFONB120 ones, such as EXP, MVJ, RLM and RME, leave it null and so are built
                // from identical arguments.
                put("CAMT.053.001.02.STM.RLM", new Service("EOP", "GLB", "MTHY", null, "camt.053", "001", "02", "XML"));

                // CAMT.FIN.MT940.STM and CAMT.XXX.MT940.STM share identical arguments, so a
                // reverse lookup of that value returns both names.
                put("CAMT.FIN.MT940.STM", new Service("EOP", "GLB", null, null, "mt940", null, null, null));

                put("CAMT.XXX.BR13120.STM", new Service("EOP", "BIL", null, null, "br13120", null, null, null));

                put("CAMT.XXX.CFONB120.STM", new Service("EOP", "FR", null, null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.CTD", new Service("EOP", "FR", "ACPO", null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.EXM", new Service("EOP", "FR", "MTHY", null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.EXP", new Service("EOP", "FR", null, null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.MEN", new Service("EOP", "FR", "MTHY", null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.MVJ", new Service("EOP", "FR", null, null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.RCM", new Service("EOP", "FR", "MTHY", null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.RLM", new Service("EOP", "FR", null, null, "cfonb120", null, null, null));

                put("CAMT.XXX.CFONB120.STM.RME", new Service("EOP", "FR", null, null, "cfonb120", null, null, null));

                put("CAMT.XXX.MT940.STM", new Service("EOP", "GLB", null, null, "mt940", null, null, null));

                // Both REP-suffixed names here give STM as first argument, not REP.
                put("CAMT.FIN.MT942.REP", new Service("STM", "GLB", null, null, "mt942", null, null, null));

                put("camt.xxx.cfonb120.rep", new Service("STM", "FR", null, null, "cfonb120", null, null, null));

                put("PAIN.XXX.CFONB160.DCT", new Service("DCT", "FR", null, null, "cfonb160", null, null, null));

                // The ICT names are all FR: pain.001 in versions 02 and 03 plus three flat
                // formats.
                put("PAIN.001.001.02.ICT", new Service("ICT", "FR", null, null, "pain.001", "001", "02", "XML"));

                put("PAIN.001.001.03.ICT", new Service("ICT", "FR", null, null, "pain.001", "001", "03", "XML"));

                put("PAIN.XXX.CFONB160.ICT", new Service("ICT", "FR", null, null, "cfonb160", null, null, null));

                put("PAIN.XXX.CFONB320.ICT", new Service("ICT", "FR", null, null, "cfonb320", null, null, null));

                put("PAIN.XXX.PAYORD912.ICT", new Service("ICT", "FR", null, null, "payord912", null, null, null));

                put("PAIN.001.001.02.MCT", new Service("MCT", "GLB", null, null, "pain.001", "001", "02", "XML"));

                put("PAIN.XXX.CFONB320.MCT", new Service("MCT", "FR", null, null, "cfonb320", null, null, null));

                // The MT101 names with MCT and RFT suffixes are built from identical arguments
                // with RFT as first argument, so the key suffix alone does not set the first
                // argument.
                put("PAIN.FIN.MT101.MCT", new Service("RFT", "GLB", null, null, "mt101", null, null, null));

                put("PAIN.001.001.02.RFT", new Service("RFT", "GLB", null, null, "pain.001", "001", "02", "XML"));

                put("PAIN.FIN.MT101.RFT", new Service("RFT", "GLB", null, null, "mt101", null, null, null));

                put("PAIN.XXX.CFONB320.RFT", new Service("RFT", "FR", null, null, "cfonb320", null, null, null));

                // The SCT names split by pain.001 version, 02 or 03, and by suffix-driven third
                // arguments MORD and CFD; VS3 is built from the same arguments as
                // PAIN.001.001.03.SCT.
                put("PAIN.001.001.02.SCT", new Service("SCT", "GLB", null, null, "pain.001", "001", "02", "XML"));

                put("PAIN.001.001.03.SCT", new Service("SCT", "GLB", null, null, "pain.001", "001", "03", "XML"));

                put("PAIN.001.001.03.SCT.TUT", new Service("SCT", "FR", "MORD", null, "pain.001", "001", "03", "XML"));

                put("PAIN.001.001.03.SCT.VCF", new Service("SCT", "GLB", "CFD", null, "pain.001", "001", "03", "XML"));

                put("PAIN.001.001.03.SCT.VS3", new Service("SCT", "GLB", null, null, "pain.001", "001", "03", "XML"));

                put("PAIN.XXX.BRSC320.SCT", new Service("SCT", "BIL", null, null, "brsc320", null, null, null));

                put("PAIN.XXX.CFONB320.SCT", new Service("SCT", "FR", null, null, "cfonb320", null, null, null));

                // The XCT names use GLB for both pain.001 versions and FR for the CFONB320 forms.
                put("PAIN.001.001.02.XCT", new Service("XCT", "GLB", null, null, "pain.001", "001", "02", "XML"));

                put("PAIN.001.001.03.XCT", new Service("XCT", "GLB", null, null, "pain.001", "001", "03", "XML"));

                put("PAIN.XXX.CFONB320.XCT", new Service("XCT", "FR", null, null, "cfonb320", null, null, null));

                put("PAIN.XXX.CFONB320.XCT.TMC", new Service("XCT", "FR", null, null, "cfonb320", null, null, null));

                // Among the CFONB320 XCT names, only TTD sets a third argument, ICT.
                put("PAIN.XXX.CFONB320.XCT.TTD", new Service("XCT", "FR", "ICT", null, "cfonb320", null, null, null));

                // INST differs from PAIN.001.001.03.SCT only in its first argument, SCI instead of
                // SCT.
                put("PAIN.001.001.03.SCT.INST", new Service("SCI", "GLB", null, null, "pain.001", "001", "03", "XML"));

                // The ACT names cover camt.054 in versions 01 and 02 plus BRS4240 and CFONB240;
                // the PHA and SPE forms leave the second argument null.
                put("CAMT.054.001.01.ACT", new Service("ACT", "FR", null, null, "camt.054", "001", "01", "XML"));

                put("CAMT.054.001.02.ACT", new Service("ACT", "FR", null, null, "camt.054", "001", "02", "XML"));

                put("CAMT.XXX.BRS4240.ACT", new Service("ACT", "BIL", null, null, "brs4240", null, null, null));

                put("CAMT.XXX.CFONB240.ACT", new Service("ACT", "FR", null, null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.ACT.PHA", new Service("ACT", null, null, null, "cfonb240", null, null, null));

                put("CAMT.XXX.CFONB240.ACT.SPE", new Service("ACT", null, null, null, "cfonb240", null, null, null));

                // TUT carries MORD in the third argument here, as it does in
                // PAIN.001.001.03.SCT.TUT.
                put("CAMT.XXX.CFONB240.ACT.TUT", new Service("ACT", "FR", "MORD", null, "cfonb240", null, null, null));

                put("CAMT.054.001.02.SCT.VRC", new Service("ACT", "GLB", null, null, "camt.054", "001", "02", "XML"));

                // The RCT names follow the ACT ones: camt.054 in versions 01 and 02, BRS7240 and
                // CFONB240; SCT.IMV is built from the same arguments as CAMT.054.001.02.RCT.
                put("CAMT.054.001.01.RCT", new Service("RCT", "FR", null, null, "camt.054", "001", "01", "XML"));

                put("CAMT.054.001.02.RCT", new Service("RCT", "FR", null, null, "camt.054", "001", "02", "XML"));

                put("CAMT.XXX.BRS7240.RCT", new Service("RCT", null, null, null, "brs7240", null, null, null));

                put("CAMT.XXX.CFONB240.RCT", new Service("RCT", "FR", null, null, "cfonb240", null, null, null));

                put("CAMT.054.001.02.SCT.IMV", new Service("RCT", "FR", null, null, "camt.054", "001", "02", "XML"));

            }
        };
    }
}
