package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

/**
 * This represents the header of an HAC.
 *
 */
public interface GroupHeader {
    /**
     * Gets the message identification.
     *
     * @return the message identification.
     */
    public String getMessageIdentification();

    /**
     * Gets the time and date when this message was created.
     *
     * @return the time and date when this message was created.
     */
    public Calendar getCreationDateTime();

    /**
     * Gets the host id.
     *
     * @return the host id.
     */
    public String getHostId();
}
