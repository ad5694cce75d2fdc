package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2DataException;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2RawKey;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2Storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Implementierung des {@link RDH2Disk};
 *
 */
public final class RDH2DiskImpl extends RDH2Object implements RDH2Disk {
    /**
     * These values match RDH2Object.KEYTYPE_SIGNKEY and KEYTYPE_ENCRYPTIONKEY and select the key
     * entry inside a bank connection.
     */
    private static final int KEY_TYPE_SIGN = 0;
    private static final int KEY_TYPE_CRYPT = 1;
    private final RDH2Storage storage;
    private RSAPrivateKey signKey;
    private RSAPrivateKey decryptKey;
    /**
     * Held as a proxy because the bank connections keep this same object, so changePassword can
     * swap the key underneath without rebuilding them.
     */
    private SecretKeyProxy derivedEncrpytionKey;
    private SecretKey derivedMacKey;
    private RDH2Head head;
    private RDH2BankConnection[] bankConnections;
    private RDH2PublicKey[] publicKeys;
    private String date;
    private byte[] mac;

    /**
     * Erstellt ein Schl√ºsselentry mit einer Bankverbindung.
     * Das Passwort wird √ºber den Callback abgefragt.
     * @param storage
     * @param callback
     * @param signKey
     * @param encryptionKey
     */
    public RDH2DiskImpl(final RDH2Storage storage, final SecureCallback callback, final RDH2RawKey signKey, final RDH2RawKey encryptionKey) {
        this(storage, getPasswordBytes(callback, 3), signKey, encryptionKey);
    }

    /**
     * Erstellt ein Schl√ºsselentry mit einer Bankverbindung.
     * @param storage
     * @param password
     * @param signKey
     * @param encryptionKey
     */
    public RDH2DiskImpl(final RDH2Storage storage, final byte[] password, final RDH2RawKey signKey, final RDH2RawKey encryptionKey) {
        checkPassword(password);
        this.storage = storage;
        this.head = new RDH2Head();
        // The head must exist first because deriveKey takes salt and iterations from it. The
        // caller's password array is zeroed by this call.
        deriveKeysAndOverwritePassword(password);
        // neue Bankverbindung
        this.bankConnections = new RDH2BankConnection[] { new RDH2BankConnection(signKey, encryptionKey, this.derivedEncrpytionKey) };
        this.publicKeys = new RDH2PublicKey[0];
        this.date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        updateMac();
    }

    /**
     * Liest den Schl√ºsseldisk aus dem Speicher.
     * @param storage
     * @param password
     */
    public RDH2DiskImpl(final RDH2Storage storage, final byte[] password) {
        checkPassword(password);
        this.storage = storage;
        readFromFile(password);
        // The password is only checked here: a wrong password derives a different MAC key, so the
        // MAC comparison fails with WrongPinException.
        checkIntegrity();
    }

    /**
     * Ertse alle Schl√ºssel und das MAC erzeugen.
     * @param callback
     */
    public void changePassword(final SecureCallback callback) {
        changePassword(getPasswordBytes(callback, 3));
    }

    /**
     * Ertse alle Schl√ºssel und das MAC erzeugen.
     * @param password
     */
    public void changePassword(final byte[] password) {
        checkPassword(password);
        // Reuses the existing head, so salt and iterations stay the same. Only the MAC is
        // recomputed in memory; writeToFile must be called to store the change.
        this.derivedEncrpytionKey.setDelegate(deriveEncrpytionKey(password));
        this.derivedMacKey = deriveMacKey(password);
        // The caller's array is overwritten with zeros.
        Arrays.fill(password, (byte) 0);
        updateMac();
    }

    /**
     * Pr√ºft das Passwort/PIN auf L√§nge und ob es nicht gesetzt wurde (d.h.
     * wurde der Dialog beim Nutzer abgebrochen, ist das Passwort null)
     * @param password Der Password/PIN
     */
    private void checkPassword(final byte[] password) {
        if (password == null) {
            throw new PasswordCancelException(Message.get("PASSWORTEINGABE_ABGEBROCHEN"));
        }

        // Passwords need at least 4 bytes. Null means the input was cancelled and is reported
        // separately.
        if (password.length < 4) {
            throw new WrongPinException(Message.get("PASSWORT_IST_ZU_KURZ"));
        }
    }

