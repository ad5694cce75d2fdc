package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Amount;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserPermission;

import java.util.Arrays;

/**
 * Datenklasse, die Auskunft über die Rechte eines Teilnehmers gibt.
 */
public final class UserPermissionImpl implements UserPermission {

    /**
     * Constructor.
     */
    public UserPermissionImpl() {
    }

    /**
     * Initialisiert die Klasse mit Werten.
     *
     * @param authorisationLevel
     *            Berechtigungsstufe
     * @param orderTypes
     *            Auftragsarten
     * @param fileFormat
     *            Dateiformat
     * @param accountId
     *            Konto
     * @param maxAmount
     *            Maximalbetrag
     * @param adminOrderType
     *            Die administrative Auftragsart.
     * @param service
     *            Servicemerkmal.
     */
    public UserPermissionImpl(final String authorisationLevel, final String[] orderTypes,
            final FileFormat fileFormat, final String accountId, final Amount maxAmount, final String adminOrderType,
            final Service service) {
        this.authorisationLevel = authorisationLevel;
        // The array is kept by reference, not copied, so later changes by the caller show through
        // getOrderTypes, equals and hashCode.
        this.orderTypes = orderTypes;
        this.fileFormat = fileFormat;
        this.accountId = accountId;
        this.maxAmount = maxAmount;
        this.adminOrderType = adminOrderType;
        this.service = service;
    }

    private String authorisationLevel;

    private String[] orderTypes;

    private String accountId;

    private Amount maxAmount;

    private FileFormat fileFormat;

    private String adminOrderType;

    private Service service;

    /**
     * Liefert die Berechtigungsstufe.
     *
     * @return Die Berechtigungsstufe bzw. <tt>null</tt> wenn keine Stufe gesetzt wurde.
     */
    @Override
    public final String getAuthorisationLevel() {
        return this.authorisationLevel;
    }

    /**
     * Liefert alle Auftragsarten, auf die sich diese Berechtigung bezieht.
     *
     * @return Der Array mit den Bezeichnern der Auftragsarten.
     */
    @Override
    public final String[] getOrderTypes() {
        // Returns the stored array itself, so a caller that writes into it changes this
        // permission.
        return this.orderTypes;
    }

    /**
     * Liefert das Datenformat, in dem der Auftrag übermittelt wird.
     * 
     * @return Das Dateiformat bzw. <I>null</I>.
     */
    @Override
    public FileFormat getFileFormat() {
        return fileFormat;
    }

    /**
     * Liefert den Namen des gesetzten Datenformats.
     * 
     * @return Den Format-Namen bzw. <I>null</I>.
     */
    public String getFileFormatName() {
        // Gives null both when no format is set and when the set format has no name.
        return fileFormat == null ? null : fileFormat.getFileFormat();
    }

    /**
     * Liefert den Ländercode des gesetzten Datenformats.
     * 
     * @return Den Ländercode bzw. <I>null</I>.
     */
    public String getFileFormatCountryCode() {
        return fileFormat == null ? null : fileFormat.getCountryCode();
    }

    /**
     * Liefert das Konto, für das die Berechtigung gilt.
     *
     * @return Konto
     */
    @Override
    public final String getAccountId() {
        return this.accountId;
    }

    /**
     * Liest den Maximal-Betrag dieser Berechtigung.
     *
     * @return den Maximal-Betrag.
     */
    @Override
    public final Amount getMaxAmount() {
        return this.maxAmount;
    }

    /**
     * Setzt das Konto.
     *
     * @param accountId
     *            Kontonummer, für die die Berechtigung gilt.
     */
    public final void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    /**
     * Setzt die Berechtigungsstufe.
     *
     * @param authorisationLevel
     *            die Berechtigungsstufe.
     */
    public final void setAuthorisationLevel(final String authorisationLevel) {
        this.authorisationLevel = authorisationLevel;
    }

