/*
 * Mutable data holder for the original payment information and status record, exposed read-only
 * through the OriginalPaymentInformationAndStatus interface. Every field starts as null and is
 * filled through the public setters, which the interface does not declare, so code that fills it
 * must hold this concrete type. Many fields come in pairs, a value and a matching "Ref" value,
 * each with its own getter and setter. The getters and setters of the first group of fields are
 * final; those from adminOrderType onward are not, so a subclass can override only the latter.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus;

import java.util.Calendar;
import java.util.Map;

public class OriginalPaymentInformationAndStatusImpl implements
		OriginalPaymentInformationAndStatus {
	/**
	 * Kept as text; no format is enforced here.
	 */
	private String dataDigest;

	private String orderID;

	private String orderType;

	private String orderIDRef;

	private String orderTypeRef;

	/**
	 * Stored by reference, as the setter receives it; a caller that later modifies the Calendar
	 * changes what getTimeStamp returns.
	 */
	private Calendar timeStamp;

	private String action;

	private String customer;

	private String systemID;

	private String fileFormat;

	private String partnerID;

	private String userID;

	/**
	 * Holds the map object passed to the setter, not a snapshot, and
	 * getGenericOrganisationIdentification returns that same object, so changes made through
	 * either side are visible to the other.
	 */
	private Map<String, String> genericOrganisationIdentification;

	private String partnerIDRef;

	private String statusReason;
	
	/**
	 * From here on, each field has a matching "Ref" field further down, for example scope and
	 * scopeRef; both are set and read independently, and no code here keeps them in sync.
	 */
	private String adminOrderType;
	private String serviceName;	
	private String scope;	
	private String serviceOption;
	private String containerType;
	private String msgName;
	private String adminOrderTypeRef;
	private String serviceNameRef;
	private String scopeRef;
	private String serviceOptionRef;
	private String containerTypeRef;
	private String msgNameRef;
	
	/**
	 * Interface getters return the raw field, so a getter returns null until its setter has been
	 * called.
	 */
	@Override
	public final String getAction() {
		return action;
	}

	@Override
	public final String getCustomer() {
		return customer;
	}

	@Override
	public final String getDataDigest() {
		return dataDigest;
	}

	@Override
	public final String getFileFormat() {
		return fileFormat;
	}

	@Override
	public final Map<String, String> getGenericOrganisationIdentification() {
		return genericOrganisationIdentification;
	}

	@Override
	public final String getOrderID() {
		return orderID;
	}

	@Override
	public final String getOrderIDRef() {
		return orderIDRef;
	}

	@Override
	public final String getOrderType() {
		return orderType;
	}

	@Override
	public final String getOrderTypeRef() {
		return orderTypeRef;
	}

	@Override
	public final String getPartnerID() {
		return partnerID;
	}

	@Override
	public final String getPartnerIDRef() {
		return partnerIDRef;
	}

	@Override
	public final String getStatusReason() {
		return statusReason;
	}

	@Override
	public final String getSystemID() {
		return systemID;
	}

	@Override
	public final Calendar getTimeStamp() {
		return timeStamp;
	}

	@Override
	public final String getUserID() {
		return userID;
	}
	
	/**
	 * Unlike the getters above, these accessors are not final and can be overridden by a subclass.
	 */
	@Override
	public String getAdminOrderType() {
		return adminOrderType;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getScope() {
		return scope;
	}

	@Override
	public String getServiceOption() {
		return serviceOption;
	}

	@Override
	public String getContainerType() {
		return containerType;
	}

	@Override
	public String getMsgName() {
		return msgName;
	}

	@Override
	public String getAdminOrderTypeRef() {
		return adminOrderTypeRef;
	}

	@Override
	public String getServiceNameRef() {
		return serviceNameRef;
	}

	@Override
	public String getScopeRef() {
		return scopeRef;
	}

	@Override
	public String getServiceOptionRef() {
		return serviceOptionRef;
	}

	@Override
	public String getContainerTypeRef() {
		return containerTypeRef;
	}

	@Override
	public String getMsgNameRef() {
		return msgNameRef;
	}

	/**
	 * Setters accept any value, null included, without validation.
	 */
	public final void setAction(final String action) {
		this.action = action;
	}

	public final void setCustomer(final String customer) {
		this.customer = customer;
	}

	public final void setDataDigest(final String datadigest) {
		this.dataDigest = datadigest;
	}

	public final void setFileFormat(final String fileformat) {
		this.fileFormat = fileformat;
	}
	
	/**
	 * The map reference is stored as given; a null argument clears the field.
	 */
	public final void setGenericOrganisationIdentification(
			Map<String, String> genericOrganisationIdentification) {
		this.genericOrganisationIdentification = genericOrganisationIdentification;
	}

	public final void setOrderID(final String orderID) {
		this.orderID = orderID;
	}

	public final void setOrderIDRef(final String orderIDRef) {
		this.orderIDRef = orderIDRef;
	}

	public final void setOrderType(final String orderType) {
		this.orderType = orderType;
	}

	public final void setOrderTypeRef(final String orderTypeRef) {
		this.orderTypeRef = orderTypeRef;
	}

	public final void setPartnerID(final String partnerID) {
		this.partnerID = partnerID;
	}

	public final void setPartnerIDRef(final String partnerIDRef) {
		this.partnerIDRef = partnerIDRef;
	}

	public final void setStatusReason(final String statusReason) {
		this.statusReason = statusReason;
	}

	public final void setSystemID(final String systemID) {
		this.systemID = systemID;
	}

	public final void setTimeStamp(final Calendar timestamp) {
		this.timeStamp = timestamp;
	}

	public final void setUserID(final String userID) {
		this.userID = userID;
	}
	

	/**
	 * Non-final setters for the later field group; they follow the same plain-assignment rule as
	 * the setters above.
	 */
	public void setAdminOrderType(String adminOrderType) {
		this.adminOrderType = adminOrderType;
	}


	public void setAdminOrderTypeRef(String adminOrderTypeRef) {
		this.adminOrderTypeRef = adminOrderTypeRef;
	}


	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}


	public void setContainerTypeRef(String containerTypeRef) {
		this.containerTypeRef = containerTypeRef;
	}


	public void setMsgName(String msgName) {
		this.msgName = msgName;
	}


	public void setMsgNameRef(String msgNameRef) {
		this.msgNameRef = msgNameRef;
	}


	public void setScope(String scope) {
		this.scope = scope;
	}


	public void setScopeRef(String scopeRef) {
		this.scopeRef = scopeRef;
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public void setServiceNameRef(String serviceNameRef) {
		this.serviceNameRef = serviceNameRef;
	}


	public void setServiceOption(String serviceOption) {
		this.serviceOption = serviceOption;
	}


	public void setServiceOptionRef(String serviceOptionRef) {
		this.serviceOptionRef = serviceOptionRef;
	}

}
