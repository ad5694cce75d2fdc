/*
 * Carries the parameters of one order: either an order format or a four-part message name (value,
 * variant, version, format), together with two or three account entries, an optional execution
 * date, an amount and at most four descriptions. The constructors all route through the public
 * setters, so the array-size rules in setAccountInfos and setDescriptions apply both on
 * construction and on later changes. Arrays and the Calendar are stored and returned by reference,
 * without copying. equals and hashCode compare every field, arrays element by element, and
 * toString prints each field on its own line.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Description;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAmount;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * <p>
 * Implementation of {@link OrderInfo} storing order parameters.
 * </p>
 */
public final class OrderInfoImpl implements OrderInfo {

    /**
     * Set by two of the constructors or by setOrderFormat; the constructor taking a long date sets
     * either this field or the message name fields, never both.
     */
    private String orderFormat;
    /**
     * Held to 2 or 3 entries by setAccountInfos whenever it is set; it stays null after the
     * no-argument constructor until it is set.
     */
    private TransactionAccountInfo[] accountInfos;
    /**
     * May be null, in which case getExecutionDateAsLong reports 0.
     */
    private Calendar executionDate;
    private TransactionAmount amount;
    private Description[] descriptions;

    /**
     * The message name parts; this class neither checks nor requires any of them.
     */
    private String msgNameValue;
    private String msgNameVariant;
    private String msgNameVersion;
    private String msgNameFormat;

    /**
     * <p>
     * Constructor.
     * </p>
     */
    public OrderInfoImpl() {
        // Leaves every field null, including accountInfos, so the account-count rule is not
        // applied until setAccountInfos is called.
        super();
    }

    /**
     * <p>
     * Constructor.
     * </p>
     */
    public OrderInfoImpl(final TransactionAccountInfo[] accountInfos, final Calendar executionDate,
            final TransactionAmount amount, final Description[] descriptions, final String msgNameValue,
            final String msgNameVariant, final String msgNameVersion, final String msgNameFormat) {
        super();
        // Because this goes through the setter, a null or wrongly sized account array fails here,
        // before any other field is set.
        setAccountInfos(accountInfos);
        setExecutionDate(executionDate);
        setAmount(amount);
        setDescriptions(descriptions);

        setMsgNameValue(msgNameValue);
        setMsgNameVariant(msgNameVariant);
        setMsgNameVersion(msgNameVersion);
        setMsgNameFormat(msgNameFormat);
    }

    /**
     * <p>
     * Constructor.
     * </p>
     */
    public OrderInfoImpl(final String orderFormat, final TransactionAccountInfo[] accountInfos,
            final Calendar executionDate, final TransactionAmount amount, final Description[] descriptions) {
        super();
        // This form sets the order format but leaves all four message name fields null.
        setOrderFormat(orderFormat);
        setAccountInfos(accountInfos);
        setExecutionDate(executionDate);
        setAmount(amount);
        setDescriptions(descriptions);
    }

