package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Parameters for an HVZ order. The only content is a list of payload values.
 */
public final class HVZOrderParams extends OrderParamsBase {
	/**
	 * Logger.
	 */
	private static final Log LOG = LogFactory.getLog(HVZOrderParams.class);

	/**
	 * Liste der Nutzdaten.
	 */
	private List<?> values = null;

	/**
	 * Setzt die Liste der Nutzdaten.
	 * 
	 * @param values Liste der Nutzdaten. 
	 */
	public final void setList(final List<?> values) {
		LOG.trace("setList(List) ENTER"); //$NON-NLS-1$
		// Null is rejected with IllegalArgumentException. An empty list is accepted and logged
		// with size 0. The list is stored by reference, not copied.
		if (values != null) {
			LOG.debug("setList " + values.size()); //$NON-NLS-1$
			this.values = values;
		} else {
			throw new IllegalArgumentException(
			    Message.get("PARAM_VALUES_IST_LEER")); //$NON-NLS-1$
		}
		LOG.trace("setList(List) LEAVE"); //$NON-NLS-1$
	}

	/**
	 * Liefert die Liste der Nutzdaten.
	 * 
	 * @return Liste der Nutzdaten.
	 */
	public final List getValues() {
		// Returns null until setList has been called.
		return this.values;
	}

}
