/*
 * Wraps a SecretKey so that holders keep a single reference while the underlying key is replaced
 * through setDelegate. Algorithm, encoding, format, equals and hashCode all forward to whichever
 * delegate is current, so their results change after a swap.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import javax.crypto.SecretKey;

/**
 * Puffer für Secret Keys, die gewechselt oder invalidiert werden.
 * 
 */
public final class SecretKeyProxy implements SecretKey {

    private static final long serialVersionUID = 8153393190726638925L;

    private SecretKey delegate;

    public SecretKeyProxy(final SecretKey delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getAlgorithm() {
        return this.delegate.getAlgorithm();
    }

    @Override
    public byte[] getEncoded() {
        return this.delegate.getEncoded();
    }

    @Override
    public String getFormat() {
        return this.delegate.getFormat();
    }

    public final void setDelegate(final SecretKey delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(final Object other) {
        return this.delegate.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

}
