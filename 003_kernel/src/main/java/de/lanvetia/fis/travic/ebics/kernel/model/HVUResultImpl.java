package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Implementierung des HVU-Ergebnisses. 
 * 
 */
public final class HVUResultImpl extends ResultImpl implements HVUResult {
	/**
	 * Auftragsdetails für das HVU-Ergebnis.
	 */
	private HVUOrderDetails[] hvuOrderDetails;

	/**
	 * Kopiert ein Ergebnis.
	 * 
	 * @param result Ursprungs-Ergebnis.
	 */
	public HVUResultImpl(Result result) {
		super(result);
	}

	/**
     * Konstruiert ein HVU-Ergebnis.
     * 
     * @param technicalReturnCode M&ouml;glicher technischer Fehlercode.
     * @param bankReturnCode      M&ouml;glicher fachlicher Fehlercode. 
     * @param data                Daten des Ergebnisses.
     * @param timestampBankParameter Zeitstempel der Parameter beim Server.
     * @param hvuOrderDetails     Liste mit Auftragsdetails.
     * @param transactionId       Transaktions-ID.
     */
	public HVUResultImpl(
	    TechnicalReturnCode technicalReturnCode, 
	    BankReturnCode      bankReturnCode, 
	    byte[]              data,
        final long timestampBankParameter,
        final HVUOrderDetails[] hvuOrderDetails,
        final byte[] transactionId) {
        super(technicalReturnCode, bankReturnCode, data);
        this.hvuOrderDetails = hvuOrderDetails;
        // The server timestamp arrives as a long and is stored as a Calendar through
        // ConversionUtil.
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        setTransactionId(transactionId);
    }

	/**
	 * Variant without payload data or transaction ID. The base class gets null as data, and the
	 * transaction ID is never set.
	 */
	public HVUResultImpl(
	    final TechnicalReturnCode technicalReturnCode, 
	    final BankReturnCode bankReturnCode,
        final long timestampBankParameter,
        final HVUOrderDetails[] hvuOrderDetails) {
        super(technicalReturnCode, bankReturnCode, null);
        this.hvuOrderDetails = hvuOrderDetails;
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
    }

    /**
	 * Liefert die Liste mit Auftragsdetails.
	 * 
	 * @return Liste mit Auftragsdetails.
	 */
	@Override
	public final HVUOrderDetails[] getOrderDetails() {
		return this.hvuOrderDetails;
	}

    /**
     * Setzt die Auftragsdetails.
     * 
     * @param hvuOrderDetails Auftragsdetails.
     */
	public final void setHvuOrderDetails(
	    final HVUOrderDetails[] hvuOrderDetails) { 
		this.hvuOrderDetails = hvuOrderDetails;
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
		final HVUResultImpl hvuResult = (HVUResultImpl)o;

		// Arrays.equals compares element by element, so two distinct arrays with equal details
		// match. Two null arrays also match.
		return Arrays.equals(this.hvuOrderDetails, hvuResult.hvuOrderDetails);
	}

	@Override
	public int hashCode() {
		// Order details are left out of the hash. Objects equal here already passed super.equals,
		// so they still share a hash code.
		return super.hashCode();
	}

	@Override
	protected ToStringBuilder createToStringBuilder() {
		// The array is passed to the builder as is, so null and empty details can both appear in
		// the output.
		return super.createToStringBuilder().append("\nhvuOrderDetails", this.hvuOrderDetails); //$NON-NLS-1$
	}

}
