/*
 * Turns collected HAC values into listener callbacks: a group header once GrpHdr closes, then for
 * each OrgnlPmtInfAndSts block one payment status object plus one call per AddtlInf. The actions
 * attached in HACTags call its handle methods from endElement, and it reads values from the same
 * HACTags instance the SAX handler fills. Id/Prtry pairs from each Othr build up in a map until
 * the payment status is created, and the group header is kept so it goes along with every later
 * callback.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus;
import de.lanvetia.fis.travic.ebics.kernel.model.GroupHeaderImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.OriginalPaymentInformationAndStatusImpl;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Class to centralize all {@link PostTagParsingAction}s, which will be executed on the end of an xml tag
 * during parsing.
 *
 */
public class PostParsingActionHandler {
	private static final Log LOG = LogFactory.getLog(PostParsingActionHandler.class);

	private final HACEventListener apiEventListener;

	/**
	 * Number of AddtlInf already reported in the current block; zero means the payment status has
	 * not been created or sent yet. With two AddtlInf: the first end finds 0, creates and sends
	 * the status, sends its text and counts 1; the second only sends its text with the same
	 * status; the block end finds 2, sends nothing more and sets back to 0.
	 */
	private long                                  additonalInformationCnt          = 0;

	private GroupHeader                           groupHeader;

	private OriginalPaymentInformationAndStatus   originalPaymentInformationAndStatus;

	private final HACTags hacTags;

	/** StatusReasonOthr Prtry Pairs */
	private Map<String, String> idPrtryMap = new HashMap<>();

	public PostParsingActionHandler(final HACEventListener apiEventListener, final HACTags hacTags) {
		this.apiEventListener = apiEventListener;
		this.hacTags = hacTags;
	}

	public final void handleGroupHeader() throws HACParsingCancelException {
		groupHeader = createGroupHeader(hacTags);
		apiEventListener.handleGroupHeader(groupHeader);
	}

	public final void handleOriginalPaymentInformationAndStatus() throws HACParsingCancelException {
		// Only a block without any AddtlInf is reported here; otherwise the first AddtlInf already
		// did it.
		if (additonalInformationCnt == 0L) {
			originalPaymentInformationAndStatus = createOriginalPaymentInformationAndStatus(hacTags);
			
			apiEventListener.handleOriginalPaymentInformationAndStatus(groupHeader, originalPaymentInformationAndStatus);
		}
		// Clears all collected tags, group header ones included, so values do not carry into the
		// next block.
		hacTags.resetValues();
		additonalInformationCnt = 0L;
	}
	
	public final void handleStatusReasonOthr() throws SAXException {
		final XmlTag id = hacTags.get(HACTags.ORGTR_ORGID_OTHR_ID);
		final XmlTag prty = hacTags.get(HACTags.ORGTR_PRTY);

		if ((id != null) && (prty != null)) {
			// Keyed by the Prtry text with the Id text as value, so a later Othr with the same
			// Prtry replaces an earlier one; either may be null if its element had no text.
			idPrtryMap.put(prty.getValue(), id.getValue());
		} else {
			throw new SAXException("Invalid HAC-file. Wrong element group OrgId/Id OrgId/Prtry.");
		}
	}
	
	public final void handleAdditionalInformation() throws HACParsingCancelException {
		if (additonalInformationCnt == 0L) {
			originalPaymentInformationAndStatus = createOriginalPaymentInformationAndStatus(hacTags);
			
			apiEventListener.handleOriginalPaymentInformationAndStatus(groupHeader, originalPaymentInformationAndStatus);
		}
		final XmlTag addInf = hacTags.get(HACTags.STS_RSN_INF_ADDTLINF);
		// The AddtlInf text is null if the element had no character data.
		apiEventListener.handleAdditionalInformation(groupHeader, originalPaymentInformationAndStatus,     
				addInf != null ? addInf.getValue() : null);
		additonalInformationCnt++;
	}
	
	public final void handleEndOfHACFile() {
		apiEventListener.handleEndOfHACFile();
	}
	
