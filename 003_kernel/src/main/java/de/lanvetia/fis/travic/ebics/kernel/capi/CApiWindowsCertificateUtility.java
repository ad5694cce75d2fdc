package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WindowsCertificateUtility;

import java.security.cert.CertificateEncodingException;

/**
 * Utility-Klasse, um Zertifikate aus dem Windows Zertifikatsspeicher auszulesen.
 *
 */
public class CApiWindowsCertificateUtility {

    /**
     * Privater CTor, um zu verhindern, dass diese Klasse instanziert wird.
     */
    private CApiWindowsCertificateUtility() {
    }

    /**
     * This utility command accesses the Windows operating system certificate
     * store and reads out all certificate aliases.
     *
     * @param aliases          receives the aliases of the certificates.
     * @param returnCode       the return code.
     * @return {@link EbicsResultMapper#EBICS_OK}(= 0) if no error occurred. For further error
     * values see {@link EbicsResultMapper}.
     */
    public static final int getAliasesFromWindowsCertificateStore(final String[][] aliases,
        final CApiReturnCode[] returnCode) {
        // The lookup runs inside a CApiCommand, so call() turns a thrown exception into returnCode
        // and the int result. aliases[0] is written only if getCertificateIds() returns.
        final CApiCommand command = new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                aliases[0] = WindowsCertificateUtility.getCertificateIds();
            }
        };
        return command.call(Message.get("ZUGRIFF_WINDOWS_ZERTSPEICHER"), returnCode);
    }

    /**
     * Diese Methode liefert das Zertifikat zum uebergebenen Alias in
     * kodierter Form.
     *
     * @param alias            the alias of the certificate.
     * @param certficate       receives the encoded certificate.
     * @param returnCode       the return code.
     * @return {@link EbicsResultMapper#EBICS_OK} (= 0) if no error occurred. For further error
     * values see {@link EbicsResultMapper}.
     */
    public static final int getCertificateFromWindowsCertificateStoreByAlias(final String alias,
        final byte[][] certficate, final CApiReturnCode[] returnCode) {
        final CApiCommand command = new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                try {
                    // Delivers the DER-encoded X.509 bytes. certficate[0] stays as passed in if
                    // the lookup or the encoding fails.
                    certficate[0] = WindowsCertificateUtility.getCertificate(alias).toX509().getEncoded();
                }
                catch (final CertificateEncodingException ex) {
                    // Rewrapped because execute() may not throw the checked
                    // CertificateEncodingException.
                    throw new EbicsSecurityException(ex);
                }
            }
        };
        return command.call(Message.get("ZUGRIFF_WINDOWS_ZERTSPEICHER"), returnCode);
    }

}
