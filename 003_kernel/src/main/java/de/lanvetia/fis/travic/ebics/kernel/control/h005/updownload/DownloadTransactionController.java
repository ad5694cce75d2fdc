package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;

/**
 * Kontroller, der den Download für einen Auftrag vom Banksystem auf das
 * Kundensystem durchführt.
 */
public class DownloadTransactionController extends
		DownloadTransactionControllerBase {

	/**
	 * Constructor used for transactions which will be newly executed.
	 * 
	 * @param transportChannel
	 *            das Interface, das für die Verbindung vom Kundensystem zum
	 *            Banksystem benötigt wird.
	 * @param signer
	 *            Instance to use for signature creation
	 * @param decrypter
	 *            Instance to use for decryption
	 * @param persister
	 *            Instance to use for persisting recovery data
	 * @param progress
	 *            Instance to use for informing about progress of download
	 * @param dataStore
	 *            container including all data needed for the transaction
	 * @param downloadTarget
	 *            the file to where downloaded data is to be stored
	 */
	public DownloadTransactionController(
			final TransportChannel transportChannel, final Signer signer,
			final Decrypter decrypter, final Persister persister,
			final ProgressHandler progress, final DataStore dataStore,
			final File downloadTarget) {
		// Used for a new transfer: all collaborators, the data store and the target file go
		// unchanged to the base class.
		super(transportChannel, signer, decrypter, persister, progress,
				dataStore, downloadTarget);
		// nichts zu tun
	}

	/**
	 * Constructor used for recovering transactions.
	 * 
	 * @param recoveryPoint
	 *            the data describing the state of the transfer
	 * @param signer
	 *            Instance to use for signature creation
	 * @param decrypter
	 *            Instance to use for decryption
	 * @param persister
	 *            Instance to use for persisting recovery data
	 * @param progress
	 *            Instance to use for informing about progress of download
	 */
	public DownloadTransactionController(final RecoveryPoint recoveryPoint,
			final Signer signer, final Decrypter decrypter,
			final Persister persister, final ProgressHandler progress) {
		// Used for recovery: no transport channel, data store or target file is passed here; the
		// base class gets the transfer state only through the recovery point.
		super(recoveryPoint, signer, decrypter, persister, progress);
		// nichts zu tun
	}

	/**
	 * For a plain download the result from the bank is already the final result, so it is returned
	 * as the same object without conversion; the method is final, so subclasses cannot change
	 * this.
	 */
	@Override
	protected final ResultImpl convertToFinalResult(final ResultImpl serverResult) {
		return serverResult; // return same
	}

}