	private GroupHeader createGroupHeader(HACTags hacTags) {
		final GroupHeaderImpl gH = new GroupHeaderImpl();

		final XmlTag msgId = hacTags.get(HACTags.MSG_ID);
		gH.setMessageIdentification((msgId != null ? msgId.getValue() : null));

		final XmlTag crDtTm = hacTags.get(HACTags.CR_DT_TM);
		// Parsed as XML date-time text; an ill-formed value makes the conversion throw.
		gH.setCreationDateTime(
				(crDtTm != null ? XmlUtil.convertXmlCalendarToCalender(crDtTm.getValue()) : null));

		final XmlTag hostId = hacTags.get(HACTags.ID_OTHR);
		gH.setHostId((hostId != null ? hostId.getValue() : null));

		LOG.debug(gH.toString());

		return gH;
	}

	private OriginalPaymentInformationAndStatus createOriginalPaymentInformationAndStatus(HACTags hacTags) {
		final OriginalPaymentInformationAndStatusImpl paymentInfo =
				new OriginalPaymentInformationAndStatusImpl();
		final XmlTag action = hacTags.get(HACTags.ORGNL_PMT_INF_ID);
		paymentInfo.setAction(action != null ? action.getValue() : null);
		final XmlTag customer = hacTags.get(HACTags.ORGTR_NM);
		paymentInfo.setCustomer(customer != null ? customer.getValue() : null);
		final XmlTag statusReason = hacTags.get(HACTags.RSN_CD);
		paymentInfo.setStatusReason(statusReason != null ? statusReason.getValue() : null);

		// Prtry values not named in HACTags are still kept, through the generic map copied below.
		paymentInfo.setUserID(idPrtryMap.get(HACTags.USER_ID));
		paymentInfo.setPartnerID(idPrtryMap.get(HACTags.PARTNER_ID));
		paymentInfo.setPartnerIDRef(idPrtryMap.get(HACTags.PARTNER_IDREF));

		paymentInfo.setSystemID(idPrtryMap.get(HACTags.SYSTEM_ID));
		paymentInfo.setOrderID(idPrtryMap.get(HACTags.ORDER_ID));
		paymentInfo.setOrderIDRef(idPrtryMap.get(HACTags.ORDER_IDREF));

		paymentInfo.setAdminOrderType(idPrtryMap.get(HACTags.ADMIN_ORDER_TYPE));
		paymentInfo.setAdminOrderTypeRef(idPrtryMap.get(HACTags.ADMIN_ORDERTYPEREF));
		paymentInfo.setMsgName(idPrtryMap.get(HACTags.MSG_NAME));

		paymentInfo.setMsgNameRef(idPrtryMap.get(HACTags.MSG_NAME_REF));
		paymentInfo.setServiceName(idPrtryMap.get(HACTags.SERVICE_NAME));
		paymentInfo.setServiceNameRef(idPrtryMap.get(HACTags.SERVICE_NAME_REF));

		paymentInfo.setServiceOption(idPrtryMap.get(HACTags.SERVICE_OPTION));
		paymentInfo.setServiceOptionRef(idPrtryMap.get(HACTags.SERVICE_OPTION_REF));
		paymentInfo.setScope(idPrtryMap.get(HACTags.SCOPE));
		paymentInfo.setScopeRef(idPrtryMap.get(HACTags.SCOPE_REF));

		paymentInfo.setContainerType(idPrtryMap.get(HACTags.CONTAINER_TYPE));
		paymentInfo.setContainerTypeRef(idPrtryMap.get(HACTags.CONTAINER_TYPE_REF));

		final String time = idPrtryMap.get(HACTags.TIMESTAMP);
		final Calendar cal;
		if (time != null) {
			cal = XmlUtil.convertXmlCalendarToCalender(time);
		} else {
			cal = null;
		}

		paymentInfo.setTimeStamp(cal);
		paymentInfo.setDataDigest(idPrtryMap.get(HACTags.DATADIGEST));
		// The object gets its own copy and the field then gets a fresh map, so pairs from this
		// block never appear in the next one.
		paymentInfo.setGenericOrganisationIdentification(new HashMap<>(idPrtryMap));

		idPrtryMap = new HashMap<>();

		return paymentInfo;
	}
}
