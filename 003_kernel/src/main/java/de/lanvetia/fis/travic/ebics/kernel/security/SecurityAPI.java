/*
 * Java side of a native security library for chip-card readers. The static load() loads an x86 or
 * x64 library from the classpath once per JVM, guarded by a shared lock and a flag; both
 * constructors call it. The instance fields dll, port and classCardreader are passed to each
 * native call through thin wrapper methods. The public callback, log and setter methods are the
 * entry points through which status, PIN requests and key data reach the Java side. Per the
 * getRSAPublicKey doc, the result of that call is read afterwards through getRsaModulus and
 * getRsaExponent.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hilfsklasse für die Territorium spezifischen Securitys. Die Methoden sind nativ implementiert.
 * 
 */
public class SecurityAPI {
    /** Logger for this class. */
    private static final Log LOG = LogFactory.getLog(SecurityAPI.class);

    /**
     * Key-type codes passed to getRSAPublicKey: SecurityAPIKeyAccess uses AUTH for the X00 key,
     * ENC for the E00 key and SIGN for the signature key.
     */
    public static final int RSAKEY_AUTH = 0;

    public static final int RSAKEY_ENC = 1;

    public static final int RSAKEY_SIGN = 2;

    /**
     * The leading slash makes Class.getResource look these names up from the classpath root rather
     * than from this package.
     */
    private static final String SECURITYAPI_LIBRARY_X86 = "/EbicsSecurityApi_x86.dll";

    private static final String SECURITYAPI_LIBRARY_X64 = "/EbicsSecurityApi_x64.dll";

    /** Objekt auf dem die Nativen Methoden synchronisiert werden. */
    private static final Object SYNCHRONIZE_OBJECT = new Object();

    /**
     * Level codes that log() maps onto logger levels. Any other value is dropped.
     */
    private static final int LOGLEVEL_DEBUG = 0;

    private static final int LOGLEVEL_ERROR = 1;

    private static final int LOGLEVEL_INFO = 2;

    /**
     * Static, so one successful load serves every instance. It is read and set only inside the
     * lock in load().
     */
    private static boolean isDllLoaded = false;

    /**
     * Connection arguments forwarded to every native call that takes them. They can be replaced
     * later through the public setters.
     */
    private String dll;

    private int port;

    private int classCardreader;

    private SecureCallback callback;

    /** RSA Modulus */
    private byte[] rsaModulus;

    /** RSA Expo */
    private byte[] rsaExponent;

    /**
     * Konstruktor.
     * 
     * @param dll Dll String
     * @param port Comport
     * @param classCardreader Kartenleser
     * @param callback Callback on Status
     */
    public SecurityAPI(final String dll, final int port, final int classCardreader, final SecureCallback callback) {
        LOG.trace("SecurityAPI(String, int, int, SecureCallback) ENTER");
        // The library is loaded before any field is set. If loading fails, a
        // ConfigurationException leaves the caller with no object.
        load();
        this.dll = dll;
        this.port = port;
        this.classCardreader = classCardreader;
        this.callback = callback;
        LOG.trace("SecurityAPI(String, int, int, SecureCallback) LEAVE");
    }

    /**
     * Laden der Datei.
     * 
     */
    protected SecurityAPI() {
        load();
    }

    /**
     * Chooses the library by JVM bitness. For "32" or a missing property it tries x86 first and
     * falls back to x64. For "64" it tries only x64. If the final attempt fails, both failure
     * messages are logged and one ConfigurationException naming both libraries is thrown.
     */
    public static final void load() {
        synchronized (getSynchronizeObject()) {
            if (isDllLoaded) {
                return;
            }

            // This property is JVM-specific. A missing value is treated like a 32-bit JVM.
            String osArch = System.getProperty("sun.arch.data.model");
            Exception x86ConfigurationException = null;
            if (osArch == null || "32".equals(osArch)) {
                try {
                    load(SECURITYAPI_LIBRARY_X86);
                    isDllLoaded = true;
                    return;
                } catch (ConfigurationException ce) {
                    x86ConfigurationException = ce;
                }
            }
            try {
                load(SECURITYAPI_LIBRARY_X64);
                isDllLoaded = true;
            } catch (ConfigurationException ce) {
                // 32Bit already fails
                if (x86ConfigurationException != null) {
                    LOG.warn("loadLibrary: " + x86ConfigurationException.getMessage());
                }
                LOG.warn("loadLibrary: " + ce.getMessage());

                throw new ConfigurationException(Message.get("DLL_0_NICHT_GEFUNDEN", SECURITYAPI_LIBRARY_X64
                        + " " + SECURITYAPI_LIBRARY_X86), ce);
            }
        }
    }

