/*
 * Holds a partner description and a user description alongside the return codes, data, bank
 * parameter timestamp and transaction ID managed by ResultImpl. Equality and hashing extend the
 * superclass checks with these two objects, each compared null-safely. The class itself is not
 * final, but equals and hashCode are final and use getClass, so an instance of a subclass never
 * equals a plain HTDResultImpl.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HTDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

public class HTDResultImpl extends ResultImpl implements HTDResult {
    /**
     * Both stay null when the constructor receives only a Result; the setters can fill them
     * afterwards.
     */
    private PartnerInfo partnerInfo;
    private UserInfo userInfo;

    public HTDResultImpl(final Result serverResult) {
        super(serverResult);
    }

    /**
     * Unlike the other constructors, this one takes the bank return code first and the technical
     * return code near the end. The bank parameter timestamp arrives in milliseconds and is
     * converted with ConversionUtil.toCalendar, and the transaction ID is recorded through
     * setTransactionId.
     */
    public HTDResultImpl(final BankReturnCode bankReturnCode,
        final byte[] data,
        final long hVTResultTimestampBankParameter,
        final PartnerInfo jpartnerInfo,
        final UserInfo juserInfo,
        final TechnicalReturnCode technicalReturnCode, final byte[] transactionId) {
        super(technicalReturnCode, bankReturnCode, data);
        partnerInfo = jpartnerInfo;
        userInfo = juserInfo;
        setTimestampBankParameter(ConversionUtil.toCalendar(hVTResultTimestampBankParameter));
        setTransactionId(transactionId);
    }

    /**
     * Creates the result from the given result and infos.
     *
     * @param serverResult Given result.
     * @param partnerInfo Given partner informations.
     * @param userInfo Given user informations.
     */
    public HTDResultImpl(final Result serverResult,
        final PartnerInfo partnerInfo, final UserInfo userInfo) {
        // Only the common state comes from the given Result; the two infos are taken from the
        // parameters as passed, null included.
        super(serverResult);
        this.partnerInfo = partnerInfo;
        this.userInfo = userInfo;
    }

    @Override
    public final PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    @Override
    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final void setPartnerInfo(final PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public final void setUserInfo(final UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Requires the same runtime class and an equal ResultImpl part, after which partnerInfo and
     * userInfo are compared with their own equals; a null field matches only null.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        final HTDResultImpl htdResult = (HTDResultImpl) o;

        final PartnerInfo resPart = htdResult.partnerInfo;
        if (partnerInfo != null ? !partnerInfo.equals(resPart) : resPart != null) {
            return false;
        }
        final UserInfo resUser = htdResult.userInfo;
        return userInfo != null ? userInfo.equals(resUser) : resUser == null;

    }

    /**
     * Example: superclass hash 3, partnerInfo hash 5 and a null userInfo give 29 * 3 + 5 = 92,
     * then 29 * 92 + 0 = 2668.
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result =
            29 * result + (partnerInfo != null ? partnerInfo.hashCode() : 0);
        result = 29 * result + (userInfo != null ? userInfo.hashCode() : 0);
        return result;
    }
}
