/*
 * Holds the outcome of an HVT request: the base ResultImpl plus an array of OrderInfo entries and
 * a separate long count of active orders. The constructors either copy a base Result, optionally
 * with entries and a count, or build the base from return codes and binary data and then set the
 * bank-parameter timestamp and transaction id. The count is stored as given and is not derived
 * from the array length. createToStringBuilder, hashCode and equals extend the superclass versions
 * with the entries and the count, and arrays are compared element by element.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVTResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.lang.reflect.Array;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HVTResultImpl extends ResultImpl implements HVTResult
{
    // Info to all active orders.
    private OrderInfo[] orderInfos = null;

    // total number of active orders
    private final long numOrderInfos;

    /**
     * constructor
     */
    public HVTResultImpl(final Result serverResult)
    {
        super(serverResult);
        // No entries are given here, so the count starts at 0 and orderInfos stays null.
        this.numOrderInfos = 0;
    }

    /**
     * constructor
     */
    public HVTResultImpl(final BankReturnCode bankReturnCode, final byte[] binaryData, 
    		final long hVTResultTimestampBankParameter, final OrderInfo[] jorderInfos, 
    		final int numOrderInfo, final TechnicalReturnCode technicalReturnCode, 
    		final byte[] transactionId) {
        super(technicalReturnCode, bankReturnCode, binaryData);

        this.orderInfos = jorderInfos;
        this.numOrderInfos = numOrderInfo;

        // The timestamp is converted to a Calendar through ConversionUtil, and both inherited
        // setters run after the HVT fields are set.
        setTimestampBankParameter(ConversionUtil.toCalendar(hVTResultTimestampBankParameter));
        setTransactionId(transactionId);
    }

    /**
     * constructor
     */
    public HVTResultImpl(final Result serverResult, final OrderInfo[] orderInfos, 
    		final long numOrderInfos) {
        super(serverResult);
        this.orderInfos = orderInfos;
        this.numOrderInfos = numOrderInfos;
    }
    
    /**
     * constructor with int number of order infos
     */
    public HVTResultImpl(final Result serverResult, final OrderInfo[] orderInfos, 
    		final int numOrderInfos) {
        super(serverResult);
        this.orderInfos = orderInfos;
        // The int count widens to long without loss.
        this.numOrderInfos = numOrderInfos;
    }
        
    /**
     * getter OrderInfo
     */
    @Override
    public final OrderInfo[] getOrderInfos()
    {
        return orderInfos;
    };

    /**
     * getter NumOrderInfos
     */
    @Override
    public final long getNumOrderInfos()
    {
        return numOrderInfos;
    };

    /**
     * getter NumOrderInfo as int
     */
    public final int getNumOrderInfoAsInt() {
        // The cast keeps only the low 32 bits, so a count of 2^32 + 5 comes back as 5.
        return (int) numOrderInfos;
    }
	
    /**
     * extend class ToStringBuilder to List OrderInfos
     * @return the ToStringBuilder
     */
    @Override
    protected ToStringBuilder createToStringBuilder() {
        // The field name begins with a newline, so the entries print on their own line after the
        // base fields.
        return super.createToStringBuilder().append("\norderInfo", orderInfos);
    }

    // ---------------------------------------------------------------
    
    /**
     * {@inheritDoc} 
     */ 
    @Override
    public int hashCode() {

    	final int PRIME = 1000003;
    	
        int result = super.hashCode();
        result = PRIME * result + hashCodeHelper(orderInfos);
        // The long count is split into its high and low 32-bit halves, each folded in separately.
        // For a count of 5, the high half adds 0 and the low half adds 5.
        result = PRIME * result + (int)(numOrderInfos >>> 32);
        result = PRIME * result + (int)(numOrderInfos & 0xFFFFFFFFL);
        return result;
    }
	
    /**
     * hash code of an object, computed element-wise for arrays
     */
    private int hashCodeHelper(final Object obj) {

    	final int PRIME = 1000003;

        if (obj == null) {
            return 0;
        } else if (!obj.getClass().isArray()) {
            return obj.hashCode();
        } else { // container is an array

            int result = 0;
            
            for (int i = 0, aLength = Array.getLength(obj); i < aLength; i++) {
            	// Starting from 0, elements {a, b} give PRIME * hash(a) + hash(b), and nested
            	// arrays recurse.
            	result = PRIME * result + hashCodeHelper(Array.get(obj, i));
            }
            return result;
        }
    }
	
    /**
     * {@inheritDoc} 
     */ 
    @Override
    public boolean equals(final Object oth) {

    	if (this == oth) return true;
        // Base fields are compared first, and a mismatch there returns before the order infos are
        // examined.
        if (!super.equals(oth)) return false;
        
        final HVTResultImpl other = (HVTResultImpl) oth;
        // Entries are compared by content and order through equalsHelper.
        if (!equalsHelper(orderInfos, other.orderInfos)) {
            return false;
        }
        if (numOrderInfos != other.numOrderInfos) {
        	
            return false;
        }
        return true;
    }

    /**
     * equality of two objects, compared element-wise for arrays
     */
    private boolean equalsHelper(final Object container1, final Object container2) {

        if (container1 == container2) return true;
        // Exactly one null fails here, since the case of two nulls was already caught by the
        // identity check.
        if (container1 == null || container2 == null) return false;

        if (container1.getClass().isArray() &&
                container2.getClass().isArray()) {
            
        	// check array equality
            final int aLength = Array.getLength(container1);
            
            if (aLength != Array.getLength(container2)) {
                return false;
            }
            
            // Elements are compared pairwise, and the first mismatch ends the loop with false.
            for (int i = 0; i < aLength; i++) {
            	
                if
                (!equalsHelper(Array.get(container1,i), Array.get(container2, i) )) {
                    return false;
                }
            }
            return true;
        }
        return container1.equals(container2);
    }
    
} // end HVTResultImpl
