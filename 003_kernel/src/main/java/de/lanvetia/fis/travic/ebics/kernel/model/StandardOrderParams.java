package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

/**
 * Die Klasse <tt>StandardOrderParams</tt> ist die Realisierung der Parametern für Download von Standard Format
 * Aufträgen.
 * 
 * @see OrderParamsBase
 */
public final class StandardOrderParams extends OrderParamsBase {

    /** Enthält den Start des Zeitraums für den die Daten heruntergeladen werden sollen. */
    private final Calendar startDate;

    /**
     * Enthält das Ende des Zeitraums für den die Daten heruntergeladen werden sollen.
     */
    private final Calendar endDate;

    /**
     * Erzeugt ein neu <tt>StandardOrderParams</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param startDate
     *            Startdatum, wird canonalisiert
     * @param endDate
     *            Enddatum, wird canonalisiert
     */
    public StandardOrderParams(Calendar startDate, Calendar endDate) {

        // Both dates are required; a null in either aborts construction before anything is stored.
        if (startDate == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STARTDATE_IST_NULL"));
        }
        if (endDate == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ENDDATE_IST_NULL"));
        }
        // Each date is stored as returned by canonicalizeDate. The order of start and end is not
        // checked here.
        this.startDate = ConversionUtil.canonicalizeDate(startDate);
        this.endDate = ConversionUtil.canonicalizeDate(endDate);
    }

    /**
     * Liefert das Ende des Zeitraums, für den die Daten heruntergeladen werden sollen.
     * 
     * @return Enddatum
     */
    public final Calendar getEndDate() {
        // Returns the stored Calendar itself, so changing it changes this object's period.
        return endDate;
    }

    /**
     * Liefert den Anfang des Zeitraums, für den die Daten heruntergeladen werden sollen.
     * 
     * @return Startdatum
     */
    public final Calendar getStartDate() {
        return startDate;
    }
    
}
