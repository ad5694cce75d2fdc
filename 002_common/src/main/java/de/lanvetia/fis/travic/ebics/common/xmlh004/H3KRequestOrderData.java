package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Root element, so it can be marshalled on its own. Its schema type is named
 * H3KRequestOrderDataType, although the class is not. propOrder writes the three certificate infos
 * first, then PartnerID and UserID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "H3KRequestOrderDataType", propOrder = { "signatureCertificateInfo", "authenticationCertificateInfo", "encryptionCertificateInfo", "partnerID", "userID" })
@XmlRootElement(name = "H3KRequestOrderData")
public class H3KRequestOrderData {

    // All five elements are required, but JAXB does not check this without schema validation; a
    // null field is simply not written.
    @XmlElement(name = "SignatureCertificateInfo", required = true)
    protected SignatureCertificateInfoType signatureCertificateInfo;

    @XmlElement(name = "AuthenticationCertificateInfo", required = true)
    protected AuthenticationCertificateInfoType authenticationCertificateInfo;

    @XmlElement(name = "EncryptionCertificateInfo", required = true)
    protected EncryptionCertificateInfoType encryptionCertificateInfo;

    // Token value: reading trims and collapses whitespace, e.g. " P1  " becomes "P1". Writing does
    // not, so values should already be clean when set.
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;

    // Same token handling as partnerID: whitespace is collapsed only on unmarshal.
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;

    /**
     * Gets the value of the signatureCertificateInfo property.
     *
     * @return possible object is {@link SignatureCertificateInfoType }
     *
     */
    public SignatureCertificateInfoType getSignatureCertificateInfo() {
        return signatureCertificateInfo;
    }

    /**
     * Sets the value of the signatureCertificateInfo property.
     *
     * @param value
     *            allowed object is {@link SignatureCertificateInfoType }
     *
     */
    public void setSignatureCertificateInfo(
            final SignatureCertificateInfoType value) {
        this.signatureCertificateInfo = value;
    }

    /**
     * Gets the value of the authenticationCertificateInfo property.
     *
     * @return possible object is {@link AuthenticationCertificateInfoType }
     *
     */
    public AuthenticationCertificateInfoType getAuthenticationCertificateInfo() {
        return authenticationCertificateInfo;
    }

    /**
     * Sets the value of the authenticationCertificateInfo property.
     *
     * @param value
     *            allowed object is {@link AuthenticationCertificateInfoType }
     *
     */
    public void setAuthenticationCertificateInfo(
            final AuthenticationCertificateInfoType value) {
        this.authenticationCertificateInfo = value;
    }

    /**
     * Gets the value of the encryptionCertificateInfo property.
     *
     * @return possible object is {@link EncryptionCertificateInfoType }
     *
     */
    public EncryptionCertificateInfoType getEncryptionCertificateInfo() {
        return encryptionCertificateInfo;
    }

    /**
     * Sets the value of the encryptionCertificateInfo property.
     *
     * @param value
     *            allowed object is {@link EncryptionCertificateInfoType }
     *
     */
    public void setEncryptionCertificateInfo(
            final EncryptionCertificateInfoType value) {
        this.encryptionCertificateInfo = value;
    }

    /**
     * Gets the value of the partnerID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPartnerID() {
        return partnerID;
    }

    /**
     * Sets the value of the partnerID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPartnerID(final String value) {
        this.partnerID = value;
    }

    /**
     * Gets the value of the userID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setUserID(final String value) {
        this.userID = value;
    }

}
