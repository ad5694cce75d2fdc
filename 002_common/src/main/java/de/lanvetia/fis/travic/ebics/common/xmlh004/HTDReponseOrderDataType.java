/*
 * Binds HTD order data as a required partner block, a required user block and any further
 * unrecognised elements, written in that order.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HTDReponseOrderDataType", propOrder = {"partnerInfo", "userInfo", "anies"})
public class HTDReponseOrderDataType {

	@XmlElement(name = "PartnerInfo", required = true)
	protected PartnerInfoType partnerInfo;
	@XmlElement(name = "UserInfo", required = true)
	protected UserInfoType userInfo;
	// Catches any child element outside the two named ones as a DOM node.
	@XmlAnyElement
	protected List<Element> anies;

	public PartnerInfoType getPartnerInfo() {
		return partnerInfo;
	}

	public void setPartnerInfo(PartnerInfoType value) {
		this.partnerInfo = value;
	}

	public UserInfoType getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoType value) {
		this.userInfo = value;
	}

	// Creates the list on first call and hands out the live list; there is no setter, so changes
	// go through the returned reference.
	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<>();
		}
		return this.anies;

	}
}
