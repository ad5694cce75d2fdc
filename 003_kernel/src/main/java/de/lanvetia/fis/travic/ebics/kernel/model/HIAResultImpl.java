/*
 * Result of a key submission holding a user and partner id, a timestamp, and two RSA public keys
 * (authentication and encryption), each kept as exponent, modulus and digest. One constructor
 * takes ready key objects. The other two take keys as hex strings and decode them into
 * non-negative BigIntegers, after null checks that run only when the result is successful. Digests
 * are cloned on the way out, and the AsString getters hex-encode the numbers back. Equality
 * compares base fields, ids, timestamp and all key parts. The hash leaves the digests out.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HIAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class HIAResultImpl extends ResultImpl implements HIAResult {
    private final String userId;
    private final String partnerId;

    private final Calendar timestamp;

    /**
     * The x00 fields hold the authentication key and the e00 fields the encryption key. These are
     * not final, but only the constructors assign them.
     */
    private BigInteger x00Exp;
    private BigInteger x00Mod;
    private final byte[] x00Digest;

    private BigInteger e00Exp;
    private BigInteger e00Mod;
    private final byte[] e00Digest;

    /**
     * Null checks on ids, timestamp and keys run only for a successful result. Exponent and
     * modulus are then read from the key objects, and the digest arrays are kept as the given
     * references, unlike the hex-string constructors, which clone them.
     */
    public HIAResultImpl(Result result, String userId, String partnerId, Calendar timestamp,
            EbicsSchemaVersion ebicsSchemaVersion, EbicsRsaPublicKey x00Key, byte[] x00Digest, EbicsRsaPublicKey e00Key,
            byte[] e00Digest) {
        super(result);
        if (result.isSuccess()) {
            checkParameters(userId, partnerId, timestamp, e00Key, x00Key);
        }
        this.userId = userId;
        this.partnerId = partnerId;
        this.timestamp = timestamp;
        this.x00Exp = x00Key.getExponent();
        this.x00Mod = x00Key.getModulus();
        this.x00Digest = x00Digest;
        this.e00Exp = e00Key.getExponent();
        this.e00Mod = e00Key.getModulus();
        this.e00Digest = e00Digest;
    }

    public HIAResultImpl(byte[] authentificationPubKeyDigest, String authentificationPubKeyExponent,
            String authentificationPubKeyModulus, BankReturnCode bankReturnCode, byte[] data,
            byte[] encryptionPubKeyDigest, String encryptionPubKeyExponent, String encryptionPubKeyModulus,
            long timestampBankParameter, String partnerId, TechnicalReturnCode technicalReturnCode, long timestamp,
            String userId, String orderId) {
        super(technicalReturnCode, bankReturnCode, data);
        // The bank parameter timestamp is set before the success check, so it is present even when
        // the validation below throws.
        this.setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        // Success is judged by the base class from the technical and bank return codes passed to
        // super just above.
        if (this.isSuccess()) {
            if (userId == null) {
                throw new IllegalArgumentException(Message.get("PARAM_USERID_IST_NULL")); //$NON-NLS-1$
            }
            if (partnerId == null) {
                throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL")); //$NON-NLS-1$
            }
            // The true flag makes checkKey report a null part with the "x" prefix; false gives
            // "e".
            this.checkKey(true, authentificationPubKeyExponent, authentificationPubKeyModulus,
                    authentificationPubKeyDigest);
            this.checkKey(false, encryptionPubKeyExponent, encryptionPubKeyModulus, encryptionPubKeyDigest);
        }
        this.userId = userId;
        this.partnerId = partnerId;
        // The long timestamp is converted to a Calendar by ConversionUtil.
        this.timestamp = ConversionUtil.toCalendar(timestamp);
        try {
            // Signum 1 reads the decoded bytes as an unsigned magnitude, so a single byte 0x80
            // gives 128, not -128, and a zero-length array gives zero.
            this.x00Exp = new BigInteger(1, HexConverter.decode(authentificationPubKeyExponent));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_X001KEYEXP_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ authentificationPubKeyExponent, e, e.getMessage() }));
        }
        try {
            this.x00Mod = new BigInteger(1, HexConverter.decode(authentificationPubKeyModulus));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_X001KEYMOD_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ authentificationPubKeyModulus, e, e.getMessage() }));
        }
        // Cloning keeps later changes to the caller's array out of the stored digest.
        this.x00Digest = authentificationPubKeyDigest.clone();
        try {
            this.e00Exp = new BigInteger(1, HexConverter.decode(encryptionPubKeyExponent));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_E001KEYEXP_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ encryptionPubKeyExponent, e, e.getMessage() }));
        }
        try {
            this.e00Mod = new BigInteger(1, HexConverter.decode(encryptionPubKeyModulus));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_E001KEYMOD_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ encryptionPubKeyModulus, e, e.getMessage() }));
        }
        this.e00Digest = encryptionPubKeyDigest.clone();
        // The order id is set only by this constructor; the other two leave it to the base.
        this.setOrderId(orderId);
    }

    /**
     * Same decoding and validation as the raw-code constructor, but the base fields are copied
     * from an existing Result, and neither a bank parameter timestamp nor an order id is set.
     */
    public HIAResultImpl(Result result, String userId, String partnerId, long timestamp, String x00KeyExp,
            String x00KeyMod, byte[] x00KeyDigest, String e00KeyExp, String e00KeyMod, byte[] e00KeyDigest) {
        super(result);

        if (result.isSuccess()) {
            if (userId == null) {
                throw new IllegalArgumentException(Message.get("PARAM_USERID_IST_NULL")); //$NON-NLS-1$
            }
            if (partnerId == null) {
                throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL")); //$NON-NLS-1$
            }
            this.checkKey(true, x00KeyExp, x00KeyMod, x00KeyDigest);
            this.checkKey(false, e00KeyExp, e00KeyMod, e00KeyDigest);
        }
        this.userId = userId;
        this.partnerId = partnerId;
        this.timestamp = ConversionUtil.toCalendar(timestamp);
        try {
            this.x00Exp = new BigInteger(1, HexConverter.decode(x00KeyExp));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_X001KEYEXP_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ x00KeyExp, e, e.getMessage() }));
        }
        try {
            this.x00Mod = new BigInteger(1, HexConverter.decode(x00KeyMod));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_X001KEYMOD_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ x00KeyMod, e, e.getMessage() }));
        }
        this.x00Digest = x00KeyDigest.clone();
        try {
            this.e00Exp = new BigInteger(1, HexConverter.decode(e00KeyExp));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_E001KEYEXP_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ e00KeyExp, e, e.getMessage() }));
        }
        try {
            this.e00Mod = new BigInteger(1, HexConverter.decode(e00KeyMod));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_E001KEYMOD_0_IST_UNG_LTI", //$NON-NLS-1$
                            new Object[]{ e00KeyMod, e, e.getMessage() }));
        }
        this.e00Digest = e00KeyDigest.clone();
    }

    /**
     * Checks run in a fixed order (user, partner, timestamp, encryption key, authentication key),
     * and the first null found throws with that field's message.
     */
    private static void checkParameters(String userId, String partnerId, Calendar timestamp, EbicsRsaPublicKey e00Key,
            EbicsRsaPublicKey x00Key) {
        if (userId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_USERID_IST_NULL")); //$NON-NLS-1$
        }
        if (partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL")); //$NON-NLS-1$
        }
        if (timestamp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL")); //$NON-NLS-1$
        }
        if (e00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAM_E001KEY_IST_NULL")); //$NON-NLS-1$
        }
        if (x00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAM_X001KEY_IST_NULL")); //$NON-NLS-1$
        }
    }

    /**
     * The x00 parameter names apply to either key. The auth flag only picks the prefix passed into
     * the message, and the checks run in order exponent, modulus, digest.
     */
    private void checkKey(boolean auth, String x00KeyExp, String x00KeyMod, byte[] x00KeyDigest) {
        final String prefix = auth ? "x" : "e"; //$NON-NLS-1$ //$NON-NLS-2$
        if (x00KeyExp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_0_001KEYEXP_IST_NULL", prefix)); //$NON-NLS-1$
        }
        if (x00KeyMod == null) {
            throw new IllegalArgumentException(Message.get("PARAM_0_001KEYMOD_IST_NULL", prefix)); //$NON-NLS-1$
        }
        if (x00KeyDigest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_0_001KEYDIGEST_IST_NULL", prefix)); //$NON-NLS-1$
        }
    }

    @Override
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public final String getPartnerId() {
        return this.partnerId;
    }

    @Override
    public final Calendar getTimestamp() {
        return this.timestamp;
    }

    /**
     * Milliseconds since the epoch, taken from the stored Calendar, which must not be null.
     */
    public final long getTimestampAsLong() {
        return this.timestamp.getTimeInMillis();
    }

    @Override
    public final String getVersionAuthentificationSignature() {
        // Returns the X002 constant whatever keys are stored; the encryption version below is
        // likewise fixed to E002.
        return AuthenticationVersion.X002.getVersion();
    }

    @Override
    public final String getVersionEncryption() {
        return EncryptionVersion.E002.getVersion();
    }

    @Override
    public final BigInteger getAuthentificationPubKeyExponent() {
        return this.x00Exp;
    }

    public final String getAuthentificationPubKeyExponentAsString() {
        // toByteArray gives two's complement, so a value whose top bit is set gets an extra
        // leading zero byte: 128 becomes {0x00, 0x80}, and the hex text is one byte longer than
        // the magnitude.
        return HexConverter.encode(this.x00Exp.toByteArray());
    }

    @Override
    public final BigInteger getAuthentificationPubKeyModulus() {
        return this.x00Mod;
    }

    public final String getAuthentificationPubKeyModulusAsString() {
        return HexConverter.encode(this.x00Mod.toByteArray());
    }

    @Override
    public final byte[] getAuthentificationPubKeyDigest() {
        // A new copy on every call, so callers cannot alter the stored digest.
        return this.x00Digest.clone();
    }

    @Override
    public final BigInteger getEncryptionPubKeyExponent() {
        return this.e00Exp;
    }

    public final String getEncryptionPubKeyExponentAsString() {
        return HexConverter.encode(this.e00Exp.toByteArray());
    }

    @Override
    public final BigInteger getEncryptionPubKeyModulus() {
        return this.e00Mod;
    }

    public final String getEncryptionPubKeyModulusAsString() {
        return HexConverter.encode(this.e00Mod.toByteArray());
    }

    @Override
    public final byte[] getEncryptionPubKeyDigest() {
        return this.e00Digest.clone();
    }

    /**
     * Checks run in this order: same reference, null and exact class, base fields, encryption
     * exponent, modulus and digest, partner and user ids, timestamp, then authentication digest,
     * exponent and modulus. The first mismatch returns false.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        final HIAResultImpl that = (HIAResultImpl) o;

        if (this.isE001Different(that)) {
            return false;
        }

        if (this.isIdDifferent(that)) {
            return false;
        }
        // Calendar.equals compares the instant and also calendar settings such as time zone and
        // leniency, so the same instant in different zones is unequal.
        if (!this.isTimeEqual(that.timestamp)) {
            return false;
        }

        if (!Arrays.equals(this.x00Digest, that.x00Digest)) {
            return false;
        }
        if (!this.isX001ExpEqual(that.x00Exp)) {
            return false;
        }
        if (this.isX001Different(that)) {
            return false;
        }

        return true;
    }

    private boolean isIdDifferent(HIAResultImpl that) {
        return !this.isPartnerEqual(that.partnerId) || !this.isUserEqual(that.userId);
    }

    private boolean isX001Different(HIAResultImpl that) {
        // Null-safe: two null moduli count as equal; one null and one set do not.
        return this.x00Mod != null ? !this.x00Mod.equals(that.x00Mod) : that.x00Mod != null;
    }

    private boolean isE001Different(HIAResultImpl that) {
        return !this.isE001ExpEqual(that.e00Exp)
                || !this.isE001ModEqual(that.e00Mod)
                || !Arrays.equals(this.e00Digest, that.e00Digest);
    }

    private boolean isX001ExpEqual(BigInteger thatX001Exp) {
        return this.x00Exp != null ? this.x00Exp.equals(thatX001Exp) : thatX001Exp == null;
    }

    private boolean isUserEqual(String thatUser) {
        return this.userId != null ? this.userId.equals(thatUser) : thatUser == null;
    }

    private boolean isTimeEqual(Calendar resTime) {
        return this.timestamp != null ? this.timestamp.equals(resTime) : resTime == null;
    }

    private boolean isPartnerEqual(String resPart) {
        return this.partnerId != null ? this.partnerId.equals(resPart) : resPart == null;
    }

    private boolean isE001ModEqual(BigInteger re001Mod) {
        return this.e00Mod != null ? this.e00Mod.equals(re001Mod) : re001Mod == null;
    }

    private boolean isE001ExpEqual(BigInteger re001Exp) {
        return this.e00Exp != null ? this.e00Exp.equals(re001Exp) : re001Exp == null;
    }

    /**
     * Each step multiplies by 29 and adds the next field's hash, or 0 for null. With a base hash
     * of 1 and a userId hash of 2, the first step gives 29 * 1 + 2 = 31. Int overflow wraps
     * silently. Digests are not hashed, which keeps equal objects hashing alike because every
     * hashed field is also compared in equals.
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 29 * result + (this.userId != null ? this.userId.hashCode() : 0);
        result = 29 * result + (this.partnerId != null ? this.partnerId.hashCode() : 0);
        result = 29 * result + (this.timestamp != null ? this.timestamp.hashCode() : 0);

        result = 29 * result + (this.x00Exp != null ? this.x00Exp.hashCode() : 0);
        result = 29 * result + (this.x00Mod != null ? this.x00Mod.hashCode() : 0);
        result = 29 * result + (this.e00Exp != null ? this.e00Exp.hashCode() : 0);
        result = 29 * result + (this.e00Mod != null ? this.e00Mod.hashCode() : 0);
        return result;
    }

    @Override
    protected ToStringBuilder createToStringBuilder() {
        // ToStringBuilder prints array contents for the digest byte arrays, and BigIntegers print
        // in decimal.
        return super.createToStringBuilder()
                .append("\nuserId", this.userId) //$NON-NLS-1$
                .append("\npartnerId", this.partnerId) //$NON-NLS-1$
                .append("\ntimestamp", this.timestamp) //$NON-NLS-1$
                .append("\nx001Digest", this.x00Digest) //$NON-NLS-1$
                .append("\nx001Exp", this.x00Exp) //$NON-NLS-1$
                .append("\nx001Mod", this.x00Mod) //$NON-NLS-1$
                .append("\ne001Digest", this.e00Digest) //$NON-NLS-1$
                .append("\ne001Exp", this.e00Exp) //$NON-NLS-1$
                .append("\ne001Mod", this.e00Mod); //$NON-NLS-1$
    }

}
