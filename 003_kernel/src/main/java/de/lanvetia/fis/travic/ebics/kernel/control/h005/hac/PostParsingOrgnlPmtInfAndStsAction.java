package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

/**
 * Instantiates the {@link de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus}
 * and calls the {@link de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener}s handler method with it, if it
 * was not already passed along with an additional information.
 * Regardless of the first call or not it resets the previously read values.
 *
 */
public class PostParsingOrgnlPmtInfAndStsAction implements PostTagParsingAction {

	@Override
	public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException {
		// Runs at the closing OrgnlPmtInfAndSts, after all its children, so every value of the
		// block has been read.
		actionHandler.handleOriginalPaymentInformationAndStatus();
	}
}
