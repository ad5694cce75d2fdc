/*
 * Immutable bank-side parameter set that adds an authentication byte array, an encryption byte
 * array and a certs flag to the host ID kept by SimpleBankParameter. Both constructors reject null
 * or empty arrays with IllegalArgumentException, checking the encryption bytes first. They store
 * copies made by ArrayUtil.copyBytes, and the getters hand out fresh copies too, so callers cannot
 * alter the held arrays. Equality compares the superclass state and both arrays by content; the
 * certs flag takes no part in equals.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class BankParameter extends SimpleBankParameter {

	private static final long serialVersionUID = 2611617964384376946L;

	private final byte[] authenticationKeyBytes;
	private final byte[] encryptionKeyBytes;


	/**
	 * Set only through the four-argument constructor; the three-argument constructor fixes it to
	 * false.
	 */
	private final boolean certs;

	public BankParameter(final TokenValue hostID,
			final byte[] authenticationKeyBytes, final byte[] encryptionKeyBytes) {
		super(hostID);

		if (encryptionKeyBytes == null) {
			throw new IllegalArgumentException(
					Message.get("PARAM_ENCRYPTIONKEYBYTES_IST_N"));
		} else if (encryptionKeyBytes.length == 0) {
			throw new IllegalArgumentException(
					Message.get("PARAM_ENCRYPTIONKEYBYTES_IST_L"));
		}
		if (authenticationKeyBytes == null) {
			throw new IllegalArgumentException(
					Message.get("PARAM_AUTHENTICATIONKEYDIGEST_NULL"));
		} else if (authenticationKeyBytes.length == 0) {
			throw new IllegalArgumentException(
					Message.get("PARAM_AUTHENTICATIONKEYDIGEST_0"));
		}

		this.authenticationKeyBytes = ArrayUtil
				.copyBytes(authenticationKeyBytes);
		this.encryptionKeyBytes = ArrayUtil.copyBytes(encryptionKeyBytes);
		this.certs = false;
	}

    /**
     * Same validation order and copying as the three-argument constructor, but the caller chooses
     * the certs flag.
     */
    public BankParameter(final TokenValue hostID,
                         final byte[] authenticationBytes, final byte[] encryptionBytes, boolean certs) {
        super(hostID);

        if (encryptionBytes == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_ENCRYPTIONKEYBYTES_IST_N"));
        }
        else if (encryptionBytes.length == 0) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_ENCRYPTIONKEYBYTES_IST_L"));
        }
        if (authenticationBytes == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_AUTHENTICATIONKEYDIGEST_NULL"));
        }
        else if (authenticationBytes.length == 0) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_AUTHENTICATIONKEYDIGEST_0"));
        }

        this.authenticationKeyBytes = ArrayUtil.copyBytes(authenticationBytes);
        this.encryptionKeyBytes = ArrayUtil.copyBytes(encryptionBytes);
        this.certs = certs;
    }

	public final byte[] getAuthenticationBytes() {
		return ArrayUtil.copyBytes(authenticationKeyBytes);
	}

	public final byte[] getEncryptionBytes() {
		return ArrayUtil.copyBytes(encryptionKeyBytes);
	}

	@Override
	protected ToStringBuilder createToStringBuilder() {
		return super.createToStringBuilder()
				.append("\nauthenticationKeyBytes", authenticationKeyBytes)
				.append("\nencryptionKeyBytes", encryptionKeyBytes);
	}

    public boolean isCerts() {
        return certs;
    }

    @Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		final BankParameter that = (BankParameter) o;

		// Arrays.equals compares content, so two instances built from separate but identical
		// arrays are equal.
		if (!Arrays.equals(this.authenticationKeyBytes,
				that.authenticationKeyBytes)) {
			return false;
		}
		return Arrays.equals(this.encryptionKeyBytes, that.encryptionKeyBytes);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
