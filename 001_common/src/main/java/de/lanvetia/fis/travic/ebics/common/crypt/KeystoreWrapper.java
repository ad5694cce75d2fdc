/*
 * Wraps a JKS keystore file, by default the one named by the javax.net.ssl.trustStore property or
 * else the JRE's cacerts. The file is read lazily on first use and then kept in memory. Query
 * methods only load, while each changing method loads, edits the in-memory store and writes the
 * whole store back to the same path. getTrustedCerts does not use this keystore at all; it reports
 * the CA certificates of the JVM's default trust managers.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.GeneralConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KeystoreWrapper {
  private static final Log LOG = LogFactory.getLog(KeystoreWrapper.class);

  /**
   * Stays null until load() first runs; afterwards load() skips reading, so the file is read from
   * disk at most once per instance.
   */
  private KeyStore keyStore = null;
  private String keyStorePath = null;
  private final char[] password;

  public KeystoreWrapper(final char[] password) {
    // The path is fixed at construction; later changes to the system property do not affect this
    // instance.
    keyStorePath = System.getProperty("javax.net.ssl.trustStore");
    if (keyStorePath == null) {
      keyStorePath = System.getProperty("java.home") + "/lib/security/cacerts";
    }
    // The password both opens the store in load() and protects it when save() writes it back.
    this.password = password;
  }

  public final boolean isCertificateKnown(final Certificate cert)
      throws InternalSecurityException, GeneralConfigurationException {
    load();
    try {
      // A certificate counts as known if any entry holds an equal certificate, whatever its alias.
      return keyStore.getCertificateAlias(cert) != null;
    } catch (KeyStoreException e) {
      throw new InternalSecurityException(Message.get("FEHLER_BEIM_LESEN_DES_ZERTIFIK"), e);
    }
  }

  public final boolean isCertificateKnown(final String alias) throws InternalSecurityException,
      GeneralConfigurationException {
    load();
    try {
      return keyStore.containsAlias(alias);
    } catch (KeyStoreException e) {
      throw new InternalSecurityException(Message.get("FEHLER_BEIM_LESEN_DES_ZERTIFIK"), e);
    }
  }

  public final void importCertificate(final String alias,
      final X509Certificate certX509) {
    load();
    try {
      keyStore.setCertificateEntry(alias, certX509);
    } catch (KeyStoreException e) {
      throw new InternalSecurityException(Message.get("FEHLER_BEIM_IMPORT_DES_ZERTIFI"), e);
    }
    // The in-memory entry is added before the write, so if save() throws, memory and file differ.
    save(password);
  }

  public final void deleteCertificate(final X509Certificate certX509) {
    load();
    try {
      String alias;
      // getCertificateAlias returns only one matching alias, so the loop asks again after each
      // deletion until no entry holds the certificate; a certificate stored under two aliases
      // takes two passes.
      while ((alias = keyStore.getCertificateAlias(certX509)) != null) {
        deleteEntry(alias);
      }
    } catch (KeyStoreException e) {
      throw new InternalSecurityException(Message
          .get("FEHLER_BEI_DER_KEYSTORE_VERARB", keyStorePath), e);
    }
    // Written once, after all matching entries are removed.
    save(password);
  }

  public final void deleteCertificate(final String alias) throws GeneralConfigurationException,
      InternalSecurityException {
    load();
    deleteEntry(alias);
    save(password);
  }

  public final void changePassword(final char[] newpassword) throws GeneralConfigurationException,
      InternalSecurityException {
    load();
    // Loads with the current password and stores with the new one; the password field is not
    // changed.
    save(newpassword);
  }

  private void deleteEntry(final String alias) {
    try {
      keyStore.deleteEntry(alias);
    } catch (KeyStoreException e) {
      throw new InternalSecurityException(Message
          .get("FEHLER_BEI_DER_KEYSTORE_VERARB", keyStorePath), e);
    }
  }

  private void load() throws GeneralConfigurationException, InternalSecurityException {
    if (keyStore == null) {
      LOG.debug(Message.get("TRY_TO_LOAD_KEYSTORE_FROM_0", keyStorePath));
      try {
        // The stream is closed in the finally block even when loading fails. Open, read and close
        // errors all become GeneralConfigurationException, while format and algorithm errors
        // become InternalSecurityException.
        FileInputStream in = new FileInputStream(keyStorePath);
        try {
          keyStore = KeyStore.getInstance("jks");
          keyStore.load(in, password);
          LOG.debug(Message.get("KEYSTORE_LOADED_FROM_0", keyStorePath));
        } catch (GeneralSecurityException e) {
          throw new InternalSecurityException(Message.get("FEHLER_BEI_DER_KEYSTORE_VERARB",
              keyStorePath), e);
        } finally {
          in.close();
        }
      } catch (IOException e) {
        throw new GeneralConfigurationException(Message.get("FEHLER_BEIM_ZUGRIFF_AUF_DIE_KE",
            keyStorePath), e);
      }
    }
  }

  private void save(final char[] password) {
    // Opening the stream truncates the existing file before the store is written, and
    // try-with-resources closes it afterwards.
    try (FileOutputStream out = new FileOutputStream(keyStorePath)) {
      keyStore.store(out, password);
    } catch (GeneralSecurityException e) {
      throw new InternalSecurityException(Message
          .get("FEHLER_BEI_DER_KEYSTORE_VERARB", keyStorePath), e);
    } catch (IOException e) {
      throw new GeneralConfigurationException(Message.get("FEHLER_BEIM_ZUGRIFF_AUF_DIE_KE",
          keyStorePath), e);
    }
  }

  /**
   * Trusted Zertifikate (CA) des Systems.
   *
   * @return list of certs
   * @throws InternalSecurityException Fehler beim Ermitteln der TrustManager
   */
  public List<X509Certificate> getTrustedCerts() {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Passing a null KeyStore makes the factory use the JVM's default trust source instead of
      // this wrapper's keystore.
      tmf.init((KeyStore) null);

      List<X509Certificate> result = new ArrayList<X509Certificate>();

      for (TrustManager manager : tmf.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          // Only X509 trust managers are asked, and a null issuer array is skipped, so the result
          // may be empty.
          X509Certificate[] caCerts = ((X509TrustManager) manager).getAcceptedIssuers();
          if (caCerts != null) {
            Collections.addAll(result, caCerts);
          }
        }
      }
      return result;
    } catch (NoSuchAlgorithmException | KeyStoreException e) {
      throw new InternalSecurityException(Message.get("FEHLER_BEI_DER_KEYSTORE_VERARB", keyStorePath), e);
    }
  }
}
