package de.lanvetia.fis.travic.ebics.kernel.api.crypt;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;

import java.security.cert.X509Certificate;

/**
 * Check supportsA005 before asking for getA005Signer, because supportsA005 reports whether this
 * implementation can create such a signer at all. The other methods give one certificate as alias,
 * X.509, PEM and RSA public key.
 */
public interface WindowsCertificate {
    /**
     * @return Alias of user cert used to sign message
     * @throws EbicsTechnicalException
     */
    String getAlias() throws EbicsTechnicalException;

    /**
     * @return x509 certificate
     * @throws EbicsTechnicalException
     */
    X509Certificate toX509() throws EbicsTechnicalException;

    /**
     * @return the certificate encoded as PEM
     * @throws EbicsTechnicalException
     */
    String toPEM() throws EbicsTechnicalException;

    /**
     * @return the public key
     * @throws EbicsTechnicalException 
     */
    EbicsRsaPublicKey getPublicKey() throws EbicsTechnicalException;

    /**
     * @return <code>true</code>, if the implementing class supports the creation of a A005 signer
     * @throws EbicsTechnicalException 
     */
    boolean supportsA005() throws EbicsTechnicalException;

    /**
     * @return a A005 signer
     * @throws EbicsTechnicalException 
     */
    public Signer getA005Signer() throws EbicsTechnicalException;
}
