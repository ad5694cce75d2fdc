/*
 * Adapts function addresses handed in through a C API to the kernel's Java callback interfaces
 * (signer, persister, progress handler, decrypter, recovery point and WebSocket event handler) by
 * returning anonymous or helper implementations that call the static native methods declared here.
 * Every wrapper captures its address and an opaque context value when created and passes them
 * unchanged to the matching native method, except that onError and onClose receive no context. The
 * create methods return null for a null holder and, apart from the WebSocket factory, for a zero
 * address. A native int result of zero means success; any other value becomes a PersistException
 * or an EbicsDisconnectingWebSocketClientException, except in onClose, where it is only logged.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.LogUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.WindowsCertificate;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsDisconnectingWebSocketClientException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WebSocketEventHandler;
import de.lanvetia.fis.travic.ebics.kernel.security.WindowsCertificateStore;
import de.lanvetia.fis.travic.ebics.kernel.websockets.CApiCloseListener;

import java.time.Instant;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static members; the private constructor below stops instances from being made.
 */
public final class NativeCallbacks {

    /**
     * Zero is success, matching the rc != 0 checks the wrappers below apply to native return
     * codes.
     */
    public final static int STATUS_OK = 0;
    public final static int STATUS_FATAL_ERROR = 1;

    protected static final Log LOG = LogFactory.getLog(NativeCallbacks.class);

    private NativeCallbacks() {
    }

    /**
     * The first argument of each native method is an address taken from a callbacks holder, and
     * the wrappers below only pass on nonzero addresses. This call returns zero when the data was
     * stored.
     */
    public static native int persisterPersist(long persistAddress, String key, byte[] data, long context);

    public static native int persisterDelete(long deleteAddress, long context);

    /**
     * Has no return value, so the caller cannot see a failure in the progress callback.
     */
    public static native void progressChanged(long progressChangedAddress, int stage, double percentage, long phase, long segment, long context);

    /**
     * The signature bytes come back as produced by the native side, and the Signer wrapper returns
     * them without checks.
     */
    public static native byte[] sign(long signAddress, byte[] hash, long context);

    public static native byte[] signA00(long signA00Address, byte[] hash, long context);

    public static native byte[] decrypt(long decryptAddress, byte[] encryptedData, long context);

    /**
     * Called once per Service, with its fields flattened to separate strings and the timestamp
     * given as epoch milliseconds.
     */
    public static native int onEbicsHAAService(long onEbicsHAAServiceAddress, long timeStamp, String partnerId, String userId, String serviceName, String serviceScope, String serviceOption, String serviceContainer, String msgNameValue, String msgNameVariant, String msgNameVersion, String msgNameFormat);

    public static native int onEbicsHAAOrderType(long onEbicsHAAOrderTypeAddress, long timeStamp, String partnerId, String userId, String orderTypes);

    public static native int onInfoMessage(long onInfoAddress, long timeStamp, String lang, String info);
    
    /**
     * Unlike most native entry points, onError and onClose take no context argument.
     */
    public static native int onError(long onErrorAddress, String message);

    public static native int onClose(long onCloseAddress, String message);

    /**
     * The RecoveryPoint wrapper treats a null result as "not found" and turns it into a
     * PersistException.
     */
    public static native byte[] retrieve(long retrieveAddress, String key, long context);

    /**
     * A null holder gives null, and so does a zero sign address through the address-based
     * overload.
     */
    public static Signer createSigner(final CApiCallbacks callbacks, final long context) {
        if (callbacks == null) {
            return null;
        }

        return createSigner(callbacks.getSignAddress(), context);

    }

