/*
 * Passes progress events from a transfer on to one native callback. Each event method calls
 * NativeCallbacks.progressChanged with the stored callback address, an event code, a percent
 * value, a current and a total segment number, and the stored context. Arguments that do not apply
 * to an event are sent as 0, and the context is passed back unchanged so the native side can match
 * the event to its request.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.model.ExtendedProgressHandler;

import java.text.NumberFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse leitet Fortschrittsereignisse an den nativen Callback weiter.
 *
 */
public class NativeCallbackProgressHandlerImpl implements ExtendedProgressHandler {
    /**
     * Standard Logger für den erweiterten Fortschrittsindikator.
     */
    protected static final Log LOG = LogFactory.getLog(NativeCallbackProgressHandlerImpl.class);
    /**
     * The event code tells the native callback which kind of event it got and how to read the
     * numeric arguments; changing these values changes what native code receives.
     */
    private static final int PROGRESS_EVENT_PERCENT = 0;
    private static final int PROGRESS_EVENT_SEGMENT_START = 1;
    private static final int PROGRESS_EVENT_SEGMENT_CONFIRMED = 2;
    private static final int PROGRESS_EVENT_DATATRANSFER_FAILED = 3;
    private static final int PROGRESS_EVENT_RETRY_MAY_CAUSE_DOUBLE_SUBMISSION = 4;

    /**
     * Address des nativen Callbacks.
     */
    private final long progressChangedAddress;

    /**
     * Context
     */
    private final long context;

    /**
     * Constructor for progress handler
     *
     * @param progressChangedAddress Address of the progress event method
     * @param context                User defined context (used for message identification)
     */
    public NativeCallbackProgressHandlerImpl(long progressChangedAddress, long context) {
        // Both values are stored unchanged and passed to every callback call made by this handler.
        this.progressChangedAddress = progressChangedAddress;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void progressChanged(final double percent) {
        // The debug block prints the address and context in hex and formats the percent with the
        // default locale's number format.
        if (LOG.isDebugEnabled()) {
            LOG.trace("$ProgressHandler.progressChanged(double) ENTER");
            LOG.debug("$ProgressHandler.progressChanged(double) progressChanged: 0x"
                    + Long.toHexString(this.progressChangedAddress));
            LOG.debug("$ProgressHandler.progressChanged(double) percent: "
                    + NumberFormat.getNumberInstance().format(percent) + "%");
            LOG.debug("$ProgressHandler.progressChanged(double) context: " + this.context + " (0x" + Long.toHexString(context)
                    + ")");
        }

        // Only the percent slot is used: 42.5 percent becomes (address, 0, 42.5, 0, 0, context).
        NativeCallbacks.progressChanged(this.progressChangedAddress, PROGRESS_EVENT_PERCENT, percent, 0, 0, this.context);

        LOG.trace("$ProgressHandler.progressChanged(double) LEAVE");
    }

    @Override
    public final void startOfSegment(final long currentSegment, final long totalSegments) {
        if (LOG.isDebugEnabled()) {
            LOG.trace("$startOfSegment(long, long) ENTER");
        }

        // Percent is 0 and the segment numbers go through as given, so segment 2 of 5 becomes
        // (address, 1, 0, 2, 5, context).
        NativeCallbacks.progressChanged(this.progressChangedAddress, PROGRESS_EVENT_SEGMENT_START, 0, currentSegment, totalSegments,
                this.context);

        if (LOG.isDebugEnabled()) {
            LOG.trace("$startOfSegment(long, long) LEAVE");
        }
    }

    @Override
    public final void confirmationOfSegment(final long currentSegment, final long totalSegments) {
        if (LOG.isDebugEnabled()) {
            LOG.trace("$confirmationOfSegment(long, long) ENTER");
        }

        // Same argument layout as the segment start event, but with event code 2.
        NativeCallbacks.progressChanged(this.progressChangedAddress, PROGRESS_EVENT_SEGMENT_CONFIRMED, 0, currentSegment,
                totalSegments, this.context);

        if (LOG.isDebugEnabled()) {
            LOG.trace("$confirmationOfSegment(long, long) LEAVE");
        }
    }

    @Override
    public final void dataTransferFailed(final long currentSegment, final long totalSegments) {
        if (LOG.isDebugEnabled()) {
            LOG.trace("$dataTransferFailed(long, long) ENTER");
        }

        // Reports the segment whose transfer failed with event code 3, using the same segment
        // slots as the other segment events.
        NativeCallbacks.progressChanged(this.progressChangedAddress, PROGRESS_EVENT_DATATRANSFER_FAILED, 0, currentSegment,
                totalSegments, this.context);

        LOG.trace("$dataTransferFailed(long, long) LEAVE");
    }

    @Override
    public final void retryMayCauseDuplicateSubmission() {
        if (LOG.isDebugEnabled()) {
            LOG.trace("$dataTransferFailed() ENTER");
        }

        // Carries no percent or segment data, so every numeric argument is 0 and only event code 4
        // has meaning.
        NativeCallbacks.progressChanged(this.progressChangedAddress, PROGRESS_EVENT_RETRY_MAY_CAUSE_DOUBLE_SUBMISSION, 0, 0, 0,
                this.context);

        if (LOG.isDebugEnabled()) {
            LOG.trace("$dataTransferFailed(long, long) LEAVE");
        }
    }
}
