package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.CommonConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.security.ConfigurationException;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPI;
import de.lanvetia.fis.travic.ebics.kernel.util.Init;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.util.LicenseManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class offers you configuration possibilities for Kernel.
 */
public class Configuration
{
    private static final Log LOG = LogFactory.getLog(Configuration.class);

    /**
     * These singletons are captured when the class is loaded. Every setter below changes state
     * shared by all dialogs and threads.
     */
    private static final KernelConfiguration CONFIGURATION = KernelConfiguration.getInstance();

    private static final CommonConfiguration COMMON_CONFIGURATION = CommonConfiguration.getInstance();

    /**
     * Private default constructor to prevent instantiation
     */
    private Configuration() {
    }

    /**
     * <p>Defines a locale, for that messages are returned.</p>
     *
     * @param locale
     *            locale, for that messages are returned
     *
     * @throws EbicsIllegalParameterException
     *             if locale is not supported
     */
    public static void setLanguage(Locale locale) throws EbicsIllegalParameterException
    {
        // The check comes first, so an unsupported locale leaves the current default untouched.
        if (!Message.supports(locale))
        {
            throw new EbicsIllegalParameterException("Language '" + locale + "' not supported", "locale",
                    "Language not supported.", locale.toString(), null);
        }

        // The default locale is changed before the security API is configured. A failure there is
        // only logged, and the new locale stays in effect.
        Message.setDefaultLocale(locale);

        if (isLoadLibraryNecessary())
        {
            try
            {
                // This notice is logged on every call where the library is loaded, ahead of a
                // possible error about the missing library.
                LOG.info("\nAttention:\n If you find below the following error message:\n Cannot find '/EbicsSecurityApi_(x64/x86).dll' on the classpath.\nPlease ignore this error, if you do not use a chipcardreader");
                SecurityAPI.setSecurityApiLanguage(locale.getLanguage());
            }
            catch (ConfigurationException e)
            {
                // A ConfigurationException is only logged at debug level; the caller is not told
                // that the security API language was not set.
                LOG.debug("Cannot configure language of SecurityAPI. EbicsSecurityApi_x(86,64) not found. " + e.getMessage());
            }
        }
    }

    /**
     * Returns false only when os.name is known and does not start with "Windows", or when
     * java.vm.name matches one specific VM name, ignoring case. A missing property counts as
     * needing the library.
     */
    private static boolean isLoadLibraryNecessary()
    {
        String os = System.getProperty("os.name");
        if (os != null && !os.trim().startsWith("Windows"))
        {
            LOG.debug("load Library is not necessary. Operating system is not windows");
            return false;
        }
        String vmname = System.getProperty("java.vm.name");
        if (vmname != null && vmname.trim().equalsIgnoreCase("Excelsior JET"))
        {
            LOG.debug("load Library is not necessary. Environment is Excelsior JET");
            return false;
        }
        return true;
    }
    /**
     * <p>Defines a locale on Java Thread level which takes precedence over an application level default locale.</p>
     *
     * @param locale
     *            locale which takes precedence over an application level default locale
     *
     * @throws EbicsIllegalParameterException
     *             if locale is not supported
     */
    public static void setThreadLanguage(Locale locale) throws EbicsIllegalParameterException
    {
        // Unlike setLanguage, this does not change the security API language.
        if (!Message.supports(locale))
        {
            throw new EbicsIllegalParameterException("Language '" + locale + "' not supported", "locale",
                    "Language not supported.", locale.toString(), null);
        }
        // Only the calling thread is affected; the application default set by setLanguage stays
        // unchanged.
        Message.setThreadLocale(locale);
    }

    /**
     * <p>Sets the connection timeout in seconds. It is used for all transactions until you change it.</p>
     * <br>
     * <b>The call to this method is <u>not</u> thread-safe!</b>
     *
     * @param seconds
     *            connection timeout in seconds
     */
    public static void setConnectionTimeout(int seconds)
    {
        // Value in seconds, stored without any range check.
        CONFIGURATION.setConnectionTimeout(seconds);
    }

    /**
     * <p>Sets the transmission timeout in seconds. It is used for all transactions until you change it.</p>
     * <br>
     * <b>The call to this method is <u>not</u> thread-safe!</b>
     *
     * @param seconds
     *            transmission timeout in seconds
     */
    public static void setTransmissionTimeout(int seconds)
    {
        CONFIGURATION.setTransmissionTimeout(seconds);
    }

    /**
     * <p>
     * Sets the name of the directory to which XML files are written when performing transactions. A non-null
     * directory is validated before it is set.
     * </p>
     * <p>
     * <u>Attention: this call is not thread-safe, because it is a <b>global setting</b>.</u>
     * </p>
     *
     * @param xmlTraceDirectory
     *            name of directory or <code>null</code> for XML dump disabling
     *
     * @throws EbicsIllegalParameterException
     *             if the directory is not valid
     */
    public static void setXmlTraceDirectory(String xmlTraceDirectory) throws EbicsIllegalParameterException
    {
        // Null turns XML tracing off and is not validated; any other value must be a valid
        // directory before it is stored.
        if (xmlTraceDirectory != null)
        {
            ParameterValidator.ensureValidDirectory("xmlTraceDirectory", xmlTraceDirectory, true);
        }

        CONFIGURATION.setXmlTraceDirectory(xmlTraceDirectory);
    }

