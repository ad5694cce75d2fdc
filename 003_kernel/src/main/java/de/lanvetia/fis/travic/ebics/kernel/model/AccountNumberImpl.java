package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Represents the account number.
 */
public class AccountNumberImpl implements AccountNumber {

    /**
     * type and format can be changed through setters; number is final.
     */
    private Type type;
    private String format;
    private final String number;

    public AccountNumberImpl(Type type, String number) {
        this(type, number, null);
    }

    public AccountNumberImpl(Type type, String number, String format) {
        this.type = type;
        // A null number is stored as "", so number is never null and a null argument equals an
        // explicit "".
        this.number = (number != null ? number : "");
        this.format = format;
    }

    /**
     * Creates a new instance of this type.
     * 
     * @param type the type of the account number. One of the constants
     *            <code>1</code> (international), <code>2</code>
     *            (German) or <code>3</code> (national).
     * @param number the account number.
     * @param format the account number format.
     */
    public AccountNumberImpl(int type, String number, String format) {
        // An int other than 1, 2 or 3 matches no case and leaves type null, which getTypeAsInt()
        // reports as 0.
        switch (type) {
            case 1:
                this.type = INTERNATIONAL;
                break;
            case 2:
                this.type = GERMAN;
                break;
            case 3:
                this.type = NATIONAL;
                break;
        }
        this.number = (number != null ? number : "");
        this.format = format;
    }

    /**
     * {@inheritDoc}
     */
    public final String getNumber() {
        return number;
    }

    /**
     * Creates the class-specific {@link ToStringBuilder} instance.
     * @return {@link ToStringBuilder} instance.
     * @see #toString()
     */
    protected ToStringBuilder createToStringBuilder() {
        // Field names start with a newline so each field prints on its own line. toString() is
        // final, so subclasses add fields by overriding this method.
        return new ToStringBuilder(this).
                append("\ntype", type).
                append("\nnumber", number).
                append("\nformat", format);
    }

    public final String toString() {
        return createToStringBuilder().toString();
    }

    /**
     * {@inheritDoc}
     */
    public final Type getType() {
        return this.type;
    }

    /**
     * Sets the account number type.
     * 
     * @param type the type.
     */
    public final void setType(Type type) {
        this.type = type;
    }

    /**
     * Whether the account number type is international.
     * 
     * @return true if the account number type is international.
     */
    public final boolean isInternational() {
        return INTERNATIONAL.equals(this.type);
    }

    /**
     * Whether the account number is German.
     * 
     * @return true if the account number is German.
     */
    public final boolean isGerman() {
        return GERMAN.equals(this.type);
    }

    /**
     * Whether the account number is of national type.
     * 
     * @return true if the account number is of national type.
     */
    public final boolean isNational() {
        return NATIONAL.equals(this.type);
    }

    /**
     * Returns the account number format information.
     * 
     * @return the account number format.
     */
    public final String getFormat() {
        return this.format;
    }

    /**
     * Sets the account number format.
     * 
     * @param format the account format.
     */
    public final void setFormat(String format) {
        this.format = format;
    }

    /**
     * Returns the type of the account number as <code>1</code> (international),
     * <code>2</code> (German), <code>3</code> (national), <code>0</code> if no
     * type is set and <code>-1</code> otherwise.
     * 
     * @return the account number type.
     * @see de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber
     */
    public final int getTypeAsInt() {
        // This compares by reference, so only the constant instances map to 1 to 3. The
        // isInternational() family uses equals() instead.
        if (this.type == null) {
            return 0;
        } else if (this.type == INTERNATIONAL) {
            return 1;
        } else if (this.type == GERMAN) {
            return 2;
        } else if (this.type == NATIONAL) {
            return 3;
        } else {
            return -1;
        }
    }

    /** {@inheritDoc} */
    public int hashCode() {
        // A null field is skipped and leaves result unchanged. With only number set, the hash is
        // number.hashCode(). Products overflow and wrap silently.
        final int PRIME = 1000003;
        int result = 0;

        if (this.type != null) {
            result = PRIME * result + this.type.hashCode();
        }
        if (this.format != null) {
            result = PRIME * result + this.format.hashCode();
        }
        if (this.number != null) {
            result = PRIME * result + this.number.hashCode();
        }
        return result;
    }

    /** {@inheritDoc} */
    public boolean equals(Object oth) {
        if (this == oth) {
            return true;
        }
        if (oth == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a base instance
        // even with equal fields.
        if (oth.getClass() != getClass()) {
            return false;
        }
        final AccountNumberImpl other = (AccountNumberImpl) oth;

        if (this.type == null) {
            if (other.type != null) return false;
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        if (this.format == null) {
            if (other.format != null) return false;
        } else if (!this.format.equals(other.format)) {
            return false;
        }
        // number is never null after construction, so only the equals() branch is reached.
        if (this.number == null) {
            if (other.number != null) return false;
        } else if (!this.number.equals(other.number)) {
            return false;
        }
        return true;
    }

}
