package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

/**
 * This class implements the parameters used for an order of the BTD service.
 */
public final class BTDOrderParams extends GenericOrderParams {

    /**
     * Both dates stay null until setDates(); there are no separate setters.
     */
    private Calendar startDate = null;
    private Calendar endDate = null;
    /**
     * The service is fixed at construction and may be null, since no check is made.
     */
    private final Service service;

    /**
     * Creates a new instance of this type using the specified service.
     * 
     * @param service the service to use for this order. 
     */
    public BTDOrderParams(Service service) {
        this.service = service;
    }

    /**
     * Returns the start date.
     * 
     * @return the start date.
     */
    public final Calendar getStartDate() {
        return this.startDate;
    }

    /**
     * Returns the end date.
     * 
     * @return the end date.
     */
    public final Calendar getEndDate() {
        return this.endDate;
    }

    /**
     * Sets the start and end date, both canonicalized.
     * 
     * @param startDate the start date.
     * @param endDate the end date.
     */
    public final void setDates(Calendar startDate, Calendar endDate) {
        // Both dates pass through the same canonicalisation. Whether the start precedes the end is
        // not checked here.
        this.startDate = ConversionUtil.canonicalizeDate(startDate);
        this.endDate = ConversionUtil.canonicalizeDate(endDate);
    }

    /**
     * Returns the corresponding <code>Service</code> object associated with this BTD-order.
     * 
     * @return the Service for this BTD-Order.
     */
    public Service getService() {
        return service;
    }
}
