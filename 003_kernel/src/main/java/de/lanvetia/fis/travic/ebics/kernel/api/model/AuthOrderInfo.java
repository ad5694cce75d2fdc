package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * This is the interface for objects containing the parameters which describe the functional parameters of an order type.
 *
 */
public interface AuthOrderInfo {

    /**
     * These match the values getTransferType may return; compare them with equals, since the
     * result is a plain String.
     */
    public static final String UPLOAD_TYPE = "Upload";
    public static final String DOWNLOAD_TYPE = "Download";

    /**
     * get the order type.
     *
     * @return the order type name.
     */
    public String getOrderType();

    /**
     * Returns the format of the processed file, may be null. The fileformat may contain –at most– the attributes fileFormat and country.
     *
     * @return the format of the processed file, may be null.
     */
    public FileFormat getFileFormat();

    /**
     * Returns the type description of how the order data is transfered. This is an additional description of the processing method. Possible
     * values are Upload, Download.
     *
     * @return the type description of how the order data is transfered.
     */
    public String getTransferType();

    /**
     * Returns the XML namespace of the order data. Only needed of the order data is transferred as XML document. If this attribute is not specified
     * an unstructured binary stream is assumed.
     *
     * @return the XML namespace of the order data.
     */
    public String getOrderFormat();

    /**
     * Return other describing information about the EBICS order type.
     *
     * @return other describing information about the EBICS order type.
     */
    public String getDescription();

    /**
     * Return the minimum number signature entries required in the electronic signature for accepting the order.
     *
     * @return the minimum number signature entries required in the electronic signature for accepting the order.
     */
    public int getNumSigRequired();

    /**
     * Returns the service.
     *
     * @return the service or null.
     */
    public Service getService();
}
