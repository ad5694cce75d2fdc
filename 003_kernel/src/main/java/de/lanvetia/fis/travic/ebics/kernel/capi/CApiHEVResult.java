package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;

/**
 * HEV-Ergebnis plus Fehlercode.
 */
public final class CApiHEVResult
    implements HEVResult {

    /**
     * Aktuell unterstuetzte Versionsnummern des Hosts.
     */
    private VersionNumber[] versionNumbers;

    /**
     * Ergebnis-Code der HEV-Anfrage.
     */
    private String returnCode;

    /**
     * Ergebnis-Text des Ergebnis-Codes.
     */
    private String reportText;

    /**
     * API-Fehlercode.
     */
    private final int code;

    /**
     * API-Fehler-Text.
     */
    private final String errorMessage;

    /**
     * Konstruktor.
     *
     * @param result zu ermittelnde Infos. {@code null} bei Fehler!
     * @param code API-Fehlercode
     * @param errorMessage API-Fehler-Text
     */
    public CApiHEVResult(HEVResult result, int code, String errorMessage) {
        // Wraps the host's version data together with the API code and message, so a failing call
        // still yields an object to return to the C side.
        super();
        this.code = code;
        this.errorMessage = errorMessage;
        // A null result marks a failed call. Return code, report text and version numbers then
        // stay null, while code and errorMessage are always set.
        if (result != null) {
            this.returnCode = result.getReturnCode();
            this.reportText = result.getReportText();
            this.versionNumbers = result.getVersionNumbers();
        }
    }

    /**
     * Liefert den API-Fehlercode.
     * 
     * @return API-Fehlercode..
     */
    public final int getCode() {
        return code;
    }

    /**
     * Liefert den API-Fehler-Text.
     * 
     * @return API-Fehlertext
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Liefert {@code reportText}.
     *
     * @return {@code reportText}.
     */
    @Override
    public String getReportText() {
        return reportText;
    }


    /**
     * Liefert {@code returnCode}.
     *
     * @return {@code returnCode}.
     */
    @Override
    public String getReturnCode() {
        return returnCode;
    }


    /**
     * Liefert {@code versionNumbers}.
     *
     * @return {@code versionNumbers}.
     */
    @Override
    public VersionNumber[] getVersionNumbers() {
        return versionNumbers;
    }

}
