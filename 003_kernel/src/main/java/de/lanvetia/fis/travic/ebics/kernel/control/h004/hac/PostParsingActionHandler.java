package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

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
 * Implements the post parsing actions for the SAX vent handler.
 */
public class PostParsingActionHandler {
    private static final Log LOG = LogFactory.getLog(PostParsingActionHandler.class);

    /**
     * Counts the additional information of the current transaction block. Each additional
     * information is handed to the event listener separately.
     */
    private long additonalInformationCnt = 0;

    /**
     * the original event listener.
     */
    private final HACEventListener apiEventListener;
    /**
     * current group header.
     */
    private GroupHeader groupHeader;
    /**
     * current original payment information and status.
     */
    private OriginalPaymentInformationAndStatus originalPaymentInformationAndStatus;

    /**
     * EBICS HAC specific xml tags.
     */
    private final HACTags hacTags;

    /**
     * Map for identifier and cooresponding proprietary values, e.g. EBICS user ID.
     */
    private Map<String, String> idPrtryMap = new HashMap<String, String>();

    /**
     * Constructor.
     *
     * @param apiEventListener
     *            the original event listener.
     * @param hacTags
     *            EBICS HAC specific xml tag
     */
    public PostParsingActionHandler(final HACEventListener apiEventListener, final HACTags hacTags) {
        this.apiEventListener = apiEventListener;
        this.hacTags = hacTags;
    }

    /**
     * Handle the parsing event of a group header and create the cooresponding object.
     *
     * @throws HACParsingCancelException
     *             if the HAC parsing shall stop
     */
    public final void handleGroupHeader() throws HACParsingCancelException {
        // Kept for all later block and additional-information events. It stays null if no GrpHdr
        // precedes a block.
        this.groupHeader = createGroupHeader(this.hacTags);
        this.apiEventListener.handleGroupHeader(this.groupHeader);
    }

    /**
     * Handle the parsing event of the end of a HAC transaction block (which is the original payment
     * information and status). Can be called several times within the HAC file.
     *
     * If there are no additional information, the orignial payment information and status are handled
     * from here. If there are additional information, the handling was already done at the first
     * additional information event (see {@link #handleAdditionalInformation()}).
     *
     * @throws HACParsingCancelException
     *             if the HAC parsing shall stop
     */
    public final void handleOriginalPaymentInformationAndStatus() throws HACParsingCancelException {
        // A non-zero count means handleAdditionalInformation already created and sent this block's
        // object, so each block is sent exactly once.
        if (this.additonalInformationCnt == 0) {
            this.originalPaymentInformationAndStatus = createOriginalPaymentInformationAndStatus(this.hacTags);
            this.apiEventListener.handleOriginalPaymentInformationAndStatus(this.groupHeader,
                this.originalPaymentInformationAndStatus);
        }
        // Resets every tag value, so fields absent in the next block read as null instead of
        // holding the previous block's text.
        this.hacTags.resetValues();
        this.additonalInformationCnt = 0;
    }

    /**
     * Handle the post parsing action for the element group of Originator Id consisting of:
     * <ul>
     * <li>id</li>
     * <li>scheme name</li>
     * </ul>
     * This element group is an important information for the further processing of the HAC file.
     * Within the scheme name, the type of information is given and by the id, the data is given.
     * This information is stored in the id/proprietary map.
     *
     * @throws SAXException
     *             invalid HAC file
     */
    public final void handleStatusReasonOthr() throws SAXException {
        XmlTag id = this.hacTags.get(HACTags.ORGTR_ORGID_OTHR_ID);
        XmlTag prty = this.hacTags.get(HACTags.ORGTR_PRTY);
        if (id != null && prty != null) {
            // The key is the Prtry text, e.g. "UserID", and the value is the Othr/Id text; a
            // repeated key overwrites the earlier one. Both paths are registered in HACTags, so
            // the else branch is reached only if that registration changes.
            this.idPrtryMap.put(prty.getValue(), id.getValue());
        } else {
            throw new SAXException("Invalid HAC-file. Wrong element group OrgId/Id OrgId/Prtry.");
        }
    }

