/*
 * Holds what one EBICS standard transaction needs beyond the user and bank parameters passed to
 * the superclass. The order is required and fixed at construction. Order parameters are optional
 * and may be attached later. Callers should test hasOrderParams before relying on getOrderParams,
 * which returns null until setOrderParams has run.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse ist die gemeinsame Basis aller EBICS Standard Transaktionen.
 */
public class StandardTransaction extends EbicsTransaction {
    private static final Log LOG = LogFactory.getLog(StandardTransaction.class);
    /**
     * Null until setOrderParams is called. Once set it can be replaced but never cleared back to
     * null, because the setter rejects null.
     */
    private OrderParamsBase orderParams;
    private final Order order; 

    /**
     * Konstruktor.
     * 
     * @param user
     *            User
     * @param bankParameter
     *            Bankparameter
     * @param order
     *            Standardauftrag
     */
    public StandardTransaction(User user, BankParameter bankParameter, Order order) {
        super(user, bankParameter);
        LOG.trace("StandardTransaction(User, BankParameter, Order) ENTER");

        // User and bank parameters have already gone to the superclass constructor, so any checks
        // there run before this one.
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }
        this.order = order;

        LOG.trace("StandardTransaction(User, BankParameter, Order) LEAVE");
    }

    /**
     * Liefert die Bankparameter für den Auftrag.
     * 
     * @return Bankparameter
     */
    public final BankParameter getBankParameter() {
        LOG.trace("getBankParameter() ENTER");
        LOG.trace("getBankParameter() LEAVE");
        // The cast throws ClassCastException if the object returned by getSimpleBankParameter is
        // not a BankParameter.
        return (BankParameter)getSimpleBankParameter();
    }

    public final OrderParamsBase getOrderParams() {
        return orderParams;
    }

    public final boolean hasOrderParams() {
        return orderParams != null;
    }

    public final void setOrderParams(OrderParamsBase orderParams) {
        if (orderParams == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDERPARAMS_IST_NULL"));
        }

        this.orderParams = orderParams;
    }

    public final Order getOrder() {
        return order;
    }
}
