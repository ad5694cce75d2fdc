package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.WindowsCertificate;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIOException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.OrderSignatureCreator;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.security.WindowsCertificateA005Signer;
import de.lanvetia.fis.travic.ebics.kernel.security.WindowsCertificateStore;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CAPI Operationen
 *  
 */
public final class CApiA0056XmlSignature {
    /**
     * Log fuer diese Klasse
     */
    private static final Log LOG = LogFactory.getLog(CApiA0056XmlSignature.class);

    /**
     * Konstruktor zum verhindern der Instanziierung.
     */
    private CApiA0056XmlSignature() {
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes Array von Signatur-Daten.
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signAddress
     *          Zeiger auf Callback-Methoden zur Signaturerzeugung.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param fileToSignIn
     *          zu signierende Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @param context
     *          Zeiger auf Kontext
     *
     * @return int return code (0 = ok)
     */
    public static int signA005(String ebicsSchemaVersion, long signAddress, String partnerId,
        String userId, byte[] fileToSignIn, byte[][] signedFileOut, CApiReturnCode[] returnCode,
        long context) {
        // createSigner logs and returns null if the callback cannot be wrapped, and signing still
        // proceeds with that null signer. The same holds for every overload that takes a
        // signAddress.
        Signer signer = createSigner(signAddress, context);
        return internalSignByteArray(ebicsSchemaVersion, SignatureVersion.A005, signer, partnerId,
            userId, fileToSignIn, signedFileOut, returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes Array von Signatur-Daten.
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signAddress
     *          Zeiger auf Callback-Methoden zur Signaturerzeugung.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param fileToSignIn
     *          zu signierende Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @param context
     *          Zeiger auf Kontext
     *
     * @return int return code (0 = ok)
     */
    public static int signA006(String ebicsSchemaVersion, long signAddress, String partnerId,
        String userId, byte[] fileToSignIn, byte[][] signedFileOut, CApiReturnCode[] returnCode,
        long context) {
        // This is the same flow as the A005 byte-array variant; only the signature version
        // differs.
        Signer signer = createSigner(signAddress, context);
        return internalSignByteArray(ebicsSchemaVersion, SignatureVersion.A006, signer, partnerId,
            userId, fileToSignIn, signedFileOut, returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für eine gegebene Datei.
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signAddress
     *          Zeiger auf Callback-Methoden zur Signaturerzeugung.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param fileToSign
     *          Name der Datei mit zu signierenden Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @param context
     *          Zeiger auf Kontext
     *
     * @return int return code (0 = ok)
     */
    public static int signA005(String ebicsSchemaVersion, long signAddress, String partnerId,
        String userId, String fileToSign, byte[][] signedFileOut, CApiReturnCode[] returnCode,
        long context) {
        // This file-name variant opens the file itself; the caller passes only the path.
        Signer signer = createSigner(signAddress, context);
        return internalSignFilename(ebicsSchemaVersion, SignatureVersion.A005, signer, partnerId,
            userId, fileToSign, signedFileOut, returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes A005 Digest
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signAddress
     *          Zeiger auf Callback-Methoden zur Signaturerzeugung.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param digest
     *          A005 Digest von zu signierenden Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @param context
     *          Zeiger auf Kontext
     * @return int return code (0 = ok)
     */
    public static int signA005Digest(String ebicsSchemaVersion, long signAddress, String partnerId,
        String userId, byte[] digest, byte[][] signedFileOut, CApiReturnCode[] returnCode,
        long context) {
        // The digest is signed as given, without being recomputed from data.
        final Signer signer = createSigner(signAddress, context);
        return internalSignDigest(ebicsSchemaVersion, SignatureVersion.A005, signer, partnerId, userId,
            digest, signedFileOut, returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes Array von Signatur-Daten unter Verwendung des
     * Zertifikats mit dem angegebenen Alias aus dem Windows Zertifikatsspeicher.
     * 
     * @param dataToSign
     *          zu signierende Daten
     * @param certificate
     *          Alias für das Zertifikat, welches fuer die Signaturerzeugung verwendet werden soll
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param signature
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     *
     * @return int return code (0 = ok)
     */
    public static int signA005WindowsCertificateStore(byte[] dataToSign, String certificate,
        String partnerId, String userId, byte[][] signature, CApiReturnCode[] returnCode) {
        // The certificate alias is resolved in the Windows store before signing.
        final WindowsCertificateStore certificateStore = WindowsCertificateStore.getInstance();
        WindowsCertificate cert = certificateStore.getCertificate(certificate);
        try {
            // The cast requires getA005Signer to return a WindowsCertificateA005Signer. A
            // ClassCastException would not be caught by the catch below.
            WindowsCertificateA005Signer a005Signer = (WindowsCertificateA005Signer) cert.getA005Signer();
            // The certificate-store path always uses schema version "H004" and A005, whatever the
            // caller might need.
            return internalSignByteArray("H004", SignatureVersion.A005, a005Signer, partnerId, userId,
                dataToSign, signature, returnCode);
        } catch (EbicsTechnicalException e) {
            // Unlike the callback-based variants, these methods throw instead of returning an
            // error code. A TechnicalException cause is rethrown unwrapped so the caller sees the
            // original; anything else is wrapped in UnexpectedException.
            LOG.error("Can't instantiate signerA00.,", e);
            if (e.getCause() instanceof TechnicalException) {
                throw (TechnicalException) e.getCause();
            } else {
                throw new UnexpectedException(e);
            }
        }
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes Datei mit signierenden Daten unter Verwendung des
     * Zertifikats mit dem angegebenen Alias aus dem Windows Zertifikatsspeicher.
     * 
     * @param fileToSign
     *          Datei mit zu signierenden Daten
     * @param certificate
     *          Alias für das Zertifikat, welches fuer die Signaturerzeugung verwendet werden soll
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param signature
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     *
     * @return int return code (0 = ok)
     */
    public static int signA005WindowsCertificateStore(String fileToSign, String certificate,
        String partnerId, String userId, byte[][] signature, CApiReturnCode[] returnCode) {
        final WindowsCertificateStore certificateStore = WindowsCertificateStore.getInstance();
        WindowsCertificate cert = certificateStore.getCertificate(certificate);
        try {
            WindowsCertificateA005Signer a005Signer = (WindowsCertificateA005Signer) cert.getA005Signer();
            return internalSignFilename("H004", SignatureVersion.A005, a005Signer, partnerId, userId,
                fileToSign, signature, returnCode);
        } catch (EbicsTechnicalException e) {
            // Same unwrapping rule as the byte-array certificate-store variant.
            LOG.error("Can't instantiate signerA00.,", e);
            if (e.getCause() instanceof TechnicalException) {
                throw (TechnicalException) e.getCause();
            } else {
                throw new UnexpectedException(e);
            }
        }
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für eine gegebene Datei.
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signAddress
     *          Zeiger auf Callback-Methoden zur Signaturerzeugung.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param fileToSign
     *          Name der Datei mit zu signierenden Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @param context
     *          Zeiger auf Kontext
     *
     * @return int return code (0 = ok)
     */
    public static int signA006(String ebicsSchemaVersion, long signAddress, String partnerId,
        String userId, String fileToSign, byte[][] signedFileOut, CApiReturnCode[] returnCode,
        long context) {
        // This is the A006 counterpart of the A005 file-name variant.
        Signer signer = createSigner(signAddress, context);
        return internalSignFilename(ebicsSchemaVersion, SignatureVersion.A006, signer, partnerId,
            userId, fileToSign, signedFileOut, returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes A006 Digest
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signAddress
     *          Zeiger auf Callback-Methoden zur Signaturerzeugung.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param digest
     *          A006 Digest von zu signierenden Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @param context
     *          Zeiger auf Kontext
     * @return int return code (0 = ok)
     */
    public static int signA006Digest(String ebicsSchemaVersion, long signAddress, String partnerId,
        String userId, byte[] digest, byte[][] signedFileOut, CApiReturnCode[] returnCode,
        long context) {
        // This is the A006 counterpart of signA005Digest; the digest must match the A006
        // procedure.
        final Signer signer = createSigner(signAddress, context);
        return internalSignDigest(ebicsSchemaVersion, SignatureVersion.A006, signer, partnerId, userId,
            digest, signedFileOut, returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für gegebenes Array von Signatur-Daten.
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signatureVersion
     *          Signatur-Version
     * @param signer
     *          Signaturobjekt.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param fileToSignIn
     *          zu signierende Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     *
     * @return int return code (0 = ok)
     */
    protected static int internalSignByteArray(final String ebicsSchemaVersion,
        final SignatureVersion signatureVersion, final Signer signer, final String partnerId,
        final String userId, final byte[] fileToSignIn, final byte[][] signedFileOut,
        CApiReturnCode[] returnCode) {
        // execute runs inside CApiCommand.call under the given message key, and the int returned
        // by call is the result of this method. Exceptions from execute are left to call.
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // A null array is logged as length 0 and then rejected below.
                LOG.info("Sign Verfahren " + signatureVersion + " Kunde " + partnerId + " User "
                    + userId + " Datenlaenge in Bytes "
                    + (fileToSignIn == null ? 0 : fileToSignIn.length));
                if (fileToSignIn != null) {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(fileToSignIn);
                    try {
                        internalSign(ebicsSchemaVersion, signatureVersion, signer, partnerId, userId,
                            inputStream, signedFileOut);
                    } finally {
                        // Closing a ByteArrayInputStream only gets a log entry on failure, so the
                        // signing result or exception is never masked.
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LOG.error("Caught " + e, e);
                        }
                    }
                    LOG.trace("sign(...) [Java-Stil] LEAVE");
                    return;
                } else {
                    // Null input is rejected with the parameter name. signedFileOut is not touched
                    // in this case.
                    EbicsParameterNullException ex = new EbicsParameterNullException("fileToSignIn");
                    LOG.error(
                        "create(SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                        ex);
                    throw ex;
                }
            }
        }.call(Message.get("SIGN_XML_A005"), returnCode);
    }

    /**
     * CAPI Operation zum erzeugen einer Signatur für eine gegebene Datei.
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signatureVersion
     *          Signatur-Version
     * @param signer
     *          Signaturobjekt.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param fileToSign
     *          Name der Datei mit zu signierenden Daten
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     *
     * @return int return code (0 = ok)
     */
    protected static int internalSignFilename(final String ebicsSchemaVersion,
        final SignatureVersion signatureVersion, final Signer signer, final String partnerId,
        final String userId, final String fileToSign, final byte[][] signedFileOut,
        CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                LOG.info("Sign Verfahren " + signatureVersion + " Kunde " + partnerId + " User "
                    + userId + " Dateiname " + fileToSign);
                // Try-with-resources closes the file even if signing throws. Any IOException from
                // opening, reading or closing is rethrown as EbicsIOException.
                try (InputStream inputStream = new FileInputStream(fileToSign)) {
                    internalSign(ebicsSchemaVersion, signatureVersion, signer, partnerId, userId, inputStream,
                        signedFileOut);
                } catch (IOException e) {
                    throw new EbicsIOException(e);
                }
                LOG.trace("sign(...) [Java-Stil] LEAVE");
            }
        }.call(Message.get("SIGN_XML_A005"), returnCode);
    }

    /**
     * Erzeugen einer A005 oder A006 Signatur
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signatureVersion
     *          Signatur-Version
     * @param signer
     *          Signaturobjekt.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param inputStream
     *          zu signierende Daten
     * @param signedFileOut
     *          Signatur
     * @throws EbicsTechnicalException
     *           teschnischer Fehler
     *
     */
    private static void internalSign(String ebicsSchemaVersion,
        SignatureVersion signatureVersion, Signer signer, String partnerId, String userId,
        InputStream inputStream, byte[][] signedFileOut) throws EbicsTechnicalException {
        // A single zero byte is placed in the slot before signing, so if creation throws the
        // caller sees {0}, not null or an earlier result. signedFileOut needs at least one
        // element.
        signedFileOut[0] = new byte[] {0};
        OrderSignature os;
        // Every version other than A005, including null, takes the A006 path.
        if (SignatureVersion.A005.equals(signatureVersion)) {
            os = OrderSignatureCreator.createA005(ebicsSchemaVersion, signer, inputStream, partnerId,
                userId);
        } else {
            os = OrderSignatureCreator.createA006(ebicsSchemaVersion, signer, inputStream, partnerId,
                userId);
        }
        // The printable signature data replaces the placeholder only after creation succeeds.
        signedFileOut[0] = os.getPrintableSignatureData();
    }

    /**
     * Erzeugen einer A005 oder A006 Signatur für gegebenes Digest
     * 
     * @param ebicsSchemaVersion
     *          Version des Ebics gesicherten Schemas, welches fuer Auftragsdaten benutzt werden soll.
     * @param signatureVersion
     *          Signatur-Version
     * @param signer
     *          Signaturobjekt.
     * @param partnerId
     *          Partner-ID des Signaturerstellers
     * @param userId
     *          ID des Signaturerstellers
     * @param digest
     *          A005 oder A006 Digest.
     * @param signedFileOut
     *          Signatur
     * @param returnCode
     *          Rückgabecode
     * @return int Fehlercode
     */
    protected static int internalSignDigest(final String ebicsSchemaVersion,
        final SignatureVersion signatureVersion, final Signer signer, final String partnerId, final String userId, final byte[] digest,
        final byte[][] signedFileOut, CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // The full digest is written to the info log in hex.
                LOG.info("Sign Verfahren " + signatureVersion + " Kunde " + partnerId +
                        " User " + userId + " Digest " + HexConverter.encode(digest));
                OrderSignature os;
                // As in internalSign, anything other than A005 is treated as A006.
                if (SignatureVersion.A005.equals(signatureVersion)) {
                    os = OrderSignatureCreator.createA005(ebicsSchemaVersion, signer, digest, partnerId, userId);
                } else {
                    os = OrderSignatureCreator.createA006(ebicsSchemaVersion, signer, digest, partnerId, userId);
                }
                // Unlike internalSign, no placeholder is set first, so on failure the slot keeps
                // whatever it held before.
                signedFileOut[0] = os.getPrintableSignatureData();
                LOG.trace("sign(...) [Java-Stil] LEAVE");
            }
        }.call(Message.get("SIGN_XML_DIGEST"), returnCode);
    }

    /**
     * Signer instanziieren mit Hilfe des Zeigers auf den Callback.
     *
     * @param signAddress Zeiger auf Signer Callback
     * @param context Zeiger auf Kontext
     * @return Signer
     */
    private static Signer createSigner(long signAddress, long context) {
        try {
            LOG.debug("createSigner signAddress: 0x" + Long.toHexString(signAddress));
            return NativeCallbacks.createSigner(signAddress, context);
        } catch (Throwable t) {
            LOG.error("createSigner", t);
            return null;
        }
    }
}
