/*
 * Exposes the inherited signature routines of SecurityAPI under one public method per signature
 * version, each passing the hash unchanged to the matching createSignature method and returning
 * its bytes. Every call runs while holding the object returned by getSynchronizeObject, so signing
 * calls on objects sharing that lock run strictly one after another. Construction is delegated
 * entirely to the superclass.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SecurityAPISigner extends SecurityAPI {
    private static final Log LOG = LogFactory.getLog(SecurityAPISigner.class);

    /**
     * All arguments go to SecurityAPI unchanged; any UnexpectedException comes from that setup.
     */
    public SecurityAPISigner(final String dll, final int port, final int classCardreader,
            final SecureCallback callback) throws UnexpectedException {
        super(dll, port, classCardreader, callback);
    }

    public final byte[] signA004(final byte[] hash) throws InternalSecurityException {
        LOG.trace("signA004(byte[]) ENTER");
        // The lock is held across the signing call, so a second thread calling any sign method on
        // an object sharing this lock waits until this signature has been returned.
        synchronized (getSynchronizeObject()) {
            byte[] ret = createSignatureA004(hash);
            LOG.trace("signA004(byte[]) LEAVE");
            return ret;
        }
    }

    public final byte[] signA005(final byte[] hash) throws InternalSecurityException {
        LOG.trace("signA005(byte[]) ENTER");
        // Same locking as signA004; only the routine used to produce the signature differs.
        synchronized (getSynchronizeObject()) {
            byte[] ret = createSignatureA005(hash);
            LOG.trace("signA005(byte[]) LEAVE");
            return ret;
        }
    }

    public final byte[] signA006(final byte[] hash) throws InternalSecurityException {
        LOG.trace("signA005(byte[]) ENTER");
        // Same locking pattern as the other sign methods.
        synchronized (getSynchronizeObject()) {
            byte[] ret = createSignatureA006(hash);
            LOG.trace("signA005(byte[]) LEAVE");
            return ret;
        }
    }

    public final byte[] signX001(final byte[] hash) throws InternalSecurityException {
        LOG.trace("signX00(byte[]) ENTER");
        // Same locking pattern as the other sign methods.
        synchronized (getSynchronizeObject()) {
            byte[] ret = createSignatureX001(hash);
            LOG.trace("signX00(byte[]) LEAVE");
            return ret;
        }
    }

    public final byte[] signX002(final byte[] hash) throws InternalSecurityException {
        LOG.trace("signX00(byte[]) ENTER");
        // Same locking pattern as the other sign methods.
        synchronized (getSynchronizeObject()) {
            byte[] ret = createSignatureX002(hash);
            LOG.trace("signX00(byte[]) LEAVE");
            return ret;
        }
    }
}
