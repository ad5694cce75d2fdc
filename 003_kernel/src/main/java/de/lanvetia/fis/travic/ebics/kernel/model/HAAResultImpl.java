/*
 * Result of an operation that lists order types and/or services on top of the shared result
 * fields. Constructors either copy an existing Result and attach one of the two arrays, or build
 * the base from return codes and data and then also set the transaction id and bank parameter
 * timestamp. Both arrays are stored and returned as the same references. Equality adds an
 * element-wise comparison of both arrays to the base comparison, while the hash uses only base
 * fields.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HAAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class HAAResultImpl extends ResultImpl implements HAAResult {
    /**
     * Stays null unless a constructor that takes order types sets it, so getOrderTypes may return
     * null.
     */
    private String[] orderTypes = null;

    private Service[] services = null;

    public HAAResultImpl(Result result) {
        super(result);
    }

    public HAAResultImpl(Result result, String[] orderTypes) {
        super(result);
        this.orderTypes = orderTypes;
    }

    public HAAResultImpl(Result result, Service[] services) {
        super(result);
        this.services = services;
    }

    public HAAResultImpl(TechnicalReturnCode technicalReturnCode, BankReturnCode bankReturnCode, byte[] data,
            long timestampBankParameter, String[] orderTypes, byte[] transactionId, Service[] services) {
        super(technicalReturnCode, bankReturnCode, data);
        this.orderTypes = orderTypes;
        this.services = services;
        this.setTransactionId(transactionId);
        // The bank parameter time arrives as a long and is turned into a Calendar by
        // ConversionUtil before it is stored through the base setter.
        this.setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
    }

    public HAAResultImpl(String technicalReturnCode, String technicalReportText, String bankReturnCode,
            String[] orderTypes) {
        super(technicalReturnCode, technicalReportText, bankReturnCode);
        this.orderTypes = orderTypes;
    }

    @Override
    public final String[] getOrderTypes() {
        return this.orderTypes;
    }

    @Override
    public Service[] getServices() {
        return this.services;
    }

    @Override
    protected ToStringBuilder createToStringBuilder() {
        // Only order types are added to the text form; services are not shown here.
        return super.createToStringBuilder().append("\norderTypes", this.orderTypes);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Base fields are compared before the class check, so a subclass-level mismatch is found
        // only after the base comparison passes.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HAAResultImpl other = (HAAResultImpl) obj;
        // Arrays.equals compares element by element: two null arrays count as equal, but null and
        // an empty array do not.
        if (!Arrays.equals(this.orderTypes, other.orderTypes)) {
            return false;
        }
        if (!Arrays.equals(this.services, other.services)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only base fields feed the hash. Equal objects still hash alike because equals requires
        // equal base fields first.
        return super.hashCode();
    }
}