    /**
     * Handle the additional information for a transaction block.<br/>
     *
     * <ul>
     * <li>At the first additional information of a block, the original payment information and
     * status are created and handed to the event listener.</li>
     * <li>Every additional information is handled separately via the
     * {@link HACEventListener#handleAdditionalInformation(GroupHeader,OriginalPaymentInformationAndStatus,String)}
     * method.</li>
     * </ul>
     *
     * @throws HACParsingCancelException
     *             if the HAC parsing shall stop
     */
    public final void handleAdditionalInformation() throws HACParsingCancelException {
        // The status object is sent before the first additional information of the block, so the
        // listener sees it first.
        if (this.additonalInformationCnt == 0) {
            this.originalPaymentInformationAndStatus = createOriginalPaymentInformationAndStatus(this.hacTags);
            this.apiEventListener.handleOriginalPaymentInformationAndStatus(this.groupHeader,
                this.originalPaymentInformationAndStatus);
        }

        XmlTag addInf = this.hacTags.get(HACTags.STS_RSN_INF_ADDTLINF);

        // All additional information of one block share the same status object. The AddtlInf tag
        // is reset at each start, so each call passes only that element's text, or null when it
        // has none.
        this.apiEventListener.handleAdditionalInformation(this.groupHeader, this.originalPaymentInformationAndStatus,
            addInf != null ? addInf.getValue() : null);
        // multiple additionalInformation are supported for the information stored in originalPaymentInformationAndStatus.
        // so additonalInformationCnt is not reset.
        this.additonalInformationCnt++;
    }

    /**
     * Handle the end of the HAC file. It must be called at the end of the parsing of the HAC file.
     */
    public final void handleEndOfHACFile() {
        this.apiEventListener.handleEndOfHACFile();
    }

    /**
     * Helper method to create the group header and fill it with the values.
     *
     * @param hacTags
     *            all HAC Tags
     * @return group header
     */
    private GroupHeader createGroupHeader(final HACTags hacTags) {
        GroupHeaderImpl gH = new GroupHeaderImpl();
        XmlTag msgId = hacTags.get(HACTags.MSG_ID);

        gH.setMessageIdentification(msgId != null ? msgId.getValue() : null);

        XmlTag crDtTm = hacTags.get(HACTags.CR_DT_TM);

        // The CreDtTm text must be a valid xsd:dateTime. Null or malformed text makes
        // DatatypeFactory throw.
        gH.setCreationDateTime(crDtTm != null ? XmlUtil.convertXmlCalendarToCalender(crDtTm.getValue()) : null);

        XmlTag hostId = hacTags.get(HACTags.ID_OTHR);

        gH.setHostId(hostId != null ? hostId.getValue() : null);

        LOG.debug(gH.toString());
        return gH;
    }

    /**
     * Helper method to create the original payment information and status and fill in the values.
     *
     * @param hacTags
     *            the hac xml tags
     * @return original payment information and status
     */
    private OriginalPaymentInformationAndStatus createOriginalPaymentInformationAndStatus(final HACTags hacTags) {
        OriginalPaymentInformationAndStatusImpl paymentInfo = new OriginalPaymentInformationAndStatusImpl();

        XmlTag action = hacTags.get(HACTags.ORGNL_PMT_INF_ID);
        paymentInfo.setAction(action != null ? action.getValue() : null);

        XmlTag customer = hacTags.get(HACTags.ORGTR_NM);
        paymentInfo.setCustomer(customer != null ? customer.getValue() : null);

        XmlTag statusReason = hacTags.get(HACTags.RSN_CD);
        paymentInfo.setStatusReason(statusReason != null ? statusReason.getValue() : null);

        // Values are picked by Prtry key. Other keys are kept only in the generic map set below.
        paymentInfo.setUserID(this.idPrtryMap.get(HACTags.USER_ID));
        paymentInfo.setPartnerID(this.idPrtryMap.get(HACTags.PARTNER_ID));
        paymentInfo.setPartnerIDRef(this.idPrtryMap.get(HACTags.PARTNER_IDREF));
        paymentInfo.setSystemID(this.idPrtryMap.get(HACTags.SYSTEM_ID));

        paymentInfo.setOrderID(this.idPrtryMap.get(HACTags.ORDER_ID));
        paymentInfo.setOrderIDRef(this.idPrtryMap.get(HACTags.ORDER_IDREF));
        paymentInfo.setOrderType(this.idPrtryMap.get(HACTags.ORDER_TYPE));
        paymentInfo.setOrderTypeRef(this.idPrtryMap.get(HACTags.ORDER_TYPEREF));
        String time = this.idPrtryMap.get(HACTags.TIMESTAMP);
        // Unlike CreDtTm, a missing TimeStamp entry yields null instead of a parse call.
        Calendar cal = time != null ? XmlUtil.convertXmlCalendarToCalender(time) : null;
        paymentInfo.setTimeStamp(cal);

        paymentInfo.setFileFormat(this.idPrtryMap.get(HACTags.FILE_FORMAT));
        paymentInfo.setDataDigest(this.idPrtryMap.get(HACTags.DATADIGEST));

        // The generic map is a copy, and the field then gets a fresh map. Each status object
        // therefore holds only the entries collected since the previous one was created.
        paymentInfo.setGenericOrganisationIdentification(new HashMap<String, String>(this.idPrtryMap));
        this.idPrtryMap = new HashMap<String, String>();

        return paymentInfo;
    }

}
