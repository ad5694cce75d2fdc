/*
 * Adapts the common-library E00 decrypter to the kernel's Decrypter interface. The constructor
 * gets a decrypter for the private key from the crypto service factory, and decrypt hands each
 * input to it unchanged.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E00Decrypter;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPrivateKey;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;

public class InternalE00Decrypter implements Decrypter {

	private final E00Decrypter delegate;

	public InternalE00Decrypter(EbicsRsaPrivateKey privateKey) {
		delegate = CryptoServiceFactory.getInstance().createE00Decrypter( privateKey );
	}

	@Override
	public final byte[] decrypt( byte[] encryptedData ) {
		return delegate.decrypt( encryptedData );
	}

}
