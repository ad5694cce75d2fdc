package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents information about the bank.
 *
 */
public interface BankInfo {
    /**
     * Gets the host id.
     *
     * @return the host id.
     */
    public String getHostId();

    /**
     * Gets the bank parameters.
     *
     * @return the bank parameters.
     */
    public EbicsParameter[] getParameters();
}
