package de.lanvetia.fis.travic.ebics.kernel.control.base;

/**
 * Turns the uncompressed order data of a received A004 signature file into bytes for the bank
 * server.
 */
public interface A004SignatureFileHelper {

	/**
	 * Liefert den Inhalt einer empfangenen Signaturdatei zum Versand an den Bank-Server.
	 *  
	 * @param orderData der "uncompressed OrderData part" der empfangenen A004-Signaturdatei
	 */
	public byte[] create( byte[] orderData );


}
