/*
 * Holds the outcome of a server call for the C interface: an integer code, an optional error
 * message and a Result whose order id, transaction id and bank-parameter timestamp are exposed
 * through null-tolerant getters. Successful calls are wrapped by create(Result) with code 0 and no
 * message. Failures are wrapped by create(Throwable), which copies whichever return code the
 * exception carries into a new ResultImpl and takes the error code from EbicsResultMapper.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CApiResult {

	private static final Log LOG = LogFactory.getLog(CApiResult.class);
	private final int code;
	private final String errorMessage;
	/**
	 * Not final, unlike code and errorMessage, because setResult can replace it after
	 * construction.
	 */
	private Result result;

	public CApiResult(final Result result, int code, String errorMessage) {
		this.result = result;
		this.code = code;
		this.errorMessage = errorMessage;
	}

	public CApiResult(final Result result) {
		// Code 0 with no message is the success form used by create(Result).
		this(result, 0, null);
	}

	/**
	 * Gets the code.
	 *
	 * @return this.code
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * Gets the errorMessage.
	 *
	 * @return this.errorMessage
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Gets the order id of an UPLOAD transaction. <BR>
	 * Method for the Dll-Accessor-Layer.
	 * 
	 * @return Returns orderId as String
	 */
	public String getOrderId() {
		// With no result, the getters return null or 0 instead of failing; the trace text says 0
		// but null is returned.
		if (result == null) {
			LOG.trace("getOrderId(): result == 0 --> return 0; LEAVE");
			return null;
		}
		return this.result.getOrderId();
	}

	/**
	 * Gets the transaction id of an DOWNLOAD transaction. <BR>
	 * Method for the Dll-Accessor-Layer.
	 * 
	 * @return Returns transaction id as byte array
	 */
	public byte[] getTransactionId() {
		if (this.result == null) {
			LOG.trace("getTransactionId(): result == 0 --> return 0; LEAVE");
			return null;
		}
		return this.result.getTransactionId();
	}

	/**
	 * 
	 * @return the time set in the result or 0 if there is no time
	 */
	public long getTimestampBankParameter() {
		LOG.trace("getTimestampBankParameter(): ENTER");
		// A return value of 0 means either no result or no timestamp, and it cannot be told apart
		// from a timestamp at the epoch itself.
		if (this.result == null) {
			LOG.trace("getTimestampBankParameter(): result == 0 --> return 0; LEAVE");
			return 0;
		}
		Calendar time = this.result.getTimestampBankParameter();
		if (time == null) {
			LOG.trace("getTimestampBankParameter(): result.getTimestampBankParameter() == null --> return 0; LEAVE");
			return 0;
		}
		long timeMillis = time.getTimeInMillis();
		LOG.trace("getTimestampBankParameter(): return " + timeMillis + "; LEAVE");
		return timeMillis;
	}

	/**
	 * Sets the bank parameter timestamp in the result, if there is one.
	 *
	 * @param timeMilliseconds the time in milliseconds
	 */
	public void setTimestampBankParameter(long timeMilliseconds) {
		LOG.trace("setTimestampBankParameter(long): ENTER");
		LOG.debug("setTimestampBankParameter(long): timeMilliseconds: " + timeMilliseconds);
		// Without a result the timestamp is dropped silently, so setResult must come first for the
		// value to be kept.
		if (this.result == null) {
			LOG.trace("setTimestampBankParameter(long): result == null --> return; LEAVE");
			return;
		}
		Calendar time = ConversionUtil.toCalendar(timeMilliseconds);
		LOG.debug("setTimestampBankParameter(long): Calendar time: " + time);
		this.result.setTimestampBankParameter(time);
		LOG.trace("setTimestampBankParameter(long): LEAVE");
	}

	/**
	 * Gets the result.
	 *
	 * @return this.result
	 */
	public Result getResult() {
		return this.result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * A null Result gives a null CApiResult rather than an empty success object.
	 */
	public static CApiResult create(Result result) {
		if (result == null)
			return null;
		return new CApiResult(result);
	}

	/**
	 * EbicsException is checked first; if it matches, only the bank return code is set, and if the
	 * exception is an EbicsTechnicalReturnCodeException only the technical code is set. Any other
	 * Throwable leaves both codes null but still gets an error code from EbicsResultMapper.
	 */
	public static CApiResult create(Throwable exception) {
		BankReturnCode bankReturnCode = null;
		TechnicalReturnCode technicalReturnCode = null;
		if (exception instanceof EbicsException) {
			bankReturnCode = ((EbicsException) exception).getReturnCode();
		} else if (exception instanceof EbicsTechnicalReturnCodeException) {
			technicalReturnCode = ((EbicsTechnicalReturnCodeException) exception).getCode();
		}
		final Result result = new ResultImpl(technicalReturnCode, bankReturnCode, null);
		// The message comes straight from the exception itself, with no unwrapping of its cause.
		return new CApiResult(result, EbicsResultMapper.toErrorCode(exception), exception.getMessage());
	}

	@Override
	public boolean equals(final Object o) {
		LOG.debug("equals(): ENTER");
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) {
			LOG.debug(Message.get("EQUALS_TYPEN_STIMMEN_NICHT_BER"));
			LOG.debug("equals(): return false; LEAVE");
			return false;
		}

		final CApiResult that = (CApiResult) o;

		if (this.code != that.code) {
			LOG.debug("code (" + this.code + ") != that.code (" + that.code + ")");
			LOG.debug("equals(): return false; LEAVE");
			return false;
		}
		// A null errorMessage counts as equal only to another null.
		if (!(this.errorMessage != null ? this.errorMessage.equals(that.errorMessage) : that.errorMessage == null)) {
			LOG.debug("errorMessage (" + this.errorMessage + ") != that.errorMessage (" + that.errorMessage + ")");
			LOG.debug("equals(): return false; LEAVE");
			return false;
		}
		final boolean retVal = this.result != null ? this.result.equals(that.result) : that.result == null;
		if (!retVal) {
			LOG.debug("result != that.result");
			LOG.debug("result:\n" + this.result);
			LOG.debug("that.result:\n" + that.result);
		}
		LOG.debug("equals(): return " + retVal + "; LEAVE");
		return retVal;
	}

	@Override
	public int hashCode() {
		// Folds the fields with multiplier 29; for example, code 3 with a null message and a null
		// result gives 3, then 87, then 2523.
		int hash = this.code;
		hash = 29 * hash + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
		hash = 29 * hash + (this.result != null ? this.result.hashCode() : 0);
		return hash;
	}

	@Override
	public String toString() {
		return "CApiResult{" + "\ncode: " + code + "\nerrorMessage: '" + errorMessage + "'" + "\nresult: " + result + "}";
	}

}
