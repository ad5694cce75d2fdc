package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;

/**
 * execute returns void and declares no checked exceptions. Outcomes stay on the transaction or in
 * unchecked exceptions.
 */
public interface TransactionController {
	  
	/**
	 * Führt die Steuerung des jeweiligen Protokollkorrehenten durch.
	 */
	public void execute(EbicsTransaction ebicsTransaction);

}
