/*
 * Holder of an account within a transaction, with a role string, a free-text description and four
 * named role strings.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface TransactionAccountHolder extends AccountHolder {
  public static final String ORIGINATOR = "Originator";

  public static final String RECIPIENT = "Recipient";

  public static final String PRESENTER = "Presenter";

  public static final String OTHER = "Other";
  
  String getRole();
  
  String getDescription();
  
}
