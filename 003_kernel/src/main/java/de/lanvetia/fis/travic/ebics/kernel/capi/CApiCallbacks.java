/*
 * Immutable holder for the native callback addresses and the certificate string passed through the
 * C-API; the constructor sets each value once and the getters read them back. Equality compares
 * only the persist, delete, progress, sign and decrypt addresses and ignores the certificate and
 * signA00Address. hashCode is built from the same five addresses, so equal objects hash equally.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import java.math.BigDecimal;

/**
 * Holds the native addresses of the callbacks passed in through the C-API
 * (persisting, deleting, progress, signing, decrypting) together with a
 * certificate.
 */
public final class CApiCallbacks {
    /**
     * Address of the decrypt callback.
     */
    private final long decryptAddress;
    /**
     * The addresses are kept as raw long values; the code here only stores, compares and prints
     * them.
     */
    private final long persisterDeleteAddress;
    private final long persisterPersistAddress;
    private final long progressChangedAddress;
    private final long signAddress;
    private final long signA00Address;
    private final String certificate;

    /**
     * The parameter order differs from the field order: persist, delete, progress, sign, decrypt,
     * certificate, then signA00. Callers must keep this sequence, because all but one parameter
     * are long and the compiler would not catch a swap.
     */
    public CApiCallbacks(
        final long persisterPersistAddress, 
        final long persisterDeleteAddress,
        final long progressChangedAddress,
        final long signAddress, 
        final long decryptAddress, 
        final String certificate, 
        final long signA00Address) {
        this.persisterPersistAddress = persisterPersistAddress;
        this.persisterDeleteAddress = persisterDeleteAddress;
        this.progressChangedAddress = progressChangedAddress;
        this.signAddress = signAddress;
        this.decryptAddress = decryptAddress;
        this.certificate = certificate;
        this.signA00Address = signA00Address;
    }

    /**
     * @return the address of the decrypt callback
     */
    public final long getDecryptAddress() {
        return decryptAddress;
    }

    public final long getPersisterDeleteAddress() {
        return persisterDeleteAddress;
    }

    public final long getPersisterPersistAddress() {
        return persisterPersistAddress;
    }

    public final long getProgressChangedAddress() {
        return progressChangedAddress;
    }

    public final long getSignAddress() {
        return signAddress;
    }

    /**
     * @return the signA00Address
     */
    public final long getSignA00Address() {
        return signA00Address;
    }

    public final String getCertificate() {
        return certificate;
    }

    @Override
    public String toString() {
        // Each address is printed in hex, so 255 becomes 0xff, while the certificate string is
        // printed as it is.
        return "CApiCallbacks{" + "\n" + "decryptAddress: 0x" + Long.toHexString(decryptAddress) + "\n"
                + "persisterPersistAddress: 0x" + Long.toHexString(persisterPersistAddress) + "\n"
                + "persisterDeleteAddress: 0x" + Long.toHexString(persisterDeleteAddress) + "\n"
                + "progressChangedAddress: 0x" + Long.toHexString(progressChangedAddress) + "signA00: 0x"
                + Long.toHexString(signA00Address) + "\n" + "certificate: " + certificate + "\n" + "signAddress: 0x"
                + Long.toHexString(signAddress) + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CApiCallbacks that = (CApiCallbacks) o;

        // Only five addresses are compared, so two instances that differ only in certificate or
        // signA00Address are equal.
        if (decryptAddress != that.decryptAddress) {
            return false;
        }
        if (persisterDeleteAddress != that.persisterDeleteAddress) {
            return false;
        }
        if (persisterPersistAddress != that.persisterPersistAddress) {
            return false;
        }
        if (progressChangedAddress != that.progressChangedAddress) {
            return false;
        }
        return signAddress == that.signAddress;

    }

    @Override
    public int hashCode() {
        // The addresses are summed in long arithmetic before the BigDecimal is built, so large
        // values wrap around; addresses 1, 2, 3, 4 and 5 give a sum of 15. Different sets of
        // addresses with the same sum share a hash, which affects only hash distribution.
        BigDecimal sum = new BigDecimal(persisterPersistAddress + persisterDeleteAddress + progressChangedAddress
                + signAddress + decryptAddress);
        return sum.hashCode();
    }
}
