package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountNumber;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Implementierung des <tt>TransactionAccountNumber</tt>-Interfaces.
 * <p>
 * Dieser verwaltet eine Kontonummer.
 */
public final class TransactionAccountNumberImpl extends AccountNumberImpl implements TransactionAccountNumber {

    /**
     * Both fields are mutable and take part in equals and hashCode. Changing them while the object
     * is in a hash-based collection makes it unreachable there.
     */
    private String role;
    private String description;

    /**
     * Erzeugt ein neue <tt>TransactionAccountNumberImpl</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param type
     *                    Kontonummerntyp
     * @param number
     *                    die Kontonummer
     * @param role
     *                    die Rolle
     * @param description
     *                    die Beschreibung
     */
    public TransactionAccountNumberImpl(AccountNumber.Type type, final String number,
                                       final String role,
                                       final String description) {
        // Delegates with no format, so this form and the five-argument form with a null format
        // give equal objects.
        this(type, number, null /* format */, role, description);
    }

    /**
     * Erzeugt ein neue <tt>TransactionAccountNumberImpl</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param type
     *                    Kontonummerntyp
     * @param number
     *                    die Kontonummer
     * @param format
     *                    das Kontonummernformat
     * @param role
     *                    die Rolle
     * @param description
     *                    die Beschreibung
     */
    public TransactionAccountNumberImpl(AccountNumber.Type type,
                                       final String number,
                                       final String format,
                                       final String role,
                                       final String description) {
        super(type, number, format);
        this.role = role;
        this.description = description;
    }

    /**
     * Erzeugt ein neue <tt>TransactionAccountNumberImpl</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param type
     *                    Kontonummerntyp
     * @param number
     *                    die Kontonummer
     * @param format
     *                    das Kontonummernformat
     * @param role
     *                    die Rolle
     * @param description
     *                    die Beschreibung
     */
    public TransactionAccountNumberImpl(int type, final String number,
                                       final String format,
                                       final String role,
                                       final String description) {
        // Same as the Type-based constructor, but the type is passed to the superclass as an int.
        super(type, number, format);
        this.role = role;
        this.description = description;
    }

    @Override
    public final String getRole() {
        return role;
    }

    @Override
    public final String getDescription() {
        return description;
    }


    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setRole(final String role) {
        this.role = role;
    }

    @Override
    protected ToStringBuilder createToStringBuilder() {
        // Extends the superclass output, so the account number fields come first and role and
        // description follow.
        return super.createToStringBuilder()
                .append("\nrole", role)
                .append("\ndescription", description);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited account number fields must match before role and description are compared.
        if (!super.equals(o)) return false;

        TransactionAccountNumberImpl that = (TransactionAccountNumberImpl) o;

        if (isDescriptionDifferent(that)) return false;
        if (isRoleDifferent(that)) return false;

        return true;
    }

    private boolean isRoleDifferent(final TransactionAccountNumberImpl that) {
        return role != null ? !role.equals(that.role) : that.role != null;
    }

    private boolean isDescriptionDifferent(final TransactionAccountNumberImpl that) {
        return description != null ? !description.equals(that.description) : that.description != null;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash so it stays consistent with equals, which also calls the
        // superclass.
        int result = super.hashCode();
        result = 29 * result + (role != null ? role.hashCode() : 0);
        result = 29 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

}
