/*
 * Single permission of a user: an authorisation level string, shown beside four one-letter level
 * constants, plus order types, file format, account, maximum amount, admin order type and service.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface UserPermission {
  String AUTHORISATION_LEVEL_E = "E";
  String AUTHORISATION_LEVEL_A = "A";
  String AUTHORISATION_LEVEL_B = "B";
  String AUTHORISATION_LEVEL_T = "T";

  String getAuthorisationLevel();
  String[] getOrderTypes();
  FileFormat getFileFormat();
  String getAccountId();
  Amount getMaxAmount();
  String getAdminOrderType();
  Service getService();
}
