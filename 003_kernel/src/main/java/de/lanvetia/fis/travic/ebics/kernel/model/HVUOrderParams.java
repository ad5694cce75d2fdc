package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * implementation for HVUOrderParams
 */
public final class HVUOrderParams extends OrderParamsBase
{
    private static final Log LOG = LogFactory.getLog(HVUOrderParams.class);

    /**
     * Null until setList is called, so getValues can return null.
     */
    private List<?> values	= null;
	
    /**
     * set order parameter LIST
     * @param values a List<?> with orderdetails
     */
    public final void setList(List<?> values)
    {
        LOG.trace("setList(List) ENTER");

        // Null is rejected but an empty list is accepted. The list is kept by reference, not
        // copied.
        if (values == null) throw new IllegalArgumentException(Message.get("PARAM_VALUES_IST_LEER"));
        LOG.debug("setList " + values.size());

        this.values = values;

        LOG.trace("setList(List) LEAVE");
    }
	
    /**
     * getter of List 
     * @return a List<?> with orderdetails
     */
    public final List getValues()
    {
        return values;
    }
}
