/*
 * Turns the server's reply to an HVT download into an HVTResultImpl and, when persistence is used,
 * saves and restores the two flags that steer this conversion. A fresh transaction gets the flags
 * from the first constructor; a recovered one starts with both false and regains them in
 * additionalRecoverTransfer from the values additionalPersistInit wrote under the same keys.
 * convertToFinalResult parses the order data only when both flags are false; createResult then
 * maps each order info, and the static helpers translate amounts, descriptions, account infos,
 * holders, account numbers and bank codes into the kernel's model types.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AttributedAccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVTAccountInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVTOrderInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVTResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.DescriptionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ExternalizationException;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountHolderImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAmountImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionBankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements the multi-step transaction for an HVT request.
 */
public class HVTTransactionController extends DownloadTransactionControllerBase {
    
    private static final Log LOG = LogFactory.getLog(HVTTransactionController.class);
    
    /**
     * When true, the order data is handed back without being parsed into order infos; it is
     * persisted and recovered so that a resumed transaction converts its result the same way.
     */
    private boolean completeOrderData = false;
    /**
     * Also suppresses parsing when true; the two flags act together, since parsing happens only if
     * both are false.
     */
    private boolean returnResponseOrderDataXml = false;
    
    public HVTTransactionController(TransportChannel tc, 
            Signer signer, 
            Decrypter decrypter,             
            boolean completeOrderData,
            Persister persister,
            ProgressHandler progressHandler, 
            DataStore dataStore, 
            File dataFile,
            boolean returnResponseOrderDataXml) {
        super(tc, signer, decrypter, persister, progressHandler, dataStore, dataFile);
        this.completeOrderData = completeOrderData;
        this.returnResponseOrderDataXml = returnResponseOrderDataXml;
    }
    
    /**
     * Resumes a transaction from a recovery point; both flags keep their false defaults here until
     * additionalRecoverTransfer sets them from the stored values.
     */
    public HVTTransactionController(RecoveryPoint recoveryPoint,
            Signer signer,
            Decrypter decrypter,
            Persister persister,
            ProgressHandler progressHandler) {
        super(recoveryPoint, signer, decrypter, persister, progressHandler);
    }
    
    @Override
    protected final void additionalPersistInit() {
        try {
            // Each flag is stored as the text true or false in UTF-8; a PersistException is
            // rewrapped as the unchecked ExternalizationException.
            String boolStr = "" + completeOrderData;
            getPersister().persist("HVT_COMPLETE_ORDER_DATA", boolStr.getBytes(StandardCharsets.UTF_8));        
            boolStr = "" + returnResponseOrderDataXml;
            getPersister().persist("HVT_RETURN_RESPONSE_ORDER_DATA_XML", boolStr.getBytes(StandardCharsets.UTF_8));        
        } catch (PersistException e) {
            throw new ExternalizationException(e);
        }
    }
    
