/*
 * Contract for signing stream content after digesting it, which also reports the digest algorithm
 * used.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import java.io.InputStream;

public interface DigestingSigner {

    byte[] digestAndSign(InputStream in);

    String getDigestAlgorithm();

}
