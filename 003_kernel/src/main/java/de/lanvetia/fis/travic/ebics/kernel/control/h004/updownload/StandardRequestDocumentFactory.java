/*
 * Builds EBICS H004 request documents. Concrete subclasses implement createEbicsRequest and use
 * the protected final helpers here. createEbicsDocument yields an empty request carrying the H004
 * version. createStandardStaticHeader fills a static header from the transaction's bank parameters
 * and user, an optional system id, and the caller's nonce and timestamp, then calls addProduct to
 * attach product data when the transaction has any. Null arguments are rejected with
 * IllegalArgumentException before any header field is set.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class StandardRequestDocumentFactory {
    
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H004;
    
    private static final Log LOG = LogFactory.getLog(StandardRequestDocumentFactory.class);
    
    protected StandardRequestDocumentFactory() {
    }

    /**
     * Each subclass builds the complete request here; the helpers it can call are final, so every
     * subclass shares their header rules.
     */
    public abstract EbicsRequest createEbicsRequest();

    protected final EbicsRequest createEbicsDocument() {
        LOG.trace("createEbicsDocument() ENTER");

        EbicsRequest ebicsDocument = new ObjectFactory().createEbicsRequest();
        // The version attribute comes from EBICS_VERSION, so every document built here carries
        // H004.
        ebicsDocument.setVersion(EBICS_VERSION.getVersion());

        LOG.trace("createEbicsDocument() LEAVE");
        return ebicsDocument;
    }

    protected final void addProduct(StaticHeaderType staticHeader, EbicsTransaction transaction) {
        LOG.trace("addProduct(StaticHeaderType, EbicsTransaction) ENTER");
        
        // The transaction is checked first, so when both arguments are null the transaction
        // message is the one reported.
        if(transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if(staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }
        
        // Without product info, the static header is returned with no Product element.
        if (transaction.hasProductInfo()) {
            StaticHeaderType.Product product = new StaticHeaderType.Product();
            ProductInfo productInfo = transaction.getProductInfo();

            // Set language
            product.setLanguage(productInfo.getLanguageCode());

            // Set InstituteID
            if (productInfo.getInstituteId() != null) {
                // A null institute id leaves the InstituteID attribute unset rather than empty.
                product.setInstituteID(productInfo.getInstituteId());
            }

            // Set name of product
            product.setValue(productInfo.getProductname());

            // Add product to static header
            staticHeader.setProduct(new ObjectFactory().createStaticHeaderTypeProduct(product));
        }
        LOG.trace("addProduct(StaticHeaderType, EbicsTransaction) LEAVE");
    }
    
    protected final StaticHeaderType createStandardStaticHeader(EbicsRequest.Header header,
            EbicsTransaction transaction, byte[] nonce, Calendar timestamp) {
        if(header == null) {
            throw new IllegalArgumentException(Message.get("PARAM_HEADER_IST_NULL"));
        }
        if(transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if(nonce == null) {
            throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
        }
        if(timestamp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
        }

        StaticHeaderType staticHeader = new StaticHeaderType();
        // getSimpleBankParameter() and getUser() are dereferenced without checks, so the
        // transaction must supply both or a NullPointerException follows.
        staticHeader.setHostID(transaction.getSimpleBankParameter().getHostId());
        staticHeader.setNonce(nonce);

        try {
            // The timestamp is canonicalized by ConversionUtil before conversion, and a new
            // DatatypeFactory is obtained on every call.
            staticHeader.setTimestamp(
                    DatatypeFactory
                    .newInstance()
                    .newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp))
            );
        } catch(DatatypeConfigurationException ex) {
            // The checked configuration failure is rethrown unchecked, so callers need not declare
            // it.
            throw new UnexpectedException(ex);
        }

        staticHeader.setPartnerID(transaction.getUser().getPartnerId());
        staticHeader.setUserID(transaction.getUser().getUserId());

        // SystemID is optional and is left out when the transaction has none.
        if(transaction.getSystemId() != null) {
            staticHeader.setSystemID(transaction.getSystemId());
        }

        // Product data is added last, after all mandatory fields; addProduct checks its arguments
        // again, but both are already non-null here.
        addProduct(staticHeader, transaction);

        return staticHeader;
    }

}
