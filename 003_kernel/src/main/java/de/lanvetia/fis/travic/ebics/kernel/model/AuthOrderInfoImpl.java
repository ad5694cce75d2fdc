/*
 * Mutable record of one order type a participant may use: its file format, transfer direction,
 * order format, description, number of signatures required and service. It is filled either
 * through the full constructor or by setters after the empty one. Nothing is checked, and there is
 * no equals or hashCode, so two instances holding the same values are not equal.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AuthOrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

/**
 * Implementierung des <tt>AuthOrderInfo</tt>-Interfaces: eine Auftragsart, f&uuml;r die ein
 * Teilnehmer berechtigt ist.
 */
public final class AuthOrderInfoImpl implements AuthOrderInfo {

    private String orderType;
    private FileFormat fileFormat;
    /**
     * Holds whatever string is set; the setter does not restrict it to the upload or download
     * constants.
     */
    private String transferType;
    private String orderFormat;
    private String description;
    /**
     * Stays 0 after the empty constructor; no range is enforced, so a negative count is kept as
     * set.
     */
    private int numSigRequired;
    private Service service;

    /**
     * Leaves every reference field null and numSigRequired 0 until the setters run.
     */
    public AuthOrderInfoImpl() {
    }

    public AuthOrderInfoImpl(final String orderType, final FileFormat fileFormat, final String transferType,
                             final String orderFormat, final String description, final int numSigRequired,
                             final Service service) {
        this.orderType = orderType;
        this.fileFormat = fileFormat;
        this.transferType = transferType;
        this.orderFormat = orderFormat;
        this.description = description;
        this.numSigRequired = numSigRequired;
        this.service = service;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(final String orderType) {
        this.orderType = orderType;
    }

    @Override
    public FileFormat getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(final FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * @return {@link #UPLOAD_TYPE} or {@link #DOWNLOAD_TYPE}
     */
    @Override
    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(final String transferType) {
        this.transferType = transferType;
    }

    @Override
    public String getOrderFormat() {
        return orderFormat;
    }

    public void setOrderFormat(final String orderFormat) {
        this.orderFormat = orderFormat;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public int getNumSigRequired() {
        return numSigRequired;
    }

    public void setNumSigRequired(final int numSigRequired) {
        this.numSigRequired = numSigRequired;
    }

    @Override
    public Service getService() {
        return service;
    }

    public void setService(final Service service) {
        this.service = service;
    }

    @Override
    public String toString() {
        // Strings are quoted while fileFormat, numSigRequired and service use their own printed
        // form, so a null string shows as 'null' in quotes and a null object as plain null.
        return "AuthOrderInfoImpl{\norderType: '" + orderType + "'\nfileFormat: " + fileFormat
                + "\ntransferType: '" + transferType + "'\norderFormat: '" + orderFormat
                + "'\ndescription: '" + description + "'\nnumSigRequired: " + numSigRequired
                + "\nservice: " + service + '}';
    }
}