    /**
     * <p>
     * Sets the JEBICS license manually and initializes the kernel.
     * </p>
     *
     * @param licenseKey
     *            the license key to be set
     *
     * @throws EbicsTechnicalException
     *             if the license key is invalid or other internal error occurs
     */
    public static void setLicense(String licenseKey) throws EbicsTechnicalException
    {
        try {
            // The kernel info is logged even if the license later turns out to be invalid.
            LOG.info(Version.getKernelInfo());

            // The license manager is set before Init.init runs. If init fails, the new manager
            // stays set.
            CONFIGURATION.setLicenseManager(new LicenseManager(licenseKey));
            Init.init();
        }
        catch (RuntimeException e) {
            // Runtime failures go to the shared ExceptionHandler. If it returns without throwing,
            // EbicsInternalException is thrown, so such a failure never ends in a normal return.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * <p>
     * Sets the JEBICS license manually, read from the property <code>ebics-kernel.licensekey</code>
     * of the given properties file.
     * </p>
     *
     * @param licenseFile
     *            the properties file containing the license key
     *
     * @throws EbicsTechnicalException
     *             if the license key is invalid or other internal error occurs
     */
    public static void setLicense(File licenseFile) throws EbicsTechnicalException
    {
        Properties properties = new Properties();
        try {

        // The stream is closed by try-with-resources even when load fails.
        try (InputStream is = new BufferedInputStream(new FileInputStream(licenseFile))) {
            properties.load(is);
        }
        catch (IOException ea) {
            // A read failure is rethrown as DataIOException; the key is never looked up.
            throw new DataIOException(ea);
        }

        // A missing key passes null on to setLicense(String). That call does its own exception
        // handling, so the outer catch mainly covers opening and reading the file.
        setLicense(properties.getProperty("ebics-kernel.licensekey"));
        }
        catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * <p>This method sets the tolerance of segments that could not be assigned to the corresponding
     * order id.</p>
     *
     * @param segmentTolerance number of missing segments that is considered to be tolerated
     *
     * @see #setWssClientMaxRetries(int)
     */
    public static void setSegmentTolerance(int segmentTolerance)
    {
        // Stored without any range check.
        CONFIGURATION.setSegmentTolerance(segmentTolerance);
    }

    /**
     * <p>This method defines how often an interrupted EBICS connection will be tried to be resumed.</p>
     *
     * @param maxRetries
     *            permitted number of retries for resuming interrupted EBICS connection
     *
     * @see #setSegmentTolerance(int)
     */
    public static void setWssClientMaxRetries(int maxRetries)
    {
        CONFIGURATION.setWssClientMaxRetries(maxRetries);
    }

    /**
     * Defines the connection timeout (in milliseconds) in case of failed transfer.
     *
     * @param connectionTimeoutMillis Connection timeout (in milliseconds) in case of failed transfer.
     *
     * @see #setWssClientMaxRetries(int)
     */
    public static void setWssClientConnectionTimeOutMillis(int connectionTimeoutMillis)
    {
        // Unlike setConnectionTimeout, which takes seconds, this value is in milliseconds.
        CONFIGURATION.setWssClientConnectionTimeOutMillis(connectionTimeoutMillis);
    }

    /**
     * Defines the number of threads that JEBICS uses to execute retries (to upload segments).
     *
     * @param wssClientExecutorThreads Number of threads used to execute retries (to upload segments).
     */
    public static void setWssClientExecutorThreads(int wssClientExecutorThreads)
    {
        CONFIGURATION.setWssClientExecutorThreads(wssClientExecutorThreads);
    }

    /**
     * <p>Sets the Settings for the XML-Transformer
     * @param attributes
     *            attribute settings for the XML-Transformer
     * @param features
     *            feature settings for the XML-Transformer
     */
    public static void setXmlTransformerConfiguration(Map<String, Object> attributes, Map<String, Boolean> features)
    {
        COMMON_CONFIGURATION.setXmlTransformerConfiguration(attributes, features);
    }

    /**
     * <p>Adds an URL to the Exclude-List on which the host mustn't send a content-type Header.</p>
     *
     * @param url
     *            the url on the Exclude-List
     */
    public static void addContentTypeHeaderExemption(String url)
    {
        // The exemption list is global and is only ever added to here; nothing in this class
        // removes entries.
        CONFIGURATION.addContentTypeHeaderExemption(url);
    }

    /**
     * Misspelled alias that redirects to {@link #addContentTypeHeaderExemption(String)}.
     *
     * @param url the url on the Exclude-List
     */
    public static void addContentTypeHeaderExcemption(String url)
    {
        // Both spellings add to the same list.
        addContentTypeHeaderExemption(url);
    }

    /**
     * Sets the user agent header for outgoing EBICS requests.
     *
     * @param userAgent
     *            the desired value for the user agent header.
     */
    public static void setUserAgent(String userAgent)
    {
        CONFIGURATION.setUserAgent(userAgent);
    }

    /**
     * <p>Disables HTTP compression.</p>
     */
    public static void disableHttpCompression()
    {
        CONFIGURATION.disableHttpCompression();
    }
}
