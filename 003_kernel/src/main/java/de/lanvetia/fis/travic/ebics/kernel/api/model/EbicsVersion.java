package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents the version numbers which are supported by a ebics host.
 *
 */
public interface EbicsVersion {
    /**
     * Returns the supported electronic signature versions. Contains a String array which gives a list of electronic signature versions which are supported
     * by the host. The elements of the String array are representations of their respective version number (for example <em>A006</em>).
     *
     * @return the supported electronic signature versions.
     */
    public String[] getSignature();

    /**
     * Returns the supported authentication versions. Contains a String array which gives a list of authentication versions which are supported by the
     * host. The elements of the String array are representations of their respective version number (for example <em>X002</em>).
     *
     * @return the supported authentication versions.
     */
    public String[] getAuthentication();

    /**
     * Returns the supported encryption version Contains a String array which gives a list of encryption versions which are supported by the host.
     * The elements of the String array are representations of their respective version number (for example <em>E002</em>).
     *
     * @return the supported encryption version.
     */
    public String[] getEncryption();

    /**
     * Returns the supported Ebics protocol version. Contains a String array which gives a list of protocol versions which are supported by the
     * host. The elements of the String array are representations of their respective version number (for example <em>H002</em>).
     *
     * @return the supported Ebics protocol version.
     */
    public String[] getProtocol();
}
