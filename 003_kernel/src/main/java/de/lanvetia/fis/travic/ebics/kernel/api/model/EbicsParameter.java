package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents an ebics parameter.
 *
 */
public interface EbicsParameter {
    /**
     * Gets the name of the parameter.
     *
     * @return the name of the parameter.
     */
    public String getName();

    /**
     * Gets the value of the parameter.
     *
     * @return the value of the parameter.
     */
    public String getValue();
}
