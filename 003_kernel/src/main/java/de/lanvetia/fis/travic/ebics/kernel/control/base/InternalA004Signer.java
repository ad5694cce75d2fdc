/*
 * Adapts the common-library A004 signer to the kernel's Signer interface. The constructor gets a
 * signer for the RSA private key from the crypto service factory, and sign passes the digest
 * straight to it.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.common.crypt.A004Signer;
import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;

import java.security.interfaces.RSAPrivateKey;

public class InternalA004Signer implements Signer {
  
	private final A004Signer delegate;

	public InternalA004Signer(RSAPrivateKey rsaPrivateKey){
		delegate = CryptoServiceFactory.getInstance().createA004Signer(rsaPrivateKey);
	}

	@Override
	public final byte[] sign(byte[] digest) {
		return delegate.sign( digest );
	}

}
