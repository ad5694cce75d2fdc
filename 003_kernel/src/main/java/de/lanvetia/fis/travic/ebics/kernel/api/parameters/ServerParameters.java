/*
 * Holds the settings needed to reach one EBICS server: protocol version code, URL, TLS version,
 * host id, key bytes, trusted certificate strings, proxy settings and an optional cipher-suite
 * regex. Every shorter constructor ends up in the one at 164, filling in defaults along the way.
 * These defaults are allowHttp false, "" for proxy domain and originating host, httpProxy true
 * unless given, and a TLS version worked out from the URL. All fields except allowHttp are final.
 * equals and hashCode compare arrays by content and cover every field except tlsVersion.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.StringTokenizer;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Parametergruppe bestehend aus den Server-Parametern und den für den Zugang erforderlichen Proxy-Parametern
 */
public final class ServerParameters implements Serializable {

	/**
	 * Version codes. getEbicsVersions lists only H002 to H005, so H000 is rejected by
	 * isSupportedEbicsVersion.
	 */
	public static final String EBICS_VERSION_H000 = "H000";
	public static final String EBICS_VERSION_H002 = "H002";
	public static final String EBICS_VERSION_H003 = "H003";
	public static final String EBICS_VERSION_H004 = "H004";
	public static final String EBICS_VERSION_H005 = "H005";

	private final String ebicsVersion;
	private final String serverUrl;
	private final TlsVersion tlsVersion;

	private final String hostId;
	/**
	 * Raw key bytes, which are null when built through the certificate-array constructor at 195.
	 */
	private final byte[] authenticationKey;
	private final byte[] encryptionKey;

	private final String proxyHost;
	private final int proxyPort;
	private final String proxyUser;
	private final String proxyPassword;

	/**
	 * Never null after construction; a null argument becomes "".
	 */
	private final String proxyDomain;
	
	private final String originatingHost;
	/*
	 * Trusted certificates - there could be more than one certificate.
	 */
	private final String[] x509Certificates;

	private final boolean httpProxy;

	/**
	 * The one non-final field, changeable through setAllowHttp; it takes part in equals and
	 * hashCode.
	 */
	private boolean allowHttp;
	
	/**
	 * May be null; the constructors up to 136 always pass null here.
	 */
	private final String regexCipherSuites;
	
	/**
	 * Both certificate strings are only set through the constructor at 164, directly or from the
	 * first array element via 195; every other path leaves them null.
	 */
	private final String encryptionCert;
	private final String authenticationCert;
	
	/**
	 * 
	 * @param ebicsVersion
	 * @param serverUrl
	 * @param x509Certificates
	 * @param hostId
	 * @param authenticationKey
	 * @param encryptionKey
	 * @param proxyHost
	 * @param proxyPort
	 */
	public ServerParameters(final String ebicsVersion, final String serverUrl, final String[] x509Certificates,
			final String hostId, final byte[] authenticationKey, final byte[] encryptionKey, final String proxyHost,
			final int proxyPort) {
		// No proxy credentials here, so proxyAuthenticationEnabled is false even when a proxy host
		// is set; httpProxy defaults to true.
		this(ebicsVersion, serverUrl, false, x509Certificates, hostId, authenticationKey, encryptionKey, proxyHost,
				proxyPort, null, null, "", "", true);
	}

	/**
	 * 
	 * @param ebicsVersion
	 * @param serverUrl
	 * @param x509Certificates
	 * @param hostId
	 * @param authenticationKey
	 * @param encryptionKey
	 * @param proxyHost
	 * @param proxyPort
	 * @param proxyUser
	 * @param proxyPassword
	 */
	public ServerParameters(final String ebicsVersion, final String serverUrl, final String[] x509Certificates,
			final String hostId, final byte[] authenticationKey, final byte[] encryptionKey, final String proxyHost,
			final int proxyPort, final String proxyUser, final String proxyPassword) {
		this(ebicsVersion, serverUrl, false, x509Certificates, hostId, authenticationKey, encryptionKey, proxyHost,
				proxyPort, proxyUser, proxyPassword, "", "", true);
	}

	/**
	 * 
	 * @param ebicsVersion
	 * @param serverUrl
	 * @param x509Certificates
	 * @param hostId
	 * @param authenticationKey
	 * @param encryptionKey
	 * @param proxyHost
	 * @param proxyPort
	 * @param proxyUser
	 * @param proxyPassword
	 * @param httpProxy
	 */
	public ServerParameters(final String ebicsVersion, final String serverUrl, final String[] x509Certificates,
			final String hostId, final byte[] authenticationKey, final byte[] encryptionKey, final String proxyHost,
			final int proxyPort, final String proxyUser, final String proxyPassword, final boolean httpProxy) {
		// Same defaults as above, except that the caller chooses httpProxy.
		this(ebicsVersion, serverUrl, false, x509Certificates, hostId, authenticationKey, encryptionKey, proxyHost,
				proxyPort, proxyUser, proxyPassword, "", "", httpProxy);
	}

