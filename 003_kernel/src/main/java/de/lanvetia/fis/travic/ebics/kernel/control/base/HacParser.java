/*
 * Declares one parse step with no arguments that may throw a technical exception.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;

public interface HacParser {

	void parse() throws EbicsTechnicalException;

}
