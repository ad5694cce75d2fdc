package de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.transform.ZipConverter;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsKeyManagementResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.ControllerBase;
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
 * Diese Klasse gibt Methoden zum Senden eines EBICS Auftrags, sowie zum Validieren eines
 * EBICS Auftrags vor. Zusätzlich werden die Methoden zum encodieren von Order-Teilen vorgegeben.
 *
 */
public abstract class KeyManagementController implements TransactionController {

    private static final Log LOG = LogFactory.getLog(KeyManagementController.class);

    private final TransportChannel transportChannel;

    /**
     * Create a controller with the given transport {@link TransportChannel}.
     *
     * @param transportChannel
     *            Transport-Channel to be used to communicate with the bank.
     */
    protected KeyManagementController(final TransportChannel transportChannel) {
        // Rejecting null here means sendRequest can use the channel without checking it again.
        if (transportChannel == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSPORTCHANNEL_IST_NUL"));
        }
        this.transportChannel = transportChannel;
    }

    /**
     * Send the given document and extract the result from the response.
     *
     * @param ebicsRequest
     *            Document to send.
     * @return The result extracted from the response.
     */
    protected final Result sendRequest(final Object ebicsRequest) {

        LOG.trace("sendRequest(InputStream) ENTER");

        // A null request fails here with IllegalArgumentException before anything is marshalled or
        // sent.
        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
        }
        final EbicsXmlObjectMarshaller marshaller = new EbicsXmlObjectMarshaller();
        // The request is marshalled with the H003 key-management request schema location hint.
        final InputStream requestStream = marshaller.marshall(ebicsRequest, EbicsXmlConstants.H003
                .getEbicsKeyMgmtRequestSchemalocationHint());

        // Send request
        final InputStream responseInput = transportChannel.send(requestStream);

        // Unmarshal and validate response
        EbicsKeyManagementResponse response;
        try {
            // The answer is read against the H003 key-management response XSD. The cast relies on
            // the unmarshaller returning the requested class.
            response = (EbicsKeyManagementResponse) new EbicsXmlObjectUnmarshaller().unmarshall(responseInput,
            EbicsKeyManagementResponse.class, true, EbicsSchemaVersion.H003.getEbicsKeyMgmtReponseSchemaXSD());
        } catch (IOException e) {
            // An I/O failure while reading the bank's answer is raised as CommunicationException
            // instead of the checked IOException.
            throw new CommunicationException(e);
        }

        // This throws MessageFormatException if the response carries a DataTransfer element, so no
        // Result is returned then.
        final Result result = extractResult(response);

        LOG.trace("sendRequest(InputStream) LEAVE");

        return result;
    }

    /**
     * Validate the given document against the given schema.
     *
     * @param document
     *            Document to validate.
     * @param schemaLocation
     *            Schema to validate against.
     * @throws IllegalStateException
     *             On invalid request documents.
     */
    protected final void validate(final Object document, String schemaLocation) {
        LOG.trace("validate(XmlObject) ENTER");

        try {
            new EbicsXmlObjectMarshaller().validate(document, schemaLocation);
        } catch (JAXBException | SAXException e) {
            // A schema or JAXB failure becomes an IllegalStateException whose message names the
            // document.
            throw new IllegalStateException(Message.get("NICHT_VALIDES_XML_0_1", new Object[]{document}));
        }

        LOG.trace("validate(XmlObject) LEAVE");
    }

    /**
     * Aus einem Ebics-Dokument einen Result extrahieren. Der MutableHeader und die Return-Codes
     * werden ausgewertet.
     *
     * @param ebics
     *            Das Response-Dokument, aus dem der Result erzeugt werden soll.
     * @return Das geparste Result Objekt.
     * @throws MessageFormatException
     *             Wenn das Antwort-Dokument ein DataTransfer-Element enthält.
     * @throws IllegalArgumentException
     *             Wenn kein Dokument übergeben wurde.
     */
    protected final Result extractResult(EbicsKeyManagementResponse ebics) {
        LOG.trace("extractResponse(EbicsKeyManagementResponseDocument) ENTER");

        if (ebics == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }

        // The mutable header, the body and its return code are read without null checks. A
        // response lacking them ends in NullPointerException.
        String technicalReturnCode = ebics.getHeader().getMutable().getReturnCode();
        String reportText = ebics.getHeader().getMutable().getReportText();

        String bankReturnCode = ebics.getBody().getReturnCode().getValue();

        Result result = new ResultImpl(technicalReturnCode, reportText, bankReturnCode);

        // TimestampBankParameter is optional. Without it the result keeps no bank parameter
        // timestamp.
        if (ebics.getBody().getTimestampBankParameter() != null) {
            Calendar timestampBankParam = ControllerBase.nullSafeCalendar(ebics.getBody().getTimestampBankParameter()
                    .getValue());
            result.setTimestampBankParameter(timestampBankParam);
        }

        // This check runs after the result is built, so a response with DataTransfer throws and
        // the built result is dropped.
        if (ebics.getBody().getDataTransfer() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IM_RESPON"));
        }

        LOG.trace("extractResponse(EbicsKeyManagementResponseDocument) LEAVE");

        return result;
    }

    /**
     * Encode an Embedded Order: the UTF-8 bytes are zipped and Base64 encoded.
     *
     * @param xmlOrder
     *            The order as XML text
     * @return The EbicsOrder encoded
     */
    protected final String encodeEmbeddedOrder(final String xmlOrder) {
        byte[] rawOrder;
        try {
            // Every JVM supports UTF-8, so this catch is not expected to be reached. A null
            // xmlOrder throws NullPointerException here.
            rawOrder = xmlOrder.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new UnexpectedException(e);
        }
        return encodeEmbeddedOrder(rawOrder);
    }

    /**
     * Encode an Embedded Order: the bytes are zipped and Base64 encoded.
     *
     * @param rawOrder
     *            The raw order bytes
     * @return The EbicsOrder encoded
     */
    protected final String encodeEmbeddedOrder(final byte[] rawOrder) {
        // The bytes are zipped first and the zip output is then Base64 encoded. The document
        // factories Base64-decode such text back to the zipped bytes.
        return Base64Converter.encode(ZipConverter.encode(rawOrder));
    }
}
