package de.lanvetia.fis.travic.ebics.kernel.control.updownload;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Extended {@link TransactionController} which is able to persist the downloaded data.
 * </p>
 */
public interface DownloadTransactionController extends TransactionController,
		RestartController {
	@Override
	Result restart();

	/**
	 * Gives the downloaded order data for a result as a stream; opening it may fail with an
	 * IOException.
	 */
	InputStream getOrderDataInputStream(Result result) throws IOException;
}
