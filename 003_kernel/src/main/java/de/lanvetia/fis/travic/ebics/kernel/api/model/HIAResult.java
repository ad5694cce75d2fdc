package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.math.BigInteger;
import java.util.Calendar;

/**
 * Host key data for the authentication and the encryption key. Each key comes as a public exponent
 * and a modulus, both BigInteger, plus a fingerprint byte array. The version strings identify each
 * key, and one timestamp covers both keys.
 */
public interface HIAResult extends Result {

	/**
	 * Liefert die Benutzerkennung bei der Bank
	 * @return
	 */
	String getUserId();
	
	/**
	 * Liefert die Kunden ID bei der Bank
	 * @return
	 */
	String getPartnerId();
	
	/**
	 * Liefert den Zeitstempel des öffentlichen (egal ob Authentisierung oder Verschlüselung) Schlüssel der Bank
	 * @return
	 */
	Calendar getTimestamp();
	
	/**
	 * Versionskennzahl des Authentifizierungsschlüssels
	 * @return
	 */
	String getVersionAuthentificationSignature(); 
	
	/**
	 * Versionskennzahl des Verschlüsselungsschlüssels
	 * @return
	 */
	String getVersionEncryption(); 
	
	/**	
	 * Der öffentliche Exponent des Authentifizierungsschlüssel des Hosts
	 * @return
	 */
	BigInteger getAuthentificationPubKeyExponent();
	
	/**	
	 * Der Modulus (oder auch Schlüssellänge)  des Authentifizierungsschlüssel des Hosts
	 * @return
	 */
	BigInteger getAuthentificationPubKeyModulus();
	
	/**
	 * Liefert den Fingerprint des Autentifizierungsschlüssels des Hosts
	 * @return
	 */
	byte[] getAuthentificationPubKeyDigest();
	
	/**	
	 * Der öffentliche Exponent des Verschlüsselungsschlüssels des Hosts
	 * @return
	 */
	BigInteger getEncryptionPubKeyExponent();
	
	/**	
	 * Der Modulus (oder auch Schlüssellänge)  des Verschlüsslungsscüssels des Hosts
	 * @return
	 */
	BigInteger getEncryptionPubKeyModulus();
	
	/**
	 * Liefert den Fingerprint des Verschlüsselungsschlüssels des Hosts
	 * @return
	 */
	byte[] getEncryptionPubKeyDigest();
}
