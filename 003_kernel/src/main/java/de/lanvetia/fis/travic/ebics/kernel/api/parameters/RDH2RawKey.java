/*
 * Holds the two primes and the public exponent of an RDH2 key as immutable BigIntegers. The
 * constructor rejects null for each value, so equals and hashCode can dereference every field
 * without checks.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;

import java.math.BigInteger;

/**
 * Contains the private part of an RDH2 key. This is necessary to load stored keys again.
 */
public class RDH2RawKey
{
    // the public exponent
    private final BigInteger e;
    // the first prime
    private final BigInteger p;
    // the second prime
    private final BigInteger q;

    /**
     * The arguments come in the order p, q, e, unlike the field order, and a null is reported by
     * its parameter name.
     */
    public RDH2RawKey(BigInteger p, BigInteger q, BigInteger e) throws EbicsIllegalParameterException
    {
        if (p == null)
        {
            throw new EbicsParameterNullException("p");
        }
        if (q == null)
        {
            throw new EbicsParameterNullException("q");
        }
        if (e == null)
        {
            throw new EbicsParameterNullException("e");
        }
        this.p = p;
        this.q = q;
        this.e = e;
    }

    public final BigInteger getE()
    {
        return this.e;
    }

    public final BigInteger getP()
    {
        return this.p;
    }

    public final BigInteger getQ()
    {
        return this.q;
    }

    @Override
    public final boolean equals(Object o)
    {
        // instanceof is also false for null, so equals(null) returns false rather than throwing.
        if (!(o instanceof RDH2RawKey))
        {
            return false;
        }

        RDH2RawKey r = (RDH2RawKey) o;
        return (this.e.equals(r.e) && this.p.equals(r.p) && this.q.equals(r.q));
    }

    @Override
    public final int hashCode()
    {
        // The weights 1, 7 and 11 make the sum depend on which field holds which value, so
        // swapping p and q usually changes the hash; int overflow simply wraps.
        return this.e.hashCode() + 7 * this.p.hashCode() + 11 * this.q.hashCode();
    }
}
