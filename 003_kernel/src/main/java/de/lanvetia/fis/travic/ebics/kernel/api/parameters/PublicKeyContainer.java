package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

/**
 * Container for a Public Keys (either from a PEM String, PEM Byte Array or Certificate Chain)
 */
public final class PublicKeyContainer
{
	/** member */
	private RSAPublicKey rsaPublicKey;

	private X509Certificate[] certificateChain;

	private byte[] encoded;

	private Calendar creationTimestamp;

	/**
	 * Create a PublicKeyContainer with the Public Key as byte array which could be a X509EncodedKeySpec, X509Certificate or PEM-File
	 *
	 * @param bytes The public bank key in a byte array for either a
	 * 					- X509EncodedKeySpec
	 * 					- X509Certificate
	 * 					- PEM-File
	 * @throws EbicsIllegalParameterException
	 */
	public PublicKeyContainer(byte[] bytes) throws EbicsIllegalParameterException
	{
		super();

		if (bytes == null)
		{
			// Null and empty input are rejected before any parsing, so the fallbacks below always
			// see at least one byte.
			throw new EbicsParameterNullException("bytes");
		}

		if (bytes.length == 0)
		{
			throw new EbicsIllegalParameterException("bytes", Message.get("L_NGE_DES_ARRAYS_IST_0"));
		}

		try
		{
			// Certificate parsing is tried first. Only a non-empty chain is accepted, and its
			// first certificate supplies the key.
			X509Certificate[] certChain = CryptoServiceFactory.getInstance().createCertificates(bytes);
			if (certChain != null && certChain.length > 0)
			{
				this.certificateChain = certChain;
				// A certificate whose key is not RSA fails this cast with a ClassCastException,
				// which the catch below does not handle.
				this.rsaPublicKey = (RSAPublicKey) this.certificateChain[0].getPublicKey();
				this.encoded = rsaPublicKey.getEncoded();
				return;
			}
		}
		catch (GeneralSecurityException ignored)
		{
			// not a certificate, fall through and try the plain key format
		}

		// Second attempt: read the bytes as a plain public key with no certificates.
		try{
			this.certificateChain = null;
			this.rsaPublicKey = CryptoServiceFactory.getInstance().createEX00PublicKey(bytes).getRsaKey();
			this.encoded = rsaPublicKey.getEncoded();
			return;
		} catch (InvalidCryptoParameterException e) {
			// Last resort: the raw input is kept as the encoding while rsaPublicKey stays null.
			// Callers must check getRSAPublicKey for null.
			this.encoded = bytes;
			return;
		}
	}

	/**
	 * Create a PublicKeyContainer with a Certificate
	 *
	 * @param x509Cert The X509 Certificate
	 */
	public PublicKeyContainer(X509Certificate x509Cert)
	{
		// Wraps the single certificate as a one-element chain.
		this(new X509Certificate[] { x509Cert });
	}

	/**
	 * Create a PublicKeyContainer with the Public Key Certificate Chain
	 *
	 * @param certificateChain The public bank key for a certificate chain
	 */
	public PublicKeyContainer(X509Certificate[] certificateChain)
	{
		super();
		this.certificateChain = certificateChain;
		// The chain must be non-null and non-empty, and its first entry must hold an RSA key,
		// otherwise this line throws.
		this.rsaPublicKey = (RSAPublicKey) this.certificateChain[0].getPublicKey();
		this.encoded = rsaPublicKey.getEncoded();
	}

	/**
	 * Create a PublicKeyContainer for the Public Key Certificate as String
	 *
	 * @param pemFile The public bank key for a X509 Certificate
	 * @throws EbicsInternalException
	 * @throws EbicsIllegalParameterException
	 */
	public PublicKeyContainer(String pemFile) throws EbicsInternalException, EbicsIllegalParameterException
	{
		this(new String[] { pemFile });
	}

	/**
	 * Create a PublicKeyContainer for the Public Key Certificate Chain as String array
	 *
	 * @param pemFileChain The public bank keys in a X509 Certificate Chain
	 * @throws EbicsInternalException
	 * @throws EbicsIllegalParameterException
	 */
	public PublicKeyContainer(String[] pemFileChain) throws EbicsInternalException, EbicsIllegalParameterException
	{
		// Every chain entry is concatenated into one byte array and goes through the byte-array
		// parsing path.
		this(PublicKeyContainer.toByteArray(pemFileChain));
	}

	/**
	 * Returns the encoding of the public key.
	 *
	 * @return encoded
	 */
	public byte[] getEncoded() {
		return this.encoded;
	}


	/**
	 * Returns true, if the PublicKeyContainer has a certificate chain.
	 *
	 * @return whether a certificate chain is present
	 */
	public boolean hasCertificates()
	{
		return (this.certificateChain != null);
	}

	/**
	 * Returns the X509 Certificate Chain.
	 *
	 * @return CertChain
	 */
	public X509Certificate[] getCertificates()
	{
		return this.certificateChain;
	}

	/**
	 * Returns the PublicKey.
	 *
	 * @return RSAPublicKey
	 */
	public RSAPublicKey getRSAPublicKey()
	{
		return this.rsaPublicKey;
	}

	/**
	 * Convert a String PEM to a byte array PEM.
	 *
	 * @param pemFileChain PEM Strings
	 * @return byte[]
	 * @throws EbicsInternalException
	 */
	private static byte[] toByteArray(String[] pemFileChain) throws EbicsInternalException
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// Entries are joined with no separator, so each PEM string must end with its own line
			// break.
			for (String pemFile : pemFileChain)
			{
				sb.append(pemFile);
			}
			// US-ASCII is a charset every Java platform must support, so the catch below should
			// not trigger in practice.
			return sb.toString().getBytes("US-ASCII");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new EbicsInternalException(ex);
		}
	}

	/**
	 *
	 * @return {@link Calendar} creation timestamp is null if unknown
	 */
	public Calendar getCreationTimestamp()
	{
		return creationTimestamp;
	}

	/**
	 * The timestamp is set only through this setter and is never derived from the key or
	 * certificate; it stays null unless set.
	 */
	public void setCreationTimestamp(Calendar creationTimestamp)
	{
		this.creationTimestamp = creationTimestamp;
	}

}
