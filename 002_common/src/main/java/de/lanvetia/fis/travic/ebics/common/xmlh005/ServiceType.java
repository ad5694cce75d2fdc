package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ServiceType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceType", propOrder = {
    "serviceName",
    "scope",
    "serviceOption",
    "container",
    "msgName"
})
@XmlSeeAlso({
    // Listing the subclass binds RestrictedServiceType whenever ServiceType is bound, so either
    // type can be carried where ServiceType is declared.
    RestrictedServiceType.class
})
public class ServiceType {

    // All five elements are optional, and a null field writes no element. Unlike other strings in
    // this package, these carry no whitespace adapter, so text is kept exactly as read, including
    // surrounding spaces.
    @XmlElement(name = "ServiceName")
    protected String serviceName;
    @XmlElement(name = "Scope")
    protected String scope;
    @XmlElement(name = "ServiceOption")
    protected String serviceOption;
    // The propOrder places Container and MsgName after the three string elements, whatever order
    // the setters are called in.
    @XmlElement(name = "Container")
    protected ContainerFlagType container;
    @XmlElement(name = "MsgName")
    protected MessageType msgName;

    /**
     * Gets the value of the serviceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the value of the serviceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceName(String value) {
        this.serviceName = value;
    }

    /**
     * Gets the value of the scope property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScope() {
        return scope;
    }

    /**
     * Sets the value of the scope property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScope(String value) {
        this.scope = value;
    }

    /**
     * Gets the value of the serviceOption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceOption() {
        return serviceOption;
    }

    /**
     * Sets the value of the serviceOption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceOption(String value) {
        this.serviceOption = value;
    }

    /**
     * Gets the value of the container property.
     * 
     * @return
     *     possible object is
     *     {@link ContainerFlagType }
     *     
     */
    public ContainerFlagType getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContainerFlagType }
     *     
     */
    public void setContainer(ContainerFlagType value) {
        this.container = value;
    }

    /**
     * Gets the value of the msgName property.
     * 
     * @return
     *     possible object is
     *     {@link MessageType }
     *     
     */
    public MessageType getMsgName() {
        return msgName;
    }

    /**
     * Sets the value of the msgName property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageType }
     *     
     */
    public void setMsgName(MessageType value) {
        this.msgName = value;
    }

}