	public ServerParameters(final String ebicsVersion, final String serverUrl, final boolean allowHttp,
			final String[] x509Certificates, final String hostId, final byte[] authenticationKey,
			final byte[] encryptionKey, final String proxyHost, final int proxyPort, final String proxyUser,
			final String proxyPassword, final boolean httpProxy) {
		this(ebicsVersion, serverUrl, allowHttp, x509Certificates, hostId, authenticationKey, encryptionKey,
				proxyHost, proxyPort, proxyUser, proxyPassword, "", "", httpProxy);
	}

	public ServerParameters(final String ebicsVersion, final String serverUrl, final boolean allowHttp,
			final String[] x509Certificates, final String hostId, final byte[] authenticationKey,
			final byte[] encryptionKey, final String proxyHost, final int proxyPort, final String proxyUser,
			final String proxyPassword, final String proxyDomain, final String originatingHost) {
		// Lets the caller give proxy domain and originating host; httpProxy is fixed to true.
		this(ebicsVersion, serverUrl, allowHttp, x509Certificates, hostId, authenticationKey, encryptionKey,
				proxyHost, proxyPort, proxyUser, proxyPassword, proxyDomain, originatingHost, true);
	}

	public ServerParameters(final String ebicsVersion, final String serverUrl, final boolean allowHttp,
			final String[] x509Certificates, final String hostId, final byte[] authenticationKey,
			final byte[] encryptionKey, final String proxyHost, final int proxyPort, final String proxyUser,
			final String proxyPassword, final String proxyDomain, final String originatingHost, final boolean httpProxy) {
		// The TLS version comes from the server URL; cipher regex and both certificate strings
		// stay null.
		this(ebicsVersion, serverUrl, getDefaultTLSVersion(serverUrl), allowHttp, x509Certificates, hostId,
				authenticationKey, encryptionKey, proxyHost, proxyPort, proxyUser, proxyPassword, proxyDomain,
				originatingHost, httpProxy, null, null, null);
	}
	
	private static TlsVersion getDefaultTLSVersion(String serverUrl) {
		final String blacklistedServiceProviders = System.getenv("PPI_EBICS_KERNEL_TLSV12_BLACKLIST");
		if (blacklistedServiceProviders != null){
			StringTokenizer st = new StringTokenizer(blacklistedServiceProviders,",");
			while (st.hasMoreTokens()){
				// Plain substring test, so a short entry such as "bank" matches every URL
				// containing it.
				if (serverUrl.contains(st.nextToken())){
					return TlsVersion.TLSv1;
				}
			}
		}
		return TlsVersion.AUTOMATIC;
	}

	public ServerParameters(final String ebicsVersion, final String serverUrl, final boolean allowHttp,
			final String[] x509Certificates, final String hostId, final byte[] authenticationKey,
			final byte[] encryptionKey, final String proxyHost, final int proxyPort, final String proxyUser,
			final String proxyPassword, final String proxyDomain, final String originatingHost, final boolean httpProxy,
			final String regexCipherSuites) {
		// Same as 136, but keeps the given cipher-suite regex.
		this(ebicsVersion, serverUrl, getDefaultTLSVersion(serverUrl), allowHttp, x509Certificates, hostId,
				authenticationKey, encryptionKey, proxyHost, proxyPort, proxyUser, proxyPassword, proxyDomain,
				originatingHost, httpProxy, regexCipherSuites, null, null);
	}

