/*
 * Static facade whose every method forwards its arguments to an IaikBridgeInterface implementation
 * loaded reflectively by class name, covering PBE parameters, RSA key parts and encodings,
 * key-pair generation, MGF1 masking, PKCS#12 creation and extraction, certificate fingerprints and
 * chain ordering, and CRL revocation checks. Each call builds a new implementation instance
 * through getBridge, so this class keeps no state between calls. Because the implementation is
 * named only in a string, this class compiles without it, and a missing or unloadable
 * implementation surfaces at the first call as UnexpectedException.
 */
package de.lanvetia.fis.travic.ebics.common.iaik;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

public class IaikBridge {

    /**
     * The three values are distinct bits, so they can be OR-ed into one int; for example
     * DIGITALSIGNATURE | KEYENCIPHERMENT gives 1 | 4 = 5.
     */
    public static final int KEYUSAGE_DIGITALSIGNATURE = 1;
    public static final int KEYUSAGE_NONREPUDATION = 2;
    public static final int KEYUSAGE_KEYENCIPHERMENT = 4;

    /**
     * Private so the class cannot be instantiated; only its static methods are used.
     */
    private IaikBridge() {
    }

    // The implementation is loaded reflectively by class name
    private static IaikBridgeInterface getBridge() {
        try {
            // The lookup and instantiation run on every call, with no caching. Class.newInstance
            // needs an accessible no-argument constructor and passes on any exception that
            // constructor throws, and a loaded class that does not implement IaikBridgeInterface
            // fails the cast with ClassCastException, which is not wrapped.
            return (IaikBridgeInterface) Class.forName("de.lanvetia.fis.travic.ebics.common.iaik.IaikBridgeImpl").newInstance();
        } catch (final InstantiationException | ClassNotFoundException | IllegalAccessException e) {
            // Only these three reflective failures are converted to UnexpectedException.
            throw new UnexpectedException(e);
        }
    }

    /**
     * Returns the algorithm parameter spec for password based encryption,
     * built from the given password, salt, iteration count and derived key length.
     *
     * @return the algorithm parameter spec required for a pbe cipher
     */
    public static AlgorithmParameterSpec getAlgorithmParameterSpec(final byte[] password, final byte[] salt, final int iterationCount, final int derivedKeyLength) {
        return getBridge().getAlgorithmParameterSpec(password, salt, iterationCount, derivedKeyLength);
    }

    /**
     * Each delegate repeats the reflective lookup, so calling getPrimeP and then getPrimeQ loads
     * and instantiates the implementation twice.
     */
    public static BigInteger getPrimeP(final RSAPrivateKey key) {
        return getBridge().getPrimeP(key);
    }

    public static BigInteger getPrimeQ(final RSAPrivateKey key) {
        return getBridge().getPrimeQ(key);
    }

    public static byte[] getPrivateKeyEncoding(final BigInteger modulus, final BigInteger exponent) {
        return getBridge().getPrivateKeyEncoding(modulus, exponent);
    }

    public static BigInteger getPublicExponent(final RSAPrivateKey key) {
        return getBridge().getPublicExponent(key);
    }

    /**
     * Two overloads: this one takes modulus and exponent separately, while the next takes an
     * existing RSAPublicKey.
     */
    public static byte[] getPublicKeyEncoding(final BigInteger modulus, final BigInteger exponent) {
        return getBridge().getPublicKeyEncoding(modulus, exponent);
    }

    public static byte[] getPublicKeyEncoding(final RSAPublicKey publicKey) {
        return getBridge().getPublicKeyEncoding(publicKey);
    }

    /**
     * This class does not record whether registration has already happened, so a second call goes
     * to a new implementation instance again.
     */
    public static void registerJceProvider() {
        getBridge().registerJceProvider();
    }

    /**
     * Checked exceptions declared here pass from the implementation to the caller unchanged,
     * unlike the reflective errors from getBridge.
     */
    public static KeyPairGenerator createKeyPairGenerator(final int numKeyBits, final String spec, final String provider, final BigInteger defaultExponent) throws NoSuchAlgorithmException, NoSuchProviderException {
        return getBridge().createKeyPairGenerator(numKeyBits, spec, provider, defaultExponent);
    }

    /**
     * Returns nothing, so its result can reach the caller only through an argument such as dst.
     */
    public static void maskMgf1(final byte[] mgfSeed, final int mgfSeedOff, final int mgfSeedLen, final int maskLen, final byte[] dst,
            final int dstOff, final String spec, final String provider) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        getBridge().maskMgf1(mgfSeed, mgfSeedOff, mgfSeedLen, maskLen, dst, dstOff, spec, provider);
    }

    public static byte[] getPcs7DigestInfo(final byte[] digest) {
        return getBridge().getPcs7DigestInfo(digest);
    }

    public static byte[] createPKCS12(final int keyLen, final BigInteger serialNumber,
            final String issuerCommonName, final String issuerOrganisationalUnit, final String issuerOrganisation, final String issuerLocality, final String issuerCountry,
            final String subjectCommonName, final String subjectOrganisationalUnit, final String subjectOrganisation, final String subjectLocality, final String subjectCountry,
            final int keyUsage, final byte[] keyId, final String friendlyName, final String password, final Calendar validNotAfter, final PrivateKey oldCertPrivateKey) throws GeneralSecurityException {
        // All eighteen arguments are passed positionally in the same order; keyUsage is an int,
        // matching the type of the KEYUSAGE constants above.
        return getBridge().createPKCS12(keyLen, serialNumber, issuerCommonName, issuerOrganisationalUnit, issuerOrganisation, issuerLocality, issuerCountry,
                subjectCommonName, subjectOrganisationalUnit, subjectOrganisation, subjectLocality, subjectCountry, keyUsage, keyId, friendlyName, password, validNotAfter, oldCertPrivateKey);
    }

    public static X509Certificate extractCertificate(final byte[] pkcs12Data, final String password) throws CertificateException {
        return getBridge().extractCertificate(pkcs12Data, password);
    }

    /**
     * Unlike extractCertificate, this declares no checked exception, so callers need no try block
     * for it.
     */
    public static PrivateKey extractPrivateKey(final byte[] pkcs12Data, final String password) {
        return getBridge().extractPrivateKey(pkcs12Data, password);
    }

    public static byte[] getFingerprint(final X509Certificate certificate) {
        return getBridge().getFingerprint(certificate);
    }

    public static X509Certificate[] getOrderdCertificateChain(final X509Certificate[] certificates) {
        return getBridge().getOrderdCertificateChain(certificates);
    }

    /**
     * Both revocation checks let IOException and CRLException propagate; this one takes a URI,
     * while isRevokedCertificate reads from a caller-supplied stream.
     */
    public static boolean isRevokedLdapCheck(final X509Certificate certificate, final String uri) throws IOException, CRLException {
        return getBridge().isRevokedLdapCheck(certificate, uri);
    }

    public static String[] getCrlDistributionUris(final X509Certificate certficate) {
        return getBridge().getCrlDistributionUris(certficate);
    }

    public static boolean isRevokedCertificate(final X509Certificate certificate, final InputStream  is) throws CRLException, IOException {
        return getBridge().isRevokedCertificate(certificate, is);
    }
}