    protected static void load(final String securityApiLibrary) {
        LOG.info("Try URL : " + securityApiLibrary);

        URL urlSecurityApi = SecurityAPI.class.getResource(securityApiLibrary);

        // A missing resource raises ConfigurationException, which load() catches to try the other
        // library.
        if (urlSecurityApi == null) {
            throw new ConfigurationException("Cannot find '" + securityApiLibrary
                    + "' on the classpath. Please ignore this message if you do not intend to use a chipcard reader.");
        }

        String fileNameSecurityApi;
        try {
            // a "+" in the path must survive URL decoding, so it is escaped first
            String cleanedUrlSecurityApi = urlSecurityApi.getPath().replaceAll("\\+", "%2B");
            fileNameSecurityApi = URLDecoder.decode(cleanedUrlSecurityApi.replaceAll("\\+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException ue) {
            LOG.error("loadLibrary: " + securityApiLibrary, ue);
            throw new UnexpectedException(Message.get("DLL_0_KONNTE_NICHT_GELADEN_WER", securityApiLibrary), ue);
        }

        try {
            LOG.info("Try file : " + fileNameSecurityApi);
            // An UnsatisfiedLinkError becomes a ConfigurationException so that load() can fall
            // back. A NullPointerException becomes an UnexpectedException, which load() does not
            // catch.
            System.load(fileNameSecurityApi);
        } catch (NullPointerException npe) {
            LOG.error("loadLibrary: " + securityApiLibrary, npe);
            throw new UnexpectedException(Message.get("DLL_0_NICHT_GEFUNDEN", securityApiLibrary), npe);
        } catch (UnsatisfiedLinkError ule) {
            LOG.error("loadLibrary: " + securityApiLibrary, ule);
            throw new ConfigurationException(Message.get("DLL_0_KONNTE_NICHT_GELADEN_WER", securityApiLibrary), ule);
        }
    }

    /**
     * SecurityAPIConfigurationReader calls this and then copies getDll, getPort and
     * getClassCardreader into its result.
     */
    protected final native void readConfigurationFromHbciKrnl() throws InternalSecurityException;


    // --------- SIGNATUREN --------------

    protected final byte[] createSignatureA004(final byte[] requestContent) {
        // These wrappers take no lock themselves. SecurityAPIDecrypter and
        // SecurityAPIConfigurationReader hold getSynchronizeObject() around their native calls.
        return createSignatureA004(dll, port, classCardreader, requestContent);
    }

    protected final byte[] createSignatureA005(final byte[] requestContent) {
        return createSignatureA005(dll, port, classCardreader, requestContent);
    }

    protected final byte[] createSignatureA006(final byte[] requestContent) {
        return createSignatureA006(dll, port, classCardreader, requestContent);
    }

    private final native byte[] createSignatureA004(String dll, int port, int classCardreader, byte[] requestContent);

    private final native byte[] createSignatureA005(String dll, int port, int classCardreader, byte[] requestContent);

    private final native byte[] createSignatureA006(String dll, int port, int classCardreader, byte[] requestContent);

    protected final byte[] createSignatureX001(final byte[] requestContent) {
        return createSignatureX001(dll, port, classCardreader, requestContent);
    }

    protected final byte[] createSignatureX002(final byte[] requestContent) {
        return createSignatureX002(dll, port, classCardreader, requestContent);
    }

    private final native byte[] createSignatureX001(String dll, int port, int classCardreader, byte[] requestContent);

    private final native byte[] createSignatureX002(String dll, int port, int classCardreader, byte[] requestContent);

    /**
     * RSA Public Key holen. Danach können die Methoden <code>getRsaModulus</code> und <code>getRsaExponent</code>
     * benutzt werden.
     * 
     * @exception InternalSecurityException Interne Fehler
     */
    protected final native void getRSAPublicKey(String dll, int port, int classCardreader, final int keyType)
            throws InternalSecurityException;

    /**
     * E00-Datendekodieren.
     * 
     * @param requestContent Daten, die entschlüsselt werden
     * @return Entschlüsselte Daten
     * @throws InternalSecurityException Interne Fehler
     */
    protected final native byte[] decryptE00(String dll, int port, int classCardreader, byte[] requestContent)
            throws InternalSecurityException;

    protected final native void changePin(String dll, int port, int classCardreader) throws InternalSecurityException;

    protected final native void changeDPin(String dll, int port, int classCardreader) throws InternalSecurityException;

    public final byte[] getMediaId() throws InternalSecurityException {
        return getMediaId(dll, port, classCardreader);
    }

    protected final native byte[] getMediaId(String dll, int port, int classCardreader) throws InternalSecurityException;


    // --------- CLIENT-KONTROLLE --------------

    /**
     * Close connection.
     */
    public final void close() {
        close(dll, port, classCardreader);
    }

    protected final native void close(String dll, int port, int classCardreader);

    public final void exit() {
        exit(dll, port, classCardreader);
    }

    protected final native void exit(String dll, int port, int classCardreader);

    /**
     * Takes no connection arguments. setSecurityApiLanguage calls it on a throwaway instance.
     */
    public final native void setLanguage(String language);


    // ------------ CALLBACKS-------

    public final void statusCallback(final int status) {
        // A null callback makes this a no-op. Exceptions thrown by the callback are logged and
        // swallowed, so they never propagate to this method's caller.
        if (this.callback != null) {
            try {
                this.callback.statusCallback(status);
            } catch (Exception e) {
                LOG.error(Message.get("EXCEPTION_BEIM_AUFRUF_DES_STAT"), e);
            }
        }
    }

    public final void mediaCallback(final int media) {
        if (this.callback != null) {
            try {
                this.callback.mediaCallback(media);
            } catch (Exception e) {
                LOG.error(Message.get("EXCEPTION_BEIM_AUFRUF_DES_MEDI"), e);
            }
        }
    }

    /**
     * Returns null when there is no callback or when the callback throws. Otherwise it returns
     * whatever the callback supplied for the given retry count.
     */
    public final byte[] pinCallback(final int retries) {
        LOG.trace("pinCallback(int) ENTER");
        byte[] pin = null;
        if (this.callback != null) {
            try {
                pin = this.callback.securePinCallback(retries);
            } catch (Exception e) {
                LOG.error(Message.get("EXCEPTION_BEIM_AUFRUF_DES_PIN_"), e);
            }
        }
        LOG.trace("pinCallback(int) LEAVE");
        return pin;
    }

    /**
     * Both setters store the array reference as given, and the getters return that same reference.
     */
    protected final void setRSAExponent(final byte[] exponent) {
        this.rsaExponent = exponent;
    }

    protected final void setRSAModulus(final byte[] modulus) {
        this.rsaModulus = modulus;
    }

    /**
     * Each level code is checked separately, so exactly one branch can match. The matched branch
     * also honours the logger's current threshold.
     */
    public final void log(final int level, final String logMessage) {
        if ((level == LOGLEVEL_DEBUG) && LOG.isDebugEnabled()) {
            LOG.debug(logMessage);
        }
        if ((level == LOGLEVEL_ERROR) && LOG.isErrorEnabled()) {
            LOG.error(logMessage);
        }
        if ((level == LOGLEVEL_INFO) && LOG.isInfoEnabled()) {
            LOG.info(logMessage);
        }
    }

    /**
     * The same lock guards load() and the native calls made by subclasses.
     */
    protected static final Object getSynchronizeObject() {
        return SYNCHRONIZE_OBJECT;
    }

    protected final int getClassCardreader() {
        return classCardreader;
    }

    protected final String getDll() {
        return dll;
    }

    protected final int getPort() {
        return port;
    }

    protected final byte[] getRsaExponent() {
        return rsaExponent;
    }

    protected final byte[] getRsaModulus() {
        return rsaModulus;
    }

    /**
     * new String(byte[]) decodes with the platform default charset.
     */
    public final void setDll(byte[] dll) {
        this.dll = new String(dll);
    }

    public final void setClassCardreader(int classCardreader) {
        this.classCardreader = classCardreader;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    /**
     * Uses the protected constructor, which loads the library if needed and leaves the connection
     * fields at null and 0.
     */
    public static void setSecurityApiLanguage(String language) {
        new SecurityAPI().setLanguage(language);
    }

    public static native String[] getCardReaders(int cardreaderType);
}
