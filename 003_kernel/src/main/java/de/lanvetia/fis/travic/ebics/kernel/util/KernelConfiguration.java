/*
 * A single eagerly created instance holds process-wide kernel settings: timeouts, the trace
 * directory, the licence manager, the segment tolerance, websocket client parameters, HTTP header
 * options and the HTTP permission. The configuration classes write these settings and the
 * transport code reads them through getInstance. The fields are plain, not volatile, and the
 * exemption set is a HashSet, so settings should be made before dialogs run concurrently. No
 * setter validates its value.
 */
package de.lanvetia.fis.travic.ebics.kernel.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings of the kernel, shared by all dialogs and threads. They are changed through
 * api.main.Configuration and capi.CApiConfiguration; the setters are not thread-safe.
 */
public final class KernelConfiguration {

    /**
     * The instance is created when the class is initialised, and the private constructor prevents
     * a second instance, so every caller shares these settings.
     */
    private static final KernelConfiguration INSTANCE = new KernelConfiguration();

    /** Connection timeout in seconds; 0 means no limit. */
    private int connectionTimeout = 0;

    /** Transmission (socket read) timeout in seconds; 0 means no limit. */
    private int transmissionTimeout = 0;

    /** Directory the EBICS XML messages are traced to; null disables tracing. */
    private String xmlTraceDirectory = null;

    /** Until a licence is set, the checks refuse as for an invalid licence. */
    private LicenseManager licenseManager = new LicenseManager(null);

    /** Number of segments tolerated beyond the announced number. */
    private int segmentTolerance = 0;

    private int wssClientMaxRetries = 0;

    /** Connection timeout of the websocket client in milliseconds; 0 means none of its own. */
    private int wssClientConnectionTimeOutMillis = 0;

    /** Number of threads of the websocket client, at least one. */
    private int wssClientExecutorThreads = 1;

    /** Server URLs to which no Content-type header is sent. */
    private final Set<String> exemptionSet = new HashSet<>();

    /** Value of the User-Agent header; null sends none. */
    private String userAgent = null;

    /**
     * This defaults to on, and disableHttpCompression is the only method that changes it, so no
     * method in this class can turn it back on.
     */
    private boolean httpCompression = true;

    /** Whether http and ws URLs are accepted for every server. */
    private boolean allowHttp = false;

    private KernelConfiguration() {
    }

    public static KernelConfiguration getInstance() {
        return INSTANCE;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * The value is stored as given, so negative values are not rejected here.
     */
    public void setConnectionTimeout(final int seconds) {
        this.connectionTimeout = seconds;
    }

    public int getTransmissionTimeout() {
        return transmissionTimeout;
    }

    public void setTransmissionTimeout(final int seconds) {
        this.transmissionTimeout = seconds;
    }

    public String getXmlTraceDirectory() {
        return xmlTraceDirectory;
    }

    public void setXmlTraceDirectory(final String xmlTraceDirectory) {
        this.xmlTraceDirectory = xmlTraceDirectory;
    }

    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    public void setLicenseManager(final LicenseManager licenseManager) {
        // Init.init checks the manager set here. All later licence checks also go to whichever
        // manager was set last.
        this.licenseManager = licenseManager;
    }

    public int getSegmentTolerance() {
        return segmentTolerance;
    }

    public void setSegmentTolerance(final int segmentTolerance) {
        this.segmentTolerance = segmentTolerance;
    }

    public void setWssClientMaxRetries(final int maxRetries) {
        this.wssClientMaxRetries = maxRetries;
    }

    public int getWssClientConnectionTimeOutMillis() {
        return wssClientConnectionTimeOutMillis;
    }

    public void setWssClientConnectionTimeOutMillis(final int connectionTimeoutMillis) {
        this.wssClientConnectionTimeOutMillis = connectionTimeoutMillis;
    }

    public int getWssClientExecutorThreads() {
        return wssClientExecutorThreads;
    }

    public void setWssClientExecutorThreads(final int wssClientExecutorThreads) {
        this.wssClientExecutorThreads = wssClientExecutorThreads;
    }

    public void addContentTypeHeaderExemption(final String url) {
        // URLs are compared as exact strings, so one written with a different case or a trailing
        // slash counts as a different entry. Adding the same URL twice has no effect.
        exemptionSet.add(url);
    }

    public Set<String> getExemptionSet() {
        // This returns a read-only view, not a copy, so it reflects URLs added later, and callers
        // cannot modify the set through it.
        return Collections.unmodifiableSet(exemptionSet);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void disableHttpCompression() {
        this.httpCompression = false;
    }

    public boolean httpCompression() {
        return httpCompression;
    }

    public boolean isAllowHttp() {
        return allowHttp;
    }

    public void setAllowHttp(final boolean allowHttp) {
        // When this is false, which is the default, http and ws URLs are not accepted for every
        // server.
        this.allowHttp = allowHttp;
    }
}
