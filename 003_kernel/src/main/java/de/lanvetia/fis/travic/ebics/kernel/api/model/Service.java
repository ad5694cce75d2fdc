/*
 * Mutable bean holding eight optional strings that describe a service: name, scope, option,
 * container and four message-name parts. Value equality and hashing cover all eight fields and
 * treat null as a normal value, so two instances built from the same strings are equal and share a
 * hash. Since every field has a setter, changing one after the object is used as a HashMap key or
 * HashSet member changes its hash, and later lookups fail.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public class Service {

	private String serviceScope;

	private String serviceOption;

	private String serviceName;

	private String serviceContainer;

	private String msgNameValue;

	private String msgNameVariant;

	private String msgNameVersion;

	private String msgNameFormat;
	
	/**
	 * Leaves every field null, and such an instance still works with equals, hashCode and
	 * toString.
	 */
	public Service() {}
	
	/**
	 * The argument order (name, scope, option, container, then value, variant, version, format)
	 * differs from the field order. All eight are Strings, so swapped arguments compile without
	 * error.
	 */
	public Service(final String serviceName, final String serviceScope, final String serviceOption,
			final String serviceContainer, final String msgNameValue, final String msgNameVariant,
			final String msgNameVersion, final String msgNameFormat) {
		this.serviceName = serviceName;
		this.msgNameValue = msgNameValue;

		this.serviceScope = serviceScope;
		this.serviceOption = serviceOption;
		this.serviceContainer = serviceContainer;
		this.msgNameVersion = msgNameVersion;
		this.msgNameVariant = msgNameVariant;
		this.msgNameFormat = msgNameFormat;
	}

	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @return the serviceScope
	 */
	public String getServiceScope() {
		return serviceScope;
	}

	/**
	 * @param serviceScope the serviceScope to set
	 */
	public void setServiceScope(String serviceScope) {
		this.serviceScope = serviceScope;
	}

	/**
	 * @return the serviceOption
	 */
	public String getServiceOption() {
		return serviceOption;
	}

	/**
	 * @param serviceOption the serviceOption to set
	 */
	public void setServiceOption(String serviceOption) {
		this.serviceOption = serviceOption;
	}

	/**
	 * @return the serviceContainer
	 */
	public String getServiceContainer() {
		return serviceContainer;
	}

	/**
	 * @param serviceContainer the serviceContainer to set
	 */
	public void setServiceContainer(String serviceContainer) {
		this.serviceContainer = serviceContainer;
	}

	/**
	 * @return the msgNameValue
	 */
	public String getMsgNameValue() {
		return msgNameValue;
	}

	/**
	 * @param msgNameValue the msgNameValue to set
	 */
	public void setMsgNameValue(String msgNameValue) {
		this.msgNameValue = msgNameValue;
	}

	/**
	 * @return the msgNameVariant
	 */
	public String getMsgNameVariant() {
		return msgNameVariant;
	}

	/**
	 * @param msgNameVariant the msgNameVariant to set
	 */
	public void setMsgNameVariant(String msgNameVariant) {
		this.msgNameVariant = msgNameVariant;
	}

	/**
	 * @return the msgNameVersion
	 */
	public String getMsgNameVersion() {
		return msgNameVersion;
	}

	/**
	 * @param msgNameVersion the msgNameVersion to set
	 */
	public void setMsgNameVersion(String msgNameVersion) {
		this.msgNameVersion = msgNameVersion;
	}
	
	
	/**
	 * Unlike the other setters, its parameter is named format, but it sets msgNameFormat just the
	 * same.
	 */
	public void setMsgNameFormat(String format) {
		this.msgNameFormat = format;
	}
    
    public String getMsgNameFormat () {
    	return this.msgNameFormat;
    }

	/**
	 * Any field added to the class must be added here and in equals, or equal objects could hash
	 * differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each null field adds 0 before the next multiply by 31. For an all-null instance this
		// gives 31^8 = 852891037441, which wraps in int arithmetic to -1807454463.
		result = prime * result + ((msgNameFormat == null) ? 0 : msgNameFormat.hashCode());
		result = prime * result + ((msgNameValue == null) ? 0 : msgNameValue.hashCode());
		result = prime * result + ((msgNameVariant == null) ? 0 : msgNameVariant.hashCode());
		result = prime * result + ((msgNameVersion == null) ? 0 : msgNameVersion.hashCode());
		result = prime * result + ((serviceContainer == null) ? 0 : serviceContainer.hashCode());
		result = prime * result + ((serviceName == null) ? 0 : serviceName.hashCode());
		result = prime * result + ((serviceOption == null) ? 0 : serviceOption.hashCode());
		result = prime * result + ((serviceScope == null) ? 0 : serviceScope.hashCode());
		return result;
	}

	/**
	 * Compares all eight fields in the same order as hashCode, treating two nulls as equal and a
	 * null against a value as unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance is never equal to a plain Service, even
		// when every field matches.
		if (getClass() != obj.getClass())
			return false;
		Service other = (Service) obj;
		// Each block returns false at the first field that differs, so the last line is reached
		// only when all eight fields match.
		if (msgNameFormat == null) {
			if (other.msgNameFormat != null)
				return false;
		} else if (!msgNameFormat.equals(other.msgNameFormat))
			return false;
		if (msgNameValue == null) {
			if (other.msgNameValue != null)
				return false;
		} else if (!msgNameValue.equals(other.msgNameValue))
			return false;
		if (msgNameVariant == null) {
			if (other.msgNameVariant != null)
				return false;
		} else if (!msgNameVariant.equals(other.msgNameVariant))
			return false;
		if (msgNameVersion == null) {
			if (other.msgNameVersion != null)
				return false;
		} else if (!msgNameVersion.equals(other.msgNameVersion))
			return false;
		if (serviceContainer == null) {
			if (other.serviceContainer != null)
				return false;
		} else if (!serviceContainer.equals(other.serviceContainer))
			return false;
		if (serviceName == null) {
			if (other.serviceName != null)
				return false;
		} else if (!serviceName.equals(other.serviceName))
			return false;
		if (serviceOption == null) {
			if (other.serviceOption != null)
				return false;
		} else if (!serviceOption.equals(other.serviceOption))
			return false;
		if (serviceScope == null) {
			if (other.serviceScope != null)
				return false;
		} else if (!serviceScope.equals(other.serviceScope))
			return false;
		return true;
	}

	/**
	 * Builds a multi-line text with one field per line, and null fields appear as "null" through
	 * StringBuilder.append.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("Service {\n")
					.append("serviceScope=")   .append(serviceScope)     .append(", \n")
					.append("serviceOption=")  .append(serviceOption)    .append(", \n")
					.append("serviceName=")    .append(serviceName)      .append(", \n")
					.append("serviceContainer=").append(serviceContainer).append(", \n")
					.append("msgNameValue=")   .append(msgNameValue)     .append(", \n")
					.append("msgNameVariant=") .append(msgNameVariant)   .append(", \n")
					.append("msgNameVersion=") .append(msgNameVersion)   .append(", \n")
					.append("msgNameFormat=")  .append(msgNameFormat)    .append("}")
					.toString();
	}

}
