package de.lanvetia.fis.travic.ebics.kernel.control.h000;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh000.EbicsHEVRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh000.EbicsHEVResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh000.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh000.SystemReturnCodeType;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.HEVResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.VersionNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.CommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Steuert die Transaktion der HEV Anfrage.
 */
public class HEVTransactionController {
    private static final Log LOG = LogFactory.getLog(HEVTransactionController.class);

    /** TransportChannel zum Host */
    private final TransportChannel transportChannel;

    /** Host ID */
    private final String hostId;

    /**
     * Konstruktor mit Übergabe von ServerParameters
     * 
     * @param serverParams Parameter des Servers
     */
    public HEVTransactionController(final ServerParameters serverParams) {
        // The channel is built before the host ID is read, so serverParams must not be null. A
        // null channel from the factory is rejected by the other constructor.
        this(createTransportChannel(serverParams), serverParams.getHostId());
    }

    /**
     * Overloaded Konstruktor mit Übergabe von TransportChannel und Host ID
     *
     * @param transportChannel TransportChannel zum Host
     * @param hostId Host ID
     */
    public HEVTransactionController(final TransportChannel transportChannel, final String hostId) {
        // Only the channel is checked here. A null hostId is accepted and is sent as it is.
        if (transportChannel == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TC_IST_NULL"));
        }
        this.transportChannel = transportChannel;
        this.hostId = hostId;
    }

    /**
     * Führt die HEV Anfrage durch.
     *
     * @return HEV Ergebnis
     */
    public final HEVResult execute() {
        // Sends first, then converts the response. An IOException in either step of send() reaches
        // the caller as CommunicationException.
        return extractResult(send());
    }

    /**
     * Creates an EbicsHEVRequest for the host and sends it to the server.
     * 
     * @return EbicsHEVResponse
     */
    protected final EbicsHEVResponse send() {
        LOG.debug("send(EbicsRequestDocument) ENTER");
        // The HEV request carries only the host ID. Unlike the H003 requests in ControllerBase, no
        // authentication signature is added before marshalling.
        final ObjectFactory fac = new ObjectFactory();
        final EbicsHEVRequest request = fac.createEbicsHEVRequest();
        request.setHostID(hostId);

        final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller();
        try {
            final InputStream requestInput = m.marshall(request,
                    EbicsXmlConstants.H000.getEbicsRequestSchemalocationHint());
        	
            // The marshalled stream goes straight to the channel, so the request is not re-read
            // after this call.
            final InputStream responseInput = sendRequest(requestInput);

            final EbicsXmlObjectUnmarshaller<EbicsHEVResponse> u = new EbicsXmlObjectUnmarshaller<>();
            // The response is unmarshalled with the H000 response schema. No signature is checked
            // on an HEV response.
            final EbicsHEVResponse response = u.unmarshall(responseInput, EbicsHEVResponse.class, true,
                    EbicsXmlConstants.H000.getEbicsResponseSchemaXSD());

            LOG.debug("signAndSend(EbicsRequestDocument) LEAVE");
            return response;
        } catch (IOException e) {
            throw new CommunicationException(e);
        }
    }

    /**
     * The ebics document is sent to the server, where the objects are extracted and send to the bank. Afterwards an
     * EbicsDocument is generated containing the responsecode from the bank and sent to the client.
     * 
     * @param ebicsRequest the document to send
     * @return EbicsDocument holding the responsecode from the bank
     */
    private InputStream sendRequest(final InputStream ebicsRequest) {
        LOG.trace("sendRequest(InputStream) ENTER");
        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }
        final InputStream returnEbicsDocument = transportChannel.send(ebicsRequest);
        LOG.trace("sendRequest(InputStream) LEAVE");
        return returnEbicsDocument;
    }

    /**
     * Extracts a result object from the ebics document which is returned by the communication layer
     * 
     * @param hevResponse the document which should hold the required data
     * @return HEVResultImpl holding the returncode and the supported version numbers
     */
    protected final HEVResultImpl extractResult(final EbicsHEVResponse hevResponse) {
        LOG.trace("extractEbicsResponse(EbicsDocument) ENTER");
        if (hevResponse == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }

     
        // A response without a SystemReturnCode ends in a NullPointerException on the next line.
        final SystemReturnCodeType systemReturnCode = hevResponse.getSystemReturnCode();

        final String returnCode = systemReturnCode.getReturnCode();
        final String reportText = systemReturnCode.getReportText();

        final List<EbicsHEVResponse.VersionNumber> numbers = hevResponse.getVersionNumbers();
        // There is one slot per list entry, and null entries stay null, so positions match the
        // response. For example, [v1, null, v3] becomes [impl1, null, impl3], and consumers must
        // allow for null elements.
        VersionNumber[] versionNumbers = new VersionNumber[numbers.size()];
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i) != null) {
                versionNumbers[i] = new VersionNumberImpl(numbers.get(i).getValue(), numbers.get(i)
                        .getProtocolVersion());
            }
        }

        final HEVResultImpl result = new HEVResultImpl(returnCode, reportText, versionNumbers);

        LOG.trace("extractEbicsResponse(EbicsDocument) LEAVE");
        return result;
    }

    
    /**
     * This is static so that it can be called inside this(...), before the instance exists.
     */
    private static TransportChannel createTransportChannel(final ServerParameters serverParams) {

        return ControllerFactory.createTransportChannel(serverParams);
    }
}
