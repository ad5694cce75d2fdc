/*
 * Sends one EBICS request over a Netty WebSocket channel and reads the matching reply, with an
 * optional report message after it. connect builds the channel and installs a fresh upload
 * handler, whose queue carries each incoming reply. send wraps the request bytes as Base64 in a
 * JSON upload message, writes it, and waits on that queue. receiveReport waits on the same queue
 * for a report. Every wait counts against one deadline fixed in the constructor, and each reply
 * must carry this request's message id, partner id and user id. Calls go connect, then send or
 * receiveReport, then close.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.util.TracingInputStream;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.WssReportData;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.websockets.JSONTransformer;
import de.lanvetia.fis.travic.ebics.kernel.websockets.MClass;
import de.lanvetia.fis.travic.ebics.kernel.websockets.MName;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WebSocketUploadHandler;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WebSocketUploadJsonData;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Base64;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for {@link WssTransportChannel}.
 *
 */
public class WssTransportChannelImpl implements WssTransportChannel {

    /**
     * Only timeoutTs, msgId and the constants are non-transient, so the parameter, factory,
     * channel and handler are left out of serialized state.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A response code of "0" means success; in receiveReport, other codes are left-padded and
     * mapped to a bank return code.
     */
    public static final String SUCCESS_RSCODE = "0";

    private static final Log LOG = LogFactory.getLog(WssTransportChannelImpl.class);

    /**
     * Named logger for the raw request and response bodies, used only when no XML trace directory
     * is configured.
     */
    private static final Log XML_LOG = LogFactory.getLog("de.lanvetia.fis.travic.ebics.kernel.XML");

    /**
     * Point in time (in Millis) at which the request times out.
     */
    private final long timeoutTs;

    /**
     * Supplies the WSS result (URL, partner id, user id) that every request and validation reads.
     */
    private final transient WSSParameter parameter;

    /**
     * Put into the outgoing JSON, compared with the msgId of every response, and used in trace
     * file names.
     */
    private final String msgId;

    private final transient WssChannelFactory channelFactory;

    /**
     * Null until connect; send and receiveReport throw IllegalStateException while it is null or
     * inactive.
     */
    private transient Channel channel;

    /**
     * Source of the reply queue polled by send and receiveReport; connect replaces it so each
     * connection gets its own handler.
     */
    private transient WebSocketUploadHandler uploadHandler;

    /**
     * Creates a new instance.
     *
     * @param parameter
     *            the EBICS request parameter.
     * @param msgId
     *            the EBICS message id of the current request.
     * @param timeoutSeconds
     *            the time out of the request in seconds (a default is used if not >0).
     */
    public WssTransportChannelImpl(WSSParameter parameter, String msgId, int timeoutSeconds) {
        super();

        this.parameter = parameter;
        this.msgId = msgId;
        // Gives the field a value before connect; connect replaces it with another instance.
        uploadHandler = new WebSocketUploadHandler();

        // calculate timeout
        int to = 10000;
        // timeoutSeconds of 0 or below keeps the 10000 ms default; 30 gives 30000 ms.
        if (timeoutSeconds > 0) {
            to = timeoutSeconds * 1000;
        }
        // Absolute deadline shared by send and receiveReport, so both waits together fit within
        // this one budget.
        timeoutTs = System.currentTimeMillis() + to;

        // apply timeout
        int wssClientConnectionTimeOut = KernelConfiguration.getInstance().getWssClientConnectionTimeOutMillis();
        // The connect timeout is capped by the request timeout. With to = 30000, a configured 0 or
        // 60000 becomes 30000, while 5000 stays 5000.
        if (wssClientConnectionTimeOut <= 0 || wssClientConnectionTimeOut > to) {
            wssClientConnectionTimeOut = to;
        }
        this.channelFactory = new WssChannelFactory(wssClientConnectionTimeOut, true);
    }

    @Override
    public void connect() {
        // create a new upload handler for this channel:
        uploadHandler = new WebSocketUploadHandler();
        // The handler must be created first, because the pipeline callback adds this.uploadHandler
        // during channel setup.
        channel = channelFactory.createChannelAndConnect(parameter, this::addSpecificHandlersToPipeline);
    }

