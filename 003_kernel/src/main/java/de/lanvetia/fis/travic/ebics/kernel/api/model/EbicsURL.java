package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

/**
 * Represents a Ebics URL.
 *
 */
public interface EbicsURL {
    /**
     * Gets the url.
     *
     * @return the url.
     */
    public String getUrl();

    /**
     * Gets the date and time from which the given URL is valid. If present this attribute shall have the same value for all EbicsServeURL elements within
     * a EbicsServerURLsResult.
     *
     * @return the date and time from which the given URL is valid.
     */
    public Calendar getValidFrom();
}