	/**
	 * Takes tlsVersion as given, with no default, so a null here later fails in toString and
	 * getTlsVersionCode.
	 */
	public ServerParameters(final String ebicsVersion, final String serverUrl, final TlsVersion tlsVersion,
			final boolean allowHttp, final String[] x509Certificates, final String hostId,
			final byte[] authenticationKey, final byte[] encryptionKey, final String proxyHost, final int proxyPort,
			final String proxyUser, final String proxyPassword, final String proxyDomain, final String originatingHost,
			final boolean httpProxy, final String regexCipherSuites, final String encryptionCertificate, final String authenticationCertificate) {
		super();
		this.ebicsVersion = ebicsVersion;
		this.hostId = hostId;

		this.serverUrl = serverUrl;
		this.tlsVersion = tlsVersion;
		this.allowHttp = allowHttp;

		// Key arrays go through ArrayUtil.copyBytes both here and in their getters.
		this.encryptionKey = ArrayUtil.copyBytes(encryptionKey);
		this.authenticationKey = ArrayUtil.copyBytes(authenticationKey);

		// An empty proxy host is stored as null, so "" and null both make proxyEnabled return
		// false.
		this.proxyHost = "".equals(proxyHost) ? null : proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
		// Null domain and originating host become "", so their getters and equals never see null
		// from this path.
		this.proxyDomain = proxyDomain != null ? proxyDomain : "";
		this.originatingHost = originatingHost != null ? originatingHost : "";
		this.httpProxy = httpProxy;

		// ArrayUtils.clone gives a new array, or null for a null input; the String elements are
		// shared, as strings are immutable.
		this.x509Certificates = ArrayUtils.clone(x509Certificates);
		this.regexCipherSuites = regexCipherSuites;
		
		this.encryptionCert = encryptionCertificate;
		this.authenticationCert = authenticationCertificate;
	}

	/**
	 * Only element 0 of each certificate array is used. A null array throws NullPointerException,
	 * and an empty one throws ArrayIndexOutOfBoundsException, before any field is set. Both key
	 * arrays are left null.
	 */
	public ServerParameters(final String ebicsVersion, final String serverUrl, final TlsVersion tlsVersion,
			final boolean allowHttp, final String[] x509Certificates, final String hostId,
			final String[] authenticationCerts, final String[] encryptionCerts, final String proxyHost,
			final int proxyPort, final String proxyUser, final String proxyPassword, final String proxyDomain,
			final String originatingHost, final boolean httpProxy, final String regexCipherSuites) throws EbicsIllegalParameterException {
		this(ebicsVersion, serverUrl, tlsVersion, allowHttp, x509Certificates, hostId, 
				null, null, proxyHost, proxyPort, proxyUser, proxyPassword, proxyDomain, originatingHost, httpProxy, regexCipherSuites, encryptionCerts[0],
				authenticationCerts[0]);
	}
	

	/* Getter and Setter */

	public String getEbicsVersion() {
		return this.ebicsVersion;
	}

	/**
	 * @return the authenticationKey
	 */
	public byte[] getAuthenticationKey() {
		// Returns the result of ArrayUtil.copyBytes rather than the field itself, matching how the
		// key was stored.
		return ArrayUtil.copyBytes(this.authenticationKey);
	}
	
	public String getAuthenticationCert(){
		return authenticationCert;
	}

	/**
	 * @return the encryptionKey
	 */
	public byte[] getEncryptionKey() {
		return ArrayUtil.copyBytes(this.encryptionKey);
	}
	
	public String getEncryptionCert(){
		return encryptionCert;
	}

	/**
	 * @return the hostId
	 */
	public String getHostId() {
		return this.hostId;
	}
	
	/**
	 * @return the serverUrl
	 */
	public String getServerUrl() {
		return this.serverUrl;
	}

	/**
	 * @return the tlsVersion
	 */
	public TlsVersion getTlsVersion() {
		return this.tlsVersion;
	}

	/**
	 * @return the code of the tls version that can be used to identify the tls version within other libraries
	 */
	public String getTlsVersionCode() {
		// Throws NullPointerException if the instance was built with a null tlsVersion.
		return this.tlsVersion.getCode();
	}

	/**
	 * @return the proxyHost
	 */
	public String getProxyHost() {
		// Null means no proxy, including when "" was passed in.
		return this.proxyHost;
	}

	/**
	 * @return the proxyPort
	 */
	public int getProxyPort() {
		return this.proxyPort;
	}

	/**
	 * @return the proxyUser
	 */
	public String getProxyUser() {
		return this.proxyUser;
	}

	/**
	 * @return the proxyPassword
	 */
	public String getProxyPassword() {
		return this.proxyPassword;
	}	
	
	/**
	 * @return the originatingHost
	 */
	public String getOriginatingHost() {
		return (originatingHost);
	}

	/**
	 * @return the proxyDomain
	 */
	public String getProxyDomain() {
		return this.proxyDomain;
	}

	/**
	 * @return the httpProxy flag
	 */
	public boolean isHttpProxy() {
		return this.httpProxy;
	}

	public boolean proxyEnabled() {
		// Relies on the normalization at 180, so only a non-empty host enables the proxy.
		return this.proxyHost != null;
	}

