/*
 * Binds the order data of an HPD response, pairing access parameters with the protocol parameters
 * held in HPDProtocolParamsType; propOrder makes JAXB write AccessParams before ProtocolParams.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDResponseOrderDataType", propOrder = {"accessParams", "protocolParams"})
public class HPDResponseOrderDataType {
	// Both elements are marked required, which shapes schema generation; plain JAXB unmarshalling
	// still leaves a field null if its element is missing.
	@XmlElement(name = "AccessParams", required = true)
	protected HPDAccessParamsType accessParams;
	@XmlElement(name = "ProtocolParams", required = true)
	protected HPDProtocolParamsType protocolParams;

	public HPDAccessParamsType getAccessParams() {
		return accessParams;
	}

	public void setAccessParams(HPDAccessParamsType value) {
		this.accessParams = value;
	}

	public HPDProtocolParamsType getProtocolParams() {
		return protocolParams;
	}

	public void setProtocolParams(HPDProtocolParamsType value) {
		this.protocolParams = value;
	}

}
