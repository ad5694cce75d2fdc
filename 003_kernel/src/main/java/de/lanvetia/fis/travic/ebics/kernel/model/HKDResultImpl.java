/*
 * Result of a partner and user lookup that holds one partner info and an array of user infos on
 * top of the shared result fields. Either can be given to a constructor or replaced later through
 * setters, so the object is mutable after construction. Equality compares base fields, partner
 * info and the user info array element by element, while the hash covers base fields and partner
 * info only.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HKDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HKDResultImpl extends ResultImpl implements HKDResult {
    private PartnerInfo partnerInfo;

    private UserInfo[] userInfos;

    /**
     * Partner and user infos stay null until the setters are called.
     */
    public HKDResultImpl(Result serverResult) {
        super(serverResult);
    }

    public HKDResultImpl(BankReturnCode bankReturnCode, byte[] data, long timestampBankParameter,
            PartnerInfo partnerInfo, UserInfo[] userInfos, TechnicalReturnCode technicalReturnCode,
            byte[] transactionId) {
        super(technicalReturnCode, bankReturnCode, data);
        this.partnerInfo = partnerInfo;
        this.userInfos = userInfos;
        // The long bank parameter time is converted to a Calendar by ConversionUtil before being
        // stored along with the transaction id.
        this.setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        this.setTransactionId(transactionId);
    }

    public HKDResultImpl(Result serverResult, PartnerInfo partnerInfo, UserInfo[] userInfos) {
        super(serverResult);
        this.partnerInfo = partnerInfo;
        this.userInfos = userInfos;
    }

    @Override
    public final PartnerInfo getPartnerInfo() {
        return this.partnerInfo;
    }

    @Override
    public final UserInfo[] getUserInfos() {
        return this.userInfos;
    }

    public final void setPartnerInfo(PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    /**
     * Stores the given array reference, not a copy.
     */
    public final void setUserInfos(UserInfo[] pUsersInfo) {
        userInfos = pUsersInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final HKDResultImpl hkdResult = (HKDResultImpl) o;
        final PartnerInfo hkdInfo = hkdResult.partnerInfo;

        // Null-safe comparison: both null counts as equal.
        if (this.partnerInfo != null ? !this.partnerInfo.equals(hkdInfo) : hkdInfo != null) {
            return false;
        }
        // Element-wise, using each UserInfo's equals; null and empty arrays differ.
        if (!Arrays.equals(this.userInfos, hkdResult.userInfos)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // User infos are not hashed, which still keeps equal objects hashing alike. Replacing
        // partner info through the setter changes the hash of an existing instance.
        result = 29 * result + (this.partnerInfo != null ? this.partnerInfo.hashCode() : 0);
        return result;
    }

    @Override
    protected ToStringBuilder createToStringBuilder() {
        // Appends both fields to the base text, with ToStringBuilder printing the user info
        // array's contents.
        return super.createToStringBuilder().append("\npartnerInfo", this.partnerInfo)
                .append("\nuserInfos", this.userInfos);
    }
}