    /**
     * Prefers a signer from the Windows certificate store when the holder names a non-empty
     * certificate; otherwise it falls back to the signA00 address, wrapped by createSigner(long,
     * long) in the same way as a plain signer. The result can be null if there is no certificate
     * and the address is zero.
     */
    public static Signer createSignerA00(final CApiCallbacks callbacks, final long context) {

        if (callbacks == null) {
            return null;
        }
        LOG.debug("createSignerA00 " + callbacks.getCertificate());
        if (callbacks.getCertificate() != null && callbacks.getCertificate().length() != 0) {
            LOG.debug("createSignerA00 with certificate " + callbacks.getCertificate());
            final WindowsCertificateStore certificateStore = WindowsCertificateStore.getInstance();
            // The certificate is looked up by the string the holder supplies, and the result is
            // used without a null check.
            final WindowsCertificate cert = certificateStore.getCertificate(callbacks.getCertificate());
            try {
                return cert.getA005Signer();
            } catch (EbicsTechnicalException e) {
                // we need to translate EbicsTechnicalException to a runtime class exception
                LOG.error("Can't instantiate signerA00.,", e);
                // A TechnicalException cause is rethrown as it is, so callers keep its type; any
                // other cause is wrapped. The rethrow compiles without a throws clause, so
                // TechnicalException must be unchecked.
                if (e.getCause() instanceof TechnicalException) {
                    throw (TechnicalException) e.getCause();
                } else {
                    throw new UnexpectedException(e);
                }
            }
        }

        LOG.debug("createSignerA00 " + callbacks.getSignA00Address());
        return createSigner(callbacks.getSignA00Address(), context);
    }

    /**
     * Returns null for a zero address, so callers must handle a missing signer. The anonymous
     * Signer captures signAddress and context, and every sign call reuses them.
     */
    public static Signer createSigner(final long signAddress, final long context) {

        if (signAddress == 0) {
            return null;
        }

        final Signer signer = new Signer() {

            @Override
            public byte[] sign(final byte[] data) {

                // The isDebugEnabled guard skips the hex formatting and the byte dump of the
                // digest unless debug logging is on. The trace line inside it is gated by the
                // debug check as well.
                if (LOG.isDebugEnabled()) {
                    LOG.trace("$Signer.sign(byte[]) ENTER");
                    LOG.debug("$Signer.sign(byte[]) signAddress: 0x" + Long.toHexString(signAddress));
                    LogUtil.logByteArray(LOG, "$Signer.sign(byte[])", "digest", data);
                    LOG.debug("$Signer.sign(byte[]) context: " + context + " (0x" + Long.toHexString(context) + ")");
                }

                // The result is returned as it is, so a null from the native side reaches the
                // caller unchanged.
                final byte[] result = NativeCallbacks.sign(signAddress, data, context);

                LOG.debug("$Signer.sign(byte[]) LEAVE");

                return result;
            }
        };

        LOG.trace(Message.get("SIGNER_BERSETZT"));

        return signer;
    }

    public static ProgressHandler createProgressHandler(final CApiCallbacks callbacks, final long context) {
        if (callbacks == null) {
            return null;
        }

        final long progressChanged = callbacks.getProgressChangedAddress();

        // Zero means no progress callback was registered, so null is returned instead of a handler
        // that does nothing.
        final ProgressHandler progress = progressChanged == 0 ? null : new NativeCallbackProgressHandlerImpl(progressChanged, context);

        LOG.trace(Message.get("PROGRESSHANDLER_BERSETZT"));

        return progress;
    }

