/*
 * Groups the account numbers, bank codes, holder, currency and description of one transaction
 * account.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface TransactionAccountInfo {
  TransactionAccountNumber[] getAccountNumbers();
  TransactionBankCode[] getBankCodes();
  TransactionAccountHolder getAccountHolder();
  String getCurrency();
  String getDescription();
}