	public boolean proxyAuthenticationEnabled() {
		// Needs host, user and password all non-null; empty user or password strings still count
		// as set.
		return (this.proxyHost != null) && (this.proxyUser != null) && (this.proxyPassword != null);
	}

	public String[] getX509Certificates() {
		// Hands out a clone, so callers cannot replace entries in the stored array.
		return ArrayUtils.clone(this.x509Certificates);
	}

	/**
	 * Returns the regular expression for the cipher suites
	 * 
	 * @return
	 */
	public String getRegexCipherSuites() {
		return (this.regexCipherSuites);
	}

	public boolean isAllowHttp() {
		return allowHttp;
	}

	/**
	 * Changing this alters equals and hashCode, so an instance already used as a hash key will no
	 * longer be found under its old hash.
	 */
	public void setAllowHttp(boolean allowHttp) {
		this.allowHttp = allowHttp;
	}

	/**
	 * Returns all supported EBICS Versions
	 * 
	 * @return
	 */
	public static String[] getEbicsVersions() {
		// A new array on each call, so callers may change it without affecting later calls.
		return new String[] { EBICS_VERSION_H002, EBICS_VERSION_H003, EBICS_VERSION_H004, EBICS_VERSION_H005 };
	}

	/**
	 * Returns the newest supported EBICS Version
	 * 
	 * @return
	 */
	public static String getNewestEbicsVersion() {
		return EBICS_VERSION_H005;
	}

	/**
	 * Returns true if the ebics version is supported
	 * 
	 * @param version
	 * @return
	 */
	public static boolean isSupportedEbicsVersion(final String version) {
		// Exact, case-sensitive match via equals: "H004" is supported, while "h004", null and
		// "H000" are not.
		return ArrayUtils.contains(getEbicsVersions(), version);
	}

	/* Utilty Methods */
	@Override
	public String toString() {
		// Only the number of certificates is printed, or "null" if there is no array.
		String x509Str = "" + (this.x509Certificates == null ? "null" : this.x509Certificates.length);

		// Proxy user and password are shown as "***" when present. Keys are hex-encoded through
		// HexConverter.encodeNullTolerant.
		return new ToStringBuilder(this).append("\nebicsVersion", this.ebicsVersion).append("\nserverUrl", this.serverUrl)
				.append("\nhostId", this.hostId).append("\nproxyHost", this.proxyHost)
				.append("\nproxyPort", this.proxyPort).append("\nproxyDomain", this.proxyDomain)
				.append("\nproxyUser", this.proxyUser != null ? "***" : null)
				.append("\nproxyPassword", this.proxyPassword != null ? "***" : null)
				.append("\nauthenticationKey", HexConverter.encodeNullTolerant(this.authenticationKey))
				.append("\nencryptionKey", HexConverter.encodeNullTolerant(this.encryptionKey))
				.append("\nx509Certificates", x509Str).append("\nregexCipherSuites", this.regexCipherSuites)
				.append("\nauthenticationCert", this.authenticationCert)
				.append("\nencryptionCert", this.encryptionCert)
				.append("\nTlsVersion", this.tlsVersion.getCode()).toString();
	}

	@Override
	public int hashCode() {
		// Null String fields are skipped entirely rather than folded in as 0, and the int
		// arithmetic wraps on overflow.
		final int PRIME = 1000003;
		int result = 0;
		if (this.ebicsVersion != null)
			result = PRIME * result + ebicsVersion.hashCode();
		if (this.serverUrl != null)
			result = PRIME * result + serverUrl.hashCode();
		if (this.hostId != null)
			result = PRIME * result + hostId.hashCode();
		// Arrays are hashed by content through hashCodeHelper, so two instances that equalsHelper
		// finds equal get the same hash.
		result = PRIME * result + hashCodeHelper(this.authenticationKey);
		result = PRIME * result + hashCodeHelper(this.encryptionKey);
		if (this.proxyHost != null)
			result = PRIME * result + proxyHost.hashCode();
		result = PRIME * result + this.proxyPort;
		if (this.proxyUser != null)
			result = PRIME * result + proxyUser.hashCode();
		if (this.proxyPassword != null)
			result = PRIME * result + proxyPassword.hashCode();
		if (this.proxyDomain != null)
			result = PRIME * result + proxyDomain.hashCode();
		if (this.originatingHost != null)
			result = PRIME * result + originatingHost.hashCode();
		if (this.encryptionCert != null)
			result = PRIME * result + this.encryptionCert.hashCode();
		if (this.authenticationCert != null)
			result = PRIME * result + this.authenticationCert.hashCode();
		
		if (regexCipherSuites != null){
			result = PRIME * result + regexCipherSuites.hashCode();
		}
		result = PRIME * result + hashCodeHelper(this.x509Certificates);
		result = PRIME * result + (this.httpProxy ? 1 : 0);
		result = PRIME * result + (this.allowHttp ? 1 : 0);
		return result;
	}