    public static Persister createPersister(final CApiCallbacks callbacks, final long context) {
        if (callbacks == null) {
            return null;
        }

        final long persist = callbacks.getPersisterPersistAddress();
        final long delete = callbacks.getPersisterDeleteAddress();

        // A persister is created when at least one of the two addresses is set. For example, with
        // persist set and delete zero, persist() calls native code and delete() only logs and
        // returns normally.
        final boolean isPersist = persist != 0 || delete != 0;

        LOG.trace(Message.get("PERSIST_IST_0", isPersist ? "an" : "aus."));

        final Persister persister = !isPersist ? null : new Persister() {
            @Override
            public void persist(final String key, final byte[] data) throws PersistException {

                LOG.trace("$Persister.persist(String, byte[]) ENTER");

                // With a zero persist address the call succeeds without storing anything.
                if (persist != 0) {

                    LOG.debug("$Persister.persist(String, byte[]) key: '" + key + "'");
                    LogUtil.logByteArray(LOG, "$Persister.persist(String, byte[])", "data", data);
                    LOG.debug("$Persister.persist(String, byte[]) context: " + context + " (0x" + Long.toHexString(context) + ")");

                    // A nonzero return code is reported as a PersistException whose message
                    // carries both the key and the code.
                    final int rc = persisterPersist(persist, key, data, context);

                    if (rc != 0) {
                        LOG.trace("$Persister.delete() LEAVE");
                        throw new PersistException(Message.get("FEHLER_BEIM_SPEICHERN_VON_0_RE", new Object[] { key, Integer.toString(rc) }));
                    }
                }
                LOG.trace("$Persister.persist(String, byte[]) LEAVE");
            }

            @Override
            public void delete() throws PersistException {
                LOG.trace("$Persister.delete() ENTER");
                
                // As with persist, a zero delete address turns delete() into a successful call
                // that does nothing.
                if (delete != 0) {

                    LOG.debug("$Persister.delete() context: " + context + " (0x" + Long.toHexString(context) + ")");

                    final int rc = persisterDelete(delete, context);

                    if (rc != 0) {
                        LOG.trace("$Persister.delete() LEAVE");
                        throw new PersistException(Message.get("FEHLER_BEIM_L_SCHEN_RETURNCODE", Integer.toString(rc)));
                    } 
                }
                LOG.trace("$Persister.delete() LEAVE");
            }
        };

        LOG.trace(Message.get("PERSISTER_BERSETZT"));
        return persister;
    }

