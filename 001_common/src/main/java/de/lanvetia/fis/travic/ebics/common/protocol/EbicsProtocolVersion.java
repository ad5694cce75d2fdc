/*
 * Ties each EBICS protocol version to its message schema version, its signature schema version,
 * and the authentication and encryption versions used with it. AuthenticationVersion and
 * EncryptionVersion use this table to reject key length queries for versions that do not go
 * together. The order of declaration defines compareTo, which isNewerThan relies on.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

public enum EbicsProtocolVersion {

	H002(EbicsSchemaVersion.H002, EbicsSchemaVersion.H002, AuthenticationVersion.X001, EncryptionVersion.E001),
	/**
	 * H003 and H004 share the S001 signature schema, X002 and E002, and differ only in their
	 * message schema.
	 */
	H003(EbicsSchemaVersion.H003, EbicsSchemaVersion.S001, AuthenticationVersion.X002, EncryptionVersion.E002),
	H004(EbicsSchemaVersion.H004, EbicsSchemaVersion.S001, AuthenticationVersion.X002, EncryptionVersion.E002),
	H005(EbicsSchemaVersion.H005, EbicsSchemaVersion.S002, AuthenticationVersion.X002, EncryptionVersion.E002);

	private final EbicsSchemaVersion ebicsSchemaVersion;
	private final EbicsSchemaVersion signatureEbicsSchemaVersion;
	private final AuthenticationVersion authenticationVersion;
	private final EncryptionVersion encryptionVersion;

	EbicsProtocolVersion(EbicsSchemaVersion ebicsSchemaVersion,
						 EbicsSchemaVersion signatureEbicsSchemaVersion,
						 AuthenticationVersion authenticationVersion,
						 EncryptionVersion encryptionVersion) {
		this.ebicsSchemaVersion = ebicsSchemaVersion;
		this.signatureEbicsSchemaVersion = signatureEbicsSchemaVersion;
		this.authenticationVersion = authenticationVersion;
		this.encryptionVersion = encryptionVersion;
	}

	public String getVersion() {
		return name();
	}

	/**
	 * Matches by name, so the schema versions H000, S001 and S002, which have no protocol
	 * counterpart, throw IllegalArgumentException.
	 */
	public static EbicsProtocolVersion valueOf(EbicsSchemaVersion ebicsSchemaVersion) {
		if (ebicsSchemaVersion == null) {
			throw new IllegalArgumentException("ebicsSchemaVersion == null");   
		}
		try {
			return valueOf(ebicsSchemaVersion.getVersion());
		}
		catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("EbicsProtocolVersion.isValidName(ebicsSchemaVersion.getVersion()");   
		}
		
	}

	@Override
	public String toString() {
		return getVersion();
	}
	
	public AuthenticationVersion getAuthenticationVersion() {
		return authenticationVersion;
	}

	public EncryptionVersion getEncryptionVersion() {
		return encryptionVersion;
	}

	public EbicsSchemaVersion getSignatureEbicsSchemaVersion() {
		return signatureEbicsSchemaVersion;
	}

	public EbicsSchemaVersion getEbicsSchemaVersion() {
		return ebicsSchemaVersion;
	}
	
	public static boolean isValidName(String name) {
		try {
			valueOf(name);
			return true;
		}
		catch (IllegalArgumentException iae) {
			return false;
		}
	}

	/**
	 * Compares the string case-sensitively to this constant's schema version name:
	 * H005.equalsTo("H005") is true and equalsTo("h005") is false. A null argument throws
	 * NullPointerException.
	 */
	public boolean equalsTo(String ebicsSchemaVersion) {
		return ebicsSchemaVersion.equals(getEbicsSchemaVersion().getVersion());
	}

	/**
	 * Uses declaration order: H005.isNewerThan(H004) is true, while a version compared with itself
	 * gives false.
	 */
	public boolean isNewerThan(EbicsProtocolVersion other) {
		return this.compareTo(other) > 0;
	}
}
