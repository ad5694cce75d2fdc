package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

/**
 * Handler for the parsing event end of the tag "Original Payment Information and Status" of the HAC
 * File.
 *
 */
public class PostParsingOrgnlPmtInfAndStsAction implements PostTagParsingAction {
    @Override
    public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException {
        // Fires at the end of each OrgnlPmtInfAndSts block and clears all tag values for the next
        // block.
        actionHandler.handleOriginalPaymentInformationAndStatus();
    }
}
