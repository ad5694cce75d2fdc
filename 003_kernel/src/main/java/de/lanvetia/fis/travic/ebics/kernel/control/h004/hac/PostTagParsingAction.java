package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import org.xml.sax.SAXException;

/**
 * Action that is executed at the end of each relevant xml tag. Relevant xml tag means, they are
 * read, see {@link HACTags#HACTags()} method.
 *
 */
public interface PostTagParsingAction {

    /**
     * Method that is called at the end of an xml tag.
     *
     * @param actionHandler
     *            Callback handler
     * @throws HACParsingCancelException
     *             indicates execution error or cancelation from user. If the execution of this
     *             method is canceled, the parsing has to be finished. No further methods may be
     *             called.
     * @throws SAXException
     *             thrown if an error occurs during the parsing.
     */
    void action(PostParsingActionHandler actionHandler) throws HACParsingCancelException, SAXException;
}
