package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import java.util.HashMap;
import java.util.Map;

/**
 * All Tags for the HAC FIle.
 */
public class HACTags {

    /** Group Header. */
    public static final String GRP_HDR = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt", "GrpHdr" });
    /** Group Header Host ID. */
    public static final String ID_OTHR = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt", "GrpHdr",
        "InitgPty", "Id", "OrgId", "Othr", "Id" });
    /** Group Header creation date time. */
    public static final String CR_DT_TM = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt", "GrpHdr",
        "CreDtTm" });
    /** Message ID. */
    public static final String MSG_ID = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt", "GrpHdr", "MsgId" });
    /** Original Payment Information and Status. */
    public static final String ORGNM_PMT_INF_STATUS = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts" });
    /** Original Payment Information ID. */
    public static final String ORGNL_PMT_INF_ID = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts", "OrgnlPmtInfId" });
    /** Customer name. */
    public static final String ORGTR_NM = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Nm" });
    /** Additional Origination ID. */
    public static final String ORGTR_ORGID_OTHR = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Id", "OrgId", "Othr" });
    /**
     * Text of Othr/Id. Its value goes into the id/proprietary map under the key read from
     * ORGTR_PRTY.
     */
    public static final String ORGTR_ORGID_OTHR_ID = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Id", "OrgId", "Othr", "Id" });
    /**
     * Text of Othr/SchmeNm/Prtry, used as the map key. The keys read later are the plain names
     * below, such as UserID.
     */
    public static final String ORGTR_PRTY = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Id", "OrgId", "Othr", "SchmeNm", "Prtry" });
    /** Status reason code. */
    public static final String RSN_CD = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt", "OrgnlPmtInfAndSts",
        "StsRsnInf", "Rsn", "Cd" });
    /** Additional information. */
    public static final String STS_RSN_INF_ADDTLINF = XmlUtil.toString(new String[] { "Document", "CstmrPmtStsRpt",
        "OrgnlPmtInfAndSts", "StsRsnInf", "AddtlInf" });
    /** EBICS user id. */
    public static final String USER_ID = "UserID";
    /** EBICS partner id. */
    public static final String PARTNER_ID = "PartnerID";
    /** EBICS system id. */
    public static final String SYSTEM_ID = "SystemID";
    /** Order ID. */
    public static final String ORDER_ID = "OrderID";
    /** Order type. */
    public static final String ORDER_TYPE = "OrderType";
    /** File format. */
    public static final String FILE_FORMAT = "FileFormat";
    /** Order type Ref. */
    public static final String ORDER_TYPEREF = "OrderTypeRef";
    /** Order ID Ref. */
    public static final String ORDER_IDREF = "OrderIDRef";
    /** EBICS partner id Ref. */
    public static final String PARTNER_IDREF = "PartnerIDRef";
    /** Time stamp. */
    public static final String TIMESTAMP = "TimeStamp";
    /** Data digest. */
    public static final String DATADIGEST = "DataDigest";

    /**
     * The tag-ID is made up of the complete Tag structure within the HAC file. It starts at the root
     * element and ends at the specific tag where this ID is used.
     */
    private final Map<String, XmlTag> xmlTags = new HashMap<>();

    /**
     * Group header tags.
     */
    private final XmlTag[] groupHeaderTags = {
            new XmlTag(HACTags.GRP_HDR, new PostParsingGroupHeaderAction()),
            new XmlTag(HACTags.MSG_ID, null), new XmlTag(HACTags.CR_DT_TM, null), new XmlTag(HACTags.ID_OTHR, null) };

    /**
     * Original payment information and status tags.
     */
    private final XmlTag[] originalPaymentInformationAndStatusTags = { new XmlTag(HACTags.GRP_HDR,
        new PostParsingGroupHeaderAction()), new XmlTag(HACTags.MSG_ID, null), new XmlTag(HACTags.CR_DT_TM, null),
        new XmlTag(HACTags.ID_OTHR, null),

        new XmlTag(HACTags.ORGNM_PMT_INF_STATUS, new PostParsingOrgnlPmtInfAndStsAction()),
        new XmlTag(HACTags.ORGNL_PMT_INF_ID, null),

        new XmlTag(HACTags.ORGTR_NM, null), new XmlTag(HACTags.ORGTR_ORGID_OTHR, new PostParsingStatusReasonOthrAction()),
        new XmlTag(HACTags.ORGTR_ORGID_OTHR_ID, null), new XmlTag(HACTags.ORGTR_PRTY, null),

        new XmlTag(HACTags.RSN_CD, null),
        new XmlTag(HACTags.STS_RSN_INF_ADDTLINF, new PostParsingAdditionalInfoAction()) };

    /**
     * Constructor for the HAC XML Tags.
     */
    public HACTags() {
        // A tag-ID is Arrays.toString of the path, e.g. "[Document, CstmrPmtStsRpt, GrpHdr]",
        // which is what XmlUtil.stackToString yields for the same open elements. The group header
        // paths appear in both arrays. The second loop replaces them, so lookups return the
        // instances from the second array.
        for (XmlTag xmlTag : this.groupHeaderTags) {
            this.xmlTags.put(xmlTag.getTagIdentifier(), xmlTag);
        }
        for (XmlTag xmlTag : this.originalPaymentInformationAndStatusTags) {
            this.xmlTags.put(xmlTag.getTagIdentifier(), xmlTag);
        }
    }

    /**
     * Reset all tag values. This is needed at the end of a transaction block.
     */
    public final void resetValues() {
        // Both arrays are reset, so whichever instance the map holds is cleared. Group header
        // values are cleared too. Reset only drops each StringBuilder, so Strings already handed
        // out are unaffected.
        for (XmlTag xmlTag : this.groupHeaderTags) {
            xmlTag.reset();
        }
        for (XmlTag xmlTag : this.originalPaymentInformationAndStatusTags) {
            xmlTag.reset();
        }
    }

    /**
     * get the tag by its ID.
     *
     * @param tagName
     *            Unique name of the tag. It is made up of the complete Tag structure within the HAC
     *            file. It starts at the root element and ends at the specific tag where this ID is
     *            used.
     * @return tag
     */
    public final XmlTag get(String tagName) {
        // Returns null for any path not registered above. The SAX handler relies on that to ignore
        // such elements and their text.
        return this.xmlTags.get(tagName);
    }
}