	/**
	 * Returns 0 for null and hashCode for non-arrays. For arrays it folds element hashes with the
	 * same prime, recursing into nested arrays. Example: byte[]{1,2} gives 0*1000003+1 = 1, then
	 * 1*1000003+2 = 1000005.
	 */
	private int hashCodeHelper(final Object value) {
		final int PRIME = 1000003;
		if (value == null)
			return 0;
		if (!value.getClass().isArray())
			return value.hashCode();
		int result = 0;
		for (int i = 0, aLength = Array.getLength(value); i < aLength; i++)
			result = PRIME * result + hashCodeHelper(Array.get(value, i));
		return result;
	}

	@Override
	public boolean equals(final Object oth) {
		if (this == oth)
			return true;
		if (oth == null)
			return false;
		// Requires the exact same class, not merely a ServerParameters-compatible type.
		if (oth.getClass() != this.getClass())
			return false;
		ServerParameters other = (ServerParameters) oth;
		if (this.ebicsVersion == null) {
			if (other.ebicsVersion != null)
				return false;
		} else {
			if (!this.ebicsVersion.equals(other.ebicsVersion))
				return false;
		}
		if (this.serverUrl == null) {
			if (other.serverUrl != null)
				return false;
		} else {
			if (!this.serverUrl.equals(other.serverUrl))
				return false;
		}
		if (this.hostId == null) {
			if (other.hostId != null)
				return false;
		} else {
			if (!this.hostId.equals(other.hostId))
				return false;
		}
		// Keys are compared byte by byte, not by reference.
		if (!equalsHelper(this.authenticationKey, other.authenticationKey))
			return false;
		if (!equalsHelper(this.encryptionKey, other.encryptionKey))
			return false;
		if (this.proxyHost == null) {
			if (other.proxyHost != null)
				return false;
		} else {
			if (!this.proxyHost.equals(other.proxyHost))
				return false;
		}
		if (this.proxyPort != other.proxyPort)
			return false;
		if (this.proxyUser == null) {
			if (other.proxyUser != null)
				return false;
		} else {
			if (!this.proxyUser.equals(other.proxyUser))
				return false;
		}
		if (this.proxyPassword == null) {
			if (other.proxyPassword != null)
				return false;
		} else {
			if (!this.proxyPassword.equals(other.proxyPassword))
				return false;
		}
		if (this.proxyDomain == null) {
			if (other.proxyDomain != null)
				return false;
		} else {
			if (!this.proxyDomain.equals(other.proxyDomain))
				return false;
		}
		if (this.originatingHost == null) {
			if (other.originatingHost != null)
				return false;
		} else {
			if (!this.originatingHost.equals(other.originatingHost))
				return false;
		}
		if (this.regexCipherSuites == null) {
			if (other.regexCipherSuites != null)
				return false;
		} else {
			if (!this.regexCipherSuites.equals(other.regexCipherSuites))
				return false;
		}
		if (this.encryptionCert == null) {
			if (other.encryptionCert != null)
				return false;
		} else {
			if (!this.encryptionCert.equals(other.encryptionCert))
				return false;
		}
		if (this.authenticationCert == null) {
			if (other.authenticationCert != null)
				return false;
		} else {
			if (!this.authenticationCert.equals(other.authenticationCert))
				return false;
		}
		
		
		// Certificate arrays must match in length and in each element at the same position; order
		// matters.
		if (!equalsHelper(this.x509Certificates, other.x509Certificates))
			return false;
		if (this.httpProxy != other.httpProxy)
			return false;
		if (this.allowHttp != other.allowHttp)
			return false;
		return true;
	}

	/**
	 * Same reference, including both null, gives true; exactly one null gives false. If either
	 * value is not an array it falls back to equals. Otherwise it compares lengths, then each
	 * element pair recursively, with primitive elements boxed by Array.get.
	 */
	private boolean equalsHelper(final Object first, final Object second) {
		if (first == second)
			return true;
		if (!((first != null) && (second != null)))
			return false;
		if (!(first.getClass().isArray() && second.getClass().isArray()))
			return first.equals(second);
		int aLength = Array.getLength(first);
		if (aLength != Array.getLength(second))
			return false;
		for (int i = 0; i < aLength; i++) {
			if (!equalsHelper(Array.get(first, i), Array.get(second, i)))
				return false;
		}
		return true;
	}
}