    @Override
    public InputStream send(InputStream requestInputStream) {
        LOG.trace("send(InputStream) ENTER");
        final WSSResult wssResult = parameter.getWssResult();
        if (requestInputStream == null) {
            throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
        }
        // A closed or never-connected channel fails here, before any input is read.
        if (channel == null || !channel.isActive()) {
            throw new IllegalStateException(Message.get("FEHLER_WSS_CHANNEL_NICHT_VERBU", wssResult.getUrl()));
        }

        // The remaining time is taken before the request is read and encoded, and the poll below
        // waits up to this value. If the deadline has already passed, this throws a timeout.
        final long remainingTime = getRemainingTime();

        final String traceDir = KernelConfiguration.getInstance().getXmlTraceDirectory();
        InputStream requestIs = requestInputStream;
        ByteArrayOutputStream xmlLogBuffer = null;
        // A trace directory takes precedence; request and response then go to files, and the XML
        // debug log is not used.
        if (traceDir != null) {
            requestIs = createTracingInputStream(requestInputStream, traceDir);
        } else if (XML_LOG.isDebugEnabled()) {
            xmlLogBuffer = new ByteArrayOutputStream();
            requestIs = new TracingInputStream(requestInputStream, xmlLogBuffer);
        }

        try {
            // The whole request is read into memory, which also copies it through any tracing
            // wrapper set up above.
            final byte[] data = StreamUtil.readStream(requestIs);

            final Instant timeStamp = Instant.now();
            // One message class, EBICS_UPLOAD version 1.0, stamped with the current time, along
            // with the ids from the WSS result and the Base64 request.
            final WebSocketUploadJsonData jsonData = new WebSocketUploadJsonData(
                new MClass[] {new MClass(MName.EBICS_UPLOAD, "1.0", timeStamp)},
                wssResult.getPartnerId(), wssResult.getUserId(), this.msgId, Base64Converter.encode(data));
            final String serializeString = JSONTransformer.getInstance().serializeString(jsonData);

            if (LOG.isDebugEnabled()) {
                LOG.debug("send(InputStream) send JSON message: " + serializeString);
            }

            // Clearing the queue first drops replies left over from earlier traffic, so the poll
            // below sees the answer to this frame.
            this.uploadHandler.getQueue().clear();
            this.channel.writeAndFlush(new TextWebSocketFrame(serializeString));

            // retrieve response:
            final WebSocketUploadHandler.ReadResult result = this.uploadHandler
                .getQueue().poll(remainingTime, TimeUnit.MILLISECONDS);
            // poll returns null once the wait ends, and validateResponse turns that into a timeout
            // error.
            validateResponse(result);

            // This is safe to dereference only because validation has confirmed success and a
            // non-null order data field.
            final byte[] responseData = Base64Converter.decode(result.getData().getOrderData());
            final InputStream responseInputStream = new ByteArrayInputStream(responseData);
            if (traceDir != null) {
                traceResponse(traceDir, responseData);
            } else if (XML_LOG.isDebugEnabled()) {
                // xmlLogBuffer was filled by the TracingInputStream while readStream consumed the
                // request.
                XML_LOG.debug("XML request:\n" + new String(xmlLogBuffer.toByteArray(), StandardCharsets.UTF_8));
                XML_LOG.debug("XML response:\n" + new String(responseData, StandardCharsets.UTF_8));
            }

            return responseInputStream;
        } catch (IOException e) {
            // Read failures on the request stream are wrapped as DataIOException.
            throw new DataIOException(e);
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a communication error that carries the URL.
            throw new WssCommunicationException(
                Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", new Object[] {wssResult.getUrl(), e.getMessage()}), e);
        } finally {
            LOG.trace("send(InputStream) LEAVE");
        }
    }

    @Override
    public WssReportData receiveReport() {
        LOG.trace("receiveReport() ENTER");
        final WSSResult wssResult = parameter.getWssResult();
        if (channel == null || !channel.isActive()) {
            throw new IllegalStateException(Message.get("FEHLER_WSS_CHANNEL_NICHT_VERBU", wssResult.getUrl()));
        }
        try {
            // retrieve response:
            final WebSocketUploadHandler.ReadResult result = this.uploadHandler
                .getQueue().poll(getRemainingTime(), TimeUnit.MILLISECONDS);
            validateReportResponse(result);

            byte[] responseData = null;
            byte[] aesKey = null;
            // Order data is optional in a report. When it is present, the AES key is decoded too;
            // validateReportResponse has already rejected data that has no key.
            if (result.getData().getOrderData() != null) {
                responseData = Base64Converter.decode(result.getData().getOrderData());
                aesKey = Base64Converter.decode(result.getData().getAesKey());
            }

            final BankReturnCode bankReturnCode;
            // Codes other than "0" are padded to six digits before lookup: "91002" becomes
            // "091002" and "1" becomes "000001".
            if (SUCCESS_RSCODE.equals(result.getData().getRsCode())) {
                bankReturnCode = BankReturnCode.EBICS_OK;
            } else {
                bankReturnCode =
                    BankReturnCode.getBankReturnCode(StringUtils.leftPad(result.getData().getRsCode(), 6, '0'));
            }
            return new WssReportData(responseData, aesKey, bankReturnCode);
        } catch (InterruptedException e) {
            throw new WssCommunicationException(Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M",
                new Object[] {parameter.getWssResult().getUrl(), e.getMessage()}), e);
        } finally {
            LOG.trace("receiveReport() LEAVE");
        }
    }

