package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.A004SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCallbackCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsFile;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.signature.A004File;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasse zum Erstellen einer A004-Signaturdatei.
 */
public final class A004SignatureFile {

    /** Maximale Laenge des Feldes fuer den lokalen Dateinamen. */
    private static final int MAX_FILENAME_LEN = 128;

    /** Maximale Laenge User-Id. */
    private static final int MAX_A004USERID_LEN = 8;

    /** Log. */
    private static final Log LOG = LogFactory.getLog(A004SignatureFile.class);

    /** Order type. */
    private final String orderType;

    /** Lokaler Filename. */
    private final String localFileName;

    /** User-Id, links bundig mit Leerzeichen aufgefuellt. */
    private final String userId;

    /** Date of local file. */
    private final Date localFileDate;

    /** Datum der Datenerstellung. */
    private final Date signatureDate;

    /** Digest. */
    private final A004SignatureDigest ripemd160Digest;

    /** Signer. */
    private final Signer signer;

    /**
     * Erzeugt eine A004 Signaturdatei.
     * 
     * @param signer
     *            ein Signer, siehe {@link Signer}.
     * @param userId
     *            Bezeichner des Unterzeichners, maximale Laenge 8. Wenn das Feld kuerzer als 8 ist, wird es links-bündig mit Leerzeichen aufgefuellt.
     * @param orderType
     *            Order-Type, der die Art der Datei spezifiziert.
     * @param localFileName
     *            Lokaler Dateiname
     * @param localFileDate
     *            Datum der Erstellung der lokalen Datei. Darf nicht null sein.
     * @throws EbicsParameterNullException
     *             wenn der Parameter null ist
     * @throws EbicsIllegalParameterException
     *             wenn userId oder localName nicht den EBICS Vorgaben entsprechen
     */
    public A004SignatureFile(final Signer signer, final String userId, final String orderType, final String localFileName, final Date localFileDate)
            throws EbicsParameterNullException, EbicsIllegalParameterException {
        // The signature date is taken once, when the object is built, so every signature file
        // written by this instance carries that same time rather than the time of each signing
        // call.
        this(signer, userId, orderType, localFileName, localFileDate, new Date());
        LOG.trace("A004SignatureFile(Signer, String, String, String, Date) ENTER");
        LOG.trace("A004SignatureFile(Signer, String, String, String, Date) LEAVE");
    }

    /**
     * Erzeugt eine A004 Signaturdatei.
     * 
     * @param signer
     *            ein Signer, siehe {@link Signer}.
     * @param userId
     *            Bezeichner des Unterzeichners, maximale Laenge 8. Wenn das Feld kuerzer als 8 ist, wird es links-bündig mit Leerzeichen aufgefuellt.
     * @param orderType
     *            Order-Type, der die Art der Datei spezifiziert.
     * @param localFileName
     *            Lokaler Dateiname.
     * @param localFileDate
     *            Datum der Erstellung der lokalen Datei. Darf nicht null sein.
     * @param signatureDate
     *            Datum und Uhrzeit der Signatur. Darf nicht null sein.
     * @throws EbicsParameterNullException
     *             wenn der Parameter null ist
     * @throws EbicsIllegalParameterException
     *             wenn userId oder localFileName nicht den EBICS Vorgaben entsprechen
     */
    public A004SignatureFile(final Signer signer, final String userId, final String orderType, final String localFileName, 
            final Date localFileDate, final Date signatureDate) throws EbicsParameterNullException, EbicsIllegalParameterException {
        LOG.trace("A004SignatureFile(Signer, String, String, String, Date, Date) ENTER");
          
        // The signer is checked first, so a null signer is reported even when orderType, userId or
        // localFileName are also invalid.
        if (signer == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("signer");
            LOG.error("A004SignatureFile(..)", ex);
            throw ex;
        }
        // Validation stops at the first bad argument, in the order orderType, userId,
        // localFileName, then the two dates.
        final OrderType type = ParameterValidator.createOrderType("orderType", orderType);
        // The user id is checked against a maximum of 8 characters before it is padded, so a
        // longer id is rejected rather than cut.
        final TokenValue uid = ParameterValidator.createTokenValueMaxLen("userId", userId, MAX_A004USERID_LEN, true);
        // The local file name is limited to 128 characters in the same way as the user id.
        final TokenValue filename = ParameterValidator.createTokenValueMaxLen("localFileName", localFileName, MAX_FILENAME_LEN, true);

        if (localFileDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("localFileDate");
            LOG.error("A004SignatureFile(..)", ex);
            throw ex;
        }

        if (signatureDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("signatureDate");
            LOG.error("A004SignatureFile(..)", ex);
            throw ex;
        }
        // The user id is padded with spaces on the right to exactly 8 characters, e.g. "AB12"
        // becomes "AB12" followed by four spaces. An id of exactly 8 characters is kept as it is.
        this.userId = StringUtils.rightPad(uid.getString(), MAX_A004USERID_LEN);
        this.orderType = type.getCode();
        // The file name is padded to exactly 128 characters, so its field in the signature file
        // always has the same width.
        this.localFileName = StringUtils.rightPad(filename.getString(), MAX_FILENAME_LEN);
        this.localFileDate = localFileDate;
        this.signatureDate = signatureDate;
        // Each instance owns one digest object, and every createSignatureFile call on this
        // instance uses it.
        this.ripemd160Digest = new A004SignatureDigest();
        this.signer = signer;
           
        LOG.trace("A004SignatureFile(Signer, String, String, String, Date, Date) LEAVE");
    }

