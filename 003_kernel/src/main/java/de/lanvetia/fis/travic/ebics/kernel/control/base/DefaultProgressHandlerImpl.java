/*
 * Implements the progress callback interface with methods that all do nothing, so it can be passed
 * wherever progress, step, failure and duplicate-submission notices need no reaction.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;

public class DefaultProgressHandlerImpl implements ProgressHandler {

	@Override
	public void progressChanged(double progress) {

	}

	public void startOfCommunicationStep(Long actStep, Long maxSteps) {
	}

	public void confirmationOfCommunicationStep(Long actStep, Long maxSteps) {
	}

	public void dataTransferFailed(Long actDataSegments, Long maxDataSegments) {

	}

	public void retryMayCauseDuplicateSubmission() {

	}

}
