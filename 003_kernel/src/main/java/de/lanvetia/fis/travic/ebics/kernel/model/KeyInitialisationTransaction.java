package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Transaction for key initialisation, executing an upload order.
 * </p>
 */
public final class KeyInitialisationTransaction extends EbicsTransaction {
    static final Log LOG = LogFactory.getLog(KeyInitialisationTransaction.class);
    private final UploadOrder order;

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param user
     *            the user to use
     * @param order
     *            the upload order to execute
     * @param bankParameter
     *            the bank parameters
     */
    public KeyInitialisationTransaction(final User user, final UploadOrder order,
            final SimpleBankParameter bankParameter) {
        // The order is checked only after the superclass constructor has run.
        super(user, bankParameter);

        LOG.trace("HIATransaction(User, HIAKeyOrder) ENTER");

        // A transaction always has an order, so getOrder never returns null.
        if (order == null) {
            throw new IllegalArgumentException(Message.get("ORDER_IST_NULL"));
        }
        this.order = order;

        LOG.trace("HIATransaction(User, HIAKeyOrder) LEAVE");
    }

    /**
     * <p>
     * Get order.
     * </p>
     * 
     * @return the order
     */
    public final UploadOrder getOrder() {
        return order;
    }
}