    /**
     * Erstellt eine Signaturdatei zum Signieren der Uebergebenen Datei.
     * 
     * @param fileToSign
     *            die Datei, die signiert werden soll
     * @param signatureOutput
     *            Der Stream in den die Signatur geschrieben wird
     * @throws EbicsParameterNullException
     *             wenn ein Parameter null ist
     * @throws IOException
     *             wenn die Errzeugung oder das Schreiden schief geht
     * @throws EbicsTechnicalException
     *             wenn die Erstellung aufgrund eines EBICS Fehlers schief laeuft
     * @throws EbicsCallbackCancelException
     *             wenn der Signer keine Signatur liefert
     */
    public final void createSignatureFile(final File fileToSign, final OutputStream signatureOutput)
            throws IOException, EbicsParameterNullException, EbicsTechnicalException, EbicsCallbackCancelException {
        LOG.trace("createSignatureFile(File, OutputStream) ENTER");
        // The file is checked before it is opened, so a rejected file never leads to an open
        // stream.
        EbicsFile.checkFile(fileToSign, true, false);
        final InputStream fis = new FileInputStream(fileToSign);
        // The finally block closes the file stream even when digesting or signing throws. The
        // output stream is never closed here because it belongs to the caller.
        try {
            createSignatureFile(fis, signatureOutput);
        } finally {
            fis.close();
        }
        LOG.trace("createSignatureFile(File, OutputStream) LEAVE");
    }

    /**
     * Erstellt eine Signaturdatei zum Signieren der Uebergebenen Daten.
     * 
     * @param dataToSign
     *            die Daten, die signiert werden sollen
     * @param signatureOutput
     *            Der Stream in den die Signatur geschrieben wird
     * @throws EbicsParameterNullException
     *             wenn ein Parameter null ist
     * @throws IOException
     *             wenn die Errzeugung oder das Schreiden schief geht
     * @throws EbicsTechnicalException
     *             wenn die Erstellung aufgrund eines EBICS Fehlers schief laeuft
     * @throws EbicsCallbackCancelException
     *             wenn der Signer keine Signatur liefert
     */
    public final void createSignatureFile(final byte[] dataToSign, final OutputStream signatureOutput) throws IOException,
            EbicsParameterNullException, EbicsTechnicalException, EbicsCallbackCancelException {
        LOG.trace("createSignatureFile(byte[], OutputStream)");
        // The array is wrapped in a stream so that array input goes through the same digest path
        // as file and stream input.
        final ByteArrayInputStream bis = new ByteArrayInputStream(dataToSign);
        try {
            createSignatureFile(bis, signatureOutput);
        } finally {
            bis.close();
        }
        LOG.trace("createSignatureFile(byte[], OutputStream)");        
    }

