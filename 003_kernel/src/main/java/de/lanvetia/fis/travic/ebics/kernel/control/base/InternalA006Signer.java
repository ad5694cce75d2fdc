/*
 * Adapts the common-library A006 signer to the kernel's Signer interface. The delegate is created
 * once from the crypto service factory, and sign forwards each digest to it unchanged.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.common.crypt.A006Signer;
import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPrivateKey;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;

import java.security.interfaces.RSAPrivateKey;

public class InternalA006Signer implements Signer {

	private final A006Signer delegate;

	/**
	 * Unwraps the RSA key and chains to the other constructor, so both paths create the delegate
	 * the same way.
	 */
	public InternalA006Signer(EbicsRsaPrivateKey rsaPrivateKey) {
		this( rsaPrivateKey.getRsaKey() );
	}

	public InternalA006Signer(RSAPrivateKey rsaPrivateKey) {
		delegate = CryptoServiceFactory.getInstance().createA006Signer( rsaPrivateKey );
	}

	@Override
	public final byte[] sign(byte[] digest) {
		return delegate.sign(digest);
	}

	
}
