package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents an account number.
 *
 */
public interface AccountNumber {
    /**
     * The different types of account numbers.
     */
    public static final Type INTERNATIONAL = new Type("INTERNATIONAL");
    /**
     * The private Type constructor makes these three constants the only values, so == comparison
     * works.
     */
    public static final Type GERMAN = new Type("GERMAN");
    public static final Type NATIONAL = new Type("NATIONAL");

    /**
     * Represents an account number type.
     */
    public static final class Type {
        private final String description;

        /**
         * equals is not overridden, so types compare by identity.
         */
        private Type(String desc) {
            description = desc;
        }

        @Override
        public String toString() {
            // Returns the name given at creation, for example "GERMAN".
            return description;
        }
    }

    /**
     * Gets the type of this account number.
     *
     * @return the type of this account number.
     */
    public Type getType();

    /**
     * Returns whether this is an international account number.
     *
     * @return <code>true</code> if this is an international account number, otherwise <code>false</code>.
     */
    public boolean isInternational();

    /**
     * Returns whether this is a german account number.
     *
     * @return <code>true</code> if this is a german account number, otherwise <code>false</code>.
     */
    public boolean isGerman();

    /**
     * Returns whether this is a national account number.
     *
     * @return <code>true</code> if this is a national account number, otherwise <code>false</code>.
     */
    public boolean isNational();

    /**
     * Gets the account number.
     *
     * @return the account number.
     */
    public String getNumber();

    /**
     * Gets the format of this account number, <em>BBBBBBBB</em> means 8 digits where each digit is optional.
     *
     * @return the format of this account number.
     */
    public String getFormat();
}
