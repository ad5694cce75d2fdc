/*
 * Looks up texts by key in the "ebicskernelmessages" resource bundle and formats them with
 * MessageFormat. The locale comes from a per-thread value set by setThreadLocale, or from a static
 * default locale when none is set. One Message per locale is created on first use and cached in a
 * shared map under a class-level lock. A German bundle loaded at class initialization is the
 * fallback when a locale's bundle cannot be loaded and when a key is missing from it.
 */
package de.lanvetia.fis.travic.ebics.common.message;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ebics message bundle
 *
 */
public class Message {
	/**
	 * map of instances (one for each locale)
	 */
    private static Map<Locale, Message> instances = new HashMap<Locale, Message>();
    /**
     * default locale
     */
    private static Locale defaultLocale = Locale.getDefault();
	/**
	 * thread global variable for actual locale
	 */
    private static ThreadLocal<Locale> threadLocale
    = new ThreadLocal<Locale>() {
		@Override
		protected synchronized Locale initialValue() {
			// Null means "no thread locale", so getInstance uses defaultLocale until
			// setThreadLocale is called on this thread.
			return null;
		}
	};

    /**
     * Loaded during class initialization, so if this bundle cannot be found the whole class fails
     * to initialize.
     */
    private static final ResourceBundle defaultBundle = ResourceBundle.getBundle("ebicskernelmessages",//$NON-NLS-1$
												   Locale.GERMAN);

	/**
	 * ResourceBundle for this class
	 */
	private ResourceBundle bundle;

	/**
	 * Konstruktor für die angegebene Locale
	 */
    private Message(Locale l) {
       	try {
			bundle = ResourceBundle.getBundle("ebicskernelmessages", l);//$NON-NLS-1$
    	}
    	catch (MissingResourceException mre) {
    		// A locale whose bundle cannot be loaded gets the German bundle, and is still cached
    		// under its own locale.
    		bundle = defaultBundle;
    	}
    }

    public static String get(String key) {
        return getInstance().getLocalizedMessage(key, null);
    }
    
    public static String get(String key, int args) {
        // The int is turned into a String first, so MessageFormat prints it without locale number
        // grouping: 1234 stays "1234" and does not become "1.234".
        return getInstance().getLocalizedMessage(key, new Object[] {Integer.toString(args) });
    }

    public static String get(String key, Object arg) {
        return getInstance().getLocalizedMessage(key, new Object[] {arg});
    }

    public static String get(String key, Object... args) {
        return getInstance().getLocalizedMessage(key, args);
    }

	/**
	 * Default-Locale setzen (z.B. für Tests).
	 */
	public static void setDefaultLocale(Locale l) {
		defaultLocale = l;
	}

	/**
	 * Locale für Thread setzen
	 */
	public static void setThreadLocale(Locale l) {
		// Affects only the calling thread; passing null returns that thread to the default locale.
		threadLocale.set(l);
	}

	private static Message getInstance() {
        return getInstance(threadLocale.get());
    }

    /**
     * Synchronized because the HashMap is shared by all threads, and each new locale adds an
     * entry.
     */
    private static synchronized Message getInstance(Locale l) {
    	Locale l2;
    	if (l == null) {
			l2 = defaultLocale;
		}
		else {
			l2 = l;
		}
    	if (!instances.containsKey(l2)) {
    		instances.put(l2, new Message(l2));
		}

		return instances.get(l2);
    }

    private String getLocalizedMessage(String key, Object[] values) {
    	try {
    		// Single quotes are doubled so they print as written. For example, "Konto '{0}'" with
    		// "123" becomes "Konto '123'", whereas without the doubling MessageFormat would print
    		// "Konto {0}".
    		return MessageFormat.format(bundle.getString(key).replaceAll("'", "''"), values); //$NON-NLS-1$//$NON-NLS-2$
    	}
    	catch (MissingResourceException mre) {
    		// A key missing in the locale bundle is retried in the German bundle. If it is missing
    		// there too, the MissingResourceException reaches the caller.
    		return MessageFormat.format(defaultBundle.getString(key).replaceAll("'", "''"), values); //$NON-NLS-1$//$NON-NLS-2$
    	}
    }

    /**
     * prüft, ob die angegebene locale unterstützt wird.
     */
    public static boolean supports(Locale l) {
    	try {
    		ResourceBundle b2 = ResourceBundle.getBundle("ebicskernelmessages", l); //$NON-NLS-1$
    		// The bundle only counts as supported if it yields the probe key "KONTONUMMER".
    		b2.getString("KONTONUMMER"); //$NON-NLS-1$
    		return true;
    	}
    	catch (MissingResourceException mre) {
    		return false;
    	}
    }
}
