package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Subclasses supply the printable data to sign, the partner and user IDs to sign for, and the
 * signature version.
 */
public abstract class OrderSignature
{

		/**
		 * Liefert die zu signierenden Daten
		 * 
		 * @return
		 */
		public abstract byte[] getPrintableSignatureData();

		/**
		 * Liefert die Kunden ID für die der Auftrag signiert werden soll
		 * 
		 * @return
		 */
		public abstract String getPartnerId();

		/**
		 * Liefert Benutzer ID für die der Auftrag signiert werden soll
		 * 
		 * @return
		 */
		public abstract String getUserId();

		/**
		 * Liefert die Order Signatur Version
		 * 
		 * @return
		 */
		public abstract SignatureVersion getVersion();
}
