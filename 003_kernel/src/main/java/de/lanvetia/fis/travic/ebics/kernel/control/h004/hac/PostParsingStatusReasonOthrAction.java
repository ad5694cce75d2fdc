package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import org.xml.sax.SAXException;

/**
 * Handler for the parsing event end of the tag "Status reason other" of the HAC File.
 *
 */
public class PostParsingStatusReasonOthrAction implements PostTagParsingAction {

    @Override
    public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException,
        SAXException {
        // Runs at the end of Othr, when its Id and SchmeNm/Prtry children have already been read.
        actionHandler.handleStatusReasonOthr();
    }
}
