/*
 * Maps the two digest versions to their XML signature DigestMethod URIs, taken from
 * XmlDSigConstants; getAlgorithm returns the URI fixed for each constant.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

/**
 * Hash-Verfahren der Authentifikations- und Verschlüsselungsversionen. Der Algorithmus ist die
 * URI der XML-Signatur (DigestMethod), wie sie {@link de.lanvetia.fis.travic.ebics.common.crypt.EbicsMessageDigest#getMethod()} liefert.
 */
public enum DigestVersion {

    SHA1(XmlDSigConstants.DIGEST_METHOD_SHA1),

    SHA256(XmlDSigConstants.DIGEST_METHOD_SHA256);

    private final String algorithm;

    DigestVersion(final String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
