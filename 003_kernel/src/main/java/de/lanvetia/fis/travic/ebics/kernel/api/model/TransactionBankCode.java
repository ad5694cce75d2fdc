/*
 * Bank code within a transaction, with a role string, a description and four named role strings,
 * including Correspondent.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface TransactionBankCode extends BankCode {
  public static final String ORIGINATOR = "Originator";

  public static final String RECIPIENT = "Recipient";

  public static final String CORRESPONDENT = "Correspondent";

  public static final String OTHER = "Other";
  
  String getRole();
  
  String getDescription();
}
