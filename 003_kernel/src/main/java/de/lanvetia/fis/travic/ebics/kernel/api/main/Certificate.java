/*
 * Wraps a server's connection parameters to read and check the TLS certificate chain the server
 * presents, and offers static helpers that manage the host-certificate keystore and convert
 * certificates between bytes and X509Certificate. Instances come only from create, which validates
 * the URL and rewrites a ws or wss scheme to http or https before storing the parameters. The
 * instance methods then build a fresh reader or verifier from those stored parameters on each
 * call. Apart from createASN1Certificate, the methods catch RuntimeExceptions from their main
 * work, pass them to ExceptionHandler, and end in EbicsInternalException if that handler returns.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.KeystoreWrapper;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.security.CertificateException;
import de.lanvetia.fis.travic.ebics.kernel.security.CertificateVerifier;
import de.lanvetia.fis.travic.ebics.kernel.transport.HttpsCertificateReader;
import de.lanvetia.fis.travic.ebics.kernel.transport.HttpsCertificateVerifier;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Zugriff auf Serverzertifikate und den Keystore fuer Host-Zertifikate.
 */
@SuppressWarnings({ "PMD.ExcessivePublicCount", "PMD.CommentSize" })
public class Certificate {

    private static final Log LOG = LogFactory.getLog(Certificate.class);
    // Holds the parameters after fixProtocol has run and is never reassigned, so every reader and
    // verifier built by the instance methods sees the same normalized URL.
    private final ServerParameters server;

    // Private, so instances exist only through create, which ensures the URL was validated and its
    // scheme normalized first.
    private Certificate(ServerParameters server) {
        this.server = server;
    }

