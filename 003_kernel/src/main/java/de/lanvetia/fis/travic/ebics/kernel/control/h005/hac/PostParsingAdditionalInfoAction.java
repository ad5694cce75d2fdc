package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import org.xml.sax.SAXException;

/**
 * After each AdditionalInfo passes it to the {@link de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener}.
 * For the first one it also creates an instance of
 * {@link de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus} and calls the listener's
 * handler method with it.
 *
 */
public class PostParsingAdditionalInfoAction implements PostTagParsingAction {

	@Override
	public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException, SAXException {
		// Runs at each closing AddtlInf. The handler counts them, so the payment info reaches the
		// listener only once per block.
		actionHandler.handleAdditionalInformation();
	}
}
