// Stand-in for the IAIK toolkit (stubs/iaik): a password-protected PKCS#12 file with one private
// key and its certificates, written and read by BouncyCastle. Written with
// pbeWithSHAAnd3-KeyTripleDES-CBC and an HMAC-SHA1 integrity MAC; read with any PBE scheme that
// BouncyCastle knows (PKCS#12 PBE and PBES2, as made by OpenSSL and keytool). RSA keys read
// back are iaik.security.rsa.RSAPrivateKey.
package iaik.pkcs.pkcs12;

import iaik.pkcs.PKCSException;
import iaik.security.rsa.RSAPrivateKey;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.bc.BcDefaultDigestProvider;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilderProvider;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

public class PKCS12 {

  private static final Provider BC = new BouncyCastleProvider();

  private KeyBag keyBag;
  private CertificateBag[] certificateBags;
  private PKCS12PfxPdu pfx;

  public PKCS12(final KeyBag keyBag, final CertificateBag[] certificateBags) {
    this.keyBag = keyBag;
    this.certificateBags = certificateBags.clone();
  }

  /** Reads an encoded PKCS#12 file; decrypt() then gives access to its contents. */
  public PKCS12(final InputStream in) throws IOException, PKCSException {
    final byte[] encoded = in.readAllBytes();
    try {
      pfx = new PKCS12PfxPdu(encoded);
    } catch (final IOException | IllegalArgumentException | IllegalStateException e) {
      throw new PKCSException("Not a PKCS#12 file", e);
    }
  }

  /** Encrypts the key and the certificates with the password and protects the whole by a MAC. */
  public void encrypt(final char[] password) throws PKCSException {
    try {
      final OutputEncryptor encryptor = new JcePKCSPBEOutputEncryptorBuilder(
          PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC).setProvider(BC).build(password);
      final PKCS12SafeBag[] certificates = new PKCS12SafeBag[certificateBags.length];
      for (int i = 0; i < certificates.length; i++) {
        final CertificateBag bag = certificateBags[i];
        certificates[i] = withAttributes(new PKCS12SafeBagBuilder(
            new X509CertificateHolder(bag.getCertificate().getEncoded())),
            bag.getFriendlyName(), bag.getLocalKeyID());
      }
      final PKCS12PfxPduBuilder builder = new PKCS12PfxPduBuilder();
      builder.addEncryptedData(encryptor, certificates);
      builder.addData(withAttributes(new PKCS12SafeBagBuilder(
          PrivateKeyInfo.getInstance(keyBag.getPrivateKey().getEncoded()), encryptor),
          keyBag.getFriendlyName(), keyBag.getLocalKeyID()));
      pfx = builder.build(new BcPKCS12MacCalculatorBuilder(), password);
    } catch (final Exception e) {
      throw new PKCSException("Cannot build PKCS#12: " + e.getMessage(), e);
    }
  }

  private static PKCS12SafeBag withAttributes(final PKCS12SafeBagBuilder builder,
      final String friendlyName, final byte[] localKeyID) {
    if (friendlyName != null) {
      builder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
          new DERBMPString(friendlyName));
    }
    if (localKeyID != null) {
      builder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId,
          new DEROctetString(localKeyID));
    }
    return builder.build();
  }

  public void writeTo(final OutputStream out) throws IOException {
    if (pfx == null) {
      throw new IOException("PKCS#12 not encrypted yet");
    }
    out.write(pfx.getEncoded(ASN1Encoding.DER));
  }

  /**
   * Checks the MAC with the password and decrypts the key and the certificates; a wrong password
   * gives PKCSException.
   */
  public void decrypt(final char[] password) throws PKCSException {
    try {
      if (pfx.hasMac() && !pfx.isMacValid(
          new BcPKCS12MacCalculatorBuilderProvider(BcDefaultDigestProvider.INSTANCE), password)) {
        throw new PKCSException("Wrong password: PKCS#12 MAC check failed");
      }
      final InputDecryptorProvider decryptor =
          new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(password);
      final List<CertificateBag> certificates = new ArrayList<>();
      for (final ContentInfo info : pfx.getContentInfos()) {
        final PKCS12SafeBagFactory factory =
            PKCSObjectIdentifiers.encryptedData.equals(info.getContentType())
                ? new PKCS12SafeBagFactory(info, decryptor) : new PKCS12SafeBagFactory(info);
        for (final PKCS12SafeBag bag : factory.getSafeBags()) {
          final Object value = bag.getBagValue();
          final ASN1String name =
              (ASN1String) attribute(bag, PKCSObjectIdentifiers.pkcs_9_at_friendlyName);
          final ASN1OctetString id =
              (ASN1OctetString) attribute(bag, PKCSObjectIdentifiers.pkcs_9_at_localKeyId);
          if (value instanceof X509CertificateHolder) {
            final CertificateBag certificateBag = new CertificateBag(
                new X509Certificate(((X509CertificateHolder) value).getEncoded()));
            certificateBag.setFriendlyName(name == null ? null : name.getString());
            certificateBag.setLocalKeyID(id == null ? null : id.getOctets());
            certificates.add(certificateBag);
          } else if (keyBag == null && (value instanceof PrivateKeyInfo
              || value instanceof PKCS8EncryptedPrivateKeyInfo)) {
            final PrivateKeyInfo keyInfo = value instanceof PrivateKeyInfo ? (PrivateKeyInfo) value
                : ((PKCS8EncryptedPrivateKeyInfo) value).decryptPrivateKeyInfo(decryptor);
            keyBag = new KeyBag(toPrivateKey(keyInfo), name == null ? null : name.getString(),
                id == null ? null : id.getOctets());
          }
        }
      }
      certificateBags = certificates.toArray(new CertificateBag[0]);
    } catch (final org.bouncycastle.pkcs.PKCSException | CertificateException | IOException
        | RuntimeException e) {
      throw new PKCSException("Cannot decrypt PKCS#12: " + e.getMessage(), e);
    }
  }

  private static ASN1Encodable attribute(final PKCS12SafeBag bag, final ASN1ObjectIdentifier type) {
    for (final Attribute attribute : bag.getAttributes() == null ? new Attribute[0]
        : bag.getAttributes()) {
      if (type.equals(attribute.getAttrType()) && attribute.getAttrValues().size() > 0) {
        return attribute.getAttrValues().getObjectAt(0);
      }
    }
    return null;
  }

  private static PrivateKey toPrivateKey(final PrivateKeyInfo info) throws IOException {
    if (PKCSObjectIdentifiers.rsaEncryption.equals(info.getPrivateKeyAlgorithm().getAlgorithm())) {
      return RSAPrivateKey.fromPrivateKeyInfo(info);
    }
    return new JcaPEMKeyConverter().setProvider(BC).getPrivateKey(info);
  }

  public KeyBag getKeyBag() {
    return keyBag;
  }

  public CertificateBag[] getCertificateBags() {
    return certificateBags == null ? null : certificateBags.clone();
  }
}