    /**
     * The returned handler forwards to whichever of the five addresses are nonzero. It is created
     * even if all of them are zero, and it captures listener and connection for onClose.
     */
    public static WebSocketEventHandler createWebSocketEventHandler(final CApiWebSocketEventHandler handler, final long context, CApiCloseListener listener, long connection) {
        if (handler == null) {
            return null;
        }

        LOG.debug("createWebSocketHandler");

        final long onEbicsHAAService = handler.getOnEbicsHAAService();
        final long onEbicsHAAOrderType = handler.getOnEbicsHAAOrderType();
        final long onInfo = handler.getOnInfoMessage();
        final long onError = handler.getOnError();
        final long onClose = handler.getOnClose();

        final WebSocketEventHandler eventHandler = new WebSocketEventHandler() {
            @Override
            public void onInfoMessage(Instant timeStamp, String[] lang, String[] info) throws EbicsDisconnectingWebSocketClientException {
                LOG.debug("$WebSocketEventHandler.onInfoMessage(Instant, String[], String[]) ENTER pointer (0x" + Long.toHexString(onInfo) + ")");

                // lang and info are read in pairs by index, so info needs at least as many entries
                // as lang. Each pair is a separate native call, and the first nonzero result stops
                // the loop, so later pairs are not delivered.
                if (onInfo != 0) {
                    for (int i = 0; i < lang.length; i++) {
                        LOG.debug("$WebSocketEventHandler.onInfoMessage(Instant, String[], String[]) lang: '" + lang[i] + "' index(" + i + ")");
                        LOG.debug("$WebSocketEventHandler.onInfoMessage(Instant, String[], String[]) info: '" + info[i] + "' index(" + i + ")");
                        LOG.debug("$WebSocketEventHandler.onInfoMessage(Instant, String[], String[]) context: " + context + " (0x" + Long.toHexString(context) + ")");

                        // The Instant is sent as epoch milliseconds, so any precision finer than a
                        // millisecond is lost.
                        final int rc = NativeCallbacks.onInfoMessage(onInfo, timeStamp.toEpochMilli(), lang[i], info[i]);

                        if (rc != 0) {
                            LOG.debug("$WebSocketEventHandler.onInfoMessage LEAVE");
                            throw new EbicsDisconnectingWebSocketClientException("Error calling onInfoMessage");
                        }
                    }
                }

            }

            @Override
            public void onError(EbicsMessageFormatException exception) throws EbicsDisconnectingWebSocketClientException {
                LOG.debug("$WebSocketEventHandler.onError(EbicsMessageFormatException)  ENTER");

                // A zero onError address makes errors disappear silently. A nonzero native result
                // turns the error into a request to disconnect the client.
                if (onError != 0) {
                    LOG.debug("$WebSocketEventHandler.onError(EbicsMessageFormatException) e: '" + exception.getMessage() + "'");
                    LOG.debug("$WebSocketEventHandler.onError(EbicsMessageFormatException) context: " + context + " (0x" + Long.toHexString(context) + ")");

                    final int rc = NativeCallbacks.onError(onError, exception.getMessage());

                    if (rc != 0) {
                        LOG.debug("$WebSocketEventHandler.onError LEAVE");
                        throw new EbicsDisconnectingWebSocketClientException("Error calling onError -> client will be closed");
                    }
                }

            }

            @Override
            public void onEbicsHAAMessage(Instant timeStamp, String partnerId, String userId, Service[] services, String[] orderTypes) throws EbicsDisconnectingWebSocketClientException {
                LOG.debug("$WebSocketEventHandler.onEbicsHAAService(Instant, String, String, String[], String[]) ENTER");
                // Services are delivered before order types. A failure on any service throws
                // before the order-type loop runs, so none of the order types are delivered in
                // that case.
                if (onEbicsHAAService != 0) {
                    for (int i = 0; i < services.length; i++) {
                        LOG.debug("$WebSocketEventHandler.onEbicsHAAMessage(Instant, String, String, String[], String[]) service: '" + services[i] + "' index(" + i + ")");
                        LOG.debug("$WebSocketEventHandler.onEbicsHAAMessage(Instant, String, String, String[], String[]) context: " + context + " (0x" + Long.toHexString(context) + ")");

                        final int rc = NativeCallbacks.onEbicsHAAService(
                                onEbicsHAAService,
                                timeStamp.toEpochMilli(),
                                partnerId,
                                userId,
                                services[i].getServiceName(),
                                services[i].getServiceScope(),
                                services[i].getServiceOption(),
                                services[i].getServiceContainer(),
                                services[i].getMsgNameValue(),
                                services[i].getMsgNameVariant(),
                                services[i].getMsgNameVersion(),
                                services[i].getMsgNameFormat());

                        if (rc != 0) {
                            LOG.debug("$WebSocketEventHandler.onEbicsHAAMessage LEAVE");
                            throw new EbicsDisconnectingWebSocketClientException("Error calling onEbicsHAAService");
                        }
                    }
                }

                // Each order type string gets its own native call, with the same timestamp,
                // partnerId and userId as the services.
                if (onEbicsHAAOrderType != 0) {
                    for (int i = 0; i < orderTypes.length; i++) {
                        LOG.debug("$WebSocketEventHandler.onEbicsHAAMessage(Instant, String, String, String[], String[]) service: '" + orderTypes[i] + "' index(" + i + ")");
                        LOG.debug("$WebSocketEventHandler.onEbicsHAAMessage(Instant, String, String, String[], String[]) context: " + context + " (0x" + Long.toHexString(context) + ")");

                        final int rc = NativeCallbacks.onEbicsHAAOrderType(onEbicsHAAOrderType, timeStamp.toEpochMilli(), partnerId, userId, orderTypes[i]);

                        if (rc != 0) {
                            LOG.debug("$WebSocketEventHandler.onEbicsHAAMessage LEAVE");
                            throw new EbicsDisconnectingWebSocketClientException("Error calling onEbicsHAAService");
                        }
                    }
                }
            }

            @Override
            public void onClose(EbicsCommunicationException exception) {
                LOG.debug("$WebSocketEventHandler.onClose(EbicsCommunicationException)  ENTER pointer (0x" + Long.toHexString(onClose) + ")");

                // The listener is told about the connection before, and whatever, the native
                // onClose address is. So the close bookkeeping also happens when no native close
                // callback exists.
                listener.close(connection);
                if (onClose != 0) {
                    LOG.debug("$WebSocketEventHandler.onClose(EbicsCommunicationException) e: '" + exception.getMessage() + "'");
                    LOG.debug("$WebSocketEventHandler.onClose(EbicsCommunicationException) context: " + context + " (0x" + Long.toHexString(context) + ")");

                    // onClose declares no checked exception, so a nonzero return code is only
                    // logged and never thrown.
                    final int rc = NativeCallbacks.onClose(onClose, exception.getMessage());
                    LOG.debug("$WebSocketEventHandler.onClose LEAVE returnCode: " + rc);
                }

            }
        };

        LOG.debug(Message.get("WEBSOCKETEVENTHANDLER_BERSETZT"));
        return eventHandler;
    }

