/*
 * Maps each order type code that appears in the XML to a Java constant, used by JAXB when binding
 * and by fromValue for lookup by code. JAXB reads and writes a constant by its name unless
 * @XmlEnumValue gives another string, so only the constants whose names contain an underscore
 * carry that annotation.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "OrderTType")
@XmlEnum
public enum OrderTType {

    HSA("HSA"),
    HIA("HIA"),
    HPB("HPB"),
    HCA("HCA"),
    HPD("HPD"),
    HVU("HVU"),
    HVD("HVD"),
    HVT("HVT"),
    HVE("HVE"),
    HVS("HVS"),
    HKD("HKD"),
    HAA("HAA"),
    AAE("AAE"),
    AEA("AEA"),
    AIA("AIA"),
    AKA("AKA"),
    AWV("AWV"),
    AZM("AZM"),
    AZV("AZV"),
    /**
     * The constant is named AZ_2, so this annotation is what makes it read and write as AZ2;
     * without it JAXB would expect AZ_2 in the XML.
     */
    @XmlEnumValue("AZ2")
    AZ_2("AZ2"),
    @XmlEnumValue("AZ4")
    AZ_4("AZ4"),
    DDG("DDG"),
    DHB("DHB"),
    DTE("DTE"),
    DTI("DTI"),
    DTM("DTM"),
    DTV("DTV"),
    @XmlEnumValue("DT2")
    DT_2("DT2"),
    @XmlEnumValue("DT4")
    DT_4("DT4"),
    EAB("EAB"),
    ECS("ECS"),
    EDC("EDC"),
    EEA("EEA"),
    EEZ("EEZ"),
    EIB("EIB"),
    EIK("EIK"),
    ESA("ESA"),
    ESM("ESM"),
    ESR("ESR"),
    ESZ("ESZ"),
    ESU("ESU"),
    EUE("EUE"),
    GAB("GAB"),
    GAK("GAK"),
    GKT("GKT"),
    IDD("IDD"),
    IIB("IIB"),
    IIK("IIK"),
    INT("INT"),
    IZG("IZG"),
    IZL("IZL"),
    IZV("IZV"),
    MAO("MAO"),
    MCV("MCV"),
    @XmlEnumValue("MC2")
    MC_2("MC2"),
    @XmlEnumValue("MC4")
    MC_4("MC4"),
    POZ("POZ"),
    RDT("RDT"),
    RFT("RFT"),
    STA("STA"),
    VMK("VMK"),
    WPA("WPA"),
    WPB("WPB"),
    WPC("WPC"),
    WPD("WPD"),
    INI("INI"),
    PTK("PTK"),
    PUB("PUB"),
    SPR("SPR"),
    VPB("VPB"),
    FIN("FIN"),
    IZS("IZS"),
    SSP("SSP"),
    ATA("ATA"),
    BKA("BKA"),
    BZK("BZK"),
    DKI("DKI"),
    DMI("DMI"),
    DSW("DSW"),
    ESG("ESG"),
    ESP("ESP"),
    FTB("FTB"),
    FTD("FTD"),
    IBK("IBK"),
    IBW("IBW"),
    IBU("IBU"),
    IKK("IKK"),
    IKU("IKU"),
    IKW("IKW"),
    KTH("KTH"),
    KTR("KTR"),
    KKZ("KKZ"),
    TST("TST"),
    UPD("UPD");

    /**
     * The code string for the constant; value() returns it and fromValue matches against it.
     */
    private final String value;

    OrderTType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all constants in declaration order and returns the first whose value equals v exactly,
     * so matching is case-sensitive: "AZ2" returns AZ_2, while "AZ_2" or "az2" match nothing.
     */
    public static OrderTType fromValue(String v) {
        for (OrderTType c: OrderTType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unknown code and also for null, because equals(null) is false for every
        // constant.
        throw new IllegalArgumentException(v);
    }

}
