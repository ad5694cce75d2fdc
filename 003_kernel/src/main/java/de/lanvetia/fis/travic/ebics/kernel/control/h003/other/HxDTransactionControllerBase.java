/*
 * Turns the H003 XML partner and user description types from a download response into the kernel's
 * API model objects. Subclasses call the protected createPartnerInfo, createUserInfo and
 * createUserInfos; these hand each nested XML element to a private builder that copies its fields
 * into the matching Impl class. The top-level builders and most nested ones return null when their
 * XML input is null, so a missing element becomes a null field, while an empty list becomes a
 * zero-length array. Account data is the exception: bank codes and account numbers arrive as mixed
 * lists, which are split by element type and return null when nothing was found.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.other;

import de.lanvetia.fis.travic.ebics.common.xmlh003.AccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.AddressInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.AuthOrderInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.BankInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.Parameter;
import de.lanvetia.fis.travic.ebics.common.xmlh003.PartnerInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UserInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UserPermissionType;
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
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds no state of its own; every construction path goes straight to the download base, and the
 * class only contributes the XML-to-model mapping.
 */
public abstract class HxDTransactionControllerBase extends DownloadTransactionControllerBase {

    /**
     * Forwards the transport channel, crypto helpers, persister, progress handler, data store and
     * data file unchanged to the download base.
     */
    public HxDTransactionControllerBase(TransportChannel tc, Signer signer, Decrypter decrypter, Persister persister,
                                        ProgressHandler progress, DataStore dataStore, File dataFile) {
        super(tc, signer, decrypter, persister, progress, dataStore, dataFile);
    }

    /**
     * Forwards a recovery point in place of the channel, data store and data file; the mapping
     * methods below work the same for both constructors.
     */
    public HxDTransactionControllerBase(RecoveryPoint recoveryPoint, Signer signer, Decrypter decrypter,
                                        Persister persister, ProgressHandler progressHandler) {
        super(recoveryPoint, signer, decrypter, persister, progressHandler);
    }


    /**
     * A null list gives null and an empty list gives a zero-length array; each entry copies
     * description, order format, order type and the transfer type's string form.
     */
    private AuthOrderInfo[] createOrderInfos(List<AuthOrderInfoType> oi) {
        AuthOrderInfoImpl[] orderInfo = null;

        if (oi != null) {
            orderInfo = new AuthOrderInfoImpl[oi.size()];

            for (int i = 0; i < oi.size(); i++) {
                orderInfo[i] = new AuthOrderInfoImpl();
                orderInfo[i].setDescription(oi.get(i).getDescription());
                // An absent signature count is stored as 0, so a value of 2 maps to 2 and a
                // missing one maps to 0.
                if (oi.get(i).getNumSigRequired() == null) {
                    orderInfo[i].setNumSigRequired(0);
                } else {
                    orderInfo[i].setNumSigRequired(oi.get(i).getNumSigRequired().intValue());
                }
                orderInfo[i].setOrderFormat(oi.get(i).getOrderFormat());
                orderInfo[i].setOrderType(oi.get(i).getOrderType());
                orderInfo[i].setTransferType(oi.get(i).getTransferType().toString());
            }
        }
        return orderInfo;
    }

    /**
     * Each entry is built from the parameter name and the type held by its value element; a null
     * list yields null.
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

    /**
     * Keeps the host ID and maps the parameter list through createParameter, so a bank info
     * without parameters carries a null parameter array.
     */
    private BankInfo createBankInfo(BankInfoType xmlBankInfo) {
        BankInfoImpl bankInfo = null;

        if (xmlBankInfo != null) {
            bankInfo = new BankInfoImpl();
            bankInfo.setHostId(xmlBankInfo.getHostID());
            bankInfo.setParameters(createParameter(xmlBankInfo.getParameters()));
        }

        return bankInfo;
    }

    /**
     * Copies the six address fields one to one; a null address yields null.
     */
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

