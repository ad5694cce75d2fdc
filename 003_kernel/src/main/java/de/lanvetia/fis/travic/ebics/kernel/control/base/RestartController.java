package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;

/**
 * restart declares no checked exceptions, so callers read the outcome from the returned Result.
 */
public interface RestartController {

	/**
	 * Führt den Restart durch.
	 * Diese Methode deklariert keine Exceptions.
	 */
	public Result restart();

}
