/*
 * Maps the H004 XML types describing a partner and its users onto the kernel model objects, for
 * the download controllers that extend this class. Subclasses call the three protected final entry
 * points, createPartnerInfo, createUserInfo and createUserInfos. Each entry point fans out through
 * private builders for accounts, bank codes, account numbers, address, bank parameters, order
 * infos and permissions. The entry points and the address, bank, order and permission builders
 * turn a null input into null. List builders return arrays of the same size and order as their
 * input, except the bank code and account number builders, which regroup entries and return null
 * instead of an empty array.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.other;

import de.lanvetia.fis.travic.ebics.common.xmlh004.AccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AddressInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AuthOrderInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.BankInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.Parameter;
import de.lanvetia.fis.travic.ebics.common.xmlh004.PartnerInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UserInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UserPermissionType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AdressInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AuthOrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.CustomerAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserPermission;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountHolderImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AdressInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AmountImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AuthOrderInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.BankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.BankInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.CustomerAccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsParameterImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.PartnerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.UserIdImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.UserInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.UserPermissionImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds no state of its own; both constructors forward unchanged to the download base, one taking a
 * channel, data store and data file, the other a RecoveryPoint.
 */
public abstract class HxDTransactionControllerBase extends DownloadTransactionControllerBase {

	public HxDTransactionControllerBase(TransportChannel tc,
			Signer signer, Decrypter decrypter, Persister persister, ProgressHandler progress, DataStore dataStore, File dataFile) {
		super(tc, signer, decrypter, persister, progress, dataStore, dataFile);
	}
	
	public HxDTransactionControllerBase(RecoveryPoint recoveryPoint, Signer signer, Decrypter decrypter, Persister persister, ProgressHandler progressHandler) {		
		super(recoveryPoint, signer, decrypter, persister, progressHandler);
	}
				
	/**
	 * Builds one AuthOrderInfoImpl per XML entry at the same index; a null list yields null and an
	 * empty list an empty array. A missing NumSigRequired is stored as 0, so callers cannot tell
	 * an absent count from zero signatures. The transfer type is stored as its XML string value,
	 * and the file format goes through the inherited createFileFormat.
	 */
	private AuthOrderInfo[] createOrderInfos(List<AuthOrderInfoType> oi) {
		AuthOrderInfoImpl[] orderInfo = null;		
		if (oi != null) {
			orderInfo = new AuthOrderInfoImpl[oi.size()];
			for (int i = 0; i < oi.size(); i++) {
				orderInfo[i] = new AuthOrderInfoImpl();
				orderInfo[i].setDescription(oi.get(i).getDescription());
				if (oi.get(i).getNumSigRequired() == null) {
					orderInfo[i].setNumSigRequired(0);
				} else {
					orderInfo[i].setNumSigRequired(oi.get(i).getNumSigRequired().intValue());
				}
				orderInfo[i].setOrderFormat(oi.get(i).getOrderFormat());
				orderInfo[i].setOrderType(oi.get(i).getOrderType());
				orderInfo[i].setTransferType(oi.get(i).getTransferType().value());
				orderInfo[i].setFileFormat(createFileFormat(oi.get(i).getFileFormat()));
			}
		}
		return orderInfo;
	}

	/**
	 * Pairs each parameter's name with the type of its value, not the value text itself; a null
	 * list gives null.
	 */
	private EbicsParameter[] createParameter(List<Parameter> params) {
		EbicsParameterImpl[] parameter = null;
		if (params != null) {
			parameter = new EbicsParameterImpl[params.size()];
			for (int i = 0; i < params.size(); i++) {
				parameter[i] = new EbicsParameterImpl(params.get(i).getName(), params.get(i).getValue().getType());
			}
		}
		return parameter;
	}
	
	private BankInfo createBankInfo(BankInfoType xmlBankInfo) {
		BankInfoImpl bankInfo = null;
		if (xmlBankInfo != null) {
			bankInfo = new BankInfoImpl();
			bankInfo.setHostId(xmlBankInfo.getHostID());
			bankInfo.setParameters(createParameter(xmlBankInfo.getParameters()));
		}
		return bankInfo;
	}

	private AdressInfo createAdressInfo(AddressInfoType ai) {
		AdressInfoImpl adressInfo = null;
		if (ai != null) {
			adressInfo = new AdressInfoImpl();
			adressInfo.setCity(ai.getCity());
			adressInfo.setCountry(ai.getCountry());
			adressInfo.setName(ai.getName());
			adressInfo.setPostCode(ai.getPostCode());
			adressInfo.setRegion(ai.getRegion());
			adressInfo.setStreet(ai.getStreet());
		}
		return adressInfo;
	}
	