    /**
     * Builds one account info per list element in list order; unlike the other builders,
     * createAccountInfo does not accept a null element.
     */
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
     * The account info is passed on as an AccountType, so account numbers and bank codes are read
     * from its mixed lists; the holder string is wrapped in an AccountHolderImpl.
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
     * Splits the mixed list by type, and any element that is not a BankCode is cast to
     * NationalBankCode. The result lists every BankCode before every national one, whatever the
     * input order: input [national N, code C] gives [C, N]. A BankCode becomes INTERNATIONAL when
     * its flag is true and GERMAN otherwise, with its prefix; a national code takes NATIONAL, its
     * format and a null last argument.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private BankCode[] createBankCodes(AccountType accountType) {
        List<BankCodeImpl> bankCodes = new ArrayList();

        List<AccountType.BankCode> bc = new ArrayList();
        List<AccountType.NationalBankCode> nbc = new ArrayList();

        for (int i = 0; i < accountType.getBankCodesAndNationalBankCodes().size(); i++) {
            Object obj = accountType.getBankCodesAndNationalBankCodes().get(i);
            if (obj instanceof AccountType.BankCode) {
                bc.add((AccountType.BankCode) obj);
            } else {
                nbc.add((AccountType.NationalBankCode) obj);
            }
        }
        if (bc != null) {
            for (int i = 0; i < bc.size(); i++) {
                bankCodes.add(new BankCodeImpl(bc.get(i).isInternational() ? BankCode.INTERNATIONAL : BankCode.GERMAN, bc.get(i).getValue(), bc.get(i).getPrefix()));
            }
        }
        if (nbc != null) {
            for (int i = 0; i < nbc.size(); i++) {
                bankCodes.add(new BankCodeImpl(BankCode.NATIONAL, nbc.get(i).getValue(), nbc.get(i).getFormat(), null));
            }
        }
        // An account without any bank code yields null, not an empty array.
        if (bankCodes.size() == 0) {
            return null;
        }

        return bankCodes.toArray(new BankCode[bankCodes.size()]);
    }


    /**
     * Follows the same pattern as createBankCodes: plain account numbers come first as
     * INTERNATIONAL or GERMAN according to their flag, then national numbers as NATIONAL with
     * their format, and an empty result becomes null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private AccountNumber[] createAccountNumbers(AccountType accountType) {
        List<AccountNumberImpl> accountNumbers = new ArrayList();

        List<AccountType.AccountNumber> an = new ArrayList();
        List<AccountType.NationalAccountNumber> nan = new ArrayList();
        for (int i = 0; i < accountType.getAccountNumbersAndNationalAccountNumbers().size(); i++) {
            Object obj = accountType.getAccountNumbersAndNationalAccountNumbers().get(i);
            if (obj instanceof AccountType.AccountNumber) {
                an.add((AccountType.AccountNumber) obj);
            } else {
                nan.add((AccountType.NationalAccountNumber) obj);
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
        }

        return accountNumbers.toArray(new AccountNumber[accountNumbers.size()]);
    }

    /**
     * Builds the partner from four independent parts (accounts, address, bank info and order
     * infos); each can be null on its own, and a null partner yields null.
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
     * The authorisation level is kept as its string form or null, and the account ID is copied as
     * is.
     */
    private UserPermission createUserPermission(UserPermissionType up) {
        UserPermissionImpl userPermission = null;

        if (up != null) {
            userPermission = new UserPermissionImpl();
            userPermission.setAccountId(up.getAccountID());
            userPermission.setAuthorisationLevel(up.getAuthorisationLevel() == null ? null : up.getAuthorisationLevel().toString());
            // The maximum amount is set only when present; otherwise the setter is never called.
            // For example, a value of 100.12345 is rounded half up to 100.1235, and 5 becomes
            // 5.0000.
            if (up.getMaxAmount() != null) {
                // amounts are kept with four decimal places
                userPermission.setMaxAmount(new AmountImpl(up.getMaxAmount().getCurrency(), up.getMaxAmount().getValue().setScale(4, RoundingMode.HALF_UP)));
            }
            // Elements are cast to String one by one, so a list holding anything else throws
            // ClassCastException at that element.
            @SuppressWarnings({"rawtypes", "unchecked"}) List<?> ot = up.getOrderTypes();
            if (ot != null) {
                String[] orderTypes = new String[ot.size()];
                for (int i = 0; i < ot.size(); i++) {
                    orderTypes[i] = (String) ot.get(i);
                }
                userPermission.setOrderTypes(orderTypes);
            }
        }

        return userPermission;
    }

    /**
     * Maps permissions in list order; a null element gives a null slot because
     * createUserPermission returns null for null input.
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
     * Name and permissions are always copied; the user ID is wrapped with its value and status
     * only when the element exists, so without one the ID stays unset.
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
     * Keeps input order and length; null list elements become null entries, and a null list yields
     * null.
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
