package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Certificate;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the C-API access to certain static certificate methods.
 * <p>
 * The server certificate chain can be retrieved with
 * {@link #getCertificateChain(ServerParameters, byte[][][], CApiReturnCode[])}.
 * The certificate can be checked with
 * {@link #verifyUrl(ServerParameters, CApiReturnCode[])} and
 * {@link #verify(ServerParameters, boolean, CApiReturnCode[])}.
 */

public class CApiCertificate extends CApiBase {

    /**
     * Used only for ENTER/LEAVE tracing. Errors are reported through the return value and
     * returnCode, not logged here.
     */
    private static final Log LOG = LogFactory.getLog(CApiCertificate.class);

    /**
     * Block construction
     */
    private CApiCertificate() {
    }

    /**
     * Use <code>getCertificateChain</code> to retrieve the complete
     * certificate chain of a server.
     * <p>
     * Requires:
     * <ul>
     * <li><code>server</code>: The server to be accessed
     * </ul>
     * <p>
     * Modifies:
     * <ul>
     * <li><code>asn1CertificateChain</code>: An array with the ASN.1 encoded
     * certificates of the chain
     * <li><code>returnCode</code>: An exit code to signal why the operation
     * failed
     * </ul>
     * 
     * @return <code>APIRESULT_OK</code> if the chain could be determined
     *         sucessfully.
     *         <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code> if any
     *         technical error occurred.
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int getCertificateChain(final ServerParameters server, final byte[][][] asn1CertificateChain,
            final CApiReturnCode[] returnCode) {
        LOG.trace("getCertificateChain(ServerParameters, byte[][][], CApiReturnCode[]) ENTER");
        // Stays APIRESULT_OK unless one of the catch blocks replaces it.
        int ret = CApiConstants.APIRESULT_OK;
        try {
            // Every method here catches Throwable, so nothing escapes to the native caller.
            // returnCode must have at least one element, or the write in the catch block itself
            // fails.
            Certificate certificate = Certificate.create(server);
            X509Certificate[] x509Cert = certificate.getCertificateChain();
            // One encoded entry per certificate, in the order of the server chain. A chain of 3
            // certificates gives 3 byte arrays.
            byte[][] asn1Certificates = new byte[x509Cert.length][];
            for (int i = 0; i < x509Cert.length; i++) {
                asn1Certificates[i] = x509Cert[i].getEncoded();
            }
            // The output slot is filled only after every certificate has been encoded. A failure
            // while encoding leaves asn1CertificateChain[0] untouched.
            asn1CertificateChain[0] = asn1Certificates;
            returnCode[0] = CApiReturnCode.getOK();
        } catch (EbicsTechnicalException e) {
            returnCode[0] = CApiReturnCode.create(e);
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("getCertificateChain(ServerParameters, byte[][][], CApiReturnCode[]) LEAVE");
        return ret;
    }

    /**
     * Use <code>verifyUrl</code> to verify the certificate of the server URL.
     * <p>
     * Requirements:
     * <ul>
     * <li><code>server</code>: The structure describing the server.
     * </ul>
     * <p>
     * Modifies:
     * <ul>
     * <li><code>returnCode</code>: An exit code to signal why the operation
     * failed; <code>-1</code> if the certificate was not accepted
     * </ul>
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed,
     *         <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code> if a technical
     *         error occured,
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int verifyUrl(final ServerParameters server, final CApiReturnCode[] returnCode) {
        LOG.trace("verifyUrl(ServerParameters, CApiReturnCode[]) ENTER");
        int ret = CApiConstants.APIRESULT_OK;
        try {
            Certificate certificate = Certificate.create(server);
            boolean valid = certificate.verifyUrl();
            // A rejected certificate is not an error: the method still returns APIRESULT_OK, and
            // only returnCode carries -1 with the message.
            returnCode[0] = valid ? CApiReturnCode.getOK() : CApiReturnCode.createCApiReturnCode(-1,
                    Message.get("ZERTIFIKAT_NICHT_AKZEPTIERT"));
        } catch (EbicsTechnicalException e) {
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("verifyUrl(ServerParameters, CApiReturnCode[]) LEAVE");
        return ret;
    }

    /**
     * Use <code>verify</code> to verify the certificate of a server.
     * <p>
     * Requirements:
     * <ul>
     * <li><code>server</code>: The structure describing the server.
     * <li><code>crlradCheck</code> true if a CRL check shall be performed.
     * </ul>
     * <p>
     * Modifies:
     * <ul>
     * <li><code>returnCode</code>: An exit code to signal why the operation
     * failed
     * </ul>
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed
     *         sucessfully, and <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code>
     *         if a technical error occured,
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int verify(final ServerParameters server, final boolean crlradCheck,
            final CApiReturnCode[] returnCode) {
        LOG.trace("verify(ServerParameters, CApiReturnCode[], boolean) ENTER");

        int ret = CApiConstants.APIRESULT_OK;
        try {
            Certificate certificate = Certificate.create(server);
            // Rejection is signalled by an exception here, so reaching the next line means the
            // certificate passed.
            certificate.verify(crlradCheck);
            returnCode[0] = CApiReturnCode.getOK();
        } catch (EbicsTechnicalException e) {
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("verify(ServerParameters, CApiReturnCode[], boolean) LEAVE");
        return ret;
    }

    /**
     * Imports an ASN.1 encoded certificate.
     * <p>
     * Requires:
     * <ul>
     * <li><code>alias</code>: An alias name for the certificate to be stored
     * <li><code>asn1Certificate</code>: The ASN.1 encoded certificate
     * <li><code>password</code>: The <code>KeyStore</code>password
     * <li><code>returnCode</code>: An exit code to signal why the operation
     * failed
     * </ul>
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed
     *         sucessfully, and <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code>
     *         if a technical error occured,
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int importAsn1Certificate(final String alias, final byte[] asn1Certificate, final String password,
            final CApiReturnCode[] returnCode) {
        LOG.trace("importAsn1Certificate(String, byte[], String, CApiReturnCode[]) ENTER");
        int ret = CApiConstants.APIRESULT_OK;
        try {
            // The bytes are parsed into an X509Certificate before import, so malformed input fails
            // before the KeyStore is touched. A null password fails in toCharArray and is reported
            // as APIRESULT_FATAL_ERROR.
            Certificate.importCertificate(alias, Certificate.createX509Certificate(asn1Certificate), password.toCharArray());
            returnCode[0] = CApiReturnCode.getOK();
        } catch (EbicsTechnicalException e) {
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("importAsn1Certificate(String, byte[], String, CApiReturnCode[]) LEAVE");
        return ret;
    }

    /**
     * Deletes the stored certificate matching an ASN.1 encoded certificate.
     * <p>
     * Requires:
     * <ul>
     * <li><code>asn1Certificate</code>: The ASN.1 encoded certificate
     * <li><code>password</code>: The <code>KeyStore</code>password
     * <li><code>returnCode</code>: An exit code to signal why the operation
     * failed
     * </ul>
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed
     *         sucessfully, and <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code>
     *         if a technical error occured,
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int deleteAsn1Certificate(final byte[] asn1Certificate, final String password,
            final CApiReturnCode[] returnCode) {
        LOG.trace("deleteAsn1Certificate(byte[], String, CApiReturnCode[]) ENTER");
        int ret = CApiConstants.APIRESULT_OK;
        try {
            // The entry is found by its certificate content, not by an alias. A null password is
            // reported as APIRESULT_FATAL_ERROR.
            Certificate.deleteCertificate(Certificate.createX509Certificate(asn1Certificate), password.toCharArray());
            returnCode[0] = CApiReturnCode.getOK();
        } catch (EbicsTechnicalException e) {
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("deleteAsn1Certificate(byte[], String, CApiReturnCode[]) LEAVE");
        return ret;
    }

    /**
     * Deletes a certificate by its alias.
     * <p>
     * Requires:
     * <ul>
     * <li><code>alias</code>: An alias name for the certificate to be deleted
     * <li><code>password</code>: The <code>KeyStore</code>password
     * <li><code>returnCode</code>: An exit code to signal why the operation
     * failed
     * </ul>
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed
     *         sucessfully, and <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code>
     *         if a technical error occured,
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int deleteCertificate(final String alias, final String password, final CApiReturnCode[] returnCode) {
        LOG.trace("deleteCertificate(String, String, CApiReturnCode[]) ENTER");
        int ret = CApiConstants.APIRESULT_OK;
        try {
            // A null password fails before the KeyStore is accessed and is reported as
            // APIRESULT_FATAL_ERROR.
            Certificate.deleteCertificate(alias, password.toCharArray());
            returnCode[0] = CApiReturnCode.getOK();
        } catch (EbicsTechnicalException e) {
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("deleteCertificate(String, String, CApiReturnCode[]) LEAVE");
        return ret;
    }

    /**
     * Change KeyStore password
     * 
     * @param oldPassword
     * @param newPassword
     * @param returnCode
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed
     *         sucessfully, and <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code>
     *         if a technical error occured,
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     */
    public static int changeKeystorePassword(final String oldPassword, final String newPassword,
            final CApiReturnCode[] returnCode) {
        LOG.trace("changeKeystorePassword(String, String, CApiReturnCode[]) ENTER");
        int ret = CApiConstants.APIRESULT_OK;
        try {
            // Both passwords are converted before the call, so a null in either one is reported as
            // APIRESULT_FATAL_ERROR and nothing is changed.
            Certificate.changeKeystorePassword(oldPassword.toCharArray(), newPassword.toCharArray());
            returnCode[0] = CApiReturnCode.getOK();
        } catch (EbicsTechnicalException e) {
            ret = CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        } catch (Throwable t) {
            returnCode[0] = CApiReturnCode.create(t);
            ret = CApiConstants.APIRESULT_FATAL_ERROR;
        }
        LOG.trace("changeKeystorePassword(String, String, CApiReturnCode[]) LEAVE");
        return ret;

    }
}
