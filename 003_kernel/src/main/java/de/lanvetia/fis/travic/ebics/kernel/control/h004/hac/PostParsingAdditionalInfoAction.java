package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import org.xml.sax.SAXException;

/**
 * Handler for the parsing event end of the tag "additional information" of the HAC File.
 */
public class PostParsingAdditionalInfoAction implements PostTagParsingAction {

    @Override
    public final void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException,
        SAXException {
        // Fires at the end of each AddtlInf element, so one block can trigger this several times.
        actionHandler.handleAdditionalInformation();
    }
}
