/*
 * Immutable bank code with an added role and description; type, number, format and prefix are held
 * by BankCodeImpl. Three constructors lead to the superclass: one without a format passes null for
 * it, one takes the type as the enum and one as a number. Equality, hash code and the
 * ToStringBuilder each extend the superclass result with the two extra fields.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionBankCode;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Implementierung des <tt>TransactionBankCode</tt>-Interfaces.
 * <p>
 * Dieser verwaltet eine Bankleitzahl mit Rolle und Beschreibung.
 */
public final class TransactionBankCodeImpl extends BankCodeImpl implements TransactionBankCode {

    private final String role;
    private final String description;

    /**
     * @param type        Bankleitzahltyp
     * @param number      die Bankleitzahl
     * @param prefix      das Pr&auml;fix
     * @param role        die Rolle
     * @param description die Beschreibung
     */
    public TransactionBankCodeImpl(BankCode.Type type, final String number, final String prefix,
                                   final String role, final String description) {
        // Delegates with a null format, so this form matches the six-argument enum constructor
        // called with a null format.
        this(type, number, null /* format */, prefix, role, description);
    }

    /**
     * @param type        Bankleitzahltyp
     * @param number      die Bankleitzahl
     * @param format      das Format der Bankleitzahl
     * @param prefix      das Pr&auml;fix
     * @param role        die Rolle
     * @param description die Beschreibung
     */
    public TransactionBankCodeImpl(BankCode.Type type, final String number, final String format,
                                   final String prefix, final String role, final String description) {
        super(type, number, format, prefix);
        this.role = role;
        this.description = description;
    }

    /**
     * @param type        Bankleitzahltyp als Zahl (1 international, 2 deutsch, 3 national)
     * @param number      die Bankleitzahl
     * @param format      das Format der Bankleitzahl
     * @param prefix      das Pr&auml;fix
     * @param role        die Rolle
     * @param description die Beschreibung
     */
    public TransactionBankCodeImpl(int type, final String number, final String format,
                                   final String prefix, final String role, final String description) {
        // The numeric type is handed to BankCodeImpl unchanged; turning it into a type happens
        // there, not in this class.
        super(type, number, format, prefix);
        this.role = role;
        this.description = description;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    protected ToStringBuilder createToStringBuilder() {
        // Starts from the builder the superclass fills and appends role and description, each
        // preceded by a line break.
        return super.createToStringBuilder()
                .append("\nrole", role)
                .append("\ndescription", description);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The class check above runs first, so super.equals only ever sees another
        // TransactionBankCodeImpl; a plain BankCodeImpl with the same code is never equal to this
        // object.
        if (!super.equals(o)) return false;

        TransactionBankCodeImpl that = (TransactionBankCodeImpl) o;

        // Two null roles count as equal, a single null role does not; description is compared the
        // same way.
        if (role != null ? !role.equals(that.role) : that.role != null) return false;
        return description != null ? description.equals(that.description) : that.description == null;
    }

    @Override
    public int hashCode() {
        // Folds the two fields into the superclass hash with multiplier 29: with superclass hash
        // h, role hash r and a null description the result is 29 * (29 * h + r).
        int result = super.hashCode();
        result = 29 * result + (role != null ? role.hashCode() : 0);
        result = 29 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
