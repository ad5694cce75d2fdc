package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Representation for a bank code.
 * Consisting of a number and a type.
 */
public class BankCodeImpl implements BankCode {

    /**
     * Only type is non-final, yet no setter in this class changes it; it is set only by the
     * constructors.
     */
    private Type type;
    private final String number;
    private final String prefix;
    private final String format;

    /**
     * Creates a new <code>BankCodeImpl</code>.
     * 
     * @param type the type to set.
     * @param number the bank code number to set.
     * @param prefix the prefix to set.
     */
    public BankCodeImpl(Type type, String number, String prefix) {
        // This constructor takes prefix as its third argument, whereas the four-argument ones take
        // format third and prefix fourth. format stays null here.
        this(type, number, null, prefix);
    }

    /**
     * Creates a new <code>BankCodeImpl</code>.
     *
     * @param type the type to set.
     * @param number the bank code number to set.
     * @param format the format to set.
     * @param prefix the prefix to set.
     */
    public BankCodeImpl(Type type, String number, String format, String prefix) {
        this.type = type;
        // A null number becomes "", so number is never null afterwards.
        this.number = (number != null ? number : "");
        this.format = format;
        this.prefix = prefix;
    }

    /**
     * Creates a new <code>BankCodeImpl</code>.
     * 
     * @param type the type to set.
     * @param number the bank code number to set.
     * @param format the format to set.
     * @param prefix the prefix to set.
     */
    public BankCodeImpl(int type, String number, String format, String prefix) {
        // An int other than 1, 2 or 3 leaves type null, reported as 0 by getTypeAsInt().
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
        this.prefix = prefix;
    }

    /**
     * Returns the bank code number.
     * 
     * @return the bank code number.
     */
    public final String getNumber() {
        return this.number;
    }

    /**
     * Returns the prefix definition.
     *
     * @return the prefix definition.
     */
    public final String getPrefix() {
        return prefix;
    }

    /**
     * Creates the class-specific {@link ToStringBuilder} instance.
     * @return {@link ToStringBuilder} instance.
     * @see #toString()
     */
    protected ToStringBuilder createToStringBuilder() {
        return new ToStringBuilder(this).
                append("\ntype", "'" + type + "'").
                append("\nnumber", "'" + number + "'").
                append("\nformat", "'" + format + "'").
                append("\nprefix", "'" + prefix + "'");
    }

    public String toString() {
        return createToStringBuilder().toString();
    }

    /**
     * Returns the bank code type.
     * 
     * @return the bank code type.
     */
    public final Type getType() {
        return this.type;
    }

    /**
     * Whether this <code>BankCode</code> is {@link #INTERNATIONAL}.
     * 
     * @return whether this <code>BankCode</code> is {@link #INTERNATIONAL}.
     */
    public final boolean isInternational() {
        return INTERNATIONAL.equals(getType());
    }

    /**
     * Whether this <code>BankCode</code> is {@link #GERMAN}.
     * 
     * @return whether this <code>BankCode</code> is {@link #GERMAN}.
     */
    public final boolean isGerman() {
        return GERMAN.equals(getType());
    }

    /**
     * Whether this <code>BankCode</code> is {@link #NATIONAL}.
     * 
     * @return whether this <code>BankCode</code> is {@link #NATIONAL}.
     */
    public final boolean isNational() {
        return NATIONAL.equals(getType());
    }

    /**
     * Returns the anticipated format of this bank code.
     * 
     * @return the anticipated format of this bank code.
     */
    public final String getFormat() {
        return this.format;
    }

    /**
     * Returns the type of the bank code as <code>1</code> (international),
     * <code>2</code> (German), <code>3</code> (national), <code>0</code> if no
     * type is set and <code>-1</code> otherwise.
     * 
     * @return the type of the bank code.
     * @see de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode
     */
    public final int getTypeAsInt() {
        // Types are compared by reference, so an equal but distinct Type object yields -1.
        if (this.type == null) {
            return 0;
        } else if (getType() == INTERNATIONAL) {
            return 1;
        } else if (getType() == GERMAN) {
            return 2;
        } else if (getType() == NATIONAL) {
            return 3;
        } else {
            return -1;
        }
    }


    /** {@inheritDoc} */
    public int hashCode() {
        // This uses the same scheme as AccountNumberImpl but in the order type, number, prefix,
        // format. number always contributes. With only number "1", the hash is 49.
        final int PRIME = 1000003;
        int result = 0;
        if (this.type != null) {
            result = PRIME * result + this.type.hashCode();
        }
        if (this.number != null) {
            result = PRIME * result + this.number.hashCode();
        }
        if (this.prefix != null) {
            result = PRIME * result + this.prefix.hashCode();
        }
        if (this.format != null) {
            result = PRIME * result + this.format.hashCode();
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
        // An exact class match is required, so subclasses never equal this class.
        if (oth.getClass() != getClass()) {
            return false;
        }
        final BankCodeImpl other = (BankCodeImpl) oth;

        if (this.type == null) {
            if (other.type != null) return false;
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        // number is never null after construction, so only the equals() branch is reached.
        if (this.number == null) {
            if (other.number != null) return false;
        } else if (!this.number.equals(other.number)) {
            return false;
        }
        if (this.prefix == null) {
            if (other.prefix != null) return false;
        } else if (!this.prefix.equals(other.prefix)) {
            return false;
        }
        if (this.format == null) {
            if (other.format != null) return false;
        } else if (!this.format.equals(other.format)) {
            return false;
        }
        return true;
    }

}