    /**
     * Reads back the keys written by additionalPersistInit, so the key strings in both methods
     * must stay identical. Boolean.valueOf yields true only for the text true, ignoring case, so
     * any other stored text restores false.
     */
    @Override
    protected final void additionalRecoverTransfer(RecoveryPoint recoveryPoint) {
        String boolStr = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "HVT_COMPLETE_ORDER_DATA"), 
                StandardCharsets.UTF_8);
        completeOrderData = Boolean.valueOf(boolStr);
        
        boolStr = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "HVT_RETURN_RESPONSE_ORDER_DATA_XML"), 
                StandardCharsets.UTF_8);
        returnResponseOrderDataXml = Boolean.valueOf(boolStr);
    }

    /**
     * Returns an HVTResultImpl in every branch; only the parsed branch fills in order infos and
     * their count.
     */
    @Override
    protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("convertToFinalResult(Result) ENTER");
        }
        ResultImpl returnResult;
        if (serverResult.isSuccess()) {
            // Example: completeOrderData true with returnResponseOrderDataXml false skips parsing
            // and wraps the server result unchanged; only the combination false and false leads to
            // createResult.
            if (!returnResponseOrderDataXml && !completeOrderData) {
                HVTResponseOrderDataType doc;
                try {
                    InputStream is = this.getOrderDataInputStream(serverResult);
                    try {
                        //unmarshall
                        EbicsXmlObjectUnmarshaller up = new EbicsXmlObjectUnmarshaller();
                        doc = (HVTResponseOrderDataType) up.unmarshall(is, HVTResponseOrderDataType.class, true,
                                EbicsSchemaVersion.H004.getEbicsResponseSchemaXSD());
                    } finally {
                        // Closed in finally so the stream is released even when unmarshalling
                        // throws; an IOException from either step becomes an UnexpectedException.
                        is.close();
                    }
                } catch (IOException ioe) {
                    throw new UnexpectedException(Message.get("UNMARSHALLING_HVT_RESPONSE"), ioe);
                }
                returnResult = createResult(serverResult, doc);
            } else {
                returnResult = new HVTResultImpl(serverResult);
            }
        } else {
            // A failed server result carries no order data and is wrapped unchanged.
            returnResult = new HVTResultImpl(serverResult);
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("convertToFinalResult(Result) LEAVE");
        }
        return returnResult;
    }

    /**
     * Builds the result from parsed order data. The count reported by the server is kept
     * separately from the list: it defaults to 0 when missing and is not compared with the number
     * of order infos actually built.
     */
    protected static HVTResultImpl createResult(ResultImpl serverResult, 
            HVTResponseOrderDataType rod) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("createResult(Result, HVTResponseOrderDataType) ENTER");
        }
        List<HVTOrderInfoType> oit = rod.getOrderInfos();
        long numOrderInfos = 0;
        if (rod.getNumOrderInfos() != null) {
            numOrderInfos = rod.getNumOrderInfos().longValue();
        }
        List<OrderInfoImpl> orderInfos = new ArrayList<>();
        for (int i = 0; i < oit.size(); i++) {
            // Null entries are skipped, so the resulting array can be shorter than the list; for
            // example, three entries with one null give an array of two.
            if (oit.get(i) != null) {
                OrderInfoImpl orderInfo = new OrderInfoImpl();
                orderInfo.setAccountInfos(createAccountInfo(oit.get(i).getAccountInfos()));
                orderInfo.setAmount(createAmount(oit.get(i).getAmount()));
                orderInfo.setDescriptions(createDescription(oit.get(i).getDescriptions()));
                // A missing execution date yields null; otherwise the value passes through the
                // inherited nullSafeCalendar and then ConversionUtil.toDate.
                if (oit.get(i).getExecutionDate() != null) {
                    Calendar dateWithTime = nullSafeCalendar(oit.get(i).getExecutionDate().getValue());
                    orderInfo.setExecutionDate(ConversionUtil.toDate(dateWithTime));
                } else {
                    orderInfo.setExecutionDate(null);
                }
                orderInfo.setOrderFormat(oit.get(i).getOrderFormat());
                orderInfos.add(orderInfo);  
            }
        } 
        // The collected OrderInfoImpl list is copied into an OrderInfo array and stored with the
        // server's count.
        HVTResultImpl result = new HVTResultImpl(serverResult, 
        		orderInfos.toArray(new OrderInfo[orderInfos.size()]), numOrderInfos);
        if (LOG.isTraceEnabled()) {
            LOG.trace("createResult(Result, HVTResponseOrderDataType) LEAVE");
        }
        return result;        
    }

    /**
     * Never returns null: an absent amount yields a new TransactionAmountImpl with none of its
     * fields set.
     */
    private static TransactionAmountImpl createAmount(HVTOrderInfoType.Amount am) {
        TransactionAmountImpl amount = new TransactionAmountImpl();
        if (am != null) {
            amount.setCredit(am.isIsCredit());
            amount.setCurrency(am.getCurrency());
            amount.setValue(am.getValue());
        }
        return amount;
    }

    /**
     * Keeps the list's order and size, and each entry's type is stored through its toString form.
     */
    private static DescriptionImpl[] createDescription(List<HVTOrderInfoType.Description> desc) {
        DescriptionImpl[] descriptions = new DescriptionImpl[desc.size()];
        for (int i = 0; i < desc.size(); i++) {
            DescriptionImpl description = new DescriptionImpl();
            description.setText(desc.get(i).getValue());
            description.setType(desc.get(i).getType().toString());
            descriptions[i] = description;
        }
        return descriptions;
    }

    /**
     * Each entry is cast to AttributedAccountType to reach its account numbers and bank codes, so
     * every element in the list has to be of that type.
     */
    private static TransactionAccountInfo[] createAccountInfo(List<HVTAccountInfoType> ait) {
        TransactionAccountInfoImpl[] accountInfos = new TransactionAccountInfoImpl[ait.size()];
        for (int i = 0; i < ait.size(); i++) {
            TransactionAccountInfoImpl accountInfo = new TransactionAccountInfoImpl();
            accountInfo.setCurrency(ait.get(i).getCurrency());
            accountInfo.setDescription(ait.get(i).getDescription());
            // The account holder is optional and stays unset when absent.
            if (ait.get(i).getAccountHolder() != null) {
                accountInfo.setAccountHolder(createAccountHolder(ait.get(i).getAccountHolder()));
            }
            accountInfo.setAccountNumbers(createAccountNumbers((AttributedAccountType)ait.get(i)));
            accountInfo.setBankCodes(createBankCodes((AttributedAccountType)ait.get(i)));
            accountInfos[i] = accountInfo;
        }
        return accountInfos;
    }

    private static TransactionAccountHolderImpl createAccountHolder(AttributedAccountType.AccountHolder ach) {
        TransactionAccountHolderImpl accountHolder = new TransactionAccountHolderImpl();
        accountHolder.setDescription(ach.getDescription());
        accountHolder.setName(ach.getValue());
        accountHolder.setRole(ach.getRole().value());       
        return accountHolder;
    }

    /**
     * Walks a mixed list and keeps only AccountNumber and NationalAccountNumber elements in their
     * original order; elements of any other type are ignored.
     */
    private static TransactionAccountNumberImpl[] createAccountNumbers(AttributedAccountType accountType) {
        List<TransactionAccountNumberImpl> accountNumbers = new ArrayList<>();
        for (int i = 0; i < accountType.getAccountNumbersAndNationalAccountNumbers().size(); i++) {
            if (accountType.getAccountNumbersAndNationalAccountNumbers().get(i) instanceof AttributedAccountType.AccountNumber) {
                AttributedAccountType.AccountNumber an = (AttributedAccountType.AccountNumber)
                        accountType.getAccountNumbersAndNationalAccountNumbers().get(i);
                // The international flag picks the type: true gives INTERNATIONAL, false gives
                // GERMAN.
                accountNumbers.add(new TransactionAccountNumberImpl(
                        an.isInternational() ? AccountNumber.INTERNATIONAL : AccountNumber.GERMAN, 
                        an.getValue(),
                        an.getRole().value(),
                        an.getDescription())        
                        );
            }
            if (accountType.getAccountNumbersAndNationalAccountNumbers().get(i) instanceof AttributedAccountType.NationalAccountNumber) {
                AttributedAccountType.NationalAccountNumber an = (AttributedAccountType.NationalAccountNumber)
                        accountType.getAccountNumbersAndNationalAccountNumbers().get(i);
                // National numbers use the constructor that also takes the format, with the type
                // fixed to NATIONAL.
                accountNumbers.add(new TransactionAccountNumberImpl(
                        AccountNumber.NATIONAL, 
                        an.getValue(),
                        an.getFormat(),
                        an.getRole().value(),
                        an.getDescription())        
                        );
            }
        }
        // Returns null rather than an empty array when nothing matched, so callers must be ready
        // for null.
        if (accountNumbers.size() == 0) {
            return null;
        } else {
            return accountNumbers.toArray(new TransactionAccountNumberImpl[accountNumbers.size()]);
        }
    }
    
    /**
     * Mirrors createAccountNumbers for bank codes: international and German codes carry their
     * prefix, national ones their format.
     */
    private static TransactionBankCodeImpl[] createBankCodes(AttributedAccountType accountType) {
        List<TransactionBankCodeImpl> bankCodes = new ArrayList<>();
        for (int i = 0; i < accountType.getBankCodesAndNationalBankCodes().size(); i++) {
            if (accountType.getBankCodesAndNationalBankCodes().get(i) instanceof AttributedAccountType.BankCode) {
                AttributedAccountType.BankCode bc = (AttributedAccountType.BankCode)
                        accountType.getBankCodesAndNationalBankCodes().get(i);
                bankCodes.add(new TransactionBankCodeImpl(
                        bc.isInternational() ? BankCode.INTERNATIONAL : BankCode.GERMAN, 
                        bc.getValue(),
                        bc.getPrefix(),
                        bc.getRole().value(),
                        bc.getDescription())        
                        );
            }
            if (accountType.getBankCodesAndNationalBankCodes().get(i) instanceof AttributedAccountType.NationalBankCode) {
                AttributedAccountType.NationalBankCode bc = (AttributedAccountType.NationalBankCode)
                        accountType.getBankCodesAndNationalBankCodes().get(i);
                // National codes go through the six-argument constructor, with the format in third
                // place and null in fourth.
                bankCodes.add(new TransactionBankCodeImpl(
                        BankCode.NATIONAL, 
                        bc.getValue(),
                        bc.getFormat(),
                        null,
                        bc.getRole().value(),
                        bc.getDescription())        
                        );
            }
        }
        // As with account numbers, no match yields null instead of an empty array.
        if (bankCodes.size() == 0) {
            return null;
        } else {
            return bankCodes.toArray(new TransactionBankCodeImpl[bankCodes.size()]);
        }
    } 
}
