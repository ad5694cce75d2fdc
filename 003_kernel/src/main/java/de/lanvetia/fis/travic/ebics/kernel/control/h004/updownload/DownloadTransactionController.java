/*
 * Download controller whose constructors pass every argument unchanged to
 * DownloadTransactionControllerBase. One constructor starts a new download, and the other resumes
 * one from a RecoveryPoint. Its only behaviour of its own is the final-result hook.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;

public class DownloadTransactionController extends
	DownloadTransactionControllerBase {

    /**
     * Starts a new download with a transport channel, a data store and the target file for the
     * received data.
     */
    public DownloadTransactionController(TransportChannel transportChannel,
	    Signer signer, Decrypter decrypter, Persister persister,
	    ProgressHandler progress, DataStore dataStore, File dataFile) {
	super(transportChannel, signer, decrypter, persister, progress,
		dataStore, dataFile);
    }

    /**
     * Resumes a transaction from a recovery point, so no channel, store or file is passed here.
     */
    public DownloadTransactionController(RecoveryPoint recoveryPoint,
	    Signer signer, Decrypter decrypter, Persister persister,
	    ProgressHandler progressHandler) {
	super(recoveryPoint, signer, decrypter, persister, progressHandler);
    }

    @Override
    final protected ResultImpl convertToFinalResult(ResultImpl serverResult) {
	// The server result is returned as it is: a download's final result is exactly what the host
	// reported, with no conversion.
	return serverResult;
    }

}
