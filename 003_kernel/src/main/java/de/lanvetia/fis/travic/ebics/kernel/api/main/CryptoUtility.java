package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.A004KeyDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.A004SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.A0056KeyDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.A0056SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaKeyPair;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPrivateKey;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.crypt.KeyDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA004Signer;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA005Signer;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA006Signer;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalE00Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalX002Signer;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Diese Klasse bietet grundlegende Kryptographiefunktionen. Insbesondere ist
 * sie in der Lage, ein Schluesselpaar zu erzeugen und mit diesem Schluesselpaar
 * ein Zertifikat zu generieren.
 * </p>
 * <p>
 * Das generierte Zertifikat wird als PKCS12-Objekt ausgegeben. Zurueckgegeben
 * werden also sowohl der private Schluessel als auch das Zertifikat.
 * </p>
 */
public class CryptoUtility
{
    /**
     * Log fuer diese Klasse.
     */
    private static final Log LOG = LogFactory.getLog(CryptoUtility.class);

    /**
     * Keyusage X.00-Keys.
     */
    public static final int KEYUSAGE_X00 = 0x01;

    /**
     * Keyusage A.00-Keys.
     */
    public static final int KEYUSAGE_A00 = 0x02;

    /**
     * Keyusage E.00-Keys.
     */
    public static final int KEYUSAGE_E00 = 0x04;

    /**
     * Key-Laenge fuer A004-Schluessel.
     */
    private static final int A004_BIT_KEY_LENGTH = 1024;

    /**
     * Key-Laenge fuer A005-Schluessel.
     */
    private static final int A005_BIT_KEY_LENGTH = 1536;

    /**
     * Key-Laenge fuer A006-Schluessel.
     */
    private static final int A006_BIT_KEY_LENGTH = 1536;

    /**
     * Privater Konstruktor.
     */
    private CryptoUtility()
    {
    }

    /* ######################################################
     *
     * Erzeugung von Signerobjekten
     *
     ####################################################### */

