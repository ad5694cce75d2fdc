package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Callback that receives a new progress value as a double.
 */
public interface ProgressHandler {

	void progressChanged(double progress);
	
}
