package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

/**
 * Handler for the parsing event end of the tag "group header" of the HAC File.
 *
 */
public class PostParsingGroupHeaderAction implements PostTagParsingAction {
    @Override
    public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException {
        // Fires at the end of GrpHdr, after MsgId, CreDtTm and the host id children have been
        // collected.
        actionHandler.handleGroupHeader();
    }
}
