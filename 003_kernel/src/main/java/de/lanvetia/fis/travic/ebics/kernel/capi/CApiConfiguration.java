package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Configuration;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;
import java.util.Locale;

/**
 * Configuration of the Ebics kernel.
 */
public class CApiConfiguration {
    /**
     * Only static setters, so no instances.
     */
    private CApiConfiguration() {
    }

    /**
     * Unlike the int-returning setters, this one bypasses CApiCommand. Any exception reaches the
     * caller directly, and no return code is produced.
     */
    public static final void setConnectionTimeout(final int timeoutSecs) {
        Configuration.setConnectionTimeout(timeoutSecs);
    }

    /**
     * Sets the connection timeout of the WSS client.
     * 
     * @param timeOutMillis
     *            the timeout in milliseconds.
     */
    public static final void setWssClientConnectionTimeout(final int timeOutMillis){
        // Bypasses CApiCommand as well, so exceptions propagate to the caller directly.
        Configuration.setWssClientConnectionTimeOutMillis(timeOutMillis);
    }

    /**
     * Sets the number of executor threads of the WSS client.
     * 
     * @param wssClientExecutorThreads the number of threads to use.
     */
    public static final void setWssClientExecutorThreads(final int wssClientExecutorThreads) {
        // Passed through directly without CApiCommand, so exceptions are not converted into a
        // result code.
        Configuration.setWssClientExecutorThreads(wssClientExecutorThreads);
    }

    /**
     * Sets the number of retries of the WSS client when running into a
     * connection problem.
     * 
     * @param maxRetries the number of retries
     */
    public static final void setWssClientMaxRetries(final int maxRetries) {
        // Passed through directly without CApiCommand, so exceptions are not converted into a
        // result code.
        Configuration.setWssClientMaxRetries(maxRetries);
    }

    public static final void setTransmissionTimeout(final int timeoutSecs) {
        Configuration.setTransmissionTimeout(timeoutSecs);
    }

    /**
     * Sets the directory EBICS XML messages are traced to.
     */
    public static final int setXmlTraceDirectory(final String xmlTraceDirectory, final CApiReturnCode[] returnCode) {
        // Wrapping the call in CApiCommand turns any exception into a result code and returnCode
        // entry. The command name is used as the log message.
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                Configuration.setXmlTraceDirectory(xmlTraceDirectory);
            }
        }.call("setXmlTraceDirectory", returnCode);
    }

    /**
     * Adds an exemption for the content type header check 
     * for the given URL.
     * 
     * @param url URL for which the content type check should be ignored.
     * @param returnCode The result code.
     * 
     * @return Returns 0 if successful or a number not equal to 0 if an error occurred.
     */
    public static final int addContentTypeHeaderExemption(final String url,
            final CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                Configuration.addContentTypeHeaderExemption(url);
            }
        }.call("addContentTypeHeaderExemption", returnCode);
    }
    
    /**
     * Sets whether HTTP URLs are accepted.
     */
    public static final int setAllowHttp(final boolean allowHttp, final CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // This setting goes to the KernelConfiguration singleton, not to Configuration.
                KernelConfiguration.getInstance().setAllowHttp(allowHttp);
            }
        }.call("setAllowHttp", returnCode);
    }

    /**
     * Sets the language.
     * 
     * @param languageCode
     *            The two-digit lowercase language code according to ISO
     * @param returnCode
     */
    public static final int setLanguage(final String languageCode, final CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // A null languageCode makes the Locale constructor throw NullPointerException,
                // which is reported as APIRESULT_FATAL_ERROR.
                Configuration.setLanguage(new Locale(languageCode));
            }
        }.call("setLanguage", returnCode);
    }

    /**
     * Sets the thread language.
     * 
     * @param languageCode
     *            The two-digit lowercase language code according to ISO
     * @param returnCode
     */
    public static final int setThreadLanguage(final String languageCode, final CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // Same conversion as setLanguage but passed to the thread-level setter. A null
                // code is reported as APIRESULT_FATAL_ERROR.
                Configuration.setThreadLanguage(new Locale(languageCode));
            }
        }.call("setThreadLanguage", returnCode);
    }

    /**
     * Set the license to run the product
     * 
     * @param licenseKey
     *            The license key to be used.
     * @param returnCode
     */
    public static final int setLicenseKey(final String licenseKey, final CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // The key is passed as a String, selecting the String overload of setLicense
                // rather than the File one.
                Configuration.setLicense(licenseKey);
            }
        }.call("setLicenseKey", returnCode);
    }

    /**
     * Set the license to run the product
     * 
     * @param licenseFilename
     *            The name of the license file to be used.
     * @param returnCode
     */
    public static final int setLicenseFile(final String licenseFilename, final CApiReturnCode[] returnCode) {
        return new CApiCommand() {
            @Override
            public void execute() throws EbicsTechnicalException {
                // A null filename makes the File constructor throw NullPointerException, which is
                // reported as APIRESULT_FATAL_ERROR.
                Configuration.setLicense(new File(licenseFilename));
            }
        }.call("setLicenseFile", returnCode);
    }

}