    public static Decrypter createDecrypter(final CApiCallbacks callbacks, final long context) {
        if (callbacks == null) {
            return null;
        }

        final long decryptAddress = callbacks.getDecryptAddress();

        // Zero means no decrypt callback, and null is returned; otherwise the wrapper passes the
        // ciphertext through and returns whatever the native side produces.
        final Decrypter decrypt = decryptAddress == 0 ? null : new Decrypter() {
            @Override
            public byte[] decrypt(final byte[] encryptedData) {
                if (LOG.isDebugEnabled()) {
                    LOG.trace("$Decrypter.decrypt(byte[]) ENTER");
                    LOG.debug("$Decrypter.decrypt(byte[]) decryptAddress: 0x" + Long.toHexString(decryptAddress));
                    LogUtil.logByteArray(LOG, "$Decrypter.decrypt(byte[])", "encryptedData", encryptedData);
                    LOG.debug("$Decrypter.decrypt(byte[]) context: " + context + " (0x" + Long.toHexString(context) + ")");
                }

                final byte[] result = NativeCallbacks.decrypt(decryptAddress, encryptedData, context);

                LOG.trace("$Decrypter.decrypt(byte[]) LEAVE");
                return result;
            }
        };

        LOG.trace(Message.get("DECRYPTER_BERSETZT"));

        return decrypt;
    }

    /**
     * Unlike the other factories, it takes the retrieve address directly rather than reading it
     * from a callbacks holder. A zero address gives null.
     */
    public static RecoveryPoint createRecoveryPoint(final long retrieveAddress, final long context) {
        if (retrieveAddress == 0) {
            return null;
        }

        return new RecoveryPoint() {
            @Override
            public byte[] retrieve(final String key) throws PersistException {
                if (LOG.isDebugEnabled()) {
                    LOG.trace("$RecoveryPoint.retrieve() ENTER");
                    LOG.debug("$RecoveryPoint.retrieve() retrieveAddress: 0x" + Long.toHexString(retrieveAddress));
                    LOG.debug("$RecoveryPoint.retrieve() context: " + context + " (0x" + Long.toHexString(context) + ")");
                }

                final byte[] result = NativeCallbacks.retrieve(retrieveAddress, key, context);

                // A null native result means the stored value could not be recovered, so a
                // PersistException naming the key is thrown. Only non-null results are logged and
                // returned.
                if (result == null) {
                    LOG.trace("$RecoveryPoint.retrieve() LEAVE");
                    throw new PersistException(Message.get("WERT_F_R_0_KONNTE_NICHT_WIEDER", key));
                }

                LogUtil.logByteArray(LOG, "$RecoveryPoint.retrieve()", "result", result);

                LOG.trace("$RecoveryPoint.retrieve() LEAVE");
                return result;
            }
        };
    }

    /**
     * Here the status code is sent as a long, and the method returns nothing.
     */
    public static native void statusCallback(long statusAddress, long status, long context);

    public static native int mediaCallback(long mediaAddress, long media, long context);

    /**
     * Sends the PIN type and context to native code and returns the bytes it produces.
     */
    public static native byte[] pinCallback(long pinAddress, long pinType, long context);
}
