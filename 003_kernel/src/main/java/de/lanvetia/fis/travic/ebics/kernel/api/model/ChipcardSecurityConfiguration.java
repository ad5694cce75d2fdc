package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents a chipcard based security configuration.
 *
 */
public class ChipcardSecurityConfiguration {
    /**
     * Cardreaderclass 1.
     */
    public static final int CHIPCARDREADER_CLASS1 = 1;

    /**
     * Cardreaderclass 2.
     */
    public static final int CHIPCARDREADER_CLASS2 = 2;

    /**
     * Cardreaderclass 3.
     */
    public static final int CHIPCARDREADER_CLASS3 = 3;

    private final String name;
    private final int port;
    /**
     * The only mutable field, and it is changed through setCardreaderClass.
     */
    private int cardreaderClass;

    /**
     * Constructs the object.
     *
     * @param name
     *            the DLL or SO to load.
     */
    public ChipcardSecurityConfiguration(String name) {
        // A reader class defaults to CHIPCARDREADER_CLASS3.
        this(name, CHIPCARDREADER_CLASS3);
    }

    /**
     * Constructs the object.
     *
     * @param name
     *            the DLL or SO to load.
     * @param cardreaderClass
     *            the class of the cardreader.
     */
    public ChipcardSecurityConfiguration(String name, int cardreaderClass) {
        this.name = name;
        // -1 means no port was given, as getPort reports.
        port = -1;
        // The value is not checked against the three class constants, so any int is stored.
        this.cardreaderClass = cardreaderClass;
    }

    /**
     * Constructs the object.
     *
     * @param dll
     *            the dll or so to load.
     * @param port
     *            the port to use.
     * @param cardreaderClass
     *            the class of the cardreader.
     */
    public ChipcardSecurityConfiguration(String dll, int port, int cardreaderClass) {
        name = dll;
        this.port = port;
        // Neither the port nor the reader class is range-checked here.
        this.cardreaderClass = cardreaderClass;
    }

    /**
     * Gets the class of the card reader.
     *
     * @return the class of the card reader.
     */
    public final int getCardreaderClass() {
        return cardreaderClass;
    }

    /**
     * Sets the class of the card reader.
     *
     * @param cardreaderClass
     *            the class of the card reader.
     */
    public final void setCardreaderClass(int cardreaderClass) {
        // Takes any int, with no check against the class constants.
        this.cardreaderClass = cardreaderClass;
    }

    /**
     * Gets the name of the library to load.
     *
     * @return the name of the library to load.
     */
    public final String getDll() {
        // Returns the library name from either constructor.
        return name;
    }

    /**
     * Gets the port.
     *
     * @return the port, or -1 if none was given.
     */
    public final int getPort() {
        return port;
    }
}