    /**
     * Setzt den Maximal-Betrag.
     *
     * @param maxAmount
     *            Der Maximal-Betrag.
     */
    public final void setMaxAmount(final Amount maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * Setzt die Auftragsarten.
     *
     * @param orderTypes
     *            Auftragsarten in einem String-Array, auf die sich diese Berechtigung bezieht.
     */
    public final void setOrderTypes(final String[] orderTypes) {
        // Stores the reference as given. A null array counts as equal only to another null array
        // in equals.
        this.orderTypes = orderTypes;
    }

    /**
     * Das File-Format.
     * 
     * @param fileFormat
     *            Das FileFormat.
     */
    public final void setFileFormat(final FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * Liefert die administrative Auftragsart.
     *
     * @return Die Auftragsart.
     */
    @Override
    public String getAdminOrderType() {
        return adminOrderType;
    }

    /**
     * Setzt die administrative Auftragsart.
     *
     * @param adminOrderType
     *            Die Auftragsart.
     */
    public void setAdminOrderType(final String adminOrderType) {
        this.adminOrderType = adminOrderType;
    }

    /**
     * Liefert das ggf. gesetzte Service-Merkmal dieses Rechts.
     *
     * @return Das Servicemerkmal.
     */
    @Override
    public Service getService() {
        return service;
    }

    /**
     * Setzt das Servicemerkmal.
     *
     * @param service
     *            Das Servicemerkmal.
     */
    public void setService(final Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Matching exact classes rather than using instanceof keeps equals symmetric. Since the
        // class is final, this only rejects other UserPermission types.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final UserPermissionImpl other = (UserPermissionImpl) obj;
        if (accountId == null) {
            if (other.accountId != null) {
                return false;
            }
        } else if (!accountId.equals(other.accountId)) {
            return false;
        }
        if (adminOrderType == null) {
            if (other.adminOrderType != null) {
                return false;
            }
        } else if (!adminOrderType.equals(other.adminOrderType)) {
            return false;
        }
        if (authorisationLevel == null) {
            if (other.authorisationLevel != null) {
                return false;
            }
        } else if (!authorisationLevel.equals(other.authorisationLevel)) {
            return false;
        }
        if (fileFormat == null) {
            if (other.fileFormat != null) {
                return false;
            }
        } else if (!fileFormat.equals(other.fileFormat)) {
            return false;
        }
        if (maxAmount == null) {
            if (other.maxAmount != null) {
                return false;
            }
        } else if (!maxAmount.equals(other.maxAmount)) {
            return false;
        }
        // Compares the arrays element by element and in order, so the same order types in a
        // different order count as unequal.
        if (!Arrays.equals(orderTypes, other.orderTypes)) {
            return false;
        }
        if (service == null) {
            if (other.service != null) {
                return false;
            }
        } else if (!service.equals(other.service)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, with nulls counted as 0, so equal
        // objects always get equal hashes. With every field null the result is 31^7, which wraps
        // to 1742810335 in int arithmetic.
        final int prime = 31;
        int result = 1;
        result = prime * result + (accountId == null ? 0 : accountId.hashCode());
        result = prime * result + (adminOrderType == null ? 0 : adminOrderType.hashCode());
        result = prime * result + (authorisationLevel == null ? 0 : authorisationLevel.hashCode());
        result = prime * result + (fileFormat == null ? 0 : fileFormat.hashCode());
        result = prime * result + (maxAmount == null ? 0 : maxAmount.hashCode());
        // Must stay content-based to match Arrays.equals in equals. The array's own identity hash
        // would break that contract.
        result = prime * result + Arrays.hashCode(orderTypes);
        result = prime * result + (service == null ? 0 : service.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UserPermissionImpl {\n" + "authorisationLevel:" + authorisationLevel + ", \n" + "orderTypes"
                + Arrays.toString(orderTypes) + ", \n" + "accountId:" + accountId + ", \n" + "maxAmount:" + maxAmount
                + ", \n" + "fileFormat:" + fileFormat + ", \n" + "adminOrderType:" + adminOrderType + ", \n"
                + "service:" + service + "}";
    }

}
