/*
 * Turns the parsed XML of partner, user, permission and service data from a download response into
 * the kernel's model objects, for subclasses that handle the actual download. Subclasses call
 * createPartnerInfo, createUserInfo and createUserInfos, and each fans out through private helpers
 * that map one XML type each, down to fillService for service details. A null XML input gives a
 * null model object at every level except fillService, which always returns a Service, empty when
 * its input is null. The class keeps no state of its own; transport, crypto and persistence live
 * in DownloadTransactionControllerBase.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.other;

import de.lanvetia.fis.travic.ebics.common.xmlh005.AccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AddressInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AuthOrderInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.BankInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.Parameter;
import de.lanvetia.fis.travic.ebics.common.xmlh005.PartnerInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.RestrictedServiceType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UserInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UserPermissionType;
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
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserPermission;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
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
import java.util.Map;

import javax.xml.namespace.QName;

public abstract class HxDTransactionControllerBase extends DownloadTransactionControllerBase
{
    /**
     * Constructor for a new transaction; every collaborator, including the data store and data
     * file, goes unchanged to the download base class.
     */
    public HxDTransactionControllerBase(TransportChannel tc, Signer signer,
                                        Decrypter decrypter, Persister persister,
                                        ProgressHandler progress,
                                        DataStore dataStore, File dataFile)
    {
        super(tc, signer, decrypter, persister, progress, dataStore, dataFile);
    }
    
    /**
     * Constructor for resuming a transaction from a RecoveryPoint; the base class restores what it
     * needs from that point.
     */
    public HxDTransactionControllerBase(RecoveryPoint recoveryPoint, Signer signer,
                                        Decrypter decrypter, Persister persister,
                                        ProgressHandler progressHandler)
    {
        super(recoveryPoint, signer, decrypter, persister, progressHandler);
    }
    
    /**
     * Builds one AuthOrderInfo per XML entry, in the same order. A null list gives null, not an
     * empty array, so callers must check for null.
     */
    private AuthOrderInfo[] createOrderInfos(List<AuthOrderInfoType> oi)
    {
    	AuthOrderInfoImpl[] orderInfo = null;
    	if(oi != null)
    	{
	        orderInfo = new AuthOrderInfoImpl[oi.size()];
	        for(int i=0;i<oi.size();i++)
	        {
	            orderInfo[i] = new AuthOrderInfoImpl();
	            orderInfo[i].setDescription(oi.get(i).getDescription());
	            // A missing signature count is stored as 0 rather than left unset, because the
	            // model setter takes a plain int.
	            if( oi.get(i).getNumSigRequired() == null)
	            {
	            	orderInfo[i].setNumSigRequired(0);
	            } 
	            else 
	            {
	            	orderInfo[i].setNumSigRequired(oi.get(i).getNumSigRequired().intValue());
	            }
	            orderInfo[i].setOrderType(oi.get(i).getAdminOrderType());
	            // fillService never returns null, so every order info gets a Service object, even
	            // when the XML has no service element.
	            orderInfo[i].setService(fillService(oi.get(i).getService()));
	        }
    	}
        return orderInfo;
    }
    
    /**
     * Maps each XML Parameter to an EbicsParameterImpl built from the parameter's name and the
     * type of its value; the array has the list's length and order, and a null list gives null.
     */
    private EbicsParameter[] createParameter(List<Parameter> params)
    {
    	EbicsParameterImpl[] parameter = null;
    	if(params != null)
    	{
	        parameter = new EbicsParameterImpl[params.size()];
	        for(int i=0;i<params.size();i++)
	        {
	            parameter[i] = new EbicsParameterImpl(params.get(i).getName(), params.get(i).getValue().getType());
	        }
    	}
        return parameter;
    }
    
    /**
     * Copies the host id and parameter list of the bank info; a null bank info gives null.
     */
    private BankInfo createBankInfo(BankInfoType xmlBankInfo)
    {
    	BankInfoImpl bankInfo = null;
    	if(xmlBankInfo != null)
    	{
    		bankInfo = new BankInfoImpl();
	        bankInfo.setHostId(xmlBankInfo.getHostID());
	        bankInfo.setParameters(createParameter(xmlBankInfo.getParameters()));
    	}
        return bankInfo;
    }
    
    /**
     * Copies the six address fields one to one; a null address gives null.
     */
    private AdressInfo createAdressInfo(AddressInfoType ai)
    {
    	AdressInfoImpl adressInfo = null;
    	if(ai != null)
    	{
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
     * Builds one account info per XML entry, keeping list length and order; a null list gives
     * null.
     */
    private CustomerAccountInfo[] createAccountInfos(List<PartnerInfoType.AccountInfo> accountInfos)
    {
    	CustomerAccountInfoImpl[] result = null;
    	if(accountInfos != null)
    	{
    		result = new CustomerAccountInfoImpl[accountInfos.size()];
	        for(int i=0;i<accountInfos.size();i++)
	        {
	            result[i] = createAccountInfo(accountInfos.get(i));
	        }
    	}
        return result;
    }

	/**
	 * Each XML account info is passed as an AccountType to the number and bank-code helpers, which
	 * return null rather than an empty array when the account has none.
	 */
	private CustomerAccountInfoImpl createAccountInfo(PartnerInfoType.AccountInfo accountInfo) 
	{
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
	 * list by runtime type, then emits all plain bank codes before all national ones, so the
	 * original order is not kept: [national X, plain Y] becomes [Y, X]. Any element that is not a
	 * BankCode is cast to NationalBankCode, so an element of another type fails with a
	 * ClassCastException.
	 */
	private BankCode[] createBankCodes(AccountType accountType) 
	{
        List<BankCodeImpl> bankCodes = new ArrayList<BankCodeImpl>();
        List<AccountType.BankCode> bc = new ArrayList<AccountType.BankCode>();
        List<AccountType.NationalBankCode> nbc = new ArrayList<AccountType.NationalBankCode>();
        for(int i=0; i< accountType.getBankCodesAndNationalBankCodes().size();i++)
        {
            Object obj = accountType.getBankCodesAndNationalBankCodes().get(i);
            if(obj instanceof AccountType.BankCode)
            {
                bc.add((AccountType.BankCode)obj);
            }
            else
            {
                nbc.add((AccountType.NationalBankCode)obj);
            }
        }
        if(bc != null)
        {
	        for(int i=0;i<bc.size();i++)
	        {
	            // The international flag picks INTERNATIONAL or GERMAN as the code kind; the
	            // prefix is carried along.
	            bankCodes.add(new BankCodeImpl(bc.get(i).isInternational()?BankCode.INTERNATIONAL:BankCode.GERMAN,
	                                           bc.get(i).getValue(),bc.get(i).getPrefix()));
	        }
        }
        if(nbc != null)
        {
	        for(int i=0;i<nbc.size();i++)
	        {
	            // National codes carry their format string, and the last constructor argument is
	            // null.
	            bankCodes.add(new BankCodeImpl(BankCode.NATIONAL,nbc.get(i).getValue(),nbc.get(i).getFormat(),null));
	        }
        }
        // An account with no codes of either kind yields null instead of an empty array.
        if(bankCodes.size()==0)
        {
        	return null;
        }
        return bankCodes.toArray(new BankCode[bankCodes.size()]);
	}

	/**
	 * Same split-then-merge scheme as createBankCodes: plain account numbers come first, then
	 * national ones with their format, and an element that is not an AccountNumber is cast to
	 * NationalAccountNumber.
	 */
	private AccountNumber[] createAccountNumbers(AccountType accountType) 
	{
		List<AccountNumberImpl> accountNumbers = new ArrayList<AccountNumberImpl>();
        List<AccountType.AccountNumber> an = new ArrayList<AccountType.AccountNumber>();
        List<AccountType.NationalAccountNumber> nan = new ArrayList<AccountType.NationalAccountNumber>();
        for(int i = 0; i < accountType.getAccountNumbersAndNationalAccountNumbers().size(); i++)
        {
            Object obj = accountType.getAccountNumbersAndNationalAccountNumbers().get(i);
            if(obj instanceof AccountType.AccountNumber)
            {
                an.add((AccountType.AccountNumber)obj);
            }
            else
            {
                nan.add((AccountType.NationalAccountNumber)obj);
            }
        }
        if(an != null)
        {
	        for(int i=0;i<an.size();i++)
	        {
	           // The international flag picks INTERNATIONAL or GERMAN; only the number value is
	           // passed.
	           accountNumbers.add(new AccountNumberImpl(an.get(i).isInternational()?AccountNumber.INTERNATIONAL:AccountNumber.GERMAN,
	                                                    an.get(i).getValue()));
	        }
        }
        if(nan != null)
        {
	        for(int i=0;i<nan.size();i++)
	        {
	            accountNumbers.add(new AccountNumberImpl(AccountNumber.NATIONAL,nan.get(i).getValue(),nan.get(i).getFormat()));
	        }
        }
        // No numbers of either kind yields null rather than an empty array.
        if(accountNumbers.size()==0)
        {
        	return null;
        }
        return accountNumbers.toArray(new AccountNumber[accountNumbers.size()]);
	}

	/**
	 * Builds the partner model from its four parts: account infos, address, bank info and order
	 * infos. Any part missing in the XML stays null in the result. A null input returns null.
	 */
	protected final PartnerInfo createPartnerInfo(PartnerInfoType pi)
    {
		PartnerInfoImpl partnerInfo = null;
		if(pi != null)
		{
	        partnerInfo = new PartnerInfoImpl();
	        partnerInfo.setAccountInfos(createAccountInfos(pi.getAccountInfos()));
	        partnerInfo.setAdressInfo(createAdressInfo(pi.getAddressInfo()));
	        partnerInfo.setBankInfo(createBankInfo(pi.getBankInfo()));
	        partnerInfo.setOrderInfos(createOrderInfos(pi.getOrderInfos()));
		}
		else
		{
			return partnerInfo;
		}
        return partnerInfo;
    }
    
    /**
     * Copies one permission. The authorisation level is turned into its string form, with null
     * kept as null. The service comes from fillService and is never null.
     */
    private UserPermission createUserPermission(UserPermissionType up)
    {
    	UserPermissionImpl userPermission = null;
    	if(up != null)
    	{
    		userPermission = new UserPermissionImpl();
	        userPermission.setAccountId(up.getAccountID());
	        userPermission.setAuthorisationLevel(up.getAuthorisationLevel()==null?null:up.getAuthorisationLevel().toString());
	        // The maximum amount is only set when present, and its value is rescaled to four
	        // decimals with half-up rounding: 12.34565 becomes 12.3457, and 100 becomes 100.0000.
	        if(up.getMaxAmount()!=null)
	        {
	            userPermission.setMaxAmount(new AmountImpl(up.getMaxAmount().getCurrency(),up.getMaxAmount().getValue().setScale(4, BigDecimal.ROUND_HALF_UP)));
	        }
	        userPermission.setAdminOrderType(up.getAdminOrderType());
	        userPermission.setService(fillService(up.getService()));
    	}
        return userPermission;
    }
    
    /**
     * One permission per XML entry, in order; a null list gives null.
     */
    private UserPermission[] createUserPermissions(List<UserPermissionType> up)
    {
    	UserPermission[] userPermissions = null;
    	if(up != null)
    	{
    		userPermissions = new UserPermission[up.size()];
	        for(int i=0;i<up.size();i++)
	        {
	            userPermissions[i] = createUserPermission(up.get(i));
	        }
    	}
        return userPermissions;
    }
    
    /**
     * Copies the name and permissions. The user id is only set when the XML has one, and then it
     * takes both its value and its status.
     */
    protected final UserInfo createUserInfo(UserInfoType ui)
    {
    	UserInfoImpl userInfo = null;
    	if(ui !=null)
    	{
    		userInfo = new UserInfoImpl();
	        userInfo.setName(ui.getName());
	        userInfo.setPermissions(createUserPermissions(ui.getPermissions()));
	        if(ui.getUserID() != null)
	        {
	            userInfo.setUserId(new UserIdImpl(ui.getUserID().getValue(),ui.getUserID().getStatus()));
	        }
    	}
        return userInfo;
    }
    
    /**
     * One UserInfo per XML entry, in order; a null list gives null, and each element is built by
     * createUserInfo.
     */
    protected final UserInfo[] createUserInfos(List<UserInfoType> ui)
    {
    	UserInfo[] userInfos = null;
    	if(ui != null)
    	{
    		userInfos = new UserInfo[ui.size()];
	        for(int i=0;i<ui.size();i++)
	        {
	            userInfos[i] = createUserInfo(ui.get(i));
	        }
    	}
        return userInfos;
    }
    
    /**
     * Always returns a new Service object. For a null input it is empty; otherwise scope, name and
     * option are copied, and the container type and message name fields are filled only when those
     * sub-elements exist.
     */
    public final Service fillService(RestrictedServiceType serviceType)
    {
        Service service = new Service();
        if(serviceType != null)
        {
            service.setServiceScope(serviceType.getScope());
            service.setServiceName(serviceType.getServiceName());
            service.setServiceOption(serviceType.getServiceOption());
            if(serviceType.getContainer() != null)
            {
                // The container type is not a declared field but an extra attribute of the
                // container element. It is looked up by the unqualified name containerType, so an
                // attribute of that name inside a namespace would not match.
                Map<QName,String> otherAttributes = serviceType.getContainer().getOtherAttributes();
                if(!otherAttributes.isEmpty())
                {
                    if(otherAttributes.containsKey(new QName("containerType")))
                    {
                        service.setServiceContainer(otherAttributes.get(new QName("containerType")));
                    }
                }
            }
            // All four parts of the message name (value, variant, version, format) are copied only
            // when a message name element is present.
            MessageType type = serviceType.getMsgName();
            if(type != null)
            {
                service.setMsgNameValue(type.getValue());
                service.setMsgNameVariant(type.getVariant());
                service.setMsgNameVersion(type.getVersion());
                service.setMsgNameFormat(type.getFormat());
            }
        }
        return service;
    }
}
