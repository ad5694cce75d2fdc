/*
 * Holds bank-side settings layered on the return codes and data of ResultImpl. These are a list of
 * EbicsURL entries, an institute name, a host ID, an EbicsVersion built from four string arrays,
 * and six capability flags. The constructors fill all of these at once, and setters allow later
 * changes one field at a time. equals compares every field plus the superclass state, while
 * hashCode covers all of them except the URL array. createToStringBuilder adds each field to the
 * superclass text.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsURL;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HPDResultImpl extends ResultImpl implements HPDResult {
    /**
     * Stored and returned as the same array reference by the constructors, getURLs and setURLs; no
     * copy is made.
     */
    private EbicsURL[] urls;
    private String institute;
    private String hostID;
    /**
     * Built by the two full constructors from protArray, authArray, encryArray and signArray via
     * EbicsVersionImpl; setVersion can replace it with any EbicsVersion, including null.
     */
    private EbicsVersion version;
    /**
     * The six flags below stay at the Java default of false when only a Result is given to the
     * constructor.
     */
    private boolean recoverySupported;
    private boolean preValidationSupported;
    private boolean x509DataSupported;
    private boolean x509DataPersistent;
    private boolean clientDataDownloadSupported;
    private boolean downloadableOrderDataSupported;

    /**
     * Full constructor. It forwards the raw data to ResultImpl, converts the bank parameter
     * timestamp from milliseconds with ConversionUtil.toCalendar, and records the given
     * transaction ID through setTransactionId.
     */
    public HPDResultImpl(final TechnicalReturnCode technicalReturnCode,
        final BankReturnCode bankReturnCode, final byte[] data,
        final long timestampBankParameter,
        final boolean clientDataDownloadSupported,
        final boolean downloadableOrderDataSupported, final String hostID,
        final String institute, final boolean preValidationSupported,
        final boolean recoverySupported, final EbicsURL[] urls,
        final String[] protArray, final String[] authArray,
        final String[] encryArray, final String[] signArray,
        final boolean x509DataSupported, final boolean x509DataPersistent,
        final byte[] transactionId) {
        super(technicalReturnCode, bankReturnCode, data);
        this.urls = urls;
        this.institute = institute;
        this.hostID = hostID;
        version = new EbicsVersionImpl(protArray, authArray, encryArray,
                signArray);
        this.recoverySupported = recoverySupported;
        this.preValidationSupported = preValidationSupported;
        this.x509DataSupported = x509DataSupported;
        this.x509DataPersistent = x509DataPersistent;
        this.clientDataDownloadSupported = clientDataDownloadSupported;
        this.downloadableOrderDataSupported = downloadableOrderDataSupported;
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        setTransactionId(transactionId);
    }

    /**
     * Same as the first constructor, except that null is passed as data to ResultImpl and no
     * transaction ID is set here.
     */
    public HPDResultImpl(final TechnicalReturnCode technicalReturnCode,
        final BankReturnCode bankReturnCode,
        final long timestampBankParameter,
        final boolean clientDataDownloadSupported,
        final boolean downloadableOrderDataSupported, final String hostID,
        final String institute, final boolean preValidationSupported,
        final boolean recoverySupported, final EbicsURL[] urls,
        final String[] protArray, final String[] authArray,
        final String[] encryArray, final String[] signArray,
        final boolean x509DataSupported, final boolean x509DataPersistent) {
        super(technicalReturnCode, bankReturnCode, null);
        this.urls = urls;
        this.institute = institute;
        this.hostID = hostID;
        version = new EbicsVersionImpl(protArray, authArray, encryArray,
                signArray);
        this.recoverySupported = recoverySupported;
        this.preValidationSupported = preValidationSupported;
        this.x509DataSupported = x509DataSupported;
        this.x509DataPersistent = x509DataPersistent;
        this.clientDataDownloadSupported = clientDataDownloadSupported;
        this.downloadableOrderDataSupported = downloadableOrderDataSupported;
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
    }

    /**
     * Creates the result from the given result.
     *
     * @param result Given result.
     */
    public HPDResultImpl(final Result result) {
        // Only the common result state is taken over. URLs, institute, host ID and version stay
        // null, and all six flags stay false.
        super(result);
    }

    @Override
    public final boolean isClientDataDownloadSupported() {
        return clientDataDownloadSupported;
    }

    public final void setClientDataDownloadSupported(final boolean clientDataDownloadSupported) {
        this.clientDataDownloadSupported = clientDataDownloadSupported;
    }

    @Override
    public final boolean isDownloadableOrderDataSupported() {
        return downloadableOrderDataSupported;
    }

    public final void setDownloadableOrderDataSupported(final boolean downloadableOrderDataSupported) {
        this.downloadableOrderDataSupported = downloadableOrderDataSupported;
    }

    @Override
    public final String getHostID() {
        return hostID;
    }

    public final void setHostID(final String hostID) {
        this.hostID = hostID;
    }

    @Override
    public final String getInstitute() {
        return institute;
    }

    public final void setInstitute(final String institute) {
        this.institute = institute;
    }

    @Override
    public final boolean isPreValidationSupported() {
        return preValidationSupported;
    }

    public final void setPreValidationSupported(final boolean preValidationSupported) {
        this.preValidationSupported = preValidationSupported;
    }

    @Override
    public final boolean isRecoverySupported() {
        return recoverySupported;
    }

    public final void setRecoverySupported(final boolean recoverySupported) {
        this.recoverySupported = recoverySupported;
    }

    /**
     * Returns the stored array itself, so element changes made by a caller are seen by this
     * result, by equals and by the string output.
     */
    @Override
    public final EbicsURL[] getURLs() {
        return urls;
    }

    public final void setURLs(final EbicsURL[] ls) {
        urls = ls;
    }

    @Override
    public final EbicsVersion getVersion() {
        return version;
    }

    public final void setVersion(final EbicsVersion version) {
        this.version = version;
    }

    @Override
    public final boolean isX509DataPersistent() {
        return x509DataPersistent;
    }

    public final void setX509Datapersistent(final boolean dataPersistent) {
        x509DataPersistent = dataPersistent;
    }

    @Override
    public final boolean isX509DataSupported() {
        return x509DataSupported;
    }

    public final void setX509DataSupported(final boolean dataSupported) {
        x509DataSupported = dataSupported;
    }

    /**
     * Requires the same runtime class and an equal ResultImpl part. Then the flags, host ID,
     * institute, URL array and version are checked in that order, and the first difference returns
     * false.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        final HPDResultImpl that = (HPDResultImpl) o;
        if (isSupportedDifferent(that)) {
            return false;
        }
        if (isHostIdDifferent(that)) {
            return false;
        }
        if (isInstituteDifferent(that.institute)) {
            return false;
        }
        if (isUrlsDifferent(that)) {
            return false;
        }
        return !(isVersionDifferent(that));

    }

    /**
     * True if any one of the six capability flags differs; a single mismatched flag makes the two
     * results unequal.
     */
    private boolean isSupportedDifferent(final HPDResultImpl that) {
        return clientDataDownloadSupported != that.clientDataDownloadSupported
            || downloadableOrderDataSupported != that.downloadableOrderDataSupported
            || preValidationSupported != that.preValidationSupported
            || recoverySupported != that.recoverySupported
            || x509DataPersistent != that.x509DataPersistent
            || x509DataSupported != that.x509DataSupported;
    }

    /**
     * Null-safe. A null own version matches only a null other version; otherwise the EbicsVersion
     * implementation's equals decides.
     */
    private boolean isVersionDifferent(final HPDResultImpl that) {
        return (version != null) ? !version.equals(that.version) : that.version != null;
    }

    /**
     * Arrays.equals checks length and then each element in order with equals, and treats two null
     * arrays as equal. The same URLs in a different order count as different.
     */
    private boolean isUrlsDifferent(final HPDResultImpl that) {
        return !Arrays.equals(urls, that.urls);
    }

    /**
     * Takes the other institute string rather than the other result; null matches only null,
     * otherwise String.equals decides, case-sensitively.
     */
    private boolean isInstituteDifferent(final String thatInst) {
        return institute != null ? !institute.equals(thatInst) : thatInst != null;
    }

    private boolean isHostIdDifferent(final HPDResultImpl that) {
        // Same null-safe pattern as for the institute, applied to the host ID of the other result.
        return hostID != null ? !hostID.equals(that.hostID) : that.hostID != null;
    }

    /**
     * Combines the superclass hash with institute, host ID and version, each null counted as 0,
     * and then folds in the flags. The URL array is not hashed, but equals still compares it, so
     * equal results keep equal hashes.
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 29 * result + (institute != null ? institute.hashCode() : 0);
        result = 29 * result + (hostID != null ? hostID.hashCode() : 0);
        result = 29 * result + (version != null ? version.hashCode() : 0);
        result = calculateSupportedHashcode(result);
        return result;
    }

    /**
     * For each flag in a fixed order, the running value is multiplied by 29 and then 1 is added if
     * the flag is true. Example with input hash 0: only recoverySupported true gives 1 after the
     * first step and 29^5 = 20511149 after the remaining five. Only downloadableOrderDataSupported
     * true gives just 1, so which flag is set changes the hash. Larger inputs wrap silently on int
     * overflow.
     */
    private int calculateSupportedHashcode(final int hash) {
        int supportedHash = hash;
        supportedHash = 29 * supportedHash + (recoverySupported ? 1 : 0);
        supportedHash = 29 * supportedHash + (preValidationSupported ? 1 : 0);
        supportedHash = 29 * supportedHash + (x509DataSupported ? 1 : 0);
        supportedHash = 29 * supportedHash + (x509DataPersistent ? 1 : 0);
        supportedHash = 29 * supportedHash + (clientDataDownloadSupported ? 1 : 0);
        supportedHash = 29 * supportedHash + (downloadableOrderDataSupported ? 1 : 0);
        return supportedHash;
    }

    /**
     * Appends every field of this class to the superclass builder, each label beginning with a
     * newline so each field prints on its own line.
     */
    @Override
    protected ToStringBuilder createToStringBuilder() {
        return super.createToStringBuilder()
            .append("\nclientDataDownloadSupported", clientDataDownloadSupported)
            .append("\nurls", urls)
            .append("\ninstitute", institute)
            .append("\nhostID", hostID)
            .append("\nversion", version)
            .append("\nrecoverySupported", recoverySupported)
            .append("\npreValidationSupported", preValidationSupported)
            .append("\nx509DataSupported", x509DataSupported)
            .append("\nx509DataPersistent", x509DataPersistent)
            .append("\ndownloadableOrderDataSupported", downloadableOrderDataSupported);
    }
}
