/*
 * Builds the client's settings from three layers: built-in defaults, a key=value config file, and
 * key=value command-line arguments, with each later layer overriding the earlier ones. The
 * constructor parses the arguments first, because one of them may name the config file. If that
 * file is missing, it writes a template and stops with HumanInteractionException. Otherwise it
 * merges the layers and checks the license and the mandatory keys. The typed getters then read the
 * merged values and fall back to the defaults whenever a value is blank.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config extends Log {

    public static enum Key {
        ebicsKernelLicense,
        ebicsVersion,
        ebicsUrl, ebicsHostId, customerId, userId, bankKeyDigestE00, bankKeyDigestX00, command, file,
        orderType, btf, startDate, endDate, timeout, messageDir, 
        verifyBankKeys, verifyTls,
        keyFileA00, keyFileA00Password, keyFileE00, keyFileE00Password, keyFileX00, keyFileX00Password,
        proxyType, proxyHost, proxyPort, proxyUser, proxyPassword, proxyDomain, proxyOriginatingHost;
        
        /**
         * Rejects any key that is not exactly, case-sensitively, the name of a constant, turning
         * valueOf's IllegalArgumentException into an EbicsClientException; the argument must be a
         * String because of the cast.
         */
        static void check(Object key) throws EbicsClientException {
            try {
                Key.valueOf((String)key);
            } catch (IllegalArgumentException e) {
                throw new EbicsClientException("Unknown configuration key '" + key + "'");
            }
        }
    };

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns a fresh Properties on each call, so callers may change it; it holds the key store
     * file names and passwords, EBICS version H004 and both verification switches set to true.
     */
    private static Properties getDefaults() {
        final Properties defaults = new Properties();
        defaults.setProperty(Key.keyFileA00.toString(), "ebicsclient_a00.p12");
        defaults.setProperty(Key.keyFileA00Password.toString(), "nosecret");
        defaults.setProperty(Key.keyFileE00.toString(), "ebicsclient_e00.p12");
        defaults.setProperty(Key.keyFileE00Password.toString(), "nosecret");
        defaults.setProperty(Key.keyFileX00.toString(), "ebicsclient_x00.p12");
        defaults.setProperty(Key.keyFileX00Password.toString(), "nosecret");
        defaults.setProperty(Key.ebicsVersion.toString(), "H004");
        defaults.setProperty(Key.verifyTls.toString(), "true");
        defaults.setProperty(Key.verifyBankKeys.toString(), "true");
        return defaults;
    }

    private String fileName = null;
    private final Properties properties;

    Config(String[] args) throws EbicsClientException, HumanInteractionException {
        // Must run before the null check below, because parse is what sets fileName from a non
        // key=value argument.
        final Properties overrides = parse(args);

        if (fileName == null) {
            print("No config file name given, we will use the default.");
            fileName = "ebicsclient.config";
        }

        final File file = new File(fileName);

        if (!file.exists()) {
            print("Config file '" + file.getAbsolutePath() + "' does not exist, we will create it for you.");

            // We want to help the user, so we create a template
            createConfigFile(fileName);

            // Construction ends here, so the user can fill in the new template before running
            // again; properties is never built.
            throw new HumanInteractionException("Config file '" + file.getAbsolutePath() + "' created, please configure at least all the mandatory " +
                    "parameters, then restart this program.");
        }

        // Start with the default values
        properties = getDefaults();

        // The file overrides the default values (except empty values in the file):
        addIfNotEmpty(properties, readConfigFile(fileName));

        // The command line options override all other properties
        properties.putAll(overrides);

        // Is the mandatory part fulfilled?
        try {
            // The license is checked before the other mandatory keys, and the kernel's technical
            // exception is rewrapped keeping only its message.
            Configuration.setLicense(getMandatory(Key.ebicsKernelLicense)); // Pre-Test the License
        } catch (EbicsTechnicalException e) {
            throw new EbicsClientException(e.getMessage());
        }
        getMandatory(Key.ebicsUrl);
        getMandatory(Key.ebicsHostId);
        getMandatory(Key.customerId);
        getMandatory(Key.userId);
        getMandatory(Key.command);
    }


    /**
     * Copies an entry when its value is non-empty or base lacks the key. Example: with the
     * defaults as base, the file line keyFileA00= keeps the default store name, while ebicsUrl= is
     * copied as an empty string, which get later treats as absent.
     */
    private void addIfNotEmpty(Properties base, Properties addition) {
        for (String key : addition.stringPropertyNames()) {
            String value = addition.getProperty(key);
            if (value != null && !value.isEmpty() || !base.containsKey(key)) {
                base.put(key, value);
            }
        }
    }

    /**
     * Separates key=value overrides from at most one file name. Both sides must be non-empty and
     * free of '=', so userId=U1 becomes an override, while x= or a value containing '=' is taken
     * as a file name, which fails if a file was already given.
     */
    private Properties parse(final String[] args) throws EbicsClientException {
        Pattern pattern = Pattern.compile("([^=]+)=([^=]+)");
        final Properties properties = new Properties();
        for (final String arg : args) {
            final Matcher m = pattern.matcher(arg);
            if (m.matches()) {
                final String key = m.group(1);
                Key.check(key);
                properties.put(m.group(1), m.group(2));
            } else {
                // The only other thing we accept here is a file name
                if (fileName != null)
                    throw new EbicsClientException("More than one config file specified, '" + fileName + "' and '" + arg + "' (parameters must be given in the form key=value).");
                fileName = arg;
            }
        }
        return properties;
    }


    /**
     * Copies the bundled config.template classpath resource into configFile in chunks of up to
     * 4000 chars, replacing any existing content.
     */
    void createConfigFile(final String configFile) throws EbicsClientException {
        try {
            try (Writer writer = new FileWriter(configFile);
                    Reader reader = new InputStreamReader(EbicsClient.class.getResourceAsStream("/de/lanvetia/fis/travic/ebics/kernel/cmd/config.template"))) {
                char[] buf = new char[4000];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    writer.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            throw new EbicsClientException(e);
        }
    }


    /**
     * The key is everything before the first '=' and the optional rest is the value, which may
     * itself contain '='; a line without '=' does not match.
     */
    private static Pattern propertyPattern = Pattern.compile("([^=]+)(=(.+)?)");

    private static Properties readConfigFile(final String configFile)
                                             throws EbicsClientException {
        print("Reading config file '" + new File(configFile).getAbsolutePath() + "'");
        final Properties properties = new Properties();
        try (final LineNumberReader reader = new LineNumberReader(new FileReader(configFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();

                // Skip empty lines and comments (lines starting with #)
                if (line.isEmpty() || line.startsWith("#"))
                    continue;

                final Matcher m = propertyPattern.matcher(line);
                if (m.matches() && m.groupCount() != 0) {
                    final String key = m.group(1).trim();

                    if (key.isEmpty()) {
                        continue;
                    }

                    String value = "";
                    if (m.groupCount() == 3) {

                        if (m.group(3) != null) {
                            value = m.group(3).trim();
                        }
                    }
                    properties.put(key, value);
                } else
                    throw new EbicsClientException("invalid config line '" + line + "'");
            }
            // Unknown keys are rejected only after the whole file has been read, so a malformed
            // line is reported first.
            for (final Object key : properties.keySet()) {
                Key.check(key);
            }
            return properties;
        } catch (IOException e) {
            throw new EbicsClientException(e);
        }
    }


    public String getMandatory(final Config.Key key) throws EbicsClientException {
        final String value = get(key);
        if (value == null)
            throw new EbicsClientException("Mandatory property '" + key + "' is missing.");
        return value;
    }


    /**
     * Returns the trimmed merged value, or else the trimmed default, or null when neither is
     * non-empty; callers therefore never receive an empty string.
     */
    String get(final Config.Key key) {
        String value = properties.getProperty(key.toString());
        if (value != null) {
            value = value.trim();
        }
        if (value == null || value.isEmpty()) {
            value = getDefaults().getProperty(key.toString());
        }
        if (value != null) {
            value = value.trim();
        }
        if (value == null || value.isEmpty()) {
            return null;
        }
        return value;
    }

    // Valid only for keys with integer values

    int getInt(final Key key) {
        // An absent value maps to -1; non-numeric text throws NumberFormatException.
        final String value = get(key);
        if (value == null)
            return -1;
        return Integer.parseInt(value);
    }

    // Valid only for keys with boolean values

    boolean getBoolean(final Key key) {
        // An absent value yields false; only 'true' in any letter case yields true.
        return Boolean.parseBoolean(get(key));
    }


    /**
     * Returns null when the key is unset; otherwise returns a Calendar at midnight of the parsed
     * day in the default time zone, and unparsable text raises an error with the parser's message
     * appended.
     */
    public Calendar getCalendar(final Key key) throws EbicsClientException {
        final String value = get(key);
        if (value == null) {
            return null;
        }
        final Date date;
        try {
            date = dateFormat.parse(value);
        } catch (ParseException e) {
            throw new EbicsClientException("Error parsing the data supplied for '"
                    + key + "', it must be given as 'yyyy-MM-dd'" + e.getMessage());
        }
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        return calender;
    }


}