    /**
     * Die Datei lesen.
     * @param password
     */
    private void readFromFile(final byte[] password) {
        try {
            // Alles einlesen
            InputStream stream = new ByteArrayInputStream(this.storage.read());
            RDH2Tag tag = readTag(stream);

            // Ist das Tag "VN" vorhanden?
            if (!RDH2Tag.TAG_VN.equals(tag)) {
                throw new DataIOException(Message.get("UNERWARTETES_TAG_0_ERWARTET_VN", tag));
            }

            // Skips the 2-byte length that RDH2Head.write puts in front of the head; the head is
            // then read field by field, so this length is never checked.
            readInt(stream); // res
            // Kopf einlesen
            this.head = new RDH2Head(stream);
            // Bankverbindungen einlesen
            deriveKeysAndOverwritePassword(password);

            ArrayList<RDH2BankConnection> connections = new ArrayList<RDH2BankConnection>();
            tag = readTag(stream);

            // Stehen noch weitere Banverbindungen?
            while (RDH2Tag.TAG_KV.equals(tag)) {
                connections.add(new RDH2BankConnection(readField(stream), this.derivedEncrpytionKey));
                tag = readTag(stream);
            }
            this.bankConnections = connections.toArray(new RDH2BankConnection[connections.size()]);
            //  √∂ffentlichen Schl√ºssel einlesen
            ArrayList<RDH2PublicKey> keys = new ArrayList<RDH2PublicKey>();
            while (RDH2Tag.TAG_OES.equals(tag)) {
                keys.add(new RDH2PublicKey(readField(stream)));
                tag = readTag(stream);
            }

            this.publicKeys = keys.toArray(new RDH2PublicKey[keys.size()]);

            // Erzeugungsdatum lesen (res)
            if (!RDH2Tag.TAG_RD.equals(tag)) {
                throw new DataIOException(Message.get("UNERWARTETES_TAG_0_ERWARTET_RD", tag));
            }

            // Takes the first 14 characters, the length of the yyyyMMddHHmmss stamp written on
            // creation. A shorter field throws.
            this.date = getString(readField(stream), 0, 14);

            // Mac lesen
            tag = readTag(stream);

            if (!RDH2Tag.TAG_DM.equals(tag)) {
                throw new DataIOException(Message.get("UNERWARTETES_TAG_0_ERWARTET_DM", tag));
            }

            this.mac = readField(stream);

            // Any byte after the MAC field is rejected, so nothing may trail the DM block.
            if (stream.read() != -1) {
                throw new DataIOException(Message.get("DATEIENDE_ERWARTET"));
            }

            stream.close();
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        } catch (RDH2DataException dataEx) {
            throw new DataIOException(dataEx);
        }
    }

    /**
     * Erzeuge die verwendeten Schl√ºssel aus dem Passwort und √úberschreibe
     * danach das Passwort.
     * @param password
     */
    private void deriveKeysAndOverwritePassword(final byte[] password) {
        this.derivedEncrpytionKey = new SecretKeyProxy(deriveEncrpytionKey(password));
        this.derivedMacKey = deriveMacKey(password);
        Arrays.fill(password, (byte) 0);
    }

