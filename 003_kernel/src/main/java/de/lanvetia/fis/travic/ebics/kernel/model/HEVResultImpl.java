/*
 * Holds a version query's return code, report text and optional array of version numbers, set once
 * in the constructors and read back unchanged through the getters.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;

public class HEVResultImpl implements HEVResult {
    private VersionNumber[] versionNumbers = null;
    private final String reportText;
    private final String returnCode;

    public HEVResultImpl(String returnCode, String reportText) {
        // Delegates with null, so getVersionNumbers returns null for objects built this way.
        this(returnCode, reportText, null);
    }

    public HEVResultImpl(String returnCode, String reportText, VersionNumber[] versionNumbers) {
        this.returnCode = returnCode;
        this.reportText = reportText;
        this.versionNumbers = versionNumbers;
    }

    @Override
    public final VersionNumber[] getVersionNumbers() {
        return this.versionNumbers;
    }

    @Override
    public final String getReturnCode() {
        return this.returnCode;
    }

    @Override
    public final String getReportText() {
        return this.reportText;
    }
}
