/*
 * Base of the key-management controllers: it holds the transport channel and provides the shared
 * steps of one exchange. A subclass builds a request, checks it with validate, then calls
 * sendRequest. sendRequest marshals the request, sends it, unmarshals the response with schema
 * validation and hands it to extractResult to produce a Result. encodeEmbeddedOrder prepares order
 * data for embedding by compressing it with ZipConverter and then encoding it with
 * Base64Converter.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.transform.ZipConverter;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsKeyManagementResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.ControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.CommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Diese Klasse ist die Mutter aller Controller, die etwas mit Keymanagement zu tun haben.
 */
public abstract class KeyManagementController implements TransactionController {

    private static final Log LOG = LogFactory.getLog(KeyManagementController.class);

    /**
     * Fixed at construction and never null, because the constructor rejects null; every request of
     * this controller goes through this one channel.
     */
    private final TransportChannel transportChannel;

    protected KeyManagementController(final TransportChannel transportChannel) {
        if (transportChannel == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSPORTCHANNEL_IST_NUL"));
        }
        this.transportChannel = transportChannel;
    }

    protected final Result sendRequest(final Object ebicsRequest) {
        LOG.trace("sendRequest(InputStream) ENTER");
        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
        }
        
        final EbicsXmlObjectMarshaller marshaller = new EbicsXmlObjectMarshaller();
        
        // The marshalled XML carries the schema location hint for the H005 key-management request.
        InputStream requestStream = marshaller.marshall(ebicsRequest, EbicsXmlConstants.H005.getEbicsKeyMgmtRequestSchemalocationHint());
        InputStream responseInput = this.transportChannel.send(requestStream);

        EbicsKeyManagementResponse response;

        try {
            final EbicsXmlObjectUnmarshaller<EbicsKeyManagementResponse> unmarshaller = new EbicsXmlObjectUnmarshaller<>();

            // Force validation
            response = unmarshaller.unmarshall(responseInput, EbicsKeyManagementResponse.class, true, EbicsSchemaVersion.H005.getEbicsKeyMgmtReponseSchemaXSD());
        } catch (IOException e) {
            // An IOException while reading the response is wrapped as CommunicationException;
            // unchecked exceptions from the unmarshaller pass through unchanged.
            throw new CommunicationException(e);
        }
        Result result = extractResult(response);
        LOG.trace("sendRequest(InputStream) LEAVE");
        return result;
    }

    /**
     * Validiert ein XML-Objekt gegen das zugehörige XSD-Schema.
     * 
     * @param document
     *            Das zu validierende XML-Objekt
     * @param schemaLocation
     *            Das Schema, gegen das validiert wird
     * @throws IllegalStateException
     *             Wenn das übergebene XML-Objekt ungültig ist.
     */
    protected final void validate(Object document, String schemaLocation) {
        LOG.trace("validate(XmlObject) ENTER");
        try {
            new EbicsXmlObjectMarshaller().validate(document, schemaLocation);
        } catch (JAXBException | SAXException e) {
            // JAXB and SAX failures both become one IllegalStateException whose message includes
            // the document, so callers cannot tell which of the two occurred.
            throw new IllegalStateException(Message.get("NICHT_VALIDES_XML_0_1", document));
        }
        LOG.trace("validate(XmlObject) LEAVE");
    }

    /**
     * Extrahiert das Ergebnis aus einer {@link EbicsKeyManagementResponse}.
     * 
     * @param ebics
     *            Die {@link EbicsKeyManagementResponse}.
     * @return Das Ergebnis der Transaktion.
     * @throws MessageFormatException
     *             Wenn ein DataTransfer-Element in der Response enthalten ist.
     */
    protected final Result extractResult(final EbicsKeyManagementResponse ebics) {
        LOG.trace("extractResponse(EbicsKeyManagementResponseDocument) ENTER");
        if (ebics == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }
        
        // The technical return code, report text and order ID come from the mutable header and the
        // bank return code from the body; together they form the ResultImpl.
        String technicalReturnCode = ebics.getHeader().getMutable().getReturnCode();
        String reportText = ebics.getHeader().getMutable().getReportText();
        String bankReturnCode = ebics.getBody().getReturnCode().getValue();
        String orderId = ebics.getHeader().getMutable().getOrderID();
        Result result = new ResultImpl(technicalReturnCode, reportText, bankReturnCode, orderId);
        // The bank parameter timestamp is optional; when the element is absent the result carries
        // no timestamp.
        if (ebics.getBody().getTimestampBankParameter() != null) {
            Calendar timestampBankParam = ControllerBase.nullSafeCalendar(ebics.getBody().getTimestampBankParameter().getValue());
            result.setTimestampBankParameter(timestampBankParam);
        }
        // A key-management response must not carry a DataTransfer element; if it does, the result
        // built above is discarded and MessageFormatException is thrown instead.
        if (ebics.getBody().getDataTransfer() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IM_RESPON"));
        }
        LOG.trace("extractResponse(EbicsKeyManagementResponseDocument) LEAVE");
        return result;
    }

    protected final String encodeEmbeddedOrder(final String xmlOrder) {
        final byte[] rawOrder;
        
        try {
            // UTF-8 is a charset every Java runtime must support, so the catch below is not
            // expected to run; it only turns the checked exception into UnexpectedException.
            rawOrder = xmlOrder.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnexpectedException(e);
        }
        
        return encodeEmbeddedOrder(rawOrder);
    }

    protected final String encodeEmbeddedOrder(final byte[] rawOrder) {
        // Compression comes first and Base64 last, so the result is plain text that fits into XML;
        // reading it back needs Base64 decoding before decompression.
        return Base64Converter.encode(ZipConverter.encode(rawOrder));
    }
}