    /**
     * Erstellt eine Signaturdatei zum Signieren der Uebergebenen Daten.
     * 
     * @param inputToSign
     *            die Daten, die signiert werden sollen
     * @param signatureOutput
     *            Der Stream in den die Signatur geschrieben wird
     * @throws EbicsParameterNullException
     *             wenn ein Parameter null ist
     * @throws IOException
     *             wenn die Errzeugung oder das Schreiden schief geht
     * @throws EbicsTechnicalException
     *             wenn die Erstellung aufgrund eines EBICS Fehlers schief laeuft
     * @throws EbicsCallbackCancelException
     *             wenn der Signer keine Signatur liefert
     */
    public final void createSignatureFile(final InputStream inputToSign, final OutputStream signatureOutput)
            throws IOException, EbicsParameterNullException, EbicsTechnicalException, EbicsCallbackCancelException {
        final String methodSignature = "createSignatureFile(InputStream, OutputStream)";
        LOG.trace("createSignatureFile(InputStream, OutputStream) ENTER");
        if (inputToSign == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("inputToSign");
            LOG.error(methodSignature, ex);
            throw ex;
        }
            
        if (signatureOutput == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("signatureOutput");
            LOG.error(methodSignature, ex);
            throw ex;
        }
        // Computing the digest consumes the input stream. This method does not close that stream,
        // so the caller still owns it.
        final byte[] digest = ripemd160Digest.getDigest(inputToSign);
        // Only the digest is handed on for signing, never the data itself.
        createSignatureFileForDigest(digest, signatureOutput);
        LOG.trace("createSignatureFile(InputStream, OutputStream) LEAVE");
    }
    
    /**
     * Erstellt eine Signaturdatei zum Signieren der Uebergebenen Daten.
     * 
     * @param digest
     *            ripemd160 digest
     * @param signatureOutput
     *            Der Stream in den die Signatur geschrieben wird
     * @throws EbicsTechnicalException
     *             wenn die Erstellung aufgrund eines EBICS Fehlers schief laeuft
     * @throws IOException
     *             Fehler beim Schreiben in den Stream
     * @throws EbicsCallbackCancelException
     *             wenn der Signer keine Signatur liefert
     * @throws EbicsParameterNullException
     *             wenn parameter null ist
     */
    public final void createSignatureFileForDigest(final byte[] digest, final OutputStream signatureOutput)
            throws EbicsTechnicalException, IOException, EbicsCallbackCancelException, EbicsParameterNullException {
        final String methodSignature = "createSignatureFileForDigest(byte[], OutputStream)";        
        if (digest == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("digest");
            LOG.error(methodSignature, ex);
            throw ex;
        }
            
        if (signatureOutput == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("signatureOutput");
            LOG.error(methodSignature, ex);
            throw ex;
        }
        // The signer gets the digest computed from the data, or the digest passed in directly when
        // this method is called on its own.
        final byte[] signed = signer.sign(digest);
        // A null or empty result from the signer counts as a cancelled callback, and nothing is
        // written to the output in that case.
        if (signed == null || signed.length == 0) {
            throw new EbicsCallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
        }
        createSignatureFileForSignature(signed, signatureOutput);
    }

    /**
     * Creates a A004 signature file for the given signature.
     * 
     * @param signature
     *            A004 signature
     * @param signatureOutput
     *            Der Stream in den die Signatur geschrieben wird
     * @throws EbicsParameterNullException
     *             wenn ein Parameter null ist
     * @throws IOException
     *             wenn die Errzeugung oder das Schreiden schief geht
     */
    public void createSignatureFileForSignature(final byte[] signature, final OutputStream signatureOutput)
            throws IOException, EbicsParameterNullException {
        LOG.trace("saveToStream(OutputStream) ENTER");
        final String methodSignature = "createSignatureFileForSignature(byte[], OutputStream)";
        if (signature == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("signature");
            LOG.error(methodSignature, ex);
            throw ex;
        }
            
        if (signatureOutput == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("signatureOutput");
            LOG.error(methodSignature, ex);
            throw ex;
        }
        // The whole signature file is built in memory and written with a single write call. The
        // user id and file name passed in are the padded values. The output is neither flushed nor
        // closed here.
        signatureOutput.write(A004File.createSignatureFileForSignature(orderType, userId, localFileName, localFileDate, signatureDate, signature));
        LOG.trace("saveToStream(OutputStream) LEAVE");
    }
}