    /**
     * Erzeugt ein Signerobjekt fuer A004-Signaturen.
     *
     * @param rsaPrivateKeyBytes
     * Ein byte-encodierter RSA-Schluessel.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Ein Objekt, das die Signier-Operation implementiert. Aus
     * Ebics-Sicht handelt es sich um eine A004-Signatur.
     */
    public static Signer createA004Signer(final byte[] rsaPrivateKeyBytes) throws EbicsTechnicalException
    {
        LOG.trace("createA004Signer(byte[]) ENTER");

        try
        {
            // The bytes are validated before parsing, so malformed input is reported as a
            // parameter error instead of a failure deep inside the key factory.
            ParameterValidator.ensureValidA004PrivateKey("rsaPrivateKeyBytes", rsaPrivateKeyBytes);

            final EbicsRsaPrivateKey privateKey = CryptoServiceFactory.getInstance().createA004PrivateKey(
                rsaPrivateKeyBytes);

            // The A004 signer receives the raw key from getRsaKey(), while the A005 and A006
            // signers receive the EbicsRsaPrivateKey wrapper itself.
            final Signer returnSigner = new InternalA004Signer(privateKey.getRsaKey());

            LOG.trace("createA004Signer(byte[]) LEAVE");
            return returnSigner;
        }
        catch (final RuntimeException e)
        {
            // handleException receives every RuntimeException. The throw after it runs only if
            // handleException returns normally. It also gives the compiler an exit on every path.
            // Only RuntimeException and its subclasses are caught, so checked exceptions from the
            // signature pass through unchanged. The other public methods of this class follow the
            // same pattern.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt ein Signerobjekt fuer A005-Signaturen.
     *
     * @param rsaPrivateKeyBytes
     * Ein byte-encodierter RSA-Schluessel.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Ein Objekt, das die Signier-Operation implementiert. Aus
     * Ebics-Sicht handelt es sich um eine A005-Signatur.
     */
    public static Signer createA005Signer(final byte[] rsaPrivateKeyBytes) throws EbicsTechnicalException
    {
        LOG.trace("createA005Signer(byte[]) ENTER");

        try
        {
            // A005 and A006 share the same validator and key factory; only the signer class
            // differs.
            ParameterValidator.ensureValidA0056PrivateKey("rsaPrivateKeyBytes", rsaPrivateKeyBytes);

            final EbicsRsaPrivateKey privateKey = CryptoServiceFactory.getInstance().createA0056PrivateKey(
                rsaPrivateKeyBytes);

            final Signer returnSigner = new InternalA005Signer(privateKey);

            LOG.trace("createA005Signer(byte[]) LEAVE");
            return returnSigner;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt ein Signerobjekt fuer A006-Signaturen.
     *
     * @param rsaPrivateKeyBytes
     * Ein byte-encodierter RSA-Schluessel.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Ein Objekt, das die Signier-Operation implementiert. Aus
     * Ebics-Sicht handelt es sich um eine A006-Signatur.
     */
    public static Signer createA006Signer(final byte[] rsaPrivateKeyBytes) throws EbicsTechnicalException
    {
        LOG.trace("createA005Signer(byte[]) ENTER");

        try
        {
            // Same validation and key parsing as A005. The only difference is the signer class
            // built below.
            ParameterValidator.ensureValidA0056PrivateKey("rsaPrivateKeyBytes", rsaPrivateKeyBytes);

            final EbicsRsaPrivateKey privateKey = CryptoServiceFactory.getInstance().createA0056PrivateKey(
                rsaPrivateKeyBytes);

            final Signer returnSigner = new InternalA006Signer(privateKey);

            LOG.trace("createA006Signer(byte[]) LEAVE");
            return returnSigner;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }


    /* ######################################################
     *
     * Erzeugung von Decrypterobjekten
     *
     ####################################################### */

    /**
     * Erzeugt ein Decryptorobjekt.
     *
     * @param rsaPrivateKeyBytes
     * Ein byte-encodierter RSA-Schluessel.
     *
     * @return Ein Decrypterobjekt.
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static Decrypter createE002Decrypter(final byte[] rsaPrivateKeyBytes) throws EbicsTechnicalException
    {
        LOG.trace("createE00Decrypter(byte[]) ENTER");

        try
        {
            // The decrypter and the X002 signer share this validator, but they parse the key with
            // different factory methods.
            ParameterValidator.ensureValidE00XPrivateKey("rsaPrivateKeyBytes", rsaPrivateKeyBytes);

            final EbicsRsaPrivateKey privKey = CryptoServiceFactory.getInstance().createE00PrivateKey(
                rsaPrivateKeyBytes);

            final Decrypter returnDecrypter = new InternalE00Decrypter(privKey);

            LOG.trace("createE00Decrypter(byte[]) LEAVE");
            return returnDecrypter;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt ein Signerobjekt fuer Zertifikate.
     *
     * @param rsaPrivateKeyBytes
     * Ein byte-encodierter RSA-Schluessel.
     *
     * @return Ein Objekt, das die Signier-Operation implementiert.
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static Signer createX002Signer(final byte[] rsaPrivateKeyBytes) throws EbicsTechnicalException
    {
        LOG.trace("createX002Signer(byte[]) ENTER");

        try
        {
            ParameterValidator.ensureValidE00XPrivateKey("rsaPrivateKeyBytes", rsaPrivateKeyBytes);

            // Uses createEX00PrivateKey, not createE00PrivateKey as the E002 decrypter does, even
            // though both take bytes checked by the same validator.
            final EbicsRsaPrivateKey privKey = CryptoServiceFactory.getInstance().createEX00PrivateKey(
                rsaPrivateKeyBytes);

            final Signer returnSigner = new InternalX002Signer(privKey);

            LOG.trace("createX002Signer(byte[]) LEAVE");
            return returnSigner;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /* ######################################################
     *
     * Operationen auf dem RSA-Algorithmus.
     *
     ####################################################### */

    /**
     * Erzeugt eine Schluesselpaar (1024 bit), welches zur Erzeugung von Digitalen Signaturen
     * (A004-Keys) verwendet wird.
     *
     * @return ein Schluesselpaar
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static EbicsRsaKeyPair generateA004KeyPair() throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("generateA004KeyPair() ENTER");

            // 1024 bits is 128 bytes, the exact width that getA004KeyDigest reserves for the
            // modulus.
            final EbicsRsaKeyPair returnEbicsRsaKeyPair = generateKeyPair(A004_BIT_KEY_LENGTH);

            LOG.trace("generateA004KeyPair() LEAVE");
            return returnEbicsRsaKeyPair;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt eine Schluesselpaar (1536 bit), welches zur Erzeugung von Digitalen Signaturen
     * (A005-Keys) verwendet wird.
     *
     * @return ein Schluesselpaar
     *
     * @throws EbicsTechnicalException
     */
    public static EbicsRsaKeyPair generateA005KeyPair() throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("generateA005KeyPair() ENTER");

            // The 1536-bit default is shared with A006.
            final EbicsRsaKeyPair returnEbicsRsaKeyPair = generateKeyPair(A005_BIT_KEY_LENGTH);

            LOG.trace("generateA005KeyPair() LEAVE");
            return returnEbicsRsaKeyPair;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt eine Schluesselpaar fuer A005-Signaturen mit bestimmbarer Laenge.
     *
     * @param numKeyBits
     * Anzahl der Bits.
     *
     * @throws EbicsTechnicalException
     * if something failed.
     *
     * @return Erzeugtes Schluesselpaar.
     */
    public static EbicsRsaKeyPair generateA005KeyPair(final int numKeyBits) throws EbicsTechnicalException
    {
        try
        {
            // Custom lengths are checked with the A0056 rule, so A005 and A006 accept the same
            // range.
            ParameterValidator.ensureValidA0056KeyLen("numKeyBits", numKeyBits);

            return generateKeyPair(numKeyBits);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt ein Schluesselpaar fuer A006-Signaturen (1536 bit).
     *
     * @throws EbicsTechnicalException
     * @return ein Schluesselpaar
     */
    public static EbicsRsaKeyPair generateA006KeyPair() throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("generateA006KeyPair() ENTER");

            // Uses the same 1536-bit default as A005.
            final EbicsRsaKeyPair returnEbicsRsaKeyPair = generateKeyPair(A006_BIT_KEY_LENGTH);

            LOG.trace("generateA006KeyPair() LEAVE");
            return returnEbicsRsaKeyPair;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt ein Schluesselpaar fuer A006-Signaturen mit bestimmbarer Laenge.
     *
     * @param numKeyBits
     *               Anzahl der Bits.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Erzeugtes Schluesselpaar.
     */
    public static EbicsRsaKeyPair generateA006KeyPair(final int numKeyBits) throws EbicsTechnicalException
    {
        try
        {
            // The A006 length check is identical to the A005 one.
            ParameterValidator.ensureValidA0056KeyLen("numKeyBits", numKeyBits);

            return generateKeyPair(numKeyBits);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt eine Schluesselpaar ohne Pruefung der Schluessellaenge.
     *
     * @deprecated Stattdessen sollte die Variante mit Angabe der EBICS-Version verwendet werden.
     *
     * @param numKeyBits
     * Anzahl der Bits.
     *
     * @throws EbicsTechnicalException if something failed.

     * @return Erzeugtes Schluesselpaar.
     */
    @Deprecated
    public static EbicsRsaKeyPair generateEXKeyPair(final int numKeyBits) throws EbicsTechnicalException
    {
        LOG.trace("generateEXKeyPair(int) ENTER");

        try
        {
            // No length check is done here. Any numKeyBits is passed straight to the key factory,
            // and a rejected value only fails there.
            final EbicsRsaKeyPair returnEbicsRsaKeyPair = generateKeyPair(numKeyBits);

            LOG.trace("generateEXKeyPair(int) LEAVE");
            return returnEbicsRsaKeyPair;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Erzeugt eine Schluesselpaar, nachdem die Schluessellaenge fuer die angegebene
     * EBICS-Version geprueft wurde.
     *
     * @param ebicsVersion
     * EBICS-Version.
     *
     * @param numKeyBits
     * Anzahl der Bits.
     *
     * @return Erzeugtes Schluesselpaar.
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static EbicsRsaKeyPair generateEXKeyPair(final int numKeyBits, final String ebicsVersion)
    throws EbicsTechnicalException
    {
        LOG.trace("generateEXKeyPair(int) ENTER");

        try
        {
            // The allowed length depends on the EBICS version string, so the same numKeyBits can
            // pass for one version and fail for another.
            ParameterValidator.ensureValidE002X002KeyLen("numKeyBits", ebicsVersion, numKeyBits);

            final EbicsRsaKeyPair returnEbicsRsaKeyPair = generateKeyPair(numKeyBits);

            LOG.trace("generateEXKeyPair(int) LEAVE");
            return returnEbicsRsaKeyPair;
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt.
     * </p>
     *
     * <p>
     * Hier eine Aufstellung der verwendeten Parameter:
     * </p>
     *
     * <p>
     * <ul>
     * <li>key length: 2048</li>
     * </ul>
     * </p>
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateA00PKCS12(final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final byte[] keyId,
        final String friendlyName,
        final String password) throws EbicsTechnicalException
    {
        // Key length is fixed at 2048 and not checked against any EBICS version. Passing null for
        // the expiry leaves the default validity in place.
        return generatePKCS12(2048,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            CryptoUtility.KEYUSAGE_A00,
            keyId,
            friendlyName,
            password,
            null);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt.
     * </p>
     *
     * @param ebicsVersion
     * EBICS-Version, fuer die die Key-Laenge geprueft wird.
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param cal
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateA00PKCS12(final String ebicsVersion,
        final int keyLen,
        final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar cal) throws EbicsTechnicalException
    {
        // The key length is checked against the EBICS version before any key is generated. This
        // call sits outside a try block, so a RuntimeException from the validator is not passed to
        // ExceptionHandler in this method.
        ParameterValidator.ensureValidA00KeyLen("keyLen", ebicsVersion, keyLen);

        return generatePKCS12(keyLen,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            CryptoUtility.KEYUSAGE_A00,
            keyId,
            friendlyName,
            password,
            cal);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt.
     * </p>
     *
     * @param ebicsVersion
     * EBICS-Version, fuer die die Key-Laenge geprueft wird.
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer. Diese muss im Interbankenkontext eindeutig fuer den Aussteller sein.
     *
     * @param commonNameIssuer
     * CommonName des Ausstellers.
     *
     * @param organisationalUnitIssuer
     * Organisationseinheit des Ausstellers.
     *
     * @param organisationIssuer
     * Organisation des Ausstellers.
     *
     * @param localityIssuer
     * Lokalitaet des Ausstellers.
     *
     * @param countryIssuer
     * Land des Ausstellers.
     *
     * @param commonNameSubject
     * CommonName des Zertifikatsinhabers.
     *
     * @param organisationalUnitSubject
     * Organisationseinheit des Zertifikatsinhabers.
     *
     * @param organisationSubject
     * Organisation des Zertifikatsinhabers.
     *
     * @param localitySubject
     * Lokalitaet des Zertifikatsinhabers.
     *
     * @param countrySubject
     * Land des Zertifikatsinhabers.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @param oldCertPrivateKey
     * Privater Schluessel des ablaufenden ZDA-Schluessels. Damit wird erkannt, dass es
     * sich bei dem neuen Zertifikat um eine Folgesignatur handelt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateA00PKCS12(final String ebicsVersion,
        final int keyLen,
        final String serialNumber,
        final String commonNameIssuer,
        final String organisationalUnitIssuer,
        final String organisationIssuer,
        final String localityIssuer,
        final String countryIssuer,
        final String commonNameSubject,
        final String organisationalUnitSubject,
        final String organisationSubject,
        final String localitySubject,
        final String countrySubject,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter,
        final PrivateKey oldCertPrivateKey) throws EbicsTechnicalException
    {
        // Same check as in the shorter A00 variant. It runs before key generation and outside any
        // try block, so validator exceptions reach the caller unconverted. The A00 variants use
        // ensureValidA00KeyLen, while the E00 and X00 variants use ensureValidE002X002KeyLen.
        ParameterValidator.ensureValidA00KeyLen("keyLen", ebicsVersion, keyLen);

        return generatePKCS12(keyLen,
            serialNumber,
            commonNameIssuer,
            organisationalUnitIssuer,
            organisationIssuer,
            localityIssuer,
            countryIssuer,
            commonNameSubject,
            organisationalUnitSubject,
            organisationSubject,
            localitySubject,
            countrySubject,
            CryptoUtility.KEYUSAGE_A00,
            keyId,
            friendlyName,
            password,
            validNotAfter,
            oldCertPrivateKey);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt fuer den Zertifikatstyp E00.
     * </p>
     *
     * <p>
     * Hier eine Aufstellung der verwendeten Parameter:
     * </p>
     *
     * <p>
     * <ul>
     * <li>key length: 2048</li>
     * </ul>
     * </p>
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateE00PKCS12(final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final byte[] keyId,
        final String friendlyName,
        final String password) throws EbicsTechnicalException
    {
        // Goes through the unversioned overload, which gives 2048 bits, no version check and the
        // default expiry.
        return generatePKCS12(serialNumber, commonName, organisationalUnit, organisation, locality, country,
            CryptoUtility.KEYUSAGE_E00, keyId, friendlyName, password);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt fuer Certifikatstyp E00.
     * </p>
     *
     * @param ebicsVersion
     * EBICS-Version, fuer die die Key-Laenge geprueft wird.
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateE00PKCS12(final String ebicsVersion,
        final int keyLen,
        final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter) throws EbicsTechnicalException
    {
        // E00 uses the same length rule as X00 (ensureValidE002X002KeyLen). It runs outside any
        // try block, before key generation.
        ParameterValidator.ensureValidE002X002KeyLen("keyLen", ebicsVersion, keyLen);

        return generatePKCS12(keyLen,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            CryptoUtility.KEYUSAGE_E00,
            keyId,
            friendlyName,
            password,
            validNotAfter);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt fuer Certifikatstyp E00.
     * </p>
     *
     * @param ebicsVersion
     * EBICS-Version, fuer die die Key-Laenge geprueft wird.
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer. Diese muss im Interbankenkontext eindeutig fuer den Aussteller sein.
     *
     * @param commonNameIssuer
     * CommonName des Ausstellers.
     *
     * @param organisationalUnitIssuer
     * Organisationseinheit des Ausstellers.
     *
     * @param organisationIssuer
     * Organisation des Ausstellers.
     *
     * @param localityIssuer
     * Lokalitaet des Ausstellers.
     *
     * @param countryIssuer
     * Land des Ausstellers.
     *
     * @param commonNameSubject
     * CommonName des Zertifikatsinhabers.
     *
     * @param organisationalUnitSubject
     * Organisationseinheit des Zertifikatsinhabers.
     *
     * @param organisationSubject
     * Organisation des Zertifikatsinhabers.
     *
     * @param localitySubject
     * Lokalitaet des Zertifikatsinhabers.
     *
     * @param countrySubject
     * Land des Zertifikatsinhabers.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @param oldCertPrivateKey
     * Privater Schluessel des ablaufenden ZDA-Schluessels. Damit wird erkannt, dass es
     * sich bei dem neuen Zertifikat um eine Folgesignatur handelt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateE00PKCS12(final String ebicsVersion,
        final int keyLen,
        final String serialNumber,
        final String commonNameIssuer,
        final String organisationalUnitIssuer,
        final String organisationIssuer,
        final String localityIssuer,
        final String countryIssuer,
        final String commonNameSubject,
        final String organisationalUnitSubject,
        final String organisationSubject,
        final String localitySubject,
        final String countrySubject,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter,
        final PrivateKey oldCertPrivateKey) throws EbicsTechnicalException
    {
        // Validation comes before key generation and outside any try block, as in the other
        // versioned overloads.
        ParameterValidator.ensureValidE002X002KeyLen("keyLen", ebicsVersion, keyLen);

        return generatePKCS12(keyLen,
            serialNumber,
            commonNameIssuer,
            organisationalUnitIssuer,
            organisationIssuer,
            localityIssuer,
            countryIssuer,
            commonNameSubject,
            organisationalUnitSubject,
            organisationSubject,
            localitySubject,
            countrySubject,
            CryptoUtility.KEYUSAGE_E00,
            keyId,
            friendlyName,
            password,
            validNotAfter,
            oldCertPrivateKey);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt fuer den Zertifikatstyp X00.
     * </p>
     *
     * <p>
     * Hier eine Aufstellung der verwendeten Parameter:
     * </p>
     *
     * <p>
     * <ul>
     * <li>key length: 2048</li>
     * </ul>
     * </p>
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     *
     * @deprecated Stattdessen sollte die Variante mit Angabe von EBICS-Version und
     * Key-Laenge verwendet werden.
     */
    @Deprecated
    public static byte[] generateX00PKCS12(final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final byte[] keyId,
        final String friendlyName,
        final String password) throws EbicsTechnicalException
    {
        // Gives 2048 bits with no version check, through the unversioned overload.
        return generatePKCS12(serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            CryptoUtility.KEYUSAGE_X00,
            keyId,
            friendlyName,
            password);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt fuer den Zertifikatstyp X00.
     * </p>
     *
     * @param ebicsVersion
     * EBICS-Version, fuer die die Key-Laenge geprueft wird.
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     *
     */
    public static byte[] generateX00PKCS12(final String ebicsVersion,
        final int keyLen,
        final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter) throws EbicsTechnicalException
    {
        // X00 shares the E00 length rule. Validator exceptions are not routed through
        // ExceptionHandler here.
        ParameterValidator.ensureValidE002X002KeyLen("keyLen", ebicsVersion, keyLen);

        return generatePKCS12(keyLen,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            CryptoUtility.KEYUSAGE_X00,
            keyId,
            friendlyName,
            password,
            validNotAfter);
    }

    /**
     * <p>
     * Geenriert ein PKCS12-Objekt fuer den Zertifikatstyp X00.
     * </p>
     *
     * @param ebicsVersion
     * EBICS-Version, fuer die die Key-Laenge geprueft wird.
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer. Diese muss im Interbankenkontext eindeutig fuer den Aussteller sein.
     *
     * @param commonNameIssuer
     * CommonName des Ausstellers.
     *
     * @param organisationalUnitIssuer
     * Organisationseinheit des Ausstellers.
     *
     * @param organisationIssuer
     * Organisation des Ausstellers.
     *
     * @param localityIssuer
     * Lokalitaet des Ausstellers.
     *
     * @param countryIssuer
     * Land des Ausstellers.
     *
     * @param commonNameSubject
     * CommonName des Zertifikatsinhabers.
     *
     * @param organisationalUnitSubject
     * Organisationseinheit des Zertifikatsinhabers.
     *
     * @param organisationSubject
     * Organisation des Zertifikatsinhabers.
     *
     * @param localitySubject
     * Lokalitaet des Zertifikatsinhabers.
     *
     * @param countrySubject
     * Land des Zertifikatsinhabers.
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @param oldCertPrivateKey
     * Privater Schluessel des ablaufenden ZDA-Schluessels. Damit wird erkannt, dass es
     * sich bei dem neuen Zertifikat um eine Folgesignatur handelt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generateX00PKCS12(final String ebicsVersion,
        final int keyLen,
        final String serialNumber,
        final String commonNameIssuer,
        final String organisationalUnitIssuer,
        final String organisationIssuer,
        final String localityIssuer,
        final String countryIssuer,
        final String commonNameSubject,
        final String organisationalUnitSubject,
        final String organisationSubject,
        final String localitySubject,
        final String countrySubject,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter,
        final PrivateKey oldCertPrivateKey) throws EbicsTechnicalException
    {
        // Same ordering as the other versioned overloads: the length check first, then generation.
        ParameterValidator.ensureValidE002X002KeyLen("keyLen", ebicsVersion, keyLen);

        return generatePKCS12(keyLen,
            serialNumber,
            commonNameIssuer,
            organisationalUnitIssuer,
            organisationIssuer,
            localityIssuer,
            countryIssuer,
            commonNameSubject,
            organisationalUnitSubject,
            organisationSubject,
            localitySubject,
            countrySubject,
            CryptoUtility.KEYUSAGE_X00,
            keyId,
            friendlyName,
            password,
            validNotAfter,
            oldCertPrivateKey);
    }

    /**
     * <p>
     * Generiert ein PKCS12-Objekt.
     * </p>
     *
     * <p>
     * Hier eine Aufstellung der verwendeten Parameter:
     * </p>
     *
     * <p>
     * <ul>
     * <li>key length: 2048</li>
     * </ul>
     * </p>
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyUsage
     * Verwendungsart (A00|E00|X00)
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generatePKCS12(final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final int keyUsage,
        final byte[] keyId,
        final String friendlyName,
        final String password) throws EbicsTechnicalException
    {
        // Fixes the key length at 2048 and passes no expiry, so the default validity applies. The
        // unversioned A00, E00 and X00 variants end here, so 2048 is their key length too.
        return generatePKCS12(2048,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            keyUsage,
            keyId,
            friendlyName,
            password,
            null);
    }

    /**
     * <p>
     * Generiert ein PKCS12-Objekt.
     * </p>
     *
     * @param keyLen
     * Schlussellaenge.
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyUsage
     * Verwendungsart (A00|E00|X00).
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @throws EbicsTechnicalException
     * In case an unexpected error ocurred while creating a key or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generatePKCS12(final int keyLen,
        final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final int keyUsage,
        final byte[] keyId,
        final String friendlyName,
        final String password) throws EbicsTechnicalException
    {
        // A null expiry means the default validity applies.
        return generatePKCS12(keyLen,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            keyUsage,
            keyId,
            friendlyName,
            password,
            null);
    }

    /**
     * <p>
     * Generiert ein PKCS12-Objekt. Aussteller und Zertifikatsinhaber sind identisch.
     * </p>
     *
     * @param keyLen
     * Schlussellaenge.
     *
     * @param serialNumber
     * Seriennummer.
     *
     * @param commonName
     * CommonName.
     *
     * @param organisationalUnit
     * Organisationseinheit.
     *
     * @param organisation
     * Organisation.
     *
     * @param locality
     * Lokalitaet.
     *
     * @param country
     * Land.
     *
     * @param keyUsage
     * Verwendungsart (A00|E00|X00).
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @throws EbicsTechnicalException
     * In case an unexpected error ocurred while creating a key or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generatePKCS12(final int keyLen,
        final String serialNumber,
        final String commonName,
        final String organisationalUnit,
        final String organisation,
        final String locality,
        final String country,
        final int keyUsage,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter) throws EbicsTechnicalException
    {
        // Issuer and subject receive the same name fields, so the certificate names itself as its
        // own issuer. oldCertPrivateKey is null, so the certificate is not marked as a follow-up
        // signature.
        return generatePKCS12(keyLen,
            serialNumber,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            commonName,
            organisationalUnit,
            organisation,
            locality,
            country,
            keyUsage,
            keyId,
            friendlyName,
            password,
            validNotAfter,
            null);
    }

    /**
     * <p>
     * Generiert ein PKCS12-Objekt.
     * </p>
     *
     * @param keyLen
     * Key-Laenge.
     *
     * @param serialNumber
     * Seriennummer. Diese muss im Interbankenkontext eindeutig fuer den Aussteller sein.
     *
     * @param commonNameIssuer
     * CommonName des Ausstellers.
     *
     * @param organisationalUnitIssuer
     * Organisationseinheit des Ausstellers.
     *
     * @param organisationIssuer
     * Organisation des Ausstellers.
     *
     * @param localityIssuer
     * Lokalitaet des Ausstellers.
     *
     * @param countryIssuer
     * Land des Ausstellers.
     *
     * @param commonNameSubject
     * CommonName des Zertifikatsinhabers.
     *
     * @param organisationalUnitSubject
     * Organisationseinheit des Zertifikatsinhabers.
     *
     * @param organisationSubject
     * Organisation des Zertifikatsinhabers.
     *
     * @param localitySubject
     * Lokalitaet des Zertifikatsinhabers.
     *
     * @param countrySubject
     * Land des Zertifikatsinhabers.
     *
     * @param keyUsage
     * Verwendungsart (A00|E00|X00)
     *
     * @param keyId
     * keyId.
     *
     * @param friendlyName
     * friendlyName.
     *
     * @param password
     * Passwort, mit dem die PKCS12-Objekt verschluesselt wird.
     *
     * @param validNotAfter
     * Datum und Uhrzeit, ab wann das generierte Zertifikat nicht mehr gueltig ist.
     * Wird dieser Wert nicht belegt, so wird ein Defaultwert gesetzt.
     *
     * @param oldCertPrivateKey
     * Privater Schluessel des ablaufenden ZDA-Schluessels. Damit wird erkannt, dass es
     * sich bei dem neuen Zertifikat um eine Folgesignatur handelt.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Generiertes PKCS12-Objekt (aus diesem koennen Public/Private Key und Zertifikat
     * wiedergeholt werden).
     */
    public static byte[] generatePKCS12(final int keyLen,
        final String serialNumber,
        final String commonNameIssuer,
        final String organisationalUnitIssuer,
        final String organisationIssuer,
        final String localityIssuer,
        final String countryIssuer,
        final String commonNameSubject,
        final String organisationalUnitSubject,
        final String organisationSubject,
        final String localitySubject,
        final String countrySubject,
        final int keyUsage,
        final byte[] keyId,
        final String friendlyName,
        final String password,
        final Calendar validNotAfter,
        final PrivateKey oldCertPrivateKey) throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("generatePKCS12(String, String, String, String, String, String, int, byte[], String, String) ENTER");

            // The serial number is parsed as a decimal BigInteger. "12345" becomes 12345, while a
            // null, empty or non-numeric string throws a runtime exception here, before any key or
            // certificate is made. That exception goes to the handler below.
            return CryptoServiceFactory.getInstance().generatePKCS12Certificate(keyLen,
                new BigInteger(serialNumber),
                commonNameIssuer,
                organisationalUnitIssuer,
                organisationIssuer,
                localityIssuer,
                countryIssuer,
                commonNameSubject,
                organisationalUnitSubject,
                organisationSubject,
                localitySubject,
                countrySubject,
                keyUsage,
                keyId,
                friendlyName,
                password,
                validNotAfter,
                oldCertPrivateKey);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally
        {
            // Runs on both success and failure, so the LEAVE trace is written even when an
            // exception leaves the method.
            LOG.trace("generatePKCS12(String, String, String, String, String, String, int, byte[], String, String) LEAVE");
        }
    }

    /**
     * Gibt zu einem gegebenen PKCS12-Objekt das Zertifikat aus.
     *
     * @param pkcs12Data
     * PKCS12-Objekt.
     *
     * @param password
     * Passwort.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return Zertifikat.
     */
    public static X509Certificate getCertificateFromPKCS12(final byte[] pkcs12Data, final String password)
        throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("getCertificateFromPKCS12(byte[]) ENTER");

            // Password and data are passed through unchanged. A wrong password or corrupt data
            // fails in the factory and is converted below.
            return CryptoServiceFactory.getInstance().getCertificateFromPKCS12(pkcs12Data, password);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally
        {
            LOG.trace("getCertificateFromPKCS12(byte[]) LEAVE");
        }
    }

    /**
     * Gibt zu einem gegebenen PKCS12-Objekt den enthaltenen oeffentlichen Schluessel aus.
     *
     * @param pkcs12Data
     * PKCS12-Objekt.
     *
     * @param password
     * Passwort.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return oeffentlicher Schluessel in padding-paramerteizierter Form eingehuellt.
     */
    public static EbicsRsaPublicKey getPublicKeyFromPKCS12(final byte[] pkcs12Data, final String password)
        throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("getPublicKeyFromPKCS12(byte[],String) ENTER");

            // There is no catch here on purpose. Both called methods already route a
            // RuntimeException through ExceptionHandler, so wrapping again would handle the same
            // failure twice.
            return getPublicKeyFromCertificate(getCertificateFromPKCS12(pkcs12Data, password));
        }
        finally
        {
            LOG.trace("getPublicKeyFromPKCS12(byte[],String) LEAVE");
        }
    }

    /**
     * Gibt zu einem gegebenen PKCS12-Objekt den enthaltenen privaten Schluessel aus.
     *
     * @param pkcs12Data
     * PKCS12-Objekt.
     *
     * @param password
     * Passwort.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return privater Schluessel in padding-paramerteizierter Form eingehuellt.
     */
    public static EbicsRsaPrivateKey getPrivateKeyFromPKCS12(final byte[] pkcs12Data, final String password)
        throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("getPrivateKeyFromPKCS12(byte[],String) ENTER");

            // Private-key extraction takes the same data and password as certificate extraction.
            return CryptoServiceFactory.getInstance().getPrivateKeyFromPKCS12(pkcs12Data, password);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally
        {
            LOG.trace("getPrivateKeyFromPKCS12(byte[],String) LEAVE");
        }
    }

    /**
     * Gibt zu einem gegebenen Zertifikat den enthaltenen oeffentlichen Schluessel aus.
     *
     * @param certificate
     * X509-Zertifikat.
     *
     * @throws EbicsTechnicalException In case an unexpected error ocurred while creating a key
     * or certificate.
     *
     * @return oeffentlicher Schluessel in padding-paramerteizierter Form eingehuellt.
     */
    public static EbicsRsaPublicKey getPublicKeyFromCertificate(final X509Certificate certificate)
        throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("getPublicKeyFromCertificate(byte[]) ENTER");

            // A null certificate or unsupported key is reported by the factory and converted
            // below.
            return CryptoServiceFactory.getInstance().getPublicKeyFromCertificate(certificate);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally
        {
            LOG.trace("getPublicKeyFromCertificate(byte[]) LEAVE");
        }
    }

    /**
     * Gibt den Fingerabdruck des Zertifikats aus, das im gegebenen PKCS12-Objekt enthalten ist.
     *
     * @param pkcs12Data
     * PKCS12-Objekt.
     *
     * @param password
     * Passwort.
     *
     * @return Fingerabdruck.
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static byte[] getCertificateFingerprintForPKCS12(final byte[] pkcs12Data, final String password)
        throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("getCertificateFingerprintForPKCS12(byte[],String) ENTER");

            final CryptoServiceFactory csf = CryptoServiceFactory.getInstance();

            // Reads the certificate straight from the factory instead of through
            // getCertificateFromPKCS12, so a failure passes through ExceptionHandler only once, in
            // this method.
            return csf.getFingerprint(csf.getCertificateFromPKCS12(pkcs12Data, password));
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally
        {
            LOG.trace("getCertificateFingerprintForPKCS12(byte[],String) LEAVE");
        }
    }

    /**
     * Gibt den Fingerabdruck des gegebenen Zertifikats aus.
     *
     * @param certificate
     * X509-Zertifikat.
     *
     * @return Fingerabdruck.
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static byte[] getCertificateFingerprint(final X509Certificate certificate) throws EbicsTechnicalException
    {
        try
        {
            LOG.trace("getCertificateFingerprint(X509Certificate) ENTER");

            return CryptoServiceFactory.getInstance().getFingerprint(certificate);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally
        {
            LOG.trace("getCertificateFingerprint(X509Certificate) LEAVE");
        }
    }

    /* ######################################################
     *
     * Hilfsroutinen fuer die Verschluesselung zur Entkopplung von
     * Sachzusammenhang und lokaler Methode.
     *
     ####################################################### */

    /**
     * Transformiert ein <code>java.security.interfaces.RSAPublicKey</code> in einen
     * <code>EbicsRsaPublicKey</code>.
     *
     * @param rsaPublicKey
     * Schluessel im Java-Standardformat.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Schluessel, der uns padding-parameterisiertere Daten zur Verfuegung stellt.
     */
    public static EbicsRsaPublicKey convertPublicKey(final RSAPublicKey rsaPublicKey) throws EbicsTechnicalException
    {
        try
        {
            // getEncoded() on a JCA public key returns its X.509 SubjectPublicKeyInfo encoding,
            // the same form that the byte[] overload of convertPublicKey accepts. A null key
            // throws a NullPointerException here, which goes to the handler.
            return CryptoServiceFactory.getInstance().createGenericPublicKey(rsaPublicKey.getEncoded());
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Transformiert einen X509-codierten oeffentlichen Schluessel passend zur Signaturversion
     * in einen <code>EbicsRsaPublicKey</code>.
     *
     * @param signatureVersion
     * Signaturversion fuer den publicKey.
     *
     * @param x509Encoded
     * Schluessel X509-encoded.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Schluessel, der uns padding-parameterisiertere Daten zur Verfuegung stellt.
     */
    public static EbicsRsaPublicKey convertPublicESKey(final SignatureVersion signatureVersion,
        final byte[] x509Encoded) throws EbicsTechnicalException
    {
        try
        {
            // Each branch picks the key factory that matches the signature version. A null
            // signatureVersion throws a NullPointerException on this line, which the catch below
            // hands to ExceptionHandler.
            if (signatureVersion.equals(SignatureVersion.A004))
            {
                return CryptoServiceFactory.getInstance().createA004PublicKey(x509Encoded);
            }
            else if (signatureVersion.equals(SignatureVersion.A005))
            {
                // A005 and A006 use the same factory method, so their public keys are built
                // identically. Only A004 differs.
                return CryptoServiceFactory.getInstance().createA0056PublicKey(x509Encoded);
            }
            else if (signatureVersion.equals(SignatureVersion.A006))
            {
                return CryptoServiceFactory.getInstance().createA0056PublicKey(x509Encoded);
            }
            else
            {
                // Any version other than A004, A005 or A006 is refused rather than given a default
                // key type.
                throw new EbicsIllegalParameterException("signatureVersion",
                    Message.get("INVALID_EBICS_SIGNATURE_VERSION", signatureVersion.getCode()),
                    signatureVersion.getCode());
            }
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Transformiert einen Java-Standard X509-codierten Schluessel in einen Schluessel, der uns
     * padding-parameterisiertere Daten zur Verfuegung stellt.
     *
     * @param x509Encoded
     * Schluessel X509-encoded.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Schluessel, der uns padding-parameterisiertere Daten zur Verfuegung stellt.
     */
    public static EbicsRsaPublicKey convertPublicKey(byte[] x509Encoded) throws EbicsTechnicalException
    {
        try
        {
            // The generic factory method is used, with no A004/A005/A006-specific handling.
            // convertPublicESKey is the method that picks a version-specific type.
            return CryptoServiceFactory.getInstance().createGenericPublicKey(x509Encoded);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Liefert die Codierung eines <code>EbicsRsaPublicKey</code> als Byte-Array.
     *
     * @param publicKey
     * Oeffentlicher Schluessel.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Codierter Schluessel.
     */
    public static byte[] convertPublicKey(EbicsRsaPublicKey publicKey) throws EbicsTechnicalException
    {
        try
        {
            // Encodes only the underlying RSA key from getRsaKey(), without the wrapper.
            return IaikBridge.getPublicKeyEncoding(publicKey.getRsaKey());
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Berechnet einen Hashwert zur Identifizierung eines publicKey.
     *
     * @param a004Key
     * Oeffentlicher A004-Schluessel.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Hashwert nach bestimmtem Algorithmus.
     */
    public static byte[] getA004KeyDigest(final EbicsRsaPublicKey a004Key) throws EbicsTechnicalException
    {
        try
        {
            // Builds a fixed 256-byte buffer: bytes 0..127 hold the public exponent and bytes
            // 128..255 hold the modulus, each right-aligned and left-padded with zero bytes. A
            // 1024-bit A004 modulus fills its 128-byte half exactly. A larger key makes toHash
            // throw, and that exception reaches the handler below.
            final BigInteger publExp = a004Key.getExponent();
            final byte[] exp = toHash(publExp, 128);
            final BigInteger modulus = a004Key.getModulus();
            final byte[] mod = toHash(modulus, 128);

            final byte[] key = new byte[exp.length + mod.length];
            System.arraycopy(exp, 0, key, 0, exp.length);
            // The modulus goes at a fixed offset of 128, not exp.length. This works only because
            // toHash always returns exactly 128 bytes for the exponent, so both halves of the
            // 256-byte buffer line up.
            System.arraycopy(mod, 0, key, 128, mod.length);

            final KeyDigest digester = new A004KeyDigest();

            return digester.getDigest(key);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Berechnet einen Hashwert zur Identifizierung eines publicKey.
     *
     * @param key
     * Bankenschluessel.
     *
     * @throws EbicsTechnicalException if something failed.
     *
     * @return Hashwert nach bestimmtem Algorithmus.
     */
    public static byte[] getA0056KeyDigest(final EbicsRsaPublicKey key) throws EbicsTechnicalException
    {
        try
        {
            final KeyDigest digester = new A0056KeyDigest();

            // Unlike A004, the A005/A006 digest is computed from the key object directly, with no
            // fixed 128-byte layout built here.
            return digester.getDigest(key);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Berechnet den Signatur-Hashwert des Inhalts nach dem Algorithmus der angegebenen
     * Signaturversion.
     *
     * @param is
     * Inhalt.
     *
     * @param signatureVersion
     * Signaturversion (A004, A005 oder A006).
     *
     * @return Hashwert.
     *
     * @throws EbicsTechnicalException if something failed.
     */
    public static byte[] createSignatureDigest(final SignatureVersion signatureVersion, final InputStream is)
    throws EbicsTechnicalException
    {
        final String method= "createSignatureDigest(SignatureVersion, InputStream)";

        try
        {
            // The null checks must come before dispatch. With a null signatureVersion, every
            // equals test below would be false, and the else branch would then fail on
            // signatureVersion.getCode() with a bare NullPointerException instead of a parameter
            // error.
            ParameterValidator.ensureNotNull(method, "signatureVersion", signatureVersion);
            ParameterValidator.ensureNotNull(method, "is", is);

            final SignatureDigest digest;

            // The constant is on the left of equals, so the comparison itself cannot throw on the
            // version value.
            if (SignatureVersion.A004.equals(signatureVersion))
            {
                digest = new A004SignatureDigest();
            }
            else if (SignatureVersion.A005.equals(signatureVersion)  || SignatureVersion.A006.equals(signatureVersion))
            {
                digest = new A0056SignatureDigest();
            }
            else
            {
                throw new UnexpectedException(Message.get("INVALID_EBICS_SIGNATURE_VERSION", signatureVersion.getCode()), null);
            }

            // The stream is read by the digest but not closed here, so the caller keeps ownership
            // and must close it.
            return digest.getDigest(is);
        }
        catch (final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * <p>
     * Hilfsroutine fuer getA004KeyDigest.
     * </p>
     *
     * <p>
     * Bringt den Wert linksbuendig mit Nullbytes aufgefuellt auf die angegebene Laenge.
     * </p>
     *
     * @param modulus
     * Zu formatierender Datenstrom.
     *
     * @param numBytes
     * Anzahl der Bytes, denen der Datenstrom entsprechen muss.
     *
     * @throws InvalidCryptoParameterException if the data are to long.
     *
     * @return Daten-Chunk in normierter Form
     */
    private static byte[] toHash(final BigInteger modulus, final int numBytes)
    {
        // toHash declares no checked exception, so the InvalidCryptoParameterException thrown
        // below is unchecked. Callers receive it through their RuntimeException catch.
        final byte[] bytes = trim(modulus);
        // A value longer than numBytes is rejected rather than truncated, because cutting bytes
        // would change the value. Shorter values are padded, so the result is always exactly
        // numBytes long.
        if (bytes.length > numBytes)
        {
            throw new InvalidCryptoParameterException(Message.get("SCHL_SSEL_DER_L_NGE_0_ZU_GRO_F",
                    Integer.toString(bytes.length)));
        }

        final byte[] binary = new byte[numBytes];
        Arrays.fill(binary, 0, numBytes - bytes.length, (byte) 0);

        // Copies the value into the rightmost bytes, leaving the leading bytes zero. For example,
        // if trim yields 3 bytes and numBytes is 128, bytes 0..124 stay zero and the value
        // occupies bytes 125..127.
        System.arraycopy(bytes, 0, binary, numBytes - bytes.length, bytes.length);

        return binary;
    }

    /**
     * Wandelt einen BigInteger ueber ConversionUtil.toDsCryptoBinary in ein Byte-Array um.
     *
     * @param bigInteger
     * Zu formatierender Wert.
     *
     * @return Byte-Darstellung des Werts.
     */
    public static byte[] trim(final BigInteger bigInteger)
    {
        // The conversion itself is done entirely by ConversionUtil.toDsCryptoBinary. toHash
        // depends on this output to measure and pad the value.
        return  ConversionUtil.toDsCryptoBinary(bigInteger);
    }

    /**
     * Erzeugt einen Schluesselpaar mit der angegebenen Laenge.
     *
     * @param numKeyBits
     * Anzahl der Bits.
     *
     * @return ein Schluesselpaar
     */
    private static EbicsRsaKeyPair generateKeyPair(final int numKeyBits)
    {
        LOG.trace("generateKeyPair(int) ENTER");

        // This method does no length validation and no exception conversion. Every public caller
        // does the conversion, and all but the deprecated generateEXKeyPair(int) do their own
        // length check.
        final EbicsRsaKeyPair returnEbicsRsaKeyPair = CryptoServiceFactory.getInstance().generateKeyPair(numKeyBits);

        LOG.trace("generateKeyPairKeyPair(int) LEAVE");
        return returnEbicsRsaKeyPair;
    }
}