	private CustomerAccountInfo[] createAccountInfos(List<PartnerInfoType.AccountInfo> accountInfos) {
		CustomerAccountInfoImpl[] result = null;
		if (accountInfos != null) {
			result = new CustomerAccountInfoImpl[accountInfos.size()];
			for (int i = 0; i < accountInfos.size(); i++) {
				result[i] = createAccountInfo(accountInfos.get(i));
			}
		}
		return result;
	}

	/**
	 * PartnerInfoType.AccountInfo is passed straight to the AccountType-based builders, so the
	 * same account feeds both the number and the code conversion. The holder string is wrapped in
	 * AccountHolderImpl as is, and accountInfo must be non-null.
	 */
	private CustomerAccountInfoImpl createAccountInfo(PartnerInfoType.AccountInfo accountInfo) {
		CustomerAccountInfoImpl result = new CustomerAccountInfoImpl();
		result.setAccountId(accountInfo.getID());
		result.setAccountHolder(new AccountHolderImpl(accountInfo.getAccountHolder()));
		result.setAccountNumbers(createAccountNumbers(accountInfo));
		result.setBankCodes(createBankCodes(accountInfo));
		result.setCurrency(accountInfo.getCurrency());
		result.setDescription(accountInfo.getDescription());
		return result;
	}

	/**
	 * The XML keeps bank codes and national bank codes in one mixed list. This method splits that
	 * list by type, and any entry that is not a BankCode is cast to NationalBankCode. The output
	 * puts all BankCode entries first, then all national ones, each group in its original order:
	 * [National N1, BankCode B1, National N2] becomes [B1, N1, N2].
	 */
	private BankCode[] createBankCodes(AccountType accountType) {
		List<BankCodeImpl> bankCodes = new ArrayList<BankCodeImpl>();
		List<AccountType.BankCode> bc = new ArrayList<AccountType.BankCode>();
		List<AccountType.NationalBankCode> nbc = new ArrayList<AccountType.NationalBankCode>();
		for (int i = 0; i < accountType.getBankCodesAndNationalBankCodes().size(); i++) {
			Object obj = accountType.getBankCodesAndNationalBankCodes().get(i);
			if (obj instanceof AccountType.BankCode) {
				bc.add((AccountType.BankCode)obj);
			} else {
				nbc.add((AccountType.NationalBankCode)obj);
			}
		}
		if (bc != null) {
			for (int i = 0; i < bc.size(); i++) {
				// The international flag selects INTERNATIONAL, otherwise GERMAN, and the prefix
				// is kept.
				bankCodes.add(new BankCodeImpl(bc.get(i).isInternational() ? BankCode.INTERNATIONAL : BankCode.GERMAN, bc.get(i).getValue(), bc.get(i).getPrefix()));
			}
		}
		if (nbc != null) {
			for (int i = 0; i < nbc.size(); i++) {
				// National codes carry their format instead of a prefix, with the fourth
				// constructor argument null.
				bankCodes.add(new BankCodeImpl(BankCode.NATIONAL, nbc.get(i).getValue(), nbc.get(i).getFormat(), null));
			}
		}
		// An account with no codes yields null rather than an empty array, so consumers must check
		// for null.
		if (bankCodes.size() == 0) {
			return null;
		} else {
			return bankCodes.toArray(new BankCode[bankCodes.size()]);
		}
	}
	
	/**
	 * Applies the same regrouping as createBankCodes to account numbers: all AccountNumber entries
	 * come first, INTERNATIONAL or GERMAN by the flag, then national ones with their format. No
	 * entries gives null.
	 */
	private AccountNumber[] createAccountNumbers(AccountType accountType) {
		List<AccountNumberImpl> accountNumbers = new ArrayList<AccountNumberImpl>();
		List<AccountType.AccountNumber> an = new ArrayList<AccountType.AccountNumber>();
		List<AccountType.NationalAccountNumber> nan = new ArrayList<AccountType.NationalAccountNumber>();
		for (int i = 0; i < accountType.getAccountNumbersAndNationalAccountNumbers().size(); i++) {
			Object obj = accountType.getAccountNumbersAndNationalAccountNumbers().get(i);
			if (obj instanceof AccountType.AccountNumber) {
				an.add((AccountType.AccountNumber)obj);
			} else {
				nan.add((AccountType.NationalAccountNumber)obj);
			}
		}
		if (an != null) {
			for (int i = 0; i < an.size(); i++) {
				accountNumbers.add(new AccountNumberImpl(an.get(i).isInternational() ? AccountNumber.INTERNATIONAL : AccountNumber.GERMAN, an.get(i).getValue()));
			}
		}
		if (nan != null) {
			for (int i = 0; i < nan.size(); i++) {
				accountNumbers.add(new AccountNumberImpl(AccountNumber.NATIONAL, nan.get(i).getValue(), nan.get(i).getFormat()));
			}
		}
		if (accountNumbers.size() == 0) {
			return null;
		} else {
			return accountNumbers.toArray(new AccountNumber[accountNumbers.size()]);
		}
	}

