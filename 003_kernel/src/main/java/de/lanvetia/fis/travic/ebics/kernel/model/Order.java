package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * The class describes the orders as they occur in the EBICS protocol, i.e. as standard order types with an order
 * attribute, and in the form of administrative orders.
 * </p>
 */
public class Order {
    /** The constant defining the length of an orderId. */
    public static final int ORDERID_LEN = 4;

    private static final Log LOG = LogFactory.getLog(Order.class);

    /**
     * An Order has one of two shapes. A standard order has orderType and orderAttribute set and
     * adminOrderType null. An administrative order has adminOrderType set, with orderType,
     * orderAttribute and orderId null.
     */
    private final OrderType orderType;
    private final OrderAttribute orderAttribute;
    private TokenValue orderId;

    private final OrderType adminOrderType;
    private final Service service;

    /**
     * <p>
     * Constructor.
     * </p>
     * <p>
     * Used for standard orders.
     * </p>
     * 
     * @param orderType
     *            the order type
     * @param orderAttribute
     *            the order attribute
     * @param orderId
     *            the order id
     */
    public Order(final OrderType orderType, final OrderAttribute orderAttribute, final TokenValue orderId) {
        LOG.trace("Order(String, String, String) ENTER");
        // orderId may be null, in which case getOrderId returns null.
        if (orderType == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDERTYPE_IST_NULL"));
        }
        if (orderAttribute == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDERATTRIBUTE_IST_NULL"));
        }
        this.orderType = orderType;
        this.orderAttribute = orderAttribute;
        this.orderId = orderId;
        this.adminOrderType = null;
        this.service = null;
        LOG.trace("Order(String, String, String) LEAVE");
    }

    /**
     * <p>
     * Constructor.
     * </p>
     * <p>
     * Used for administrative orders.
     * </p>
     * 
     * @param adminOrderType
     *            the administrative order type
     * @param service
     *            the service
     */
    public Order(final OrderType adminOrderType, final Service service) {
        LOG.trace("Order(String) ENTER");
        // service may be null. It is set only for administrative orders.
        if (adminOrderType == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ADMINORDERTYPE_IST_NULL"));
        }
        this.adminOrderType = adminOrderType;
        this.service = service;
        this.orderAttribute = null;
        this.orderType = null;
        LOG.trace("Order(String) LEAVE");
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return orderType
     */
    public final String getOrderType() {
        LOG.trace("getOrderType() ENTER");
        LOG.trace("getOrderType() LEAVE");
        // Call this only on standard orders. On an administrative order orderType is null, and
        // this throws NullPointerException.
        return orderType.getCode();
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return orderAttribute
     */
    public final String getOrderAttribute() {
        LOG.trace("getOrderAttribute() ENTER");
        LOG.trace("getOrderAttribute() LEAVE");
        // Call this only on standard orders. On an administrative order orderAttribute is null,
        // and this throws NullPointerException.
        return orderAttribute.getCode();
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return orderId
     */
    public final String getOrderId() {
        LOG.trace("getOrderId() ENTER");
        LOG.trace("getOrderId() LEAVE");
        return orderId == null ? null : orderId.getString();
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return adminOrderType
     */
    public final String getAdminOrderType() {
        LOG.trace("getAdminOrderType() ENTER");
        LOG.trace("getAdminOrderType() LEAVE");
        // Call this only on administrative orders. On a standard order adminOrderType is null, and
        // this throws NullPointerException.
        return adminOrderType.getCode();
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return service
     */
    public Service getService() {
        return service;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // All five fields count, with null hashing to 0, matching equals, so a standard and an
        // administrative order never compare equal unless both shapes match.
        result = prime * result + ((adminOrderType == null) ? 0 : adminOrderType.hashCode());
        result = prime * result + ((orderAttribute == null) ? 0 : orderAttribute.hashCode());
        result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
        result = prime * result + ((orderType == null) ? 0 : orderType.hashCode());
        result = prime * result + ((service == null) ? 0 : service.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because the check is getClass, not instanceof, an instance of a subclass never equals a
        // plain Order.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Order other = (Order) obj;
        if (adminOrderType == null) {
            if (other.adminOrderType != null) {
                return false;
            }
        } else if (!adminOrderType.equals(other.adminOrderType)) {
            return false;
        }
        if (orderAttribute == null) {
            if (other.orderAttribute != null) {
                return false;
            }
        } else if (!orderAttribute.equals(other.orderAttribute)) {
            return false;
        }
        if (orderId == null) {
            if (other.orderId != null) {
                return false;
            }
        } else if (!orderId.equals(other.orderId)) {
            return false;
        }
        if (orderType == null) {
            if (other.orderType != null) {
                return false;
            }
        } else if (!orderType.equals(other.orderType)) {
            return false;
        }
        if (service == null) {
            if (other.service != null) {
                return false;
            }
        } else if (!service.equals(other.service)) {
            return false;
        }
        return true;
    }
}
