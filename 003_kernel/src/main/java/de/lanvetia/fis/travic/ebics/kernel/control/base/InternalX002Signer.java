/*
 * Adapts the common-library X002 signer to the kernel's Signer interface. The constructor gets a
 * signer for the EBICS key holder from the crypto service factory, and sign forwards each digest
 * to it unchanged.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPrivateKey;
import de.lanvetia.fis.travic.ebics.common.crypt.X002Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;

public class InternalX002Signer implements Signer {

	private final X002Signer delegate;  

	public InternalX002Signer(EbicsRsaPrivateKey rsaPrivateKey) {
		delegate = CryptoServiceFactory.getInstance().createX002Signer(rsaPrivateKey);
	}

	@Override
	public final byte[] sign(byte[] digest) {
		return delegate.sign(digest);
	}
}
