package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.transform.ZipConverter;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsKeyManagementResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.ControllerBase;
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
 * Base for H004 key-management transactions. Subclasses build a request object and hand it to
 * sendRequest. The response is unmarshalled as an EbicsKeyManagementResponse and reduced to a
 * Result.
 */
public abstract class KeyManagementController implements TransactionController {

	private static final Log LOG = LogFactory.getLog(KeyManagementController.class);

	private final TransportChannel transportChannel;

	/**
	 * @param transportChannel the {@link TransportChannel}.
	 *
	 * @throws IllegalArgumentException if the transport channel is {@code null}.
	 */
	protected KeyManagementController(final TransportChannel transportChannel) {
		// A missing channel fails here at construction rather than on the first send.
		if (transportChannel == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSPORTCHANNEL_IST_NUL"));
		}
		this.transportChannel = transportChannel;
	}

	/**
	 * Marshalls the request, sends it over the transport channel and extracts the result from the response.
	 *
	 * @param ebicsRequest the request object to send.
	 *
	 * @return the extracted {@link Result}.
	 *
	 * @throws IllegalArgumentException if the request is {@code null}.
	 */
	protected final Result sendRequest(final Object ebicsRequest) {
		LOG.trace("sendRequest(InputStream) ENTER");
		if (ebicsRequest == null) {
			throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
		}

		// The marshalled request carries the H004 key-management request schema location hint. The
		// response below is read against the matching key-management response XSD.
		InputStream requestStream = new EbicsXmlObjectMarshaller().marshall(ebicsRequest, EbicsXmlConstants.H004.getEbicsKeyMgmtRequestSchemalocationHint());
		InputStream responseInput = transportChannel.send(requestStream);

		EbicsKeyManagementResponse response;
		// An IOException while reading the response becomes a CommunicationException, so read
		// failures surface like transport failures.
		try {
			response = (EbicsKeyManagementResponse) new EbicsXmlObjectUnmarshaller().unmarshall(responseInput, EbicsKeyManagementResponse.class, true, EbicsSchemaVersion.H004.getEbicsKeyMgmtReponseSchemaXSD());
		} catch (IOException e) {
			throw new CommunicationException(e);
		}
		final Result result = extractResult(response);

		LOG.trace("sendRequest(InputStream) LEAVE");
		return result;
	}

	/**
	 * Basic generic validation method. Validates request or response.
	 *
	 * @param requestOrResponse the request or response object to validate.
	 * @param schemaLocation the schema location to validate against.
	 *
	 * @throws IllegalStateException if the request or response is not valid.
	 */
	protected final void validate(final Object requestOrResponse, String schemaLocation) {
		// Only JAXBException and SAXException become IllegalStateException; any other exception
		// propagates unchanged.
		LOG.trace("validate(XmlObject) ENTER");
		try {
			new EbicsXmlObjectMarshaller().validate(requestOrResponse, schemaLocation);
		} catch (JAXBException | SAXException e) {
			throw new IllegalStateException(Message.get("NICHT_VALIDES_XML_0_1", requestOrResponse));
		}
		LOG.trace("validate(XmlObject) LEAVE");

	}

	/**
	 * Extracts the {@link Result} from the {@link EbicsKeyManagementResponse}-document.
	 *
	 * @param ebics the ebics-response-document.
	 *
	 * @return the created {@link Result}-object.
	 *
	 * @throws IllegalArgumentException if the response is {@code null}.
	 */
	protected final Result extractResult(final EbicsKeyManagementResponse ebics) {
		LOG.trace("extractResponse(EbicsKeyManagementResponseDocument) ENTER");

		if (ebics == null) {
			throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
		}
		// The return code, report text and order ID come from the mutable header; the bank return
		// code comes from the body. All of these paths are dereferenced without null checks.
		String technicalReturnCode = ebics.getHeader().getMutable().getReturnCode();

		final String reportText = ebics.getHeader().getMutable().getReportText();
		final String bankReturnCode = ebics.getBody().getReturnCode().getValue();
		final String orderId = ebics.getHeader().getMutable().getOrderID();

		Result result = new ResultImpl(technicalReturnCode, reportText, bankReturnCode, orderId);

		// The bank-parameter timestamp is optional; without it the Result keeps no timestamp.
		if (ebics.getBody().getTimestampBankParameter() != null) {
			final Calendar timestampBankParam = ControllerBase.nullSafeCalendar(ebics.getBody().getTimestampBankParameter().getValue());
			result.setTimestampBankParameter(timestampBankParam);
		}
		// Key-management responses must not carry a data transfer. The check runs after the Result
		// is built, so such a response throws MessageFormatException and the Result is discarded.
		if (ebics.getBody().getDataTransfer() != null) {
			// no data transfer expected in response
			throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IM_RESPON"));
		}

		LOG.trace("extractResponse(EbicsKeyManagementResponseDocument) LEAVE");
		return result;
	}

	/**
	 * Encodes the order string as UTF-8, compresses it and encodes it in Base64.
	 *
	 * @param xmlOrder the order to encode.
	 *
	 * @return the encoded order.
	 */
	protected final String encodeEmbeddedOrder(final String xmlOrder) {

		byte[] rawOrder;
		try {
			// Every Java platform must support UTF-8, so this catch exists only to satisfy the
			// checked exception.
			rawOrder = xmlOrder.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnexpectedException(e);
		}
		// The bytes are zipped first and then Base64-encoded. The factories' addBody methods
		// Base64-decode this string again, so the zipped bytes end up in OrderData.
		return encodeEmbeddedOrder(rawOrder);
	}

	/**
	 * Encodes the order-bytes, compresses and encodes them in Base64.
	 *
	 * @param rawOrder the order-bytes to encode.
	 *
	 * @return the encoded order.
	 */
	protected final String encodeEmbeddedOrder(final byte[] rawOrder) {
		// compressing and encoding
		return Base64Converter.encode(ZipConverter.encode(rawOrder));
	}

}
