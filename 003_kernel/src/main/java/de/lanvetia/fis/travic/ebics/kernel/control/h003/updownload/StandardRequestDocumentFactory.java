/*
 * Builds the parts of an EBICS H003 request that upload and download initialisation share: an
 * empty EbicsRequest carrying the protocol version string, and a static header filled from a
 * transaction, a nonce and a timestamp. createStandardStaticHeader calls addProduct last, so the
 * product element is added only after the host, nonce, timestamp, partner, user and optional
 * system ID are set. The class keeps no instance state, and subclasses build on these final
 * helpers.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderType;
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
     * The protocol version whose version string goes into every document from createEbicsDocument;
     * subclasses also read their algorithm and version settings from it.
     */
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H003;

    private static final Log LOG = LogFactory.getLog(StandardRequestDocumentFactory.class);

    protected StandardRequestDocumentFactory() {
        super();
    }

    /**
     * Returns a new request with only the version set; the caller still has to add the header and
     * the body.
     */
    protected final EbicsRequest createEbicsDocument() {
        LOG.trace("createEbicsDocument() ENTER");

        final EbicsRequest ebicsDocument = new ObjectFactory().createEbicsRequest();
        ebicsDocument.setVersion(EBICS_VERSION.getVersion());

        LOG.trace("createEbicsDocument() LEAVE");
        return ebicsDocument;
    }

    /**
     * Adds nothing when the transaction has no product info. The transaction is checked before the
     * header, so a call where both are null reports the transaction.
     */
    protected final void addProduct(final StaticHeaderType staticHeader, final EbicsTransaction transaction) {
        LOG.trace("addProduct(StaticHeaderType, EbicsTransaction) ENTER");

        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }

        if (transaction.hasProductInfo()) {
            final StaticHeaderType.Product product = new StaticHeaderType.Product();

            final ProductInfo productInfo = transaction.getProductInfo();

            // Language and product name are always set, while the institute ID is optional and
            // only written when present.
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
     * All four arguments must be non-null, or an IllegalArgumentException with a localized message
     * is thrown before anything is built. The result is a new static header that is not yet
     * attached to any request header.
     */
    protected final StaticHeaderType createStandardStaticHeader(final EbicsRequest.Header header,
                                                                final EbicsTransaction transaction,
                                                                final byte[] nonce,
                                                                final Calendar timestamp) {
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

        // timestamp is canonicalized before it becomes an XMLGregorianCalendar
        try {
            // A failure to obtain the DatatypeFactory is rethrown as the unchecked
            // UnexpectedException, so callers need no checked-exception handling.
            staticHeader.setTimestamp(DatatypeFactory.newInstance()
                                                     .newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }

        staticHeader.setPartnerID(transaction.getUser().getPartnerId());
        staticHeader.setUserID(transaction.getUser().getUserId());

        // The system ID is optional; when it is null the element stays unset.
        if (transaction.getSystemId() != null) {
            staticHeader.setSystemID(transaction.getSystemId());
        }

        addProduct(staticHeader, transaction);

        return staticHeader;
    }
}
