/*
 * Carries the request parameters for HVT: the HVX base data, given either as an order type with a
 * file format or as a service, plus a complete-order-data flag, a fetch limit, a fetch offset and
 * a mutable list of named EbicsParameter entries. Both constructors start the list empty. Callers
 * then add, look up, remove or iterate the entries, and lookup and removal by name act on the
 * first match in insertion order.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * implementation for order type 'HVT'
 */
public class HVTOrderParams extends HVXOrderParams
{
    final private boolean completeOrderData;
    final private List<EbicsParameter> parameters;

    final private long fetchLimit;
    final private long fetchOffset;
	
    /**
     * ctor with order type and file format
     */
    public HVTOrderParams(final TokenValue originatorPartnerId, final OrderType orderType, 
    		final FileFormat fileFormat, final TokenValue orderId, 
    		final boolean completeOrderData, final long fetchLimit, final long fetchOffset) {
        super(originatorPartnerId, orderType, fileFormat, orderId);
        this.completeOrderData = completeOrderData;
        this.fetchLimit = fetchLimit;
        this.fetchOffset = fetchOffset;

        // The list starts empty, so hasParameters is false until addParameter is called.
        this.parameters = new ArrayList<EbicsParameter>();		
    }
   
    /**
     * ctor with service
     */
    public HVTOrderParams(final TokenValue originatorPartnerId, final Service service, 
    		final TokenValue orderId, final boolean completeOrderData,
    		final long fetchLimit, final long fetchOffset) {
        super(originatorPartnerId, service,  orderId);
        this.completeOrderData = completeOrderData;
        this.fetchLimit = fetchLimit;
        this.fetchOffset = fetchOffset;    	
        this.parameters = new ArrayList<EbicsParameter>();		
    }
	
    /**
     * getter for CompleteOrderData
     */
    public final boolean isCompleteOrderData()
    {
        return completeOrderData;
    }
	
    /**
     * true if at least one parameter is set
     */
    public final boolean hasParameters()
    {
        return parameters.size() > 0;
    }

    /**
     * add new EbicsParameter to list
     */
    public final void addParameter(final EbicsParameter Param)
    {
        // Duplicates are accepted without any check, and later lookups by name see only the first
        // entry with that name.
        parameters.add(Param);
    }

    /**
     * remove existing EbicsParameter from list
     */
    public final EbicsParameter removeParameter(final String Name)
    {
        // This is a linear scan in insertion order that removes and returns the first entry whose
        // getName equals Name, or returns null when none matches. An entry whose getName returns
        // null throws NullPointerException here.
        for(int i=0; i<parameters.size(); i++)
        {
            final EbicsParameter p = parameters.get(i);
            if(p.getName().equals(Name))
                return parameters.remove(i);
        }

        return null;
    }

    /**
     * provides an iterator
     */
    public final Iterator<EbicsParameter> getParamIterator()
    {
        // The iterator runs over the live list, so calling its remove deletes parameters from this
        // object.
        return parameters.iterator();
    }

    /**
     * get param by Name
     */
    public final EbicsParameter getParameterValue(final String Name)
    {
        // This scan matches the same way as removeParameter but leaves the list unchanged.
        for(int i=0; i<parameters.size(); i++)
        {
            final EbicsParameter p = parameters.get(i);
            if(p.getName().equals(Name))
                return p;
        }

        return null;
    }
	
    /**
     * getter for FetchLimit
     */
    final public long getFetchLimit() {
        return fetchLimit;
    }

    /**
     * getter for FetchOffset
     */
    final public long getFetchOffset() {
        return fetchOffset;
    }

}
