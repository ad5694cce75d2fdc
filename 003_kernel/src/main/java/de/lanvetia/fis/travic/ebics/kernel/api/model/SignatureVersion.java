package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Bildet die Signaturversionen einer Userrolle ab.
 * 
 * Die einzelnen Signaturversionen können unterschiedlich oder auch gleich sein. 
 * 
 * Zur Verschlüsselung der Nachricht werden wieder andere Versionen verwendet.
 *
 */
public final class SignatureVersion
{
    /** The signature version A004. */
    public static final SignatureVersion A004 = new SignatureVersion("A004");

    /** The signature version A005. */
    public static final SignatureVersion A005 = new SignatureVersion("A005");

    /** The signature version A006. */
    public static final SignatureVersion A006 = new SignatureVersion("A006");


    private final String code;

    /**
     * Private constructor, so A004, A005 and A006 are the only instances and can be compared by
     * identity.
     */
    private SignatureVersion(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return this.code;
    }

    @Override
    public String toString()
    {
        return getCode();
    }

    /**
     * Liefert die EBICS Signatur Version zum übergebenen String wert
     * @param signatureVersion, z.B.: "A005"
     * @return SignatureVersion
     */
    public static SignatureVersion valueOf(String signatureVersion)
    {
        // Exact, case-sensitive match, so "a005" or " A005" gives null.
        if (SignatureVersion.A004.getCode().equals(signatureVersion)) return SignatureVersion.A004;
        if (SignatureVersion.A005.getCode().equals(signatureVersion)) return SignatureVersion.A005;
        if (SignatureVersion.A006.getCode().equals(signatureVersion)) return SignatureVersion.A006;

        // Null or unknown input returns null instead of throwing, so callers must check the
        // result.
        return null;
    }

}
