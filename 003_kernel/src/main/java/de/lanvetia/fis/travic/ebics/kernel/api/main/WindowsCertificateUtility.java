package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.WindowsCertificate;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.security.WindowsCertificateStore;

/**
 * This class can be used to get handles to the windows certificate store.
 *
 * @see WindowsCertificate
 */
public class WindowsCertificateUtility {
    /**
     * Static methods only; no instances.
     */
    private WindowsCertificateUtility() {
    }

    /**
     * Returns the certificate ids of all installed certificates.
     *
     * @return the certificate ids of all installed certificates.
     */
    public static String[] getCertificateIds() throws EbicsTechnicalException {
        // Every method sends runtime failures to ExceptionHandler; the internal exception is
        // thrown only if that handler returns.
        try {
            return WindowsCertificateStore.getInstance().getAliases();
        } catch (RuntimeException ex) {
            ExceptionHandler.handleException(ex);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Returns a handle to a windows certificate.
     *
     * @param id the id of the windows certificate.
     * @return a handle to a windows certificate.
     */
    public static WindowsCertificate getCertificate(String id) throws EbicsTechnicalException {
        try {
            // Callers get the proxy created by ExceptionHandler, not the store's certificate
            // object directly.
            return ExceptionHandler.createProxy(WindowsCertificate.class,
                    WindowsCertificateStore.getInstance().getCertificate(id));
        } catch (RuntimeException ex) {
            ExceptionHandler.handleException(ex);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Returns whether the Windows Certificate Store is supported by the JVM.
     *
     * @return whether the Windows Certificate Store is supported by the JVM.
     */
    public static boolean supportedByJVM() throws EbicsTechnicalException {
        try {
            return WindowsCertificateStore.supportedByJVM();
        } catch (RuntimeException ex) {
            ExceptionHandler.handleException(ex);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

}