	/**
	 * Entry point for subclasses: null gives null, otherwise each part of the partner record is
	 * converted by its own builder, and a part absent from the XML stays null in the result.
	 */
	protected final PartnerInfo createPartnerInfo(PartnerInfoType pi) {
		PartnerInfoImpl partnerInfo = null;
		if (pi != null) {
			partnerInfo = new PartnerInfoImpl();
			partnerInfo.setAccountInfos(createAccountInfos(pi.getAccountInfos()));
			partnerInfo.setAdressInfo(createAdressInfo(pi.getAddressInfo()));
			partnerInfo.setBankInfo(createBankInfo(pi.getBankInfo()));
			partnerInfo.setOrderInfos(createOrderInfos(pi.getOrderInfos()));
		} else {
			return partnerInfo;
		}
		return partnerInfo;
	}
	
	/**
	 * Copies account id, order types and file format; the authorisation level becomes its
	 * toString() text or null.
	 */
	private UserPermission createUserPermission(UserPermissionType up) {
		UserPermissionImpl userPermission = null;
		if (up != null) {
			userPermission = new UserPermissionImpl();
			userPermission.setAccountId(up.getAccountID());
			userPermission.setAuthorisationLevel(up.getAuthorisationLevel() == null ? null : up.getAuthorisationLevel().toString());
			if (up.getMaxAmount() != null) {
				// The maximum amount is rounded to four decimals half-up, so 12.34565 becomes
				// 12.3457 and 100 becomes 100.0000. Without a MaxAmount the field is left unset.
				userPermission.setMaxAmount(new AmountImpl(up.getMaxAmount().getCurrency(), up.getMaxAmount().getValue().setScale(4, BigDecimal.ROUND_HALF_UP)));
			}
			// A null order type list leaves order types unset; otherwise the strings are copied
			// into a new array in the same order.
			List<String> ot = up.getOrderTypes();
			if (ot != null) {
				String[] orderTypes = new String[ot.size()];
				for (int i = 0; i < ot.size(); i++) {
					orderTypes[i] = ot.get(i);
				}
				userPermission.setOrderTypes(orderTypes);
			}
			userPermission.setFileFormat(createFileFormat(up.getFileFormat()));
		}
		return userPermission;
	}
	
	/**
	 * One permission per element at the same index; a null element gives a null entry and a null
	 * list gives null.
	 */
	private UserPermission[] createUserPermissions(List<UserPermissionType> up) {
		UserPermission[] userPermissions = null;
		if (up != null) {
			userPermissions = new UserPermission[up.size()];
			for (int i = 0; i < up.size(); i++) {
				userPermissions[i] = createUserPermission(up.get(i));
			}
		}
		return userPermissions;
	}
	
	/**
	 * Entry point: converts name and permissions, and sets the user id with its value and status
	 * only when the XML has one.
	 */
	protected final UserInfo createUserInfo(UserInfoType ui) {
		UserInfoImpl userInfo = null;
		if (ui != null) {
			userInfo = new UserInfoImpl();
			userInfo.setName(ui.getName());
			userInfo.setPermissions(createUserPermissions(ui.getPermissions()));
			if (ui.getUserID() != null) {
				userInfo.setUserId(new UserIdImpl(ui.getUserID().getValue(), ui.getUserID().getStatus()));
			}
		}
		return userInfo;
	}
	
	/**
	 * Returns an array of the same length and order as the list, with null elements mapped to
	 * null; a null list gives null.
	 */
	protected final UserInfo[] createUserInfos(List<UserInfoType> ui) {
		UserInfo[] userInfos = null;
		if (ui != null) {
			userInfos = new UserInfo[ui.size()];
			for (int i = 0; i < ui.size(); i++) {
				userInfos[i] = createUserInfo(ui.get(i));
			}
		}
		return userInfos;
	}
}
