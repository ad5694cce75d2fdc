package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Implementierung des HVZ-Ergebnisses. 
 * 
 */
public final class HVZResultImpl extends ResultImpl implements HVZResult {

	/**
	 * Auftragsdetails für das HVZ-Ergebnis.
	 */
	private HVZOrderDetails[] hvzOrderDetails;

	/**
	 * Kopiert ein Ergebnis.
	 * 
	 * @param result Ursprungs-Ergebnis.
	 */
	public HVZResultImpl(Result result) {
		super(result);
	}

	/**
     * Konstruiert ein HVZ-Ergebnis.
     * 
     * @param technicalReturnCode M&ouml;glicher technischer Fehlercode.
     * @param data  Daten zur Ermittlung der Statusinformationen.
     * @param bankReturnCode      M&ouml;glicher fachlicher Fehlercode.
     * @param timestampBankParameter Zeitstempel der Parameter beim Server.
     * @param hvzOrderDetails Liste mit Auftragsdetails.
     * @param transactionId Transaktions-ID.
     */
	public HVZResultImpl(
	    final TechnicalReturnCode technicalReturnCode, 
	    final byte[]              data,
	    final BankReturnCode      bankReturnCode, 
	    final long                timestampBankParameter,
	    final HVZOrderDetails[] hvzOrderDetails,
	    final byte[] transactionId) {
        // The data array comes second here, before the bank return code. The HVU result takes it
        // third. The types differ, so swapped arguments fail to compile.
        super(technicalReturnCode, bankReturnCode, data);
        this.hvzOrderDetails = hvzOrderDetails;
        // The server timestamp arrives as a long and is stored as a Calendar through
        // ConversionUtil.
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        setTransactionId( transactionId );
    }

	/**
	 * Variant without payload data or transaction ID. The base class gets null as data, and the
	 * transaction ID is never set.
	 */
	public HVZResultImpl(
	    final TechnicalReturnCode technicalReturnCode, 
	    final BankReturnCode      bankReturnCode,
        final long                timestampBankParameter,
        final HVZOrderDetails[] hvzOrderDetails) {
        super(technicalReturnCode, bankReturnCode, null);
        this.hvzOrderDetails = hvzOrderDetails;
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
    }

    /**
	 * Liefert die Liste mit Auftragsdetails.
	 * 
	 * @return Liste mit Auftragsdetails.
	 */
	@Override
	public final HVZOrderDetails[] getOrderDetails() {
		return this.hvzOrderDetails;
	}

    /**
     * Setzt die Auftragsdetails.
     * 
     * @param hvzOrderDetails Auftragsdetails.
     */
	public final void setHvzOrderDetails(
	    final HVZOrderDetails[] hvzOrderDetails) { 
		this.hvzOrderDetails = hvzOrderDetails;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// getClass is compared instead of using instanceof, so another ResultImpl subclass with
		// the same base fields is never equal.
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		final HVZResultImpl hvuResult = (HVZResultImpl)o;

		// Arrays.equals compares element by element, so two distinct arrays with equal details
		// match. Two null arrays also match.
		return Arrays.equals(this.hvzOrderDetails, hvuResult.hvzOrderDetails);
	}

	@Override
	public int hashCode() {
		// Order details are left out of the hash. Objects equal here already passed super.equals,
		// so they still share a hash code.
		return super.hashCode();
	}

	@Override
	protected ToStringBuilder createToStringBuilder() {
		return super.createToStringBuilder().append("\nhvzOrderDetails", this.hvzOrderDetails); //$NON-NLS-1$
	}

}
