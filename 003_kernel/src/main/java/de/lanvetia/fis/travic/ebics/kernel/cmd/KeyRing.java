/*
 * Holds the client's three PKCS#12 key stores, of kinds A00, E00 and X00, and turns them into
 * signers, a decrypter, fingerprints and public keys for the EBICS kernel. Store file names and
 * passwords come from Config, with an optional suffix added to each file name. loadKey must run
 * for a kind before any getter uses it: it creates a missing store through CryptoUtility, then
 * reads the store's bytes into keyMap. Every getter reads from keyMap and passes the configured
 * password again.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class KeyRing extends Log {

    /**
     * Links each kind to the config keys for its store file and password, and to the usage value
     * passed to generatePKCS12 when a store is created.
     */
    public static enum Key {
        A00(Config.Key.keyFileA00, Config.Key.keyFileA00Password, 2),
        E00(Config.Key.keyFileE00, Config.Key.keyFileE00Password, 4),
        X00(Config.Key.keyFileX00, Config.Key.keyFileX00Password, 1);

        private final Config.Key fileKey;
        private final Config.Key passwordKey;
        private final int usage;

        Key(Config.Key fileKey, Config.Key passwordKey, int usage) {
            this.fileKey = fileKey;
            this.passwordKey = passwordKey;
            this.usage = usage;
        }
    };

    /**
     * Fixed far-future instant, parsed once at class load in the default time zone because 'Z' is
     * a quoted literal; it is passed to generatePKCS12 for every new store.
     */
    private static final Calendar END_OF_TIME;

    static {
        try {
            Calendar calender = Calendar.getInstance();
            calender.setTime(
                    new SimpleDateFormat("yyyyMMddHHmmss'Z'").parse("99991231235959Z"));
            END_OF_TIME = calender;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    private final Config config;
    private final String suffix;
    
    public KeyRing(final Config config) {
        this(config, "");
    }
    
    /**
     * suffix is appended to each configured file name, so ebicsclient_a00.p12 with suffix .new
     * gives ebicsclient_a00.p12.new, keeping a second key set beside the first.
     */
    public KeyRing(final Config config, final String suffix) {
        this.config = config;
        this.suffix = suffix; 
    }

    /**
     * Returns whether the store existed before the call, so callers can tell freshly generated
     * keys from loaded ones; a new store gets a 2048-bit key protected by the kind's configured
     * password.
     */
    boolean loadKey(Key key) throws EbicsTechnicalException, EbicsClientException {
        File file = new File(config.get(key.fileKey) + suffix);
        boolean existed = file.exists();
        if (!existed) {
            print("\tKey file '" + file.getAbsolutePath() + "' does not exist, we will create it.");
            byte[] pkcs12 = CryptoUtility.generatePKCS12(
                    2048,
                    "1",
                    "Unknown",
                    "Unknown",
                    "Unknown",
                    "Unknown",
                    "Unknown",
                    key.usage,
                    "1".getBytes(),
                    "friendly",
                    config.get(key.passwordKey),
                    END_OF_TIME);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(pkcs12);
            } catch (IOException e) {
                throw new EbicsClientException(e);
            }
        }
        print("\tLoading key file '" + file.getAbsolutePath() + "'");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8000];
            // One read call of at most 8000 bytes; the copy trims the buffer to the n bytes
            // actually read.
            int n = in.read(buf);
            byte[] pkcs12 = new byte[n];
            System.arraycopy(buf, 0, pkcs12, 0, n);
            keyMap.put(key, pkcs12);
        } catch (IOException e) {
            throw new EbicsClientException(e);
        }
        return existed;
    }

    private final Map<Key, byte[]> keyMap = new HashMap<Key, byte[]>();
    
    byte[] getPkcs12(Key key) {
        return keyMap.get(key);
    }

    /**
     * Extracts the A00 private key with the configured password and builds the signer from its
     * PKCS#8 bytes; getX00Signer and getE00Decrypter follow the same steps for their kinds.
     */
    Signer getA00Signer() throws EbicsTechnicalException {
        return CryptoUtility.createA006Signer(
            CryptoUtility.getPrivateKeyFromPKCS12(
                    getPkcs12(Key.A00),
                    config.get(Config.Key.keyFileA00Password)
    		)
            .getPKCS8KeyBytes()
        );
    }
    
    Signer getX00Signer() throws EbicsTechnicalException {
        return CryptoUtility.createX002Signer(
            CryptoUtility.getPrivateKeyFromPKCS12(
                    getPkcs12(Key.X00),
                    config.get(Config.Key.keyFileX00Password)
    		)
            .getPKCS8KeyBytes()
        );
    }
    
    Decrypter getE00Decrypter() throws EbicsTechnicalException {
        return CryptoUtility.createE002Decrypter(
            CryptoUtility.getPrivateKeyFromPKCS12(
                    getPkcs12(Key.E00),
                    config.get(Config.Key.keyFileE00Password)
            )
            .getPKCS8KeyBytes()
        );
    }

    /**
     * Hex encoding of the SHA-256 digest of the kind's public key.
     */
    String getFingerprint(Key key) throws EbicsTechnicalException {
        return HexConverter.encode(
            CryptoUtility.getPublicKeyFromPKCS12(getPkcs12(key), config.get(key.passwordKey))
            .getSha256Digest()
        );
    }
    
    /**
     * Version H004 gets the raw public key; any other version, null included, gets the certificate
     * from the store.
     */
    PublicKeyContainer getPublicKeyOrCertificate(Key key, String ebicsVersion) throws EbicsTechnicalException {
        return "H004".equals(ebicsVersion) ? getPublicKey(key) : getCertificate(key); 
    }
    
    PublicKeyContainer getPublicKey(Key key) throws EbicsTechnicalException {
        return new PublicKeyContainer(
            CryptoUtility.getPublicKeyFromPKCS12(getPkcs12(key), config.get(key.passwordKey))
            .getX509KeyBytes()
        );
    }
    
    PublicKeyContainer getCertificate(Key key) throws EbicsTechnicalException {
        return new PublicKeyContainer(
            CryptoUtility.getCertificateFromPKCS12(getPkcs12(key), config.get(key.passwordKey))
        );
    }

}