    /**
     * Adds specific handlers to the pipeline.
     *
     * @param parameter
     *            EBICS parameter.
     * @param pipeline
     *            netty channel pipeline.
     */
    private void addSpecificHandlersToPipeline(WSSParameter parameter, ChannelPipeline pipeline) {
        // Called by the channel factory during channel setup, adding the current handler at the
        // end of the pipeline under the name "uploadHandler".
        pipeline.addLast("uploadHandler", this.uploadHandler);
    }

    /**
     * Validates the received {@link WebSocketUploadHandler.ReadResult}.
     *
     * @param result
     *            the result.
     */
    private void validateResponse(WebSocketUploadHandler.ReadResult result) {

        final String url = parameter.getWssResult().getUrl();
        LOG.trace("validateResponse(WebSocketUploadHandler.ReadResult) LEAVE");

        // A null result means the poll ran out of time without a reply.
        if (result == null) {
            throw new WssCommunicationException(Message.get("FEHLER_WSS_TIMEOUT", url));
        }

        if (result.isSuccess()) {
            final WebSocketUploadJsonData response = result.getData();
            // The response code is checked before format validation, so a server error is reported
            // with its code and with the order data logged, even if the message is otherwise
            // malformed.
            if (!SUCCESS_RSCODE.equals(response.getRsCode())) {
                final String errorMsg = Message.get("FEHLER_WSS_RSCODE", new Object[] {url, response.getRsCode()});
                LOG.error(errorMsg + " " + getDecodedOrderData(response));
                throw new WssCommunicationException(errorMsg, response.getRsCode());
            }

            try {
                response.validate(true);
            } catch (EbicsMessageFormatException e) {
                throw new MessageFormatException(e.getMessage(), e);
            }
            // Only an EBICS_UPLOAD reply is accepted for an upload request.
            if (response.getMclass().getNAME() != MName.EBICS_UPLOAD) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"NAME", response.getMclass().getNAME(), MName.EBICS_UPLOAD}));
            }
            // A reply whose msgId differs from this request, or is null, is rejected, because it
            // answers a different message.
            if (!this.msgId.equals(response.getMsgId())) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"MSGID", response.getMsgId(), this.msgId}));
            }
            if (!parameter.getWssResult().getPartnerId().equals(response.getPartnerId())) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"PARTNERID", response.getPartnerId(), parameter.getWssResult().getPartnerId()}));
            }
            if (!parameter.getWssResult().getUserId().equals(response.getUserId())) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"USERID", response.getUserId(), parameter.getWssResult().getUserId()}));
            }
            // An upload reply must carry order data, because send decodes it into the returned
            // stream.
            if (response.getOrderData() == null) {
                throw new MessageContentException(Message.get("FEHLER_VALIDIERUNG_WSS", "ORDERDATA"));
            }
        } else {
            // A TechnicalException from the handler is rethrown unchanged; any other cause is
            // wrapped with the URL and keeps the original cause.
            if (result.getCause() instanceof TechnicalException) {
                throw (TechnicalException) result.getCause();
            } else {
                throw new WssCommunicationException(
                    Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", new Object[] {url, result.getCause().getMessage()}),
                    result.getCause());
            }
        }
    }

    /**
     * Used only for error logging. If the value is not valid Base64, the raw string is returned;
     * the decoded bytes become text in the platform default charset.
     */
    private String getDecodedOrderData(WebSocketUploadJsonData response) {
        String result = response.getOrderData();
        if (result != null) {
            try {
                result = new String(Base64.getDecoder().decode(result));
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * Validates the received {@link WebSocketUploadHandler.ReadResult} of a report.
     *
     * @param result
     *            the result.
     */
    private void validateReportResponse(WebSocketUploadHandler.ReadResult result) {

        final String url = parameter.getWssResult().getUrl();
        LOG.trace("validateReportResponse(WebSocketUploadHandler.ReadResult) LEAVE");

        if (result == null) {
            throw new WssCommunicationException(Message.get("FEHLER_WSS_TIMEOUT", url));
        }

        if (result.isSuccess()) {
            final WebSocketUploadJsonData response = result.getData();
            try {
                // Unlike validateResponse, a non-zero response code is not an error here;
                // receiveReport maps it to a bank return code.
                response.validate(true);
            } catch (EbicsMessageFormatException e) {
                throw new MessageFormatException(e.getMessage(), e);
            }
            // The message name is enforced only on success, so a failed report with another name
            // still passes to the id checks.
            if (SUCCESS_RSCODE.equals(response.getRsCode()) && (response.getMclass().getNAME() != MName.EBICS_REPORT)) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"NAME", response.getMclass().getNAME(), MName.EBICS_REPORT}));
            }
            if (!this.msgId.equals(response.getMsgId())) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"MSGID", response.getMsgId(), this.msgId}));
            }
            if (!parameter.getWssResult().getPartnerId().equals(response.getPartnerId())) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"PARTNERID", response.getPartnerId(), parameter.getWssResult().getPartnerId()}));
            }
            if (!parameter.getWssResult().getUserId().equals(response.getUserId())) {
                throw new MessageContentException(Message.get("FEHLER_WSS_FALSCHER_PARAM_WERT",
                    new Object[] {"USERID", response.getUserId(), parameter.getWssResult().getUserId()}));
            }
            // Order data without an AES key is rejected, while a report with neither field is
            // accepted.
            if (response.getOrderData() != null && response.getAesKey() == null) {
                throw new MessageContentException(Message.get("FEHLER_VALIDIERUNG_WSS", "AESKEY"));
            }
        } else {
            if (result.getCause() instanceof TechnicalException) {
                throw (TechnicalException) result.getCause();
            } else {
                throw new WssCommunicationException(
                    Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", new Object[] {url, result.getCause().getMessage()}),
                    result.getCause());
            }
        }
    }

    /**
     * Creates a new input stream that copies all accessed data to a file.
     *
     * @param inputStream
     *            the original input stream.
     * @param dir
     *            the directory where the temporary file is created.
     * @return a new {@link InputStream}.
     */
    private InputStream createTracingInputStream(InputStream inputStream, String dir) {
        try {
            // The "To" prefix marks the outgoing request file, and "From" marks the response file
            // in traceResponse.
            final File outFile = createTempFile(dir, "To");
            final FileOutputStream outStream = new FileOutputStream(outFile);
            // The file stream is handed to TracingInputStream, which copies each byte the reader
            // consumes into the file.
            return new TracingInputStream(inputStream, outStream);
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    private void traceResponse(String dir, byte[] response) {
        try {
            final File outFile = createTempFile(dir, "From");
            // The finally block closes the stream even if the write fails.
            final BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(outFile));
            try {
                outStream.write(response);
            } finally {
                outStream.close();
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    private File createTempFile(String dir, String prefix) {
        try {
            // The name is built from the prefix, the msgId, and a timestamp down to milliseconds,
            // followed by the random part that File.createTempFile adds and the .ebicsKernelTrace
            // suffix.
            final String timestamp = new SimpleDateFormat("-yyyyMMdd-HHmmssSSS").format(Calendar.getInstance().getTime());
            final String pref = prefix + "-" + this.msgId + timestamp + "-";
            return File.createTempFile(pref, ".ebicsKernelTrace", new File(dir));
        } catch (IOException e) {
            // A missing or unwritable trace directory surfaces as DataIOException with a message
            // naming the directory.
            final String msg = Message.get("VERZEICHNIS_TRACE_FEHLER", dir);
            LOG.error(e);
            throw new DataIOException(msg, e);
        }
    }

    @Override
    public void close() {
        if (this.channel != null) {
            // A close frame is sent only while the channel is active, to ask the peer to end the
            // WebSocket session.
            if (this.channel.isActive()) {
                final CloseWebSocketFrame frame = new CloseWebSocketFrame();
                this.channel.writeAndFlush(frame);
            }

            // Blocks without a time limit until the channel has closed, ignoring interrupts.
            this.channel.closeFuture().syncUninterruptibly();
        }
        // Runs even when connect was never called, because the factory exists from construction.
        channelFactory.shutdown();
    }

    /**
     * Retrieve the time in Millis remaining until the request times out.
     *
     * @return the remaining time in Millis.
     */
    private long getRemainingTime() {
        // For example, with a 10000 ms deadline and 4000 ms already spent, 6000 is returned.
        long result = timeoutTs - System.currentTimeMillis();
        // Throwing here means no poll is ever given a zero or negative wait once the deadline has
        // passed.
        if (result <= 0) {
            throw new WssCommunicationException(Message.get("FEHLER_WSS_TIMEOUT", parameter.getWssResult().getUrl()));
        }
        return result;
    }

}
