package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import org.xml.sax.SAXException;

/**
 * If present the {@link #action(PostParsingActionHandler)} method will be called on end of the xml tag
 * during parsing.
 *
 */
public interface PostTagParsingAction {

	/**
	 * Called at the corresponding end tag of an {@link XmlTag}.
	 */
	void action(final PostParsingActionHandler actionHandler) throws HACParsingCancelException, SAXException;
}
