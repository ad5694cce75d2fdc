package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents a bank code.
 *
 */
public interface BankCode {
    /**
     * The different types of bank codes.
     */
    public static final Type INTERNATIONAL = new Type("INTERNATIONAL");
    /**
     * These are BankCode.Type values, a separate class from AccountNumber.Type even though the
     * names match.
     */
    public static final Type GERMAN = new Type("GERMAN");
    public static final Type NATIONAL = new Type("NATIONAL");

    /**
     * Represents a bank code type.
     */
    public static final class Type {
        private final String description;

        /**
         * The private constructor means only these three instances exist; equals is not
         * overridden, so compare with ==.
         */
        private Type(String desc) {
            description = desc;
        }

        @Override
        public String toString() {
            // Returns the name given at creation, for example "NATIONAL".
            return description;
        }
    }

    /**
     * Gets the type of this bank code.
     *
     * @return the type of this bank code.
     */
    public Type getType();

    /**
     * Returns whether this is a international bank code.
     *
     * @return <code>true</code> if this is a international bank code, otherwise <code>false</code>.
     */
    public boolean isInternational();

    /**
     * Returns whether this is a german bank code.
     *
     * @return <code>true</code> if this is a german bank code, otherwise <code>false</code>.
     */
    public boolean isGerman();

    /**
     * Returns whether this is a national bank code.
     *
     * @return <code>true</code> if this is a national bank code, otherwise <code>false</code>.
     */
    public boolean isNational();

    /**
     * Gets the bank code.
     *
     * @return the bank code.
     */
    public String getNumber();

    /**
     * Gets the bank code prefix.
     *
     * @return the bank code prefix.
     */
    public String getPrefix();

    /**
     * Gets the format of this bank code, <em>BBBBBBBB</em> means 8 digits where each digit is optional.
     *
     * @return the format of this bank code.
     */
    public String getFormat();
}