    /**
     * Die Datei schreiben.
     */
    public void writeToFile() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            write(stream);
            stream.close();
            // The storage receives the complete file in one call.
            this.storage.write(stream.toByteArray());
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        } catch (RDH2DataException dataEx) {
            throw new DataIOException(dataEx);
        }
    }

    /**
     * Den Schl√ºssel disk schreiben.
     * @param stream
     */
    @Override
    protected void write(final OutputStream stream) {
        // Versionsnummer schreiben
        writeTag(stream, RDH2Tag.TAG_VN);
        // The head writes its own 2-byte length before its fields.
        head.write(stream);

        // Schl√ºsselverbindungen schreiben
        for (int i = 0; i < bankConnections.length; i++) {
            writeTag(stream, RDH2Tag.TAG_KV);
            bankConnections[i].write(stream);
        }
        // √∂ffentliche Schl√ºssel schreiben
        for (int i = 0; i < publicKeys.length; i++) {
            writeTag(stream, RDH2Tag.TAG_OES);
            publicKeys[i].write(stream);
        }

        // Erzeugungsdatum schreiben
        writeTag(stream, RDH2Tag.TAG_RD);
        writeField(stream, date.getBytes(StandardCharsets.UTF_8));

        // Mac sichern, falls vorhanden
        if (mac != null) {
            writeTag(stream, RDH2Tag.TAG_DM);
            writeField(stream, mac);
        }
    }

    /**
     * A null from the callback means cancellation. The length check happens later in the byte[]
     * constructor or in changePassword.
     */
    private static byte[] getPasswordBytes(final SecureCallback callback, final int pinEnum) {
        byte[] password = callback.securePinCallback(pinEnum);
        if (password == null) {
            throw new PasswordCancelException(Message.get("PASSWORTEINGABE_ABGEBROCHEN"));
        }
        return password;
    }

    /**
     * Pr√ºft des Mac der Datei.
     */
    public final void checkIntegrity() {
        // Lesen
        byte[] bytes;
        try {
            bytes = this.storage.read();
        } catch (RDH2DataException re) {
            throw new DataIOException(re);
        }

        // Mac errechen (ohne Tag, L√§nge und MAC am Dateiende)
        byte[] data = new byte[bytes.length - 24];
        // The last 24 bytes are the DM tag (2 bytes), its 2-byte length and the stored MAC, so
        // this assumes a 20-byte MAC; the rest is exactly what updateMac covered. A file shorter
        // than 24 bytes makes the array size negative.
        System.arraycopy(bytes, 0, data, 0, bytes.length - 24);

        // Mit dem gespeicherten MAC vergleichen.
        if (!Arrays.equals(this.mac, calculateMac(data))) {
            throw new WrongPinException(Message.get("PASSWORT_FALSCH_ODER_DIE_SCHL_") + Message.get("PASSWORT_FALSCH_ODER_DIE_SCHL_MAC", HexConverter.encode(this.mac), HexConverter.encode(calculateMac(data))));
        }
    }

    /**
     * Einen Ver- und Entschl√ºsselungschl√ºssel erzeugen.
     * @param password
     * @return SecretKey
     */
    private final SecretKey deriveEncrpytionKey(final byte[] password) {
        byte[] raw = deriveKey(24, password).getEncoded();
        // DESede needs exactly 24 key bytes, so a generator returning another length is refused
        // before building the key.
        if (raw.length != 24) {
            throw new InvalidCryptoDataException("Illegal Key Length");
        }
        try {
            // The key factory is requested from the IAIK provider; if it is not registered, a
            // CryptoConfigurationException is thrown.
            return SecretKeyFactory.getInstance("DESede", "IAIK").generateSecret(new DESedeKeySpec(raw));
        } catch (InvalidKeyException ikEx) {
            throw new InvalidCryptoDataException(ikEx);
        } catch (InvalidKeySpecException iksEx) {
            throw new CryptoConfigurationException(iksEx);
        } catch (NoSuchAlgorithmException naEx) {
            throw new CryptoConfigurationException(naEx);
        } catch (NoSuchProviderException npEx) {
            throw new CryptoConfigurationException(npEx);
        }
    }

    /**
     * Das Mac neu berechnen.
     */
    private final void updateMac() {
        // The MAC is cleared first so write() leaves out the DM block; the MAC then covers the
        // same bytes that checkIntegrity cuts from the end of the file.
        this.mac = null;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        write(data);
        try {
            data.close();
        } catch (IOException ioEx) {
            throw new UnexpectedException(ioEx);
        }
        this.mac = calculateMac(data.toByteArray());
    }

    /**
     * Das Mac berechnen.
     * @param bytes
     * @return byte[]
     */
    private final byte[] calculateMac(final byte[] bytes) {
        Mac result = CryptoServiceFactory.getInstance().getRDH2Mac(derivedMacKey);
        return result.doFinal(bytes);
    }

    /**
     * Den Mac-Key erzeugen.
     * @param password
     * @return {@link SecretKey}
     */
    private final SecretKey deriveMacKey(final byte[] password) {
        // The MAC key is 20 bytes. Both keys come from the same password, salt and iterations and
        // differ only in the requested length.
        return deriveKey(20, password);
    }

    /**
     * Einen Schl√ºssel erezugen.
     * @param derivedKeyLength
     * @param password
     * @return SecretKey
     */
    private final SecretKey deriveKey(final int derivedKeyLength, final byte[] password) {
        KeyGenerator generator = CryptoServiceFactory.getInstance().getRDH2KeyGenerator(password, this.head.getSalt(), this.head.getIterations(), derivedKeyLength);
        return generator.generateKey();

    }

    /**
     * Den Signierungsschl√ºssel holen.
     * @return RSAPrivateKey, der Signierungsschl√ºssel
     */
    public final RSAPrivateKey getPrivateSignKey() {
        // Built once on first use and kept for later calls.
        if (this.signKey == null) { // erst bei bedarf erzeugen
            this.signKey = getPrivateKey(KEY_TYPE_SIGN);
        }

        return this.signKey;
    }

    /**
     * Den Entschl√ºsselungschl√ºssel holen.
     * @return RSAPrivate, der Entschl√ºsselungssclh√ºssel
     */
    public final RSAPrivateKey getPrivateDecryptionKey() {
        if (this.decryptKey == null) { // erst bei bedarf erzeugen
            this.decryptKey = getPrivateKey(KEY_TYPE_CRYPT);
        }
        return this.decryptKey;
    }

    /**
     * Einen RSA privaten Schl√ºssel nach dem Typ erzeugen.
     * @param type
     * @return {@link RSAPrivateKey}
     */
    private RSAPrivateKey getPrivateKey(final int type) {
        // Nur die erste Bankverbindung verwenden
        return this.bankConnections[0].getKeyEntry(type).getPrivateKey();
    }

    /**
     * Den √∂ffentlichen Signatur holen.
     * @return RSAPublicKey
     */
    public RSAPublicKey getPublicSignKey() {
        return getPublicKey(KEY_TYPE_SIGN);
    }

    /**
     * Den √∂ffentlichen Verschl√ºsselungsschl√ºssel holen.
     * @return RSAPublicKey
     */
    public RSAPublicKey getPublicEncryptionKey() {
        return getPublicKey(KEY_TYPE_CRYPT);
    }

    /**
     * Den √∂ffentlichen Schl√ºssel nach dem entsprechenden Typ erzeugen.
     * @param keyType
     * @return {@link RSAPublicKey}
     */
    private RSAPublicKey getPublicKey(final int keyType) {
        // Only the first bank connection is used, like the private key getters.
        RDH2KeyEntry entry = this.bankConnections[0].getKeyEntry(keyType);
        try {
            return (RSAPublicKey) KeyFactory.getInstance("RSA", "IAIK").generatePublic(new RSAPublicKeySpec(entry.getModulus(), entry.getExponent()));
        } catch (NoSuchAlgorithmException naEx) {
            throw new CryptoConfigurationException(naEx);
        } catch (NoSuchProviderException npEx) {
            throw new CryptoConfigurationException(npEx);
        } catch (InvalidKeySpecException iksEx) {
            throw new InvalidCryptoDataException(iksEx);
        }
    }

    /**
     * Den Signierungschl√ºssel als Rohdaten holen.
     * @return RDH2RawKey, der Signierungschl√ºssel in Rohdaten
     */
    public RDH2RawKey getRawSignKey() {
        return getRawKey(KEY_TYPE_SIGN);
    }

    /**
     * Den Verschl√ºsselungschl√ºssel als Rohdaten holen.
     * @return RDH2RawKey, der Verschl√ºsselungschl√ºssel in Rohdaten
     */
    public RDH2RawKey getRawEncrpytionKey() {
        return getRawKey(KEY_TYPE_CRYPT);
    }

    /**
     * Die Rohdaten eines privaten Schl√ºssels holen.
     * @param type
     * @return {@link RDH2RawKey}
     */
    private RDH2RawKey getRawKey(final int type) {
        RDH2KeyEntry entry = this.bankConnections[0].getKeyEntry(type);
        // A missing entry returns null instead of failing.
        if (entry == null) {
            return null;
        }

        return entry.getPrivateKey().getRawKey();
    }
}
