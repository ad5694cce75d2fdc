/*
 * Filters a TLS implementation's supported cipher suites by name, either against a caller's
 * regular expression or against the fixed insecure and Diffie-Hellman patterns. Both methods keep
 * the input order, never change the input array and return a new array, which is empty for empty
 * input.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Chooses the TLS cipher suites that are enabled for a connection to an EBICS server.
 */
public final class EbicsTlsUtil {

    /** Suites with a finite field Diffie-Hellman key exchange, as probed by SSLSocketFactory. */
    private static final Pattern DIFFIE_HELLMAN = Pattern.compile(".*_DHE?_.*");

    /** Suites without authentication, without encryption or with export strength. */
    private static final Pattern INSECURE = Pattern.compile(".*(_anon_|_NULL_|_EXPORT).*");

    private EbicsTlsUtil() {
    }

    /**
     * @param supported the suites the TLS implementation supports
     * @param regex pattern a suite's whole name must match
     * @return the supported suites matching the pattern, in their given order
     */
    public static String[] getMatchingCipherSuites(final String[] supported, final String regex) {
        // The pattern is compiled on every call, and a malformed regex fails here with a
        // PatternSyntaxException before any suite is checked.
        final Pattern pattern = Pattern.compile(regex);
        final List<String> result = new ArrayList<>();
        for (String suite : supported) {
            if (pattern.matcher(suite).matches()) {
                result.add(suite);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * @param diffieHellman false for servers that failed a Diffie-Hellman handshake
     * @param supported the suites the TLS implementation supports
     * @return the supported suites that may be enabled: never anonymous, null or export suites, and
     *         Diffie-Hellman suites only when <code>diffieHellman</code> is true
     */
    public static String[] getEnablableCipherSuites(final boolean diffieHellman, final String[] supported) {
        final List<String> result = new ArrayList<>();
        for (String suite : supported) {
            // For example, "TLS_DH_anon_..." is always dropped, and
            // "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256" is dropped only when diffieHellman is false.
            // "TLS_ECDHE_RSA_..." is always kept, because its "DHE" follows "EC" and not an
            // underscore, so "_DHE_" does not match.
            if (!INSECURE.matcher(suite).matches() && (diffieHellman || !DIFFIE_HELLMAN.matcher(suite).matches())) {
                result.add(suite);
            }
        }
        return result.toArray(new String[0]);
    }
}
