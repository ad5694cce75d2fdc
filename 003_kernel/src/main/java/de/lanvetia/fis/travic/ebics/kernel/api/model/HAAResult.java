package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * This interface models the result returned by the Host on an HAA order.
 */
public interface HAAResult extends Result {
    /**
     * Returns the order types which are valid in the customer/subscriber individual scope. Can be null.
     *
     * @return the order types which are valid in the customer/subscriber individual scope. Can be null.
     */
    public String[] getOrderTypes();

    /**
     * Returns the services. Can be null.
     *
     * @return the services. Can be null.
     */
    public Service[] getServices();
}
