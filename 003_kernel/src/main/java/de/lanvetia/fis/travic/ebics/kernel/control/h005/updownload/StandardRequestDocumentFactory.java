/*
 * Builds the parts shared by H005 EBICS request documents: an empty EbicsRequest root stamped with
 * the protocol version, and a static header carrying host ID, nonce, timestamp, partner, user, an
 * optional system ID and an optional product element. Subclasses first call createEbicsDocument
 * and then createStandardStaticHeader, which calls addProduct itself, so product data is part of
 * every standard header. The class keeps no instance state; the only shared value is the protocol
 * version constant.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class StandardRequestDocumentFactory {
    /**
     * The version written into each root document; subclasses also read the digest algorithms and
     * versions for the bank key digests from it.
     */
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H005;

    private static final Log LOG = LogFactory.getLog(StandardRequestDocumentFactory.class);

    protected StandardRequestDocumentFactory() {
    }

    /**
     * Only the version attribute is set on the new root; header and body stay empty for the caller
     * to fill.
     */
    protected final EbicsRequest createEbicsDocument() {
        LOG.trace("createEbicsDocument() ENTER");
        EbicsRequest ebicsDocument = new ObjectFactory().createEbicsRequest();
        ebicsDocument.setVersion(EBICS_VERSION.getVersion());
        LOG.trace("createEbicsDocument() LEAVE");
        return ebicsDocument;
    }

    protected final void addProduct(StaticHeaderType staticHeader, EbicsTransaction transaction) {
        LOG.trace("addProduct(StaticHeaderType, EbicsTransaction) ENTER");
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }

        // Without product info the header gets no Product element at all. Language code and
        // product name are copied as given, but the institute ID is set only when it is present.
        if (transaction.hasProductInfo()) {
            final StaticHeaderType.Product product = new StaticHeaderType.Product();
            final ProductInfo productInfo = transaction.getProductInfo();
            product.setLanguage(productInfo.getLanguageCode());
            if (productInfo.getInstituteId() != null) {
                product.setInstituteID(productInfo.getInstituteId());
            }
            product.setValue(productInfo.getProductname());
            staticHeader.setProduct(new ObjectFactory().createStaticHeaderTypeProduct(product));
        }
        LOG.trace("addProduct(StaticHeaderType, EbicsTransaction) LEAVE");
    }

    /**
     * Each argument is checked for null first and rejected with an IllegalArgumentException before
     * any header object is built.
     */
    protected final StaticHeaderType createStandardStaticHeader(EbicsRequest.Header header, EbicsTransaction transaction,
            byte[] nonce, Calendar timestamp) {
        if (header == null) {
            throw new IllegalArgumentException(Message.get("PARAM_HEADER_IST_NULL"));
        }
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (nonce == null) {
            throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
        }
        if (timestamp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
        }
        StaticHeaderType staticHeader = new StaticHeaderType();
        staticHeader.setHostID(transaction.getSimpleBankParameter().getHostId());
        staticHeader.setNonce(nonce);
        try {
            // The timestamp goes through ConversionUtil.canonicalize before it becomes an XML
            // calendar. A DatatypeConfigurationException from the factory lookup is rethrown
            // wrapped in UnexpectedException.
            staticHeader.setTimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(
                    ConversionUtil.canonicalize(timestamp)));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }
        staticHeader.setPartnerID(transaction.getUser().getPartnerId());
        staticHeader.setUserID(transaction.getUser().getUserId());
        // The system ID is optional and is left unset when the transaction has none.
        if (transaction.getSystemId() != null) {
            staticHeader.setSystemID(transaction.getSystemId());
        }
        // The product element is added last, once the identifying fields are in place.
        addProduct(staticHeader, transaction);
        return staticHeader;
    }
}
