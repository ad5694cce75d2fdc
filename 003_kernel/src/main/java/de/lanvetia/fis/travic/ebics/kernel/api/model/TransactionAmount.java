/*
 * Amount that also reports whether it is a credit, as a boxed Boolean that may be null.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface TransactionAmount extends Amount {
  Boolean isCredit();
}
