/*
 * Holds the reply data for a request that yields two public key byte arrays, one for
 * authentication and one for encryption, along with a timestamp for each key, a certificate list
 * for each key and a trust flag. The return codes and raw data are kept by ResultImpl. Timestamps
 * can be given as epoch milliseconds, which ConversionUtil.toCalendar turns into a Calendar, or as
 * a Calendar directly. They read back either as a Calendar or as milliseconds. equals compares the
 * certificate arrays, keys and timestamps by content on top of the superclass state, while
 * hashCode mixes in only the two timestamps.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HPBResultImpl extends ResultImpl implements HPBResult {

    /**
     * Key bytes. The constructors store the caller's array reference, whereas
     * setAuthenticationKey, setEncryptionKey and both key getters pass the bytes through
     * ArrayUtil.copyBytes.
     */
    private byte[] authenticationKey;
    private byte[] encryptionKey;
    /**
     * Set from milliseconds through setTimestampAuthenticationKeyAsLong and
     * setTimestampEncryptionKeyAsLong, or directly as a Calendar; a null value reads back as 0
     * from the AsLong getters.
     */
    private Calendar timestampAuthenticationKey;
    private Calendar timestampEncryptionKey;
    /**
     * Stored and returned as the same array references with no copy step, so a caller changing an
     * element changes this result and its equals outcome.
     */
    private String[] authenticationCertificates;
    private String[] encryptionCertificates;
    /**
     * Assigned only by the full constructor and by setTrustworthy; the other two constructors
     * leave it at the Java default of false.
     */
    private boolean trustworthy;

    /**
     * Full constructor. It hands return codes and raw data to ResultImpl, fills every field of
     * this class, and converts the bank parameter timestamp from milliseconds with
     * ConversionUtil.toCalendar before passing it to setTimestampBankParameter.
     */
    public HPBResultImpl(final TechnicalReturnCode technicalReturnCode,
        final BankReturnCode bankReturnCode, final byte[] data,
        final long timestampBankParameter, final byte[] authenticationKey,
        final byte[] encryptionKey,
        final long timestampAuthenticationKey,
        final long timestampEncryptionKey,
        final String[] authenticationCertificates,
        final String[] encryptionCertificates, final boolean trustworthy) {
        super(technicalReturnCode, bankReturnCode, data);
        this.authenticationKey = authenticationKey;
        this.encryptionKey = encryptionKey;
        setTimestampAuthenticationKeyAsLong(timestampAuthenticationKey);
        setTimestampEncryptionKeyAsLong(timestampEncryptionKey);
        this.authenticationCertificates = authenticationCertificates;
        this.encryptionCertificates = encryptionCertificates;
        this.trustworthy = trustworthy;
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
    }

    /**
     * Takes return codes and report text as strings. Keys, timestamps and certificates stay null
     * and trustworthy stays false.
     */
    public HPBResultImpl(final String technicalReturnCode, final String technicalReportText,
        final String bankReturnCode) {
        super(technicalReturnCode, technicalReportText, bankReturnCode);
    }

    /**
     * Takes over the common state of an existing Result and adds keys, timestamps and
     * certificates. trustworthy is not assigned here, so it reads false until setTrustworthy is
     * called.
     */
    public HPBResultImpl(final Result result, final byte[] authenticationKey,
        final byte[] encryptionKey,
        final long timestampAuthenticationKey,
        final long timestampEncryptionKey,
        final String[] authenticationCertificates,
        final String[] encryptionCertificates) {
        super(result);
        this.authenticationKey = authenticationKey;
        this.encryptionKey = encryptionKey;
        setTimestampAuthenticationKeyAsLong(timestampAuthenticationKey);
        setTimestampEncryptionKeyAsLong(timestampEncryptionKey);
        this.authenticationCertificates = authenticationCertificates;
        this.encryptionCertificates = encryptionCertificates;
    }

    /**
     * Returns the key after passing it through ArrayUtil.copyBytes, while the Calendar and
     * certificate getters below return their fields directly.
     */
    @Override
    public final byte[] getAuthenticationKey() {
        return ArrayUtil.copyBytes(authenticationKey);
    }

    @Override
    public final byte[] getEncryptionKey() {
        return ArrayUtil.copyBytes(encryptionKey);
    }

    @Override
    public final Calendar getTimestampAuthenticationKey() {
        return timestampAuthenticationKey;
    }

    @Override
    public final Calendar getTimestampEncryptionKey() {
        return timestampEncryptionKey;
    }

    /**
     * Converts the Calendar back to epoch milliseconds. An unset timestamp yields 0, so a null
     * value cannot be told apart from a timestamp at exactly the epoch.
     */
    public final long getTimestampAuthenticationKeyAsLong() {
        if (timestampAuthenticationKey != null) {
            return timestampAuthenticationKey.getTimeInMillis();
        }
        return 0;
    }

    public final long getTimestampEncryptionKeyAsLong() {
        if (timestampEncryptionKey != null) {
            return timestampEncryptionKey.getTimeInMillis();
        }
        return 0;
    }

    /**
     * Replaces the field with the Calendar that ConversionUtil.toCalendar builds from the
     * milliseconds; both constructors with key data route their timestamps through these setters.
     */
    public final void setTimestampAuthenticationKeyAsLong(final long timeMilliseconds) {
        timestampAuthenticationKey = ConversionUtil.toCalendar(timeMilliseconds);
    }

    public final void setTimestampEncryptionKeyAsLong(final long timeMilliseconds) {
        timestampEncryptionKey = ConversionUtil.toCalendar(timeMilliseconds);
    }

    @Override
    public final String[] getAuthenticationCertificates() {
        return authenticationCertificates;
    }

    @Override
    public final String[] getEncryptionCertificates() {
        return encryptionCertificates;
    }

    /**
     * Unlike the constructors, these key setters store the value returned by ArrayUtil.copyBytes
     * rather than the caller's array.
     */
    public final void setAuthenticationKey(final byte[] authenticationKey) {
        this.authenticationKey = ArrayUtil.copyBytes(authenticationKey);
    }

    public final void setEncryptionKey(final byte[] encryptionKey) {
        this.encryptionKey = ArrayUtil.copyBytes(encryptionKey);
    }

    public final void setTimestampAuthenticationKey(final Calendar timeStamp) {
        timestampAuthenticationKey = timeStamp;
    }

    public final void setTimestampEncryptionKey(final Calendar timeStamp) {
        timestampEncryptionKey = timeStamp;
    }

    public final void setAuthenticationCertificates(final String[] certificates) {
        this.authenticationCertificates = certificates;
    }

    public final void setEncryptionCertificates(final String[] certificates) {
        this.encryptionCertificates = certificates;
    }

    public void setTrustworthy(final boolean trustworthy) {
        this.trustworthy = trustworthy;
    }

    /**
     * Equal only for the same runtime class with an equal ResultImpl part. After that, both
     * certificate arrays, both keys and both key timestamps must match. Arrays.equals compares
     * element by element and treats two null arrays as equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        final HPBResultImpl that = (HPBResultImpl) o;

        // Authentication fields are checked first, then encryption fields, then the two
        // timestamps; the first difference found returns false.
        if (isAuthCertificatesDifferent(that) || isAuthKeyDifferent(that)) {
            return false;
        }
        if (isEncCertificatesDifferent(that) || isEncKeyDifferent(that)) {
            return false;
        }
        if (isAuthTimeDifferent(that.timestampAuthenticationKey)) {
            return false;
        }
        return !(isEncTimeDifferent(that.timestampEncryptionKey));

    }

    private boolean isEncKeyDifferent(final HPBResultImpl that) {
        return !Arrays.equals(encryptionKey, that.encryptionKey);
    }

    private boolean isEncCertificatesDifferent(final HPBResultImpl that) {
        return !Arrays.equals(encryptionCertificates, that.encryptionCertificates);
    }

    private boolean isAuthKeyDifferent(final HPBResultImpl that) {
        return !Arrays.equals(authenticationKey, that.authenticationKey);
    }

    private boolean isAuthCertificatesDifferent(final HPBResultImpl that) {
        return !Arrays.equals(authenticationCertificates, that.authenticationCertificates);
    }

    /**
     * Null-safe. A null own timestamp matches only a null other timestamp; otherwise
     * Calendar.equals decides, which also compares calendar parameters such as the time zone, not
     * only the instant.
     */
    private boolean isEncTimeDifferent(final Calendar resEnc) {
        return timestampEncryptionKey != null ? !timestampEncryptionKey.equals(resEnc) : resEnc != null;
    }

    private boolean isAuthTimeDifferent(final Calendar resAuth) {
        return timestampAuthenticationKey != null ? !timestampAuthenticationKey.equals(resAuth) : resAuth != null;
    }

    /**
     * Mixes the ResultImpl hash with the two key timestamps using factor 29, each null counted as
     * 0. Keys and certificates are left out, which stays consistent with equals because every
     * hashed field is also compared there. Example: superclass hash 1 with both timestamps null
     * gives 29 * 1 + 0 = 29, then 29 * 29 + 0 = 841.
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        final Calendar auth = timestampAuthenticationKey;
        result = 29 * result + (auth != null ? auth.hashCode() : 0);
        final Calendar enc = timestampEncryptionKey;
        result = 29 * result + (enc != null ? enc.hashCode() : 0);
        return result;
    }

    /**
     * Extends the superclass builder with every field of this class. Each label starts with a
     * newline so each field prints on its own line.
     */
    @Override
    protected ToStringBuilder createToStringBuilder() {
        return super.createToStringBuilder()
            .append("\nauthenticationCertificates", authenticationCertificates)
            .append("\nauthenticationKey", authenticationKey)
            .append("\nencryptionKey", encryptionKey)
            .append("\ntimestampAuthenticationKey", timestampAuthenticationKey)
            .append("\ntimestampEncryptionKey", timestampEncryptionKey)
            .append("\nencryptionCertificates", encryptionCertificates)
            .append("\ntrustworthy", trustworthy);
    }

    @Override
    public boolean isTrustworthy() {
        return trustworthy;
    }
}
