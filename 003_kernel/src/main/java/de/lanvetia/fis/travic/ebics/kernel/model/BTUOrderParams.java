package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

/**
 * This class implements the parameters used for an order of the BTU service.
 */
public class BTUOrderParams extends GenericOrderParams {

    /**
     * All fields are final and set only by the constructor. None is checked for null, so fileName
     * and service may be null.
     */
    private final String fileName;
    private final Service service;
    /**
     * The ES and EDS flags are independent of each other; any combination can be passed.
     */
    private final boolean esEnabled;
    private final boolean edsEnabled;

    /**
     * Creates a new instance of this type using the specified service.
     * 
     * @param fileName the name of the file to upload.
     * @param service the service to use for this order.
     * @param esEnabled whether ES are enabled for this order.
     * @param edsEnabled whether EDS are enabled for this order.
     */
    public BTUOrderParams(String fileName, Service service, boolean esEnabled, boolean edsEnabled) {
        this.fileName = fileName;
        this.service = service;
        this.esEnabled = esEnabled;
        this.edsEnabled = edsEnabled;
    }

    /**
     * Returns the name of the file to upload.
     *
     * @return file name.
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * Returns the corresponding <code>Service</code> object associated with this BTU-order.
     * 
     * @return the Service for this BTU-Order.
     */
    public final Service getService() {
        return service;
    }

    /**
     * Returns whether for this BTU-Order ES are enabled.
     *
     * @return true if ES is enabled for this BTU-Order.
     */
    public boolean isEsEnabled() {
        return esEnabled;
    }

    /**
     * Returns whether for this BTU-Order EDS are enabled.
     *
     * @return true if EDS is enabled for this BTU-Order.
     */
    public boolean isEdsEnabled() {
        return edsEnabled;
    }
}
