/*
 * Attached to the Othr path, it has the action handler record that element's Id and Prtry pair at
 * its end tag.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import org.xml.sax.SAXException;

public class PostParsingStatusReasonOthrAction implements PostTagParsingAction {

	@Override
	public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException, SAXException {
		actionHandler.handleStatusReasonOthr();
	}
}
