package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * This is the listener interface that will be notified of SAX events.
 *
 */
public interface HACEventListener {
    /**
     * Start parsing.
     *
     * @param groupHeader
     *            the group header.
     */
    public void handleGroupHeader(GroupHeader groupHeader) throws HACParsingCancelException;

    /**
     * Start parsing an original payment information.
     *
     * @param groupHeader
     *            the group header.
     * @param oPIS
     *            the OriginalPaymentInformationAndStatus object.
     */
    public void handleOriginalPaymentInformationAndStatus(GroupHeader groupHeader, OriginalPaymentInformationAndStatus oPIS)
            throws HACParsingCancelException;

    /**
     * Start a element not defined in the specification.
     *
     * @param groupHeader
     *            the group header.
     * @param oPIS
     *            the OriginalPaymentInformationAndStatus object.
     * @param elementName
     *            the name of the element.
     */
    public void handleAdditionalInformation(GroupHeader groupHeader, OriginalPaymentInformationAndStatus oPIS, String elementName)
            throws HACParsingCancelException;

    /**
     * End parsing.
     *
     */
    public void handleEndOfHACFile();
}
