package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;
import java.util.Map;

/**
 * Read-only record of an original order and its status, holding IDs for order, partner, user and
 * system, type and service fields, a reason, a timestamp and a string map.
 */
public interface OriginalPaymentInformationAndStatus {

	String getAction();
	
	String getCustomer();
	
	String getDataDigest();

	String getFileFormat();
	
	String getOrderID();
	
	String getOrderIDRef();
	
	String getOrderType();
	
	String getAdminOrderType();
	
	String getServiceName();
	
	String getScope();
	
	String getServiceOption();
	
	String getContainerType();
	
	String getMsgName();
	
	/**
	 * From here many getters repeat an earlier field with a Ref suffix, so each such pair holds
	 * two separate values for the same kind of field.
	 */
	String getAdminOrderTypeRef();
	
	String getServiceNameRef();
	
	String getScopeRef();
	
	String getServiceOptionRef();
	
	String getContainerTypeRef();
	
	String getMsgNameRef();
	
	String getOrderTypeRef();
	
	String getPartnerID();
	
	String getPartnerIDRef();
	
	String getStatusReason();
	
	String getSystemID();

	Calendar getTimeStamp();
	
	String getUserID();

	Map<String, String> getGenericOrganisationIdentification();

}
