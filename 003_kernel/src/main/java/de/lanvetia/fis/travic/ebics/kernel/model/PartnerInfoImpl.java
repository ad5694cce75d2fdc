/*
 * Mutable holder for a partner's address, bank and account information plus its authorised orders,
 * returned through the PartnerInfo interface. It can be filled through the four-argument
 * constructor or through the setters after the no-argument constructor. Arrays are stored and
 * returned by reference. equals compares all four fields, with the arrays compared element by
 * element, while hashCode uses only the address and the bank.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AdressInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AuthOrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.CustomerAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;

import java.util.Arrays;

public final class PartnerInfoImpl implements PartnerInfo {

	private AdressInfo adressInfo;
	private BankInfo bankInfo;
	private CustomerAccountInfo[] accountInfos;
	private AuthOrderInfo[] orderInfos;

	/**
	 * Leaves all fields null for filling by the setters.
	 */
	public PartnerInfoImpl() {
		super ();
	}
	
	/**
	 * Stores the given references directly; later changes to the caller's arrays are visible
	 * through the getters.
	 */
	public PartnerInfoImpl(final AdressInfo adressInfo,
			final BankInfo bankInfo, final CustomerAccountInfo[] accountInfos,
			final AuthOrderInfo[] orderInfos) {
		super ();
		this.adressInfo = adressInfo;
		this.bankInfo = bankInfo;
		this.accountInfos = accountInfos;
		this.orderInfos = orderInfos;
	}

	@Override
	public final AdressInfo getAdressInfo() {
		return adressInfo;
	}

	@Override
	public final BankInfo getBankInfo() {
		return bankInfo;
	}

	@Override
	public final CustomerAccountInfo[] getAccountInfos() {
		return accountInfos;
	}

	@Override
	public final AuthOrderInfo[] getOrderInfos() {
		return orderInfos;
	}

	public final void setAccountInfos(final CustomerAccountInfo[] accountInfos) {
		this.accountInfos = accountInfos;
	}

	public final void setAdressInfo(final AdressInfo adressInfo) {
		this.adressInfo = adressInfo;
	}

	public final void setBankInfo(final BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	public final void setOrderInfos(final AuthOrderInfo[] orderInfos) {
		this.orderInfos = orderInfos;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		// getClass comparison means a subclass instance never equals a PartnerInfoImpl.
		if (o == null || getClass() != o.getClass()) return false;

		PartnerInfoImpl that = (PartnerInfoImpl) o;

		if (!Arrays.equals(accountInfos, that.accountInfos)) return false;
		if (adressInfo != null ? !adressInfo.equals(that.adressInfo) : that.adressInfo != null) return false;
		if (bankInfo != null ? !bankInfo.equals(that.bankInfo) : that.bankInfo != null) return false;
		return Arrays.equals(orderInfos, that.orderInfos);

	}

	@Override
	public int hashCode() {
		int result = adressInfo != null ? adressInfo.hashCode() : 0;
		result = 29 * result + (bankInfo != null ? bankInfo.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder ();
		result.append ("PartnerInfoImpl{").append ('\n');
		// Arrays.asList is used so that elements are printed by their own toString instead of the
		// array's identity string; a null array prints as "null".
		result.append ("accountInfos: ").append (accountInfos == null ? null : Arrays.asList (accountInfos)).append ('\n');
		result.append ("adressInfo: ").append (adressInfo).append ('\n');
		result.append ("bankInfo: ").append (bankInfo).append ('\n');
		result.append ("orderInfos: ").append (orderInfos == null ? null : Arrays.asList (orderInfos));
		result.append ('}');
		return result.toString ();
	}

}
