package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This class describes the EBICS order attribute.
 * </p>
 */
public final class OrderAttribute {

    private static final Log LOG = LogFactory.getLog(OrderAttribute.class);
    /**
     * This map must be declared before the constants below. Static fields initialise in source
     * order and the constructor registers into this map, so moving it down makes class loading
     * fail.
     */
    private static final Map<String, OrderAttribute> INSTANCES = new ConcurrentHashMap<>();

    /** The constant defining the length of the order attribute. */
    public static final int ORDER_ATTRIBUTE_LENGTH = 5;

    /** The order attribute "OZHNN". */
    public static final OrderAttribute OZHNN = new OrderAttribute("OZHNN");
    /** The order attribute "OZNNN". */
    public static final OrderAttribute OZNNN = new OrderAttribute("OZNNN");
    /** The order attribute "UZHNN". */
    public static final OrderAttribute UZHNN = new OrderAttribute("UZHNN");
    /** The order attribute "DZHNN". */
    public static final OrderAttribute DZHNN = new OrderAttribute("DZHNN");
    /** The order attribute "DZNNN". */
    public static final OrderAttribute DZNNN = new OrderAttribute("DZNNN");

    private final String code;
    private final int id;

    private OrderAttribute(final String code) {
        this.code = code;
        // id is the registration index: OZHNN gets 0, DZNNN gets 4, and the first code created by
        // valueOf gets 5. It is used as the hash code.
        this.id = INSTANCES.size();
        INSTANCES.put(code, this);
    }

    /**
     * <p>
     * Get code.
     * </p>
     * 
     * @return code
     */
    public final String getCode() {
        return this.code;
    }

    /**
     * <p>
     * Convert given string to the matching instance, creating and registering a new one if none exists.
     * </p>
     * 
     * @param code
     *            code to convert
     * @return the related order attribute instance
     */
    public static OrderAttribute valueOf(final String code) {
        LOG.trace("valueOf(String) ENTER");
        if (code == null) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_IST_NULL"));
        }
        final String tmpCode = TokenValue.stripWhitespace(code);
        // Length is checked after whitespace is stripped. The message receives both the raw and
        // the stripped value.
        if (tmpCode.length() != OrderAttribute.ORDER_ATTRIBUTE_LENGTH) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_HAT_FALSCHE_L_NGE_0",
                    new Object[]{code, tmpCode}));
        }

        // Lookup uses the stripped code, so " OZHNN " yields the OZHNN constant. Returning the
        // registered instance matters because equals compares identity.
        OrderAttribute result = INSTANCES.get(tmpCode);

        if (result == null) {
            // An unknown code of the right length is registered for good, so later calls with that
            // code return this same instance.
            result = new OrderAttribute(tmpCode);
        }

        LOG.trace("valueOf(String) LEAVE");
        return result;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        return this == obj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return getCode();
    }

    /**
     * <p>
     * Validate given Value to be a valid OrderAttribute.
     * </p>
     * <p>
     * This only checks the format, not the context.
     * </p>
     * 
     * @param value
     *            the value to check
     * @return <code>true</code> if given value is a structural valid OrderAttribute, <code>false</code> otherwise
     */
    public static boolean isValidValue(final String value) {
        // Applies the same length rule as valueOf but registers nothing. A null value throws
        // rather than being reported as invalid.
        if (value == null) {
            throw new IllegalArgumentException(Message.get("PARAM_VALUE_IST_NULL"));
        }
        final String testValue = TokenValue.stripWhitespace(value);
        if (testValue.length() == OrderAttribute.ORDER_ATTRIBUTE_LENGTH) {
            return true;
        }
        return false;
    }
}
