package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Extended progress handler which is informed about the transfer of single segments.
 *
 */
public interface ExtendedProgressHandler extends ProgressHandler {

    /**
     * Will be called when the submission of a segment starts.
     *
     * @param current
     *            the segment number starting with 1.
     * @param total
     *            the total number of segments, starting with 1.
     */
    public void startOfSegment(long current, long total);

    /**
     * Will be called when the submission of a segment was confirmed.
     *
     * @param current
     *            the segment number starting with 1.
     * @param total
     *            the total number of segments, starting with 1.
     */
    public void confirmationOfSegment(long current, long total);

    /**
     * Will be called when the submission of a segment failed and will be tried again.
     *
     * @param current
     *            the segment number starting with 1.
     * @param total
     *            the total number of segments, starting with 1.
     */
    public void dataTransferFailed(long current, long total);

    /**
     * Will be called when the submission of a segment failed and there is a possibility that the transfer was successful after all.
     */
    public void retryMayCauseDuplicateSubmission();
}
