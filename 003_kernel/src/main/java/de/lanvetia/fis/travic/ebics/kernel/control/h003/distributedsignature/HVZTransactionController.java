/*
 * Turns the order data of a completed EBICS H003 download into a result that lists orders with
 * digests, totals, first-order account data and signature state. After the transfer, the base
 * class calls convertToFinalResult. For a successful result, it unmarshals the order data as an
 * HVZResponseOrderDataType and maps each detail with extractOrderDetail. That mapping uses
 * createAccountInfo for the first order's accounts, which splits mixed XML lists into bank codes
 * and account numbers. It uses extractSignerInfo for each signer. A failed server result is
 * wrapped without reading any order data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUOriginatorInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUSigningInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVZOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVZOrderDetailsType.FirstOrderInfo.AccountInfo;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVZResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.BankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HVZTransactionController extends DownloadTransactionControllerBase
{
    private static final Log LOG = LogFactory.getLog( HVZTransactionController.class );

    /**
     * Constructor
     * 
     * @param tc
     *            the transport channel to talk to EBICS server.
     * @param signer
     *            the signer to create request signatures
     * @param decrypter
     *            the decrypter to decrypt bank keys transfer results.
     * @param progress
     *            the progress handler to get progress notifications from the engine.
     */
    public HVZTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter, ProgressHandler progress)
    {
        // A new MemoryDataStore is created for each controller instance, so no store is shared
        // between controllers; both null arguments go to the base constructor as given.
        super( tc, signer, decrypter, null, progress, new MemoryDataStore(), null );
    }

    /**
     * @see de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase#convertToFinalResult(de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl)
     */
    @Override
    protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
    {
        LOG.trace( "convertToFinalResult(Result) ENTER" );
        HVZResultImpl result;
        // Only a successful result is expected to carry order data; a failed one is wrapped
        // without parsing.
        if (serverResult.isSuccess())
        {
            try
            {
                InputStream inputStream = getOrderDataInputStream( serverResult );
                try
                {
                    // The cast assumes the unmarshaller returns the requested
                    // HVZResponseOrderDataType, read against the H003 orders schema XSD.
                    HVZResponseOrderDataType dataDocument = (HVZResponseOrderDataType) new EbicsXmlObjectUnmarshaller().unmarshall( inputStream,
                            HVZResponseOrderDataType.class, true,
                            EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD() );
                    result = new HVZResultImpl( serverResult );
                    List<HVZOrderDetailsType> detailsType = dataDocument.getOrderDetails();
                    // A missing detail list leaves the result without details, while an empty list
                    // gives a zero-length array.
                    if (detailsType != null)
                    {
                        HVZOrderDetails[] details = new HVZOrderDetails[detailsType.size()];
                        for (int i = 0; i< details.length; i++)
                        {
                            details[i] = extractOrderDetail( detailsType.get( i ) );
                        }
                        result.setHvzOrderDetails( details );
                    }
                }
                finally
                {
                    // Closing in finally releases the stream even when unmarshalling throws.
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                // An IOException from reading or closing becomes an unchecked UnexpectedException;
                // runtime exceptions pass through unchanged.
                throw new UnexpectedException( Message.get( "UNMARSHALLING_HVD_RESPONSE" ), e );
            }
        }
        else
        {
            result = new HVZResultImpl( serverResult );
        }
        LOG.trace( "convertToFinalResult(Result) ENTER" );
        return result;
    }

    /**
     * Returns null for a null element; otherwise it copies identifiers, digest, availability
     * flags, totals, first order info, signing state, originator and signers, with most optional
     * parts set only when present.
     */
    private HVZOrderDetails extractOrderDetail(HVZOrderDetailsType details)
    {
        if (details == null)
        {
            return null;
        }
        HVZOrderDetailsImpl detail = new HVZOrderDetailsImpl();
        detail.setOrderType( details.getOrderType() );
        detail.setOrderId( details.getOrderID() );
        
        DataDigestType dataDigest = details.getDataDigest();
        if (dataDigest != null)
        {
            // The digest value and its signature version are taken together, and only when a
            // DataDigest element exists.
            detail.setDataDigest( dataDigest.getValue() );
            detail.setSignatureVersion( dataDigest.getSignatureVersion() );
        }
        detail.setDataAvailable( details.isOrderDataAvailable() );
        if (details.getOrderDataSize() != null)
        {
            detail.setOrderDataSize( details.getOrderDataSize().longValue() );
        }
        detail.setDetailAvailable( details.isOrderDetailsAvailable() );

        // Totals stay boxed so an absent value remains null instead of turning into zero; the
        // amount becomes the nearest double to the XML number.
        detail.setTotalOrders( details.getTotalOrders() == null ? null : new Long( details.getTotalOrders().longValue() ) );
        detail.setTotalAmount( details.getTotalAmount() == null ? null : new Double( details.getTotalAmount().doubleValue() ) );
        detail.setCurrency( details.getCurrency() );
        
        // First Order Info
        HVZOrderDetailsType.FirstOrderInfo firstOrderInfo = details.getFirstOrderInfo();
        // Party info and account info of the first order are copied independently; account info is
        // converted only when its element is present.
        if (firstOrderInfo != null)
        {
            detail.setFirstOrderPartyInfo( firstOrderInfo.getOrderPartyInfo() );
            
            AccountInfo xmlAccountInfo = firstOrderInfo.getAccountInfo();
            if (xmlAccountInfo != null)
            {
                AccountInfoImpl accountInfo = createAccountInfo( xmlAccountInfo );
                detail.setFirstOrderAccountInfo( accountInfo );
            }
        }

        HVUSigningInfoType signing = details.getSigningInfo();
        if (signing != null)
        {
            // Unlike the size above, NumSigDone and NumSigRequired are read with no null check, so
            // this code expects both whenever SigningInfo is present.
            detail.setNumSigDone( signing.getNumSigDone().intValue() );
            detail.setNumSigRequired( signing.getNumSigRequired().intValue() );
            detail.setReadyToBeSigned( signing.isReadyToBeSigned() );
        }

        HVUOriginatorInfoType originator = details.getOriginatorInfo();
        if (originator != null)
        {
            detail.setOriginatorName( originator.getName() );
            detail.setOriginatorPartnerId( originator.getPartnerID() );
            detail.setOriginatorUserId( originator.getUserID() );
            // The originator timestamp is converted with the base class helper nullSafeCalendar.
            detail.setOriginatorTimeStamp( nullSafeCalendar( originator.getTimestamp() ) );
        }

        List<SignerInfoType> signerInfo = details.getSignerInfos();
        if (signerInfo != null)
        {
            SignerInfoImpl[] info = new SignerInfoImpl[signerInfo.size()];
            for (int i = 0; i < info.length; i++)
            {
                info[i] = extractSignerInfo( signerInfo.get( i ) );
            }
            // Each signer array slot is filled, because extractSignerInfo never returns null.
            detail.setSignerInfo( info );
        }

        return detail;
    }


    /**
     * Either array may be null when the XML holds no matching entries, as the two helpers return
     * null for empty input.
     */
    private AccountInfoImpl createAccountInfo(AccountInfo accountInfo)
    {
        AccountInfoImpl result = new AccountInfoImpl();
        result.setAccountNumbers( createAccountNumbers( accountInfo ) );
        result.setBankCodes( createBankCodes( accountInfo ) );
        return result;
    }


    /**
     * Bank codes are collected in two groups, first all BankCode entries and then all
     * NationalBankCode entries, so mixed input is reordered. For example, [national N1, code B1,
     * national N2] yields [B1, N1, N2]. An empty input list gives null rather than an empty array.
     */
    private BankCode[] createBankCodes(AccountInfo accountInfo)
    {
        List<BankCodeImpl> bankCodes = new ArrayList<BankCodeImpl>();
        {
            List<AccountInfo.BankCode> bc = new ArrayList<AccountInfo.BankCode>();
            List<AccountInfo.NationalBankCode> nbc = new ArrayList<AccountInfo.NationalBankCode>();

            // The mixed list is read without a null check, so it must exist; any element that is
            // not a BankCode is cast to NationalBankCode.
            for (int i = 0; i < accountInfo.getBankCodesAndNationalBankCodes().size(); i++)
            {
                Object obj = accountInfo.getBankCodesAndNationalBankCodes().get( i );
                if (obj instanceof AccountInfo.BankCode )
                {
                    bc.add((AccountInfo.BankCode) obj);
                }
                else
                {
                    nbc.add((AccountInfo.NationalBankCode) obj);
                }
            }            
            if (bc != null)
            {
                for (int i = 0; i < bc.size(); i++)
                {
                    // The international flag selects INTERNATIONAL and otherwise GERMAN; the
                    // prefix is passed along with the value.
                    bankCodes.add( new BankCodeImpl( bc.get( i ).isInternational() ? BankCode.INTERNATIONAL
                                                                                               : BankCode.GERMAN,
                                                     bc.get( i ).getValue(), bc.get( i ).getPrefix() ) );
                }
            }
            if (nbc != null)
            {
                for (int i = 0; i < nbc.size(); i++)
                {
                    // National codes carry their format string and pass null as the last
                    // constructor argument.
                    bankCodes.add( new BankCodeImpl( BankCode.NATIONAL, nbc.get( i ).getValue(), nbc.get( i )
                        .getFormat(), null ) );
                }
            }
        }
        
        if (bankCodes.size() == 0)
        {
            return null;
        }
        return bankCodes.toArray( new BankCode[bankCodes.size()] );        

    }

    /**
     * Returns null for a missing or empty list. Otherwise a first pass takes AccountNumber entries
     * and a second pass takes NationalAccountNumber entries, so [national X, account A] yields [A,
     * X]. Elements of any other type are skipped.
     */
    private AccountNumber[] createAccountNumbers(AccountInfo accountInfo)
    {
        if (accountInfo.getAccountNumbersAndNationalAccountNumbers() == null ||
            accountInfo.getAccountNumbersAndNationalAccountNumbers().size() == 0)
        {
            return null;
        }
        List<AccountNumberImpl> accountNumbers = new ArrayList<AccountNumberImpl>();
        {
            for (int i = 0; i < accountInfo.getAccountNumbersAndNationalAccountNumbers().size(); i++)
            {
                Object obj = accountInfo.getAccountNumbersAndNationalAccountNumbers().get( i );
                if (obj instanceof AccountInfo.AccountNumber )
                {
                    AccountInfo.AccountNumber account = (AccountInfo.AccountNumber) obj;
                    // The international flag selects INTERNATIONAL and otherwise GERMAN for the
                    // account number kind.
                    accountNumbers.add( new AccountNumberImpl( account.isInternational() ? AccountNumber.INTERNATIONAL
                                                                                               : AccountNumber.GERMAN,
                                                               account.getValue() ) );
                }
            }
            for (int i = 0; i < accountInfo.getAccountNumbersAndNationalAccountNumbers().size(); i++)
            {
                Object obj = accountInfo.getAccountNumbersAndNationalAccountNumbers().get( i );
                if (obj instanceof  AccountInfo.NationalAccountNumber)
                {
                    AccountInfo.NationalAccountNumber account = (AccountInfo.NationalAccountNumber) obj;
                    // National account numbers keep their format string next to the value.
                    accountNumbers.add( new AccountNumberImpl( AccountNumber.NATIONAL, account.getValue(), account.getFormat() ) );
                }
            }
        }
        return accountNumbers.toArray( new AccountNumber[accountNumbers.size()] );
    }

    /**
     * Never returns null: a null entry yields an empty SignerInfoImpl. The authorisation level is
     * stored as its toString form only when both the permission and the level are present.
     */
    private SignerInfoImpl extractSignerInfo(SignerInfoType infoType)
    {
        SignerInfoImpl info = new SignerInfoImpl();
        if (infoType != null)
        {
            if (infoType.getPermission() != null && infoType.getPermission().getAuthorisationLevel() != null)
            {
                info.setAuthorisationLevel( infoType.getPermission().getAuthorisationLevel().toString() );
            }
            info.setName( infoType.getName() );
            info.setPartnerId( infoType.getPartnerID() );
            info.setTimestamp( nullSafeCalendar( infoType.getTimestamp() ) );
            info.setUserId( infoType.getUserID() );
        }
        return info;
    }
}
