package de.lanvetia.fis.travic.ebics.common.xmlh003;

import de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Java class for HPBResponseOrderDataType complex type.
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPBResponseOrderDataType", propOrder = { "authenticationPubKeyInfo", "encryptionPubKeyInfo",
		"signaturePubKeyInfo", "hostID", "anies" })
public class HPBResponseOrderDataType {

	// Output order follows propOrder, not field order. Keep the two in step when adding or
	// renaming fields.
	@XmlElement(name = "AuthenticationPubKeyInfo", required = true)
	protected AuthenticationPubKeyInfoType authenticationPubKeyInfo;
	@XmlElement(name = "EncryptionPubKeyInfo", required = true)
	protected EncryptionPubKeyInfoType encryptionPubKeyInfo;
	// Unlike the two sibling key infos, this element carries no required flag. A response may omit
	// it, and getSignaturePubKeyInfo then returns null. It is qualified with the S001 namespace.
	@XmlElement(name = "SignaturePubKeyInfo", namespace = "http://www.ebics.org/S001")
	protected SignaturePubKeyInfo signaturePubKeyInfo;
	// CollapsedStringAdapter trims and collapses whitespace in HostID only when reading XML. A
	// value passed to setHostID is written as given.
	@XmlElement(name = "HostID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String hostID;
	// Lax wildcard: extra children come back as JAXB objects when their names are bound in the
	// context, otherwise as DOM Elements.
	@XmlAnyElement(lax = true)
	protected List<Object> anies;

	/**
	 * Gets the value of the authenticationPubKeyInfo property.
	 *
	 * @return possible object is {@link AuthenticationPubKeyInfoType }
	 *
	 */
	public AuthenticationPubKeyInfoType getAuthenticationPubKeyInfo() {
		return authenticationPubKeyInfo;
	}

	/**
	 * Sets the value of the authenticationPubKeyInfo property.
	 *
	 * @param value allowed object is {@link AuthenticationPubKeyInfoType }
	 *
	 */
	public void setAuthenticationPubKeyInfo(AuthenticationPubKeyInfoType value) {
		this.authenticationPubKeyInfo = value;
	}

	/**
	 * Gets the value of the encryptionPubKeyInfo property.
	 *
	 * @return possible object is {@link EncryptionPubKeyInfoType }
	 *
	 */
	public EncryptionPubKeyInfoType getEncryptionPubKeyInfo() {
		return encryptionPubKeyInfo;
	}

	/**
	 * Sets the value of the encryptionPubKeyInfo property.
	 *
	 * @param value allowed object is {@link EncryptionPubKeyInfoType }
	 *
	 */
	public void setEncryptionPubKeyInfo(EncryptionPubKeyInfoType value) {
		this.encryptionPubKeyInfo = value;
	}

	/**
	 * Gets the value of the signaturePubKeyInfo property.
	 *
	 * @return possible object is {@link SignaturePubKeyInfo }
	 *
	 */
	public SignaturePubKeyInfo getSignaturePubKeyInfo() {
		return signaturePubKeyInfo;
	}

	/**
	 * Sets the value of the signaturePubKeyInfo property.
	 *
	 * @param value allowed object is {@link SignaturePubKeyInfo }
	 *
	 */
	public void setSignaturePubKeyInfo(SignaturePubKeyInfo value) {
		this.signaturePubKeyInfo = value;
	}

	/**
	 * Gets the value of the hostID property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getHostID() {
		return hostID;
	}

	/**
	 * Sets the value of the hostID property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setHostID(String value) {
		this.hostID = value;
	}

	/**
	 * Gets the value of the anies property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the anies property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getAnies().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 * {@link org.w3c.dom.Element }
	 *
	 *
	 */
	public List<Object> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Object>();
		}
		return this.anies;
	}

}