    /**
     * <p>
     * Constructor. The message name fields are only set if no order format is given.
     * </p>
     * 
     * @param executionDate
     *            execution date as milliseconds
     */
    public OrderInfoImpl(final String orderFormat, final TransactionAccountInfo[] accountInfos,
            final long executionDate, final TransactionAmount amount, final Description[] descriptions,
            final String msgNameValue, final String variant, final String version, final String format) {
        super();
        setAccountInfos(accountInfos);
        // ConversionUtil.toDate turns the millisecond value into the Calendar that
        // setExecutionDate takes.
        setExecutionDate(ConversionUtil.toDate(executionDate));
        setAmount(amount);
        setDescriptions(descriptions);

        // A non-null order format wins and the message name arguments are ignored; only with a
        // null format are they stored, so a null format plus the four name parts stores those
        // parts and leaves orderFormat null.
        if (orderFormat != null) {
            setOrderFormat(orderFormat);
        } else {
            setMsgNameValue(msgNameValue);
            setMsgNameVariant(variant);
            setMsgNameVersion(version);
            setMsgNameFormat(format);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getOrderFormat() {
        return orderFormat;
    }

    /**
     * {@inheritDoc}
     * 
     * @see OrderInfo#getAccountInfos()
     */
    @Override
    public final TransactionAccountInfo[] getAccountInfos() {
        // Returns the stored array itself, so changes made through it bypass the 2-to-3 size
        // check.
        return accountInfos;
    }

    /**
     * {@inheritDoc}
     * 
     * @see OrderInfo#getExecutionDate()
     */
    @Override
    public final Calendar getExecutionDate() {
        return executionDate;
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return executionDate as milliseconds
     */
    public final long getExecutionDateAsLong() {
        // A missing date gives 0 rather than an exception, which is the same value a date at 0
        // milliseconds would give.
        if (executionDate == null) {
            return 0;
        }
        return executionDate.getTimeInMillis();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final TransactionAmount getAmount() {
        return amount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Description[] getDescriptions() {
        return descriptions;
    }

    /**
     * <p>
     * Setter.
     * </p>
     * 
     * @param accountInfos
     *            the accountInfos to set
     */
    public final void setAccountInfos(final TransactionAccountInfo[] accountInfos) {
        // Null is rejected outright, and only lengths 2 and 3 pass, so an array of 1 or 4 entries
        // throws with its actual length in the message.
        if (accountInfos == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_ACCOUNTINFO_DARF"));
        } else if (accountInfos.length < 2 || accountInfos.length > 3) {
            throw new IllegalArgumentException(Message.get("ANZAHL_BESCHREIBUNGEN_MU_2_ODE",
                    Integer.toString(accountInfos.length)));
        }
        // Stored by reference, so later changes to the caller's array show up here.
        this.accountInfos = accountInfos;
    }

    /**
     * <p>
     * Setter.
     * </p>
     * 
     * @param amount
     *            the amount to set
     */
    public final void setAmount(final TransactionAmount amount) {
        this.amount = amount;
    }

    /**
     * <p>
     * Setter.
     * </p>
     * 
     * @param descriptions
     *            the descriptions to set
     */
    public final void setDescriptions(final Description[] descriptions) {
        // Null is allowed and skips the check; otherwise 0 to 4 entries pass, and 5 or more throw
        // with the count placed in the message.
        if (descriptions != null) {
            if (descriptions.length > 4) {
                throw new IllegalArgumentException(Message.get("ANZAHL_BESCHREIBUNGEN_DARF_MAX",
                        Integer.toString(descriptions.length)));
            }
        }
        this.descriptions = descriptions;
    }

    /**
     * <p>
     * Setter.
     * </p>
     * 
     * @param executionDate
     *            the executionDate to set
     */
    public final void setExecutionDate(final Calendar executionDate) {
        this.executionDate = executionDate;
    }

    /**
     * <p>
     * Setter for execution date.
     * </p>
     * 
     * @param executionDate
     *            new execution date as milliseconds
     */
    public final void setExecutionDateAsLong(final long executionDate) {
        // Uses the same conversion as the long-based constructor and replaces any earlier date.
        this.executionDate = ConversionUtil.toDate(executionDate);
    }

    /**
     * <p>
     * Setter.
     * </p>
     * 
     * @param orderFormat
     *            the orderFormat to set
     */
    public final void setOrderFormat(final String orderFormat) {
        // Nothing here is checked against the message name fields, so a caller can end up with
        // both an order format and a message name set.
        this.orderFormat = orderFormat;
    }

    /**
     * <p>
     * Setter for {@link #msgNameValue}.
     * </p>
     * 
     * @param msgNameValue
     *            the msgNameValue to set
     */
    public final void setMsgNameValue(final String msgNameValue) {
        this.msgNameValue = msgNameValue;
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return msgNameValue
     */
    @Override
    public final String getMsgNameValue() {
        return msgNameValue;
    }

    /**
     * <p>
     * Setter for {@link #msgNameVariant}.
     * </p>
     * 
     * @param msgNameVariant
     *            the msgNameVariant to set
     */
    public final void setMsgNameVariant(final String msgNameVariant) {
        this.msgNameVariant = msgNameVariant;
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return msgNameVariant
     */
    @Override
    public final String getMsgNameVariant() {
        return msgNameVariant;
    }

    /**
     * <p>
     * Setter for {@link #msgNameVersion}.
     * </p>
     * 
     * @param msgNameVersion
     *            the msgNameVersion to set
     */
    public final void setMsgNameVersion(final String msgNameVersion) {
        this.msgNameVersion = msgNameVersion;
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return msgNameVersion
     */
    @Override
    public final String getMsgNameVersion() {
        return msgNameVersion;
    }

    /**
     * <p>
     * Setter for {@link #msgNameFormat}.
     * </p>
     * 
     * @param msgNameFormat
     *            the msgNameFormat to set
     */
    public final void setMsgNameFormat(final String msgNameFormat) {
        this.msgNameFormat = msgNameFormat;
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return msgNameFormat
     */
    @Override
    public final String getMsgNameFormat() {
        return msgNameFormat;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes the arrays element by element, which matches the Arrays.equals
        // comparison in equals, so equal objects share a hash.
        result = prime * result + Arrays.hashCode(accountInfos);
        result = prime * result + ((amount == null) ? 0 : amount.hashCode());
        result = prime * result + Arrays.hashCode(descriptions);
        result = prime * result + ((executionDate == null) ? 0 : executionDate.hashCode());
        result = prime * result + ((msgNameFormat == null) ? 0 : msgNameFormat.hashCode());
        result = prime * result + ((msgNameValue == null) ? 0 : msgNameValue.hashCode());
        result = prime * result + ((msgNameVariant == null) ? 0 : msgNameVariant.hashCode());
        result = prime * result + ((msgNameVersion == null) ? 0 : msgNameVersion.hashCode());
        result = prime * result + ((orderFormat == null) ? 0 : orderFormat.hashCode());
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
        // An exact class check; since the class is final, this acts like an instanceof test once
        // null has been ruled out.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OrderInfoImpl other = (OrderInfoImpl) obj;
        // Arrays are compared element by element, so two separate arrays with equal entries in the
        // same order count as equal, and two null arrays also match.
        if (!Arrays.equals(accountInfos, other.accountInfos)) {
            return false;
        }
        if (amount == null) {
            if (other.amount != null) {
                return false;
            }
        } else if (!amount.equals(other.amount)) {
            return false;
        }
        if (!Arrays.equals(descriptions, other.descriptions)) {
            return false;
        }
        // Calendar.equals also compares calendar settings such as the time zone, so two dates at
        // the same instant can still differ here.
        if (executionDate == null) {
            if (other.executionDate != null) {
                return false;
            }
        } else if (!executionDate.equals(other.executionDate)) {
            return false;
        }
        if (msgNameFormat == null) {
            if (other.msgNameFormat != null) {
                return false;
            }
        } else if (!msgNameFormat.equals(other.msgNameFormat)) {
            return false;
        }
        if (msgNameValue == null) {
            if (other.msgNameValue != null) {
                return false;
            }
        } else if (!msgNameValue.equals(other.msgNameValue)) {
            return false;
        }
        if (msgNameVariant == null) {
            if (other.msgNameVariant != null) {
                return false;
            }
        } else if (!msgNameVariant.equals(other.msgNameVariant)) {
            return false;
        }
        if (msgNameVersion == null) {
            if (other.msgNameVersion != null) {
                return false;
            }
        } else if (!msgNameVersion.equals(other.msgNameVersion)) {
            return false;
        }
        if (orderFormat == null) {
            if (other.orderFormat != null) {
                return false;
            }
        } else if (!orderFormat.equals(other.orderFormat)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Arrays.toString prints the array entries rather than the array identity, and each field
        // goes on its own line after the class name.
        return "OrderInfoImpl {" + "\norderFormat=" + orderFormat + "\naccountInfos=" + Arrays.toString(accountInfos)
                + "\nexecutionDate=" + executionDate + "\namount=" + amount + "\ndescriptions=" + Arrays.toString(
                        descriptions)
                + "\nmsgNameValue=" + msgNameValue +
                "\nmsgNameVariant=" + msgNameVariant
                + "\nmsgNameVersion=" + msgNameVersion + "\nmsgNameFormat=" + msgNameFormat + "}";
    }

}