    // The validator runs before the try block, so anything it throws bypasses ExceptionHandler and
    // reaches the caller directly.
    public static Certificate create(ServerParameters server) throws EbicsTechnicalException {
        ParameterValidator.ensureValidServerURL(server);

        final String methodSignature = "create(...)";

        LOG.info(methodSignature + " ENTER");

        try {

            // The guard avoids building the concatenated string, including the parameters'
            // toString, when info logging is off.
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
            }

            // The instance stores the rewritten copy, not the caller's object, whenever the scheme
            // had to change.
            server = fixProtocol(server);

            final Certificate certificateReader = new Certificate(server);

            LOG.info(methodSignature + " LEAVE");
            return certificateReader;

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
        }
        // Control gets here only if handleException returns instead of throwing; the throw also
        // gives the compiler the exit it needs on the path that does not return.
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }

    /**
     * fixes the protocol of the server URL substituting ws[s]:// with http[s]://
     *
     * @param server
     * @return server with fixed server URL
     */
    private static ServerParameters fixProtocol(ServerParameters server) {
        if (!server.getServerUrl().startsWith("ws")) {
            return server;
        } else {
            // Every getter of the old parameters is passed to the constructor, and only the URL is
            // replaced.
            return new ServerParameters(server.getEbicsVersion(), "http" + server.getServerUrl().substring(2),
                    server.getTlsVersion(), server.isAllowHttp(), server.getX509Certificates(), server.getHostId(),
                    server.getAuthenticationKey(), server.getEncryptionKey(), server.getProxyHost(),
                    server.getProxyPort(), server.getProxyUser(), server.getProxyPassword(), server.getProxyDomain(),
                    server.getOriginatingHost(), server.isHttpProxy(), server.getRegexCipherSuites(),
                    server.getEncryptionCert(), server.getAuthenticationCert());
        }
    }

    /**
     * Liest die Zertifikatskette, mit der sich der Server gegenueber dem
     * aufrufenden Computer authentifiziert.
     *
     * @return die Zertifikatskette
     * @throws EbicsTechnicalException
     */
    public X509Certificate[] getCertificateChain() throws EbicsTechnicalException {
        LOG.trace("getCertificateChain() ENTER");
        try {

            // A new reader is created on each call, so the chain is fetched again every time
            // rather than cached.
            final HttpsCertificateReader reader = new HttpsCertificateReader(server);

            final X509Certificate[] cert = reader.getCertificateChain();
            LOG.trace("getCertificateChain() LEAVE");

            return cert;

        } catch (final RuntimeException e) { // Defensive
            ExceptionHandler.handleException(e);
        }
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }

    /**
     * @return true, wenn Zertifikat gueltig ist
     * @throws EbicsTechnicalException
     */
    public boolean verifyUrl() throws EbicsTechnicalException {
        LOG.trace("verifyUrl() ENTER");

        try {

            final HttpsCertificateVerifier httpsCertificateVerifier = new HttpsCertificateVerifier(server);
            // The verifier's result is returned as is; unlike verify, a false result is not turned
            // into an exception here.
            final boolean rc = httpsCertificateVerifier.verifyCertificateChain();
            LOG.trace("verifyUrl() LEAVE");
            return rc;

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
        }
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }

    /**
     * Prueft die Zertifikatskette des Servers und fuehrt einen CRL-Check durch,
     * Revocation-Prüfung.
     *
     * @throws EbicsTechnicalException
     */
    public void verify() throws EbicsTechnicalException {
        // Shortcut that always includes the revocation check.
        verify(true);
    }

    /**
     * Prueft die Zertifikatskette des Servers und fuehrt einen CRL-Check durch,
     * Revocation-Prüfung, sofern crlCheck <code>true</code> ist.
     *
     * @param crlCheck ob ein CRL-Check durchgefuehrt werden soll
     * @throws EbicsTechnicalException
     */
    public void verify(boolean crlCheck) throws EbicsTechnicalException {
        LOG.trace("verifyUrl() ENTER");

        try {

            final HttpsCertificateVerifier httpsCertificateVerifier = new HttpsCertificateVerifier(server);
            // The chain check must succeed first; on false the method throws instead of returning
            // a status.
            if (httpsCertificateVerifier.verifyCertificateChain()) {
                if (crlCheck) {
                    // Fetches the chain again through getCertificateChain, which opens its own
                    // reader separate from the verifier above, and hands it with the server
                    // parameters to CertificateVerifier for the revocation check.
                    final X509Certificate[] certificateChain = getCertificateChain();
                    final CertificateVerifier verifier = new CertificateVerifier();
                    verifier.verifyCertificateChain(certificateChain, server);
                }
            } else {
                throw new CertificateException("Error during SSL handshake. Trying to connect to: "
                        + server.getServerUrl());
            }

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        LOG.trace("verifyUrl() LEAVE");
    }

    /**
     * Imports the given X.509 certificate under the given alias into the
     * certificate store for host certificates.
     *
     * @param alias       the alias name
     * @param certificate the certificate to import
     * @param password    the password of the certificate store
     * @throws EbicsTechnicalException if there's an exception importing the
     *                                 certificate
     */
    public static void importCertificate(String alias, X509Certificate certificate, char[] password)
            throws EbicsTechnicalException {
        final String methodSignature = "importCertificate(String, X509Certificate, char[])";
        LOG.trace(methodSignature);
        // alias and password are null-checked before any keystore access.
        ParameterValidator.ensureNotNull(methodSignature, "alias", alias);
        ParameterValidator.ensureNotNull(methodSignature, "password", password);

        try {

            // A new KeystoreWrapper is built from the password on each call; this class holds no
            // keystore state of its own.
            final KeystoreWrapper keystore = new KeystoreWrapper(password);
            keystore.importCertificate(alias, certificate);

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        LOG.trace(methodSignature + " LEAVE");
    }

    /**
     * Deletes the given X.509 certificate from the certificate store for host
     * certificates.
     *
     * @param certificate the certificate to delete
     * @param password    the password of the certificate store
     * @throws EbicsTechnicalException if there's an exception deleting the
     *                                 certificate
     */
    public static void deleteCertificate(X509Certificate certificate, char[] password) throws EbicsTechnicalException {
        LOG.trace("deleteCertificate(X509Certificate, char[]) ENTER");

        final String methodSignature = "deleteCertificate(X509Certificate, char[]))";
        ParameterValidator.ensureNotNull(methodSignature, "certificate", certificate);
        ParameterValidator.ensureNotNull(methodSignature, "password", password);

        try {

            final KeystoreWrapper keystore = new KeystoreWrapper(password);
            // Removes by certificate value; the overload below removes by alias.
            keystore.deleteCertificate(certificate);

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        LOG.trace("deleteCertificate(X509Certificate, char[]) LEAVE");
    }

    /**
     * Deletes the X.509 certificate with the given alias from the
     * certificate store for host certificates.
     *
     * @param alias    the alias name
     * @param password the password of the certificate store
     * @throws EbicsTechnicalException if there's an exception deleting the
     *                                 certificate
     */
    public static void deleteCertificate(String alias, char[] password) throws EbicsTechnicalException {
        LOG.trace("deleteCertificate(String, char[]) ENTER");

        final String methodSignature = "deleteCertificate(String, char[])";
        ParameterValidator.ensureNotNull(methodSignature, "alias", alias);
        ParameterValidator.ensureNotNull(methodSignature, "password", password);

        try {

            final KeystoreWrapper keystore = new KeystoreWrapper(password);
            // Removes by alias name instead of by certificate value.
            keystore.deleteCertificate(alias);

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        LOG.trace("deleteCertificate(String, char[]) LEAVE");
    }

    public static void changeKeystorePassword(char[] oldPassword, char[] newPassword) throws EbicsTechnicalException {
        LOG.trace("changeKeystorePassword(char[], char[]) ENTER");

        final String methodSignature = "changeKeystorePassword(char[], char[])";
        ParameterValidator.ensureNotNull(methodSignature, "oldPassword", oldPassword);
        ParameterValidator.ensureNotNull(methodSignature, "newPassword", newPassword);

        try {

            // Opens the store with the old password, then changePassword applies the new one; both
            // arrays were null-checked above.
            KeystoreWrapper keystore = new KeystoreWrapper(oldPassword);
            keystore.changePassword(newPassword);

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        LOG.trace("changeKeystorePassword(char[], char[]) LEAVE");
    }

    // Parses the bytes with the JDK X.509 CertificateFactory, which accepts DER or Base64 input
    // framed by BEGIN and END markers. A null array makes the ByteArrayInputStream constructor
    // throw NullPointerException, which goes to ExceptionHandler.
    public static X509Certificate createX509Certificate(byte[] certificate) throws EbicsTechnicalException {
        try {

            final ByteArrayInputStream bais = new ByteArrayInputStream(certificate);
            try {
                final CertificateFactory cf = CertificateFactory.getInstance("X.509");
                return (X509Certificate) cf.generateCertificate(bais);
            } catch (final java.security.cert.CertificateException e) {
                // The checked parse error is wrapped with a message looked up by key, and the
                // original exception is kept as the cause.
                throw new InternalSecurityException(Message.get("FEHLER_BEIM_ERZEUGEN_DES_X509_"), e);
            }

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
        }
        // Reached only when ExceptionHandler returns without throwing.
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }

    // Inverse of createX509Certificate, since getEncoded returns the DER (ASN.1) bytes. Nothing
    // here is routed through ExceptionHandler, so encoding failures reach the caller as
    // GeneralSecurityException subclasses.
    public static byte[] createASN1Certificate(X509Certificate certificate) throws GeneralSecurityException {
        return certificate.getEncoded();
    }

}
