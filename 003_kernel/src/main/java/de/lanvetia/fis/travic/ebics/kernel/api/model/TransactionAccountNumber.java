/*
 * Account number within a transaction, with a role string, a description and four named role
 * strings, including Charges.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface TransactionAccountNumber extends AccountNumber {
  public static final String ORIGINATOR = "Originator";

  public static final String RECIPIENT = "Recipient";

  public static final String CHARGES = "Charges";

  public static final String OTHER = "Other";
  
  String getRole();
  
  String getDescription();
}
