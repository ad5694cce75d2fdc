/*
 * Computes the digest of a whole byte array with a digester obtained from CryptoServiceFactory,
 * and reports the algorithm of DigestVersion.SHA1 as its method.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.DigestVersion;

import java.security.MessageDigest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * X001 spezifische Implementierung des Nachrichten-Digester.
 */
public class X001MessageDigest implements EbicsMessageDigest
{
    private static final Log LOG = LogFactory.getLog(X001MessageDigest.class);

    @Override
    public final byte[] digest(byte[] message)
    {
        LOG.trace("digest(byte[]) ENTER");

        if (message == null)
        {
            throw new IllegalArgumentException(Message.get("PARAM_MESSAGE_IST_NULL"));
        }

        // The digester is obtained on each call instead of being kept in a field, and reset clears
        // any data it may still hold before hashing.
        MessageDigest digester = CryptoServiceFactory.getInstance().createX001Digester();

        digester.reset();

        byte[] result = digester.digest(message);

        LOG.trace("digest(byte[]) LEAVE");

        return result;
    }

    @Override
    public final String getMethod()
    {
        return DigestVersion.SHA1.getAlgorithm();
    }
}
