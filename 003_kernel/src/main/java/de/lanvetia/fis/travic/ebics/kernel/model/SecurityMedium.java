package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Diese Klasse umfasst die Klassifizierung von Standorten der beiden ES, deren Umgebung
 * und den von ES zum Betrieb benutzten Soft- und Hardwarekomponenten. Der zugehoerige
 * Sicherheitsstandard (Security medium) legt unabhaengig von der verwendeten
 * Kommunikationssoftware grundlegende Anforderungen an die technische Sicherheit der
 * elektronischen Datenkommunikation mit Kundenprodukten fest.
 * <p>
 *
 * Das Security medium wird durch einen vierstelligen, zentral zugewiesenen numerischen
 * Code gekennzeichnet.
 * <ul>
 * <li> Wird bei Initialisierungsauftraegen nicht uebergeben,
 * <li> ist in den Kunden-INI-Briefen (E001) zu uebernehmen und
 * <li> wird in den Kundenprotokollen verarbeitet.
 * <li> Ausserdem wird es im Feld <code>SecurityMedium</code> der Auftragsdetails
 *  der Auftragsart HPB transportiert und
 * <li> steuert dort Bestellmoeglichkeiten ueber EBICS.
 * </ul>
 */
public final class SecurityMedium {

    /**
     * Only this code maps to the shared UNKNOWN instance in valueOf.
     */
    public static final String UNKNOWN_MEDIUM_CODE = "0000";

    public static final SecurityMedium UNKNOWN = new SecurityMedium(UNKNOWN_MEDIUM_CODE);

    /**
     * matches() tests the whole string, so exactly four digits are needed. "123" and "12345" fail,
     * and by default \d accepts only ASCII digits.
     */
    public static final Pattern PATTERN = Pattern.compile("\\d{4}");

    private final String code;

    private SecurityMedium(final String code) {
        this.code = code;
    }

    /**
     * Liefert den Code des SecurityMedium (niemals {@code null}).
     *
     * @return String
     */
    public final String getCode() {
        return code;
    }

    /**
     * Liefert true, wenn der uebergebene String eine gueltige Laenge und Syntax fuer einen Sicherheitsstandardcode hat.
     * Liefert <code>false</code> zurueck, wenn der String auf mindestens einen Fehler
     * in der Syntax oder Laenge des SecurityMediumCodes zeigt.
     *
     * @param code
     *            String
     * @return boolean
     * @throws IllegalArgumentException
     *             Wenn <code>code</code> null ist.
     */
    public static final boolean isValidSecurityMediumCode(final String code) {

        // null is rejected with an exception rather than answered with false.
        if (code == null) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_IST_NULL"));
        }

        Matcher matcher = PATTERN.matcher(code);
        return matcher.matches();
    }

    /**
     * Liefert eine Instanz, die zum im String stehenden Wert passt. Wirft eine {@code IllegalArgumentException} wenn der uebergebene String ungueltig
     * ist.
     *
     * @param code
     *            String
     * @return SecurityMedium
     */
    public static SecurityMedium valueOf(final String code) {
        if (!isValidSecurityMediumCode(code)) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_IST_KEIN_G_LTIGER_S", code));
        }
        // Only "0000" returns a shared instance; every other code gives a new object on each call,
        // so compare with equals, not ==.
        if (UNKNOWN_MEDIUM_CODE.equals(code)) {
            return UNKNOWN;
        } else {
            return new SecurityMedium(code);
        }
    }

    @Override
    public int hashCode() {
        // result starts at 0, so prime * result is always 0 and the hash equals code.hashCode().
        final int prime = 1000003;
        int result = 0;
        if (code != null) {
            result = (prime * result) + code.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(final Object oth) {
        if (this == oth) {
            return true;
        }
        if (oth == null) {
            return false;
        }
        if (oth.getClass() != this.getClass()) {
            return false;
        }

        SecurityMedium other = (SecurityMedium)oth;
        // code is never null, because the private constructor is only reached with
        // UNKNOWN_MEDIUM_CODE or with a code that valueOf has validated.
        if (code == null) {
            if (other.code != null) {
                return false;
            }
        } else if (!code.equals(other.code)) {
            return false;
        }
        return true;
    }
}
