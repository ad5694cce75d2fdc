package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

/**
 * Instantiates a {@link de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader} and calls the
 * {@link de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener}s handler method.
 *
 */
public class PostParsingGroupHeaderAction implements PostTagParsingAction {

    @Override
    public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException {
    	// The built header is kept and passed with every following payment info and additional
    	// information event.
    	actionHandler.handleGroupHeader();
    }
}
