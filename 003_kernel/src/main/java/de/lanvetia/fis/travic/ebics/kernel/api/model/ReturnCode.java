package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.io.Serializable;

/**
 * Alle ReturnCodes werden durch diese abstract Class abgebildet.
 *
 */
public abstract class ReturnCode implements Serializable
{

    /** Error Class Information. */
    public static final int ERROR_CLASS_INFORMATION                 = 0;

    /** Error Class Notice. */
    public static final int ERROR_CLASS_NOTICE                      = 1;

    /** Error Class Warning. */
    public static final int ERROR_CLASS_WARNING                     = 3;

    /** Error Class RecoverableError. */
    public static final int ERROR_CLASS_RECOVERABLE_ERROR           = 6;

    /** Error Class UnrecoverableError. */
    public static final int ERROR_CLASS_UNRECOVERABLE_ERROR         = 9;

    /** The NonEBICSReturnCode. */
    public static final int NON_EBICS_RETURNCODE                    = 0;

    /** The EBICSSpecificReturnCode. */
    public static final int EBICS_SPECIFIC_RETURNCODE               = 1;

    /** The SubgroupUnspecified. */
    public static final int SUBGROUP_UNSPECIFIED                    = 0;

    /** The SubgroupTransactionManagement. */
    public static final int SUBGROUP_TRANSACTION_MANAGEMENT         = 1;

    /** The SubgroupKeyManagement. */
    public static final int SUBGROUP_KEY_MANAGEMENT                 = 2;

    /** The SubgroupPrevalidation. */
    public static final int SUBGROUP_PREVALIDATION                  = 3;


    /**
     * The code is read digit by digit. For example 91002 gives error class 9 (91002 / 10000),
     * EBICS indicator 1, subgroup 0 and error code 2. A leading zero of the six-digit form is lost
     * in the int but does not change the split.
     */
    private final int code;

    private final String description;


    protected ReturnCode(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    /**
     * Liefert den Returncode
     * @return code
     */
    public final int getCode()
    {
        return code;
    }

    /**
     * Liefert die Description.
     * 
     * @return description
     */
    public final String getDescription()
    {
        return description;
    }

    @Override
    public final String toString()
    {
        // Includes the concrete subclass name, because codes of different subclasses may share a
        // number.
        return this.getClass().getName() +
               "(code: " + getCode() + ", description: '" + getDescription() + "')";
    }

    @Override
    public final int hashCode()
    {
        // The hash uses only the code, matching equals, which ignores the description.
        return code;
    }

    @Override
    public final boolean equals(Object oth)
    {
        if (this == oth) return true;
        if (oth == null) return false;
        // Requires the exact same class, so two subclasses with the same number are never equal.
        if (oth.getClass() != this.getClass()) return false;

        ReturnCode other = (ReturnCode) oth;
        return (code == other.code);
    }

    /**
     * Liefert die Error Class.
     * @return errorClass
     */
    public final int getErrorClass()
    {
        // in der EBICS-Spezifikation wird der Code 
        // einmal dekomponiert...
        // e00000 (6Stellen)
        // Durch 10000 erhält man die Klasse
        return (code / 10000);
    }

    /**
     * Liefert den EBICS Indikator.
     * @return ebicsIndicator
     */
    public final int getEbicsIndicator()
    {
        // Thousands digit. It is compared with NON_EBICS_RETURNCODE (0) and
        // EBICS_SPECIFIC_RETURNCODE (1).
        return ((code / 1000) % 10);
    }

    /**
     * Liefert die SubGroup.
     * @return subGroup
     */
    public final int getSubGroup()
    {
        // Hundreds digit. It is compared with the SUBGROUP constants 0 to 3.
        return ((code / 100) % 10);
    }

    /**
     * Liefert den Fehlercode.
     * Also die letzten beiden Werte des Returncodes.
     * 
     * @return errorCode
     */
    public final int getErrorCode()
    {
        // The last two digits, for example 91005 gives 5.
        return (code % 100);
    }

    /**
     * Liefert true für Fehler der Klassen RecoverableError und UnrecoverableError.
     * @return true für Fehler
     */
    public final boolean isError()
    {
        // Information, notice and warning (classes 0, 1, 3) do not count as errors.
        return (getErrorClass() == ERROR_CLASS_RECOVERABLE_ERROR ||
                getErrorClass() == ERROR_CLASS_UNRECOVERABLE_ERROR);
    }

}
