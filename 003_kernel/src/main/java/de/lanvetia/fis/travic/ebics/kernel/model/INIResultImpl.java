/*
 * Holds the outcome of an INI transaction: the technical and bank return codes kept by the
 * ResultImpl base, plus a user ID, a partner ID, a timestamp and a version signature. One
 * constructor builds it from raw return codes and long timestamps that ConversionUtil turns into
 * Calendar values, and also sets the bank-parameter timestamp and the order ID on the base. The
 * other wraps an existing Result and takes the extra values as given. A successful result must
 * carry a partner ID in both cases, and the copying constructor also demands a user ID and a
 * timestamp.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.INIResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

/**
 * <p>
 * Result of an INI transaction.
 * </p>
 */
public class INIResultImpl extends ResultImpl implements INIResult {
    /**
     * The four fields are set once in a constructor; versionSignature is the only one of them left
     * out of equals and hashCode.
     */
    private final String userId;
    private final String partnerId;
    private final Calendar timestamp;
    private final String versionSignature;

    /**
     * <p>
     * Constructor.
     * </p>
     */
    public INIResultImpl(final TechnicalReturnCode returnCode, final BankReturnCode bankReturnCode,
            final byte[] additionalReturnInfo, final long timestampBankParameter, final String userId,
            final String partnerId, final long timestamp, final String versionSignature, final String orderId) {
        super(returnCode, bankReturnCode, additionalReturnInfo);
        // isSuccess() reads the return codes stored by the super call, so this check must stay
        // after it; only partnerId is required here, and a null userId is accepted even on
        // success.
        if (isSuccess() && partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL"));
        }
        // Both long timestamps go through ConversionUtil.toCalendar; the bank-parameter timestamp
        // and the order ID are kept by the base class through its setters, not in fields of this
        // class.
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        this.userId = userId;
        this.partnerId = partnerId;
        this.timestamp = ConversionUtil.toCalendar(timestamp);
        this.versionSignature = versionSignature;
        setOrderId(orderId);
    }

    /**
     * <p>
     * Constructor copying the given result.
     * </p>
     */
    public INIResultImpl(final Result result, final String userId, final String partnerId, final Calendar timestamp,
            final String versionSignature) {
        super(result);
        // The checks run only when the copied result is successful; a failed result may carry a
        // null user, partner and timestamp, which equals and hashCode then treat as matching
        // nulls.
        if (result.isSuccess()) {
            if (userId == null) {
                throw new IllegalArgumentException(Message.get("PARAM_USERID_IST_NULL"));
            }
            if (partnerId == null) {
                throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL"));
            }
            if (timestamp == null) {
                throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
            }
        }
        this.userId = userId;
        this.partnerId = partnerId;
        // The Calendar is stored as passed, so getTimestamp hands out that same object.
        this.timestamp = timestamp;
        this.versionSignature = versionSignature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getUserId() {
        return userId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getPartnerId() {
        return partnerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Calendar getTimestamp() {
        return timestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getTimestampAsLong() {
        return ConversionUtil.toCTime(getTimestamp());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getVersionSignature() {
        return versionSignature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match, not instanceof, so a subclass instance never equals an
        // INIResultImpl; super.equals then compares the inherited result state.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final INIResultImpl iniResult = (INIResultImpl) o;

        String resPart = iniResult.partnerId;
        if (partnerId != null ? !partnerId.equals(resPart) : resPart != null) {
            return false;
        }
        Calendar resTime = iniResult.timestamp;
        if (timestamp != null ? !timestamp.equals(resTime) : resTime != null) {
            return false;
        }
        return userId != null ? userId.equals(iniResult.userId) : iniResult.userId == null;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        // Starts from the base hash and folds in the same three fields that equals compares, with
        // a null counting as 0 and a multiplier of 29, so equal objects share a hash.
        int result = super.hashCode();
        result = 29 * result + (userId != null ? userId.hashCode() : 0);
        result = 29 * result + (partnerId != null ? partnerId.hashCode() : 0);
        result = 29 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }
}
