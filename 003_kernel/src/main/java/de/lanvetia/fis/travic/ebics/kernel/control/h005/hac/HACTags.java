/*
 * Holds the table of element paths the HAC parser reacts to, with one XmlTag per path that gathers
 * its text. Each path key is the Arrays.toString form of its element names, e.g. "[Document,
 * CstmrPmtStsRpt, GrpHdr]", the same form XmlUtil.stackToString gives for the open-element stack.
 * The plain string constants are not paths but Prtry values used as keys into the Id/Prtry pairs
 * the action handler gathers. One instance is shared by the SAX handler, which fills the tags, and
 * the action handler, which reads and resets them.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import java.util.HashMap;
import java.util.Map;

public class HACTags {
	/**
	 * XPath is /Document/CstmrPmtStsRpt/GrpHdr
	 */
	public static final String GRP_HDR = XmlUtil.toString(new String[]{"Document", "CstmrPmtStsRpt",
				    "GrpHdr"});
	
	/**
	 * XPath is /Document/CstmrPmtStsRpt/GrpHdr/InitgPty/Id/OrgId/Othr/Id
	 */
	public static final String ID_OTHR = XmlUtil.toString(new String[]{"Document", "CstmrPmtStsRpt",
			"GrpHdr", "InitgPty", "Id", "OrgId", "Othr", "Id"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/GrpHdr/CreDtTm
	 */
	public static final String CR_DT_TM = XmlUtil.toString(new String[]{"Document", "CstmrPmtStsRpt",
					"GrpHdr", "CreDtTm"});
	
	/**
	 * XPath is /Document/CstmrPmtStsRpt/GrpHdr/MsgId
	 */
	public static final String MSG_ID = XmlUtil.toString(new String[]{"Document",  "CstmrPmtStsRpt", "GrpHdr",
						"MsgId"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts
	 */
	public static final String ORGNM_PMT_INF_STATUS = XmlUtil.toString(new String[]{"Document",
							 "CstmrPmtStsRpt", "OrgnlPmtInfAndSts"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/OrgnlPmtInfId
	 */
	public static final String ORGNL_PMT_INF_ID = XmlUtil.toString(new String[]{"Document",  "CstmrPmtStsRpt",
						 "OrgnlPmtInfAndSts", "OrgnlPmtInfId"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/StsRsnInf/Orgtr/Nm
	 */
	public static final String ORGTR_NM = XmlUtil.toString(new String[]{"Document",  "CstmrPmtStsRpt",
					"OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Nm"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/StsRsnInf/Orgtr/Id/OrgId/Othr
	 */
	public static final String ORGTR_ORGID_OTHR = XmlUtil.toString(new String[]{"Document",  "CstmrPmtStsRpt",
						 "OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Id", "OrgId", "Othr"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/StsRsnInf/Orgtr/Id/OrgId/Othr/Id
	 */
	public static final String ORGTR_ORGID_OTHR_ID = XmlUtil.toString(new String[]{"Document",  "CstmrPmtStsRpt",
						"OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Id", "OrgId", "Othr", "Id"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/StsRsnInf/Orgtr/Id/OrgId/Othr/SchmeNm/Prtry
	 */
	public static final String ORGTR_PRTY = XmlUtil.toString(new String[]{"Document",  "CstmrPmtStsRpt",
					"OrgnlPmtInfAndSts", "StsRsnInf", "Orgtr", "Id", "OrgId", "Othr", "SchmeNm", "Prtry"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/StsRsnInf/Rsn/Cd
	 */
	public static final String RSN_CD = XmlUtil.toString(new String[]{"Document", "CstmrPmtStsRpt",
					 "OrgnlPmtInfAndSts", "StsRsnInf", "Rsn", "Cd"});

	/**
	 * XPath is /Document/CstmrPmtStsRpt/OrgnlPmtInfAndSts/StsRsnInf/AddtlInf
	 */
	public static final String STS_RSN_INF_ADDTLINF = XmlUtil.toString(new String[]{"Document",
					"CstmrPmtStsRpt", "OrgnlPmtInfAndSts", "StsRsnInf", "AddtlInf"});


	/**
	 * Prtry values under StsRsnInf/Orgtr/Id/OrgId/Othr; PostParsingActionHandler looks each up to
	 * fill the matching payment status field, e.g. an Othr with Prtry UserID and Id U1 sets the
	 * user ID to U1.
	 */
	public static final String USER_ID = "UserID";
	public static final String PARTNER_ID = "PartnerID";
	public static final String SYSTEM_ID = "SystemID";
	public static final String ORDER_ID = "OrderID";
	public static final String ADMIN_ORDER_TYPE = "AdminOrderType";
	public static final String SERVICE_NAME = "ServiceName";
	public static final String SCOPE = "Scope";
	public static final String SERVICE_OPTION = "ServiceOption";
	public static final String CONTAINER_TYPE = "ContainerType";
	public static final String MSG_NAME = "MsgName";

	/**
	 * Looked up the same way to fill the matching Ref fields.
	 */
	public static final String ORDER_IDREF = "OrderIDRef";
	public static final String ADMIN_ORDERTYPEREF = "AdminOrderTypeRef";
	public static final String SERVICE_NAME_REF = "ServiceNameRef";
	public static final String SCOPE_REF = "ScopeRef";
	public static final String SERVICE_OPTION_REF = "ServiceOptionRef";
	public static final String CONTAINER_TYPE_REF = "ContainerTypeRef";
	public static final String MSG_NAME_REF = "MsgNameRef";
	public static final String PARTNER_IDREF = "PartnerIDRef";

	/**
	 * The TimeStamp value is converted to a Calendar when read; DataDigest is passed on as text.
	 */
	public static final String TIMESTAMP = "TimeStamp";
	public static final String DATADIGEST = "DataDigest";

	/**
	 * Path key to entry; only paths present here collect text or trigger actions.
	 */
	private final Map<String,XmlTag> xmlTags = new HashMap<>();
	
	/**
	 * Entries with a non-null action fire at their end tag; GrpHdr builds the group header from
	 * the three values collected beneath it.
	 */
	private final XmlTag[] groupHeaderTags = new XmlTag[]{
			new XmlTag(HACTags.GRP_HDR, new PostParsingGroupHeaderAction()),
			new XmlTag(HACTags.MSG_ID, null),
			new XmlTag(HACTags.CR_DT_TM, null),
			new XmlTag(HACTags.ID_OTHR, null)
			
	};
	
	/**
	 * Repeats the group header paths with new instances and adds the payment status paths; the
	 * ends of OrgnlPmtInfAndSts, of each Othr and of each AddtlInf fire actions.
	 */
	private final XmlTag[] originalPaymentInformationAndStatusTags = new XmlTag[]{
			new XmlTag(HACTags.GRP_HDR, new PostParsingGroupHeaderAction()),
			new XmlTag(HACTags.MSG_ID, null),
			new XmlTag(HACTags.CR_DT_TM, null),
			new XmlTag(HACTags.ID_OTHR, null),
			new XmlTag(HACTags.ORGNM_PMT_INF_STATUS, new PostParsingOrgnlPmtInfAndStsAction()),
			new XmlTag(HACTags.ORGNL_PMT_INF_ID, null),
			new XmlTag(HACTags.ORGTR_NM, null),
			new XmlTag(HACTags.ORGTR_ORGID_OTHR, new PostParsingStatusReasonOthrAction()),
			new XmlTag(HACTags.ORGTR_ORGID_OTHR_ID, null),
			new XmlTag(HACTags.ORGTR_PRTY, null),
			new XmlTag(HACTags.RSN_CD, null),
			new XmlTag(HACTags.STS_RSN_INF_ADDTLINF, new PostParsingAdditionalInfoAction())
	};
	
	/**
	 * The second loop runs last, so for the four group header paths the map keeps the second
	 * array's instances and the first array's are never looked up.
	 */
	public HACTags() {
		for (XmlTag xmlTag : groupHeaderTags) {
			xmlTags.put(xmlTag.getTagIdentifier(), xmlTag);	
		}
		
		for (XmlTag xmlTag : originalPaymentInformationAndStatusTags) {
			xmlTags.put(xmlTag.getTagIdentifier(), xmlTag);	
		}
	}

	/**
	 * Clears every collected value in both arrays; the action handler calls it at the end of each
	 * OrgnlPmtInfAndSts block.
	 */
	public final void resetValues() {
		for (XmlTag xmlTag : groupHeaderTags) {
			xmlTag.reset();
		}
		
		for (XmlTag xmlTag : originalPaymentInformationAndStatusTags) {
			xmlTag.reset();
		}
	}
	
	/**
	 * Returns null for any path without an entry, which the SAX handler treats as an element to
	 * ignore.
	 */
	public final XmlTag get(String tagName) {
		return xmlTags.get(tagName);
	}
}
