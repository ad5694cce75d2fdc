package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents a order data format.
 *
 */
public interface FileFormat {
    /**
     * Gets the name of the order data format.
     *
     * @return the name of the order data format.
     */
    public String getFileFormat();

    /**
     * Gets the ISO 3166 coude of the country for which the order type is defined. Only needed if the order description's scope is Country.
     *
     * @return the ISO 3166 coude of the country for which the order type is defined. Only needed if the order description's scope is Country.
     */
    public String getCountryCode();
}
