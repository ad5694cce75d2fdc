/*
 * Holds a bank's host id and its array of EBICS parameters. Neither the constructors nor the
 * setters check their arguments. Equality compares both the host id and the parameters element by
 * element, while the hash uses only the host id.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;

import java.util.Arrays;

/**
 * Holds information about the settings of a bank.
 */
public final class BankInfoImpl implements BankInfo {

    private String hostId;
    private EbicsParameter[] parameters;

    public BankInfoImpl() {
    }

    public BankInfoImpl(
            final String hostId,
            final EbicsParameter[] parameters) {

        this.hostId = hostId;
        this.parameters = parameters;
    }

    /**
     * {@inheritDoc}
     */
    public final String getHostId() {
        return this.hostId; 
    }

    /**
     * {@inheritDoc}
     */
    public final EbicsParameter[] getParameters() {
        return this.parameters;
    }

    /**
     * Sets the host id.
     * 
     * @param host The host id
     */
    public final void setHostId(String host) {
        this.hostId = host;
    }

    /**
     * Sets the parameters.
     * 
     * @param parameters The array of <code>EbicsParameter</code>
     */
    public final void setParameters(EbicsParameter[] parameters) {
        this.parameters = parameters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BankInfoImpl bankInfo = (BankInfoImpl) o;

        // Two null host ids count as equal; otherwise String equality decides.
        if (hostId != null ? !hostId.equals(bankInfo.hostId) : bankInfo.hostId != null) return false;
        // Parameters are compared element by element through their equals, so a null array equals
        // only another null array.
        if (!Arrays.equals(parameters, bankInfo.parameters)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Only the host id is hashed, which stays consistent with equals because equal objects
        // share a host id. Two instances with the same host id but different parameters get the
        // same hash, and a null host id gives 0.
        return hostId != null ? hostId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // A null parameter array prints as null; otherwise Arrays.asList prints each parameter's
        // own string.
        return "BankInfoImpl{\n" +
                "hostId: '" + hostId + '\'' +
                "\nparameters: " + (parameters == null ? null : Arrays.asList(parameters)) +
                '}';
    }
}
