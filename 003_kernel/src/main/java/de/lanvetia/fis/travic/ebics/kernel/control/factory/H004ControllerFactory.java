/*
 * Builds the H004 transaction controllers, one public method per transaction kind, as overrides of
 * ControllerFactory. Each method first checks its required arguments for null, in a fixed order.
 * The first null it finds raises IllegalArgumentException with a text looked up through
 * Message.get. Only after all checks pass does it build the controller. Most methods give the
 * controller a transport channel made by the inherited createTransportChannel from
 * ServerParameters. The restart and recovery variants start from a RecoveryPoint instead, and the
 * websocket upload uses createWssTransportChannel. The class holds no fields, so calls share no
 * state here.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.factory;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature.HVDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature.HVTTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature.HVUTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature.HVZTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement.H3KTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement.HIATransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement.HPBTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement.INITransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.other.HAATransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.other.HKDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.other.HPDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.other.HTDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.other.WSSTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.EmptyUploadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.UploadRestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.UploadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.UploadWebsocketTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import java.io.File;

/**
 * Instanziierung der Controller
 */
public final class H004ControllerFactory
	extends ControllerFactory
{

	/**
	 * @see ControllerFactory#getUploadTransactionController(ServerParameters, Signer, Persister, ProgressHandler)
	 */
	@Override
	public TransactionController getUploadTransactionController(final ServerParameters server, final Signer signer,
		final Persister persister, final ProgressHandler progressHandler)
	{
		// The checks come before createTransportChannel, so a rejected call never reaches channel
		// creation. The order also decides the message: if server and signer are both null, the
		// caller sees PARAM_SERVER_IST_NULL.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		// Persister and progressHandler are not checked here and are passed on exactly as given.
		// Whatever the controller does with a null value for either is decided in its own code.
		return new UploadTransactionController(createTransportChannel(server),
			signer, persister, progressHandler);
	}

	/**
	 * @see ControllerFactory#getUploadWebsocketTransactionController(WSSParameter, String, Signer, Persister, ProgressHandler, Decrypter, int)
	 */
        @Override
        public TransactionController getUploadWebsocketTransactionController(final WSSParameter wssParams,
            final String msgId, final Signer signer, final Persister persister, 
            final ProgressHandler progressHandler, final Decrypter decrypter, final int idleTimeoutInSec)
        {
            // This variant validates WSSParameter rather than ServerParameters, because its
            // channel comes from createWssTransportChannel. msgId and idleTimeoutInSec are not
            // checked here.
            if (null == wssParams)
            {
                 throw new IllegalArgumentException(Message.get("PARAM_WSSPARAMS_IST_NULL"));
            }

            // Unlike the download methods, this upload path does not reject a null decrypter. Only
            // wssParams and signer are required before construction.
            if (null == signer)
            {
		throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
            }

            // The channel is built from all three of wssParams, msgId and idleTimeoutInSec. The
            // decrypter goes to the controller rather than into the channel.
            return new UploadWebsocketTransactionController(
                createWssTransportChannel(wssParams, msgId, idleTimeoutInSec),
                signer, persister, progressHandler, decrypter);
        }

	/**
	 * @see ControllerFactory#getEmptyUploadTransactionController(ServerParameters, Signer)
	 */
	@Override
	public TransactionController getEmptyUploadTransactionController(final ServerParameters server,
		final Signer signer)
	{
		// An empty upload needs only server and signer. No persister or progress handler exists on
		// this path, so the controller is built from just the channel and the signer.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));

		}

		return new EmptyUploadTransactionController(createTransportChannel(server), signer);
	}

	/**
	 * @see ControllerFactory#getUploadRestartController(RecoveryPoint, Signer, Persister, ProgressHandler)
	 */
	@Override
	public RestartController getUploadRestartController(final RecoveryPoint recoveryPoint, final Signer signer,
		final Persister persister, final ProgressHandler progressHandler)
	{
		// A restart does not take ServerParameters. Everything it needs to reconnect must already
		// be stored in the recovery point.
		if (null == recoveryPoint)
		{
			throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		// The transport channel is rebuilt from the bytes that RecoveryUtil reads from the
		// recovery point under the key "TRANSPORT_CHANNEL". The recovery point itself is also
		// handed to the controller. If that entry cannot be restored, the failure surfaces in
		// RecoveryUtil, after the null checks have passed.
		return new UploadRestartController(recoveryPoint, RecoveryUtil.bytesToTransportChannel(recoveryPoint,
			"TRANSPORT_CHANNEL"), signer, persister,
			progressHandler);
	}

        /**
         * The declared return type is the imported
         * kernel.control.updownload.DownloadTransactionController. The object built is the
         * h004.updownload class with the same simple name, which is why the construction uses the
         * fully qualified name. Unlike its neighbours, this override carries no javadoc.
         */
        @Override
	public DownloadTransactionController getDownloadTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final Persister persister, final ProgressHandler progressHandler,
		final DataStore dataStore, final File outputDirectory)
	{
		// There are four required arguments, checked in the order server, signer, decrypter,
		// dataStore. For example, if signer and dataStore are both null, the caller gets
		// PARAM_SIGNER_IST_NULL and never sees the dataStore message.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// The dataStore check uses the key DER_PARAMETER_DATASTORE_DARF_N, which breaks the
		// PARAM_..._IST_NULL naming of the other keys. Callers that match on message keys must
		// allow for that.
		if (null == dataStore)
		{
			throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
		}

		// OutputDirectory, persister and progressHandler are passed through without any check,
		// alongside the new channel and the validated objects.
		return new de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionController(createTransportChannel(server),
			signer, decrypter, persister, progressHandler, dataStore, outputDirectory);

	}

	/**
	 * @see ControllerFactory#getHVUTransactionController(ServerParameters, Signer, Decrypter, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getHVUTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final ProgressHandler progressHandler)
	{
		// This method is one of the four-argument downloads, together with HVZ, HVD, HAA, HPD and
		// WSS. They all take no persister, datastore or output directory, and all require server,
		// signer and decrypter.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// ProgressHandler is the only optional argument here and is passed on unchecked.
		return new HVUTransactionController(createTransportChannel(server), signer, decrypter, progressHandler);
	}

	/**
	 * @see ControllerFactory#getHVZTransactionController(ServerParameters, Signer, Decrypter, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getHVZTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final ProgressHandler progressHandler)
	{
		// The checks are the same as for HVU, with the same message keys in the same order.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		return new HVZTransactionController(createTransportChannel(server), signer, decrypter, progressHandler);
	}

        /**
         * This overload resumes a download from a RecoveryPoint. It differs from the upload
         * restart: no transport channel is rebuilt here, and the recovery point goes straight to
         * the h004 controller's recovery constructor.
         */
        @Override
	public DownloadTransactionController getDownloadTransactionController(final RecoveryPoint recoveryPoint,
		final Signer signer, final Decrypter decrypter, final Persister persister, final ProgressHandler progressHandler)
	{
		// The checks cover the recovery point, signer and decrypter. Persister and progressHandler
		// are passed on without checks, as in the fresh download.
		if (null == recoveryPoint)
		{
			throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// The fully qualified class name is needed here for the same reason as in the first
		// download overload, since the simple name resolves to the imported return type.
		return new de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionController(recoveryPoint, signer, decrypter,
			persister, progressHandler);
	}

	/**
	 * @see ControllerFactory#getHPBTransactionController(ServerParameters, Signer, Decrypter)
	 */
	@Override
	public TransactionController getHPBTransactionController(final ServerParameters server, final Signer signer,
		final Decrypter decrypter)
	{
		// Fetching the bank keys needs a decrypter as well as a signer. The controller receives
		// all three objects but no progress handler.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// Each call runs createTransportChannel once for the server it is given.
		return new HPBTransactionController(createTransportChannel(server), signer, decrypter);
	}

	/**
	 * @see ControllerFactory#getHIATransactionController(ServerParameters)
	 */
	@Override
	public TransactionController getHIATransactionController(final ServerParameters server)
	{
		// The three key methods here, HIA, INI and H3K, take only ServerParameters. A null server
		// is reported with the key PARAM_URL_IST_NULL, not PARAM_SERVER_IST_NULL as in the other
		// methods.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
		}

		// No signer or decrypter reaches this controller, so the only input built here is the
		// channel.
		return new HIATransactionController(createTransportChannel(server));

	}

	/**
	 * @see ControllerFactory#getINITransactionController(ServerParameters)
	 */
	@Override
	public TransactionController getINITransactionController(final ServerParameters server)
	{
		// The check and the message key are the same as for HIA.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
		}

		return new INITransactionController(createTransportChannel(server));

	}

	/**
	 * @see ControllerFactory#getH3KTransactionController(ServerParameters)
	 */
	@Override
	public TransactionController getH3KTransactionController(final ServerParameters server)
	{
		// The check and the message key are the same as for HIA and INI.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
		}

		return new H3KTransactionController(createTransportChannel(server));
	}

	/**
	 * @see ControllerFactory#getHVDTransactionController(ServerParameters, Signer, Decrypter, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getHVDTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final ProgressHandler progressHandler)
	{
		// This method requires the same three arguments as HVU and HVZ, in the same order.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		return new HVDTransactionController(createTransportChannel(server), signer, decrypter, progressHandler);
	}

	/**
	 * @see ControllerFactory#getHVTTransactionController(ServerParameters,
	 *      Signer, Decrypter, boolean, Persister, ProgressHandler,
	 *      DataStore, File, boolean)
	 */
	@Override
	public DownloadTransactionController getHVTTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final boolean completeOrderData, final Persister persister,
		final ProgressHandler progressHandler, final DataStore dataStore, final File outputDirectory,
                final boolean returnResponseOrderDataXml)
	{
		// HVT adds two flags, completeOrderData and returnResponseOrderDataXml. Both are primitive
		// booleans, so they cannot be null and need no check. They are passed through unchanged.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// DataStore is required here as in the first download method. OutputDirectory may be null
		// as far as this method is concerned.
		if (null == dataStore)
		{
			throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
		}

		// The argument order must match the HVT constructor exactly. The two booleans sit at
		// positions four and nine, so swapping them would compile without error yet change the
		// behaviour.
		return new HVTTransactionController(createTransportChannel(server), signer, decrypter, completeOrderData,
			persister, progressHandler, dataStore, outputDirectory, returnResponseOrderDataXml);
	}

	/**
	 * @see ControllerFactory#getHVTTransactionController(RecoveryPoint,
	 *      Signer, Decrypter, Persister, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getHVTTransactionController(final RecoveryPoint recoveryPoint,
		final Signer signer, final Decrypter decrypter, final Persister persister,
		final ProgressHandler progressHandler)
	{
		// This is the recovery counterpart of HVT. Like the download resume, it gives the recovery
		// point to the controller instead of building a channel.
		if (null == recoveryPoint)
		{
			throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// Both flags and the datastore are absent from this constructor call. Whatever they were
		// for the original transfer has to come from the recovery point.
		return new HVTTransactionController(recoveryPoint, signer, decrypter, persister, progressHandler);
	}

	/**
	 * @see ControllerFactory#getHAATransactionController(ServerParameters,
	 *      Signer, Decrypter, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getHAATransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final ProgressHandler progressHandler)
	{
		// The argument checks are the same as for the other four-argument downloads.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		return new HAATransactionController(createTransportChannel(server), signer, decrypter, progressHandler);
	}

	/**
	 * @see ControllerFactory#getHPDTransactionController(ServerParameters,
	 *      Signer, Decrypter, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getHPDTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final ProgressHandler progressHandler)
	{
		// The checks and message keys are the same as for HAA.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		return new HPDTransactionController(createTransportChannel(server), signer, decrypter, progressHandler);
	}

	/**
	 * @see ControllerFactory#getHKDTransactionController(ServerParameters, Signer, Decrypter, Persister, ProgressHandler, DataStore, File)
	 */
	@Override
        public DownloadTransactionController getHKDTransactionController(
                final ServerParameters server, final Signer signer,
                final Decrypter decrypter, final Persister persister,
                final ProgressHandler progressHandler, final DataStore dataStore,
                final File outputDirectory) {
            // HKD and HTD share the same seven parameters and the same four checks, including the
            // dataStore key DER_PARAMETER_DATASTORE_DARF_N.
            if (null == server) {
                throw new IllegalArgumentException(
                        Message.get("PARAM_SERVER_IST_NULL"));
            }

            if (null == signer) {
                throw new IllegalArgumentException(
                        Message.get("PARAM_SIGNER_IST_NULL"));
            }

            if (null == decrypter) {
                throw new IllegalArgumentException(
                        Message.get("PARAM_DECRYPTER_IST_NULL"));
            }

            // As everywhere in this class, the dataStore check comes last. A null dataStore is
            // reported only when server, signer and decrypter are all present.
            if (null == dataStore) {
                throw new IllegalArgumentException(
                        Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
            }

            // Persister, progressHandler and outputDirectory go to the controller unchecked, in
            // the order the constructor expects.
            return new HKDTransactionController(
                    createTransportChannel(server), signer, decrypter, persister,
                    progressHandler, dataStore, outputDirectory);
        }

	/**
	 * @see ControllerFactory#getHTDTransactionController(ServerParameters, Signer, Decrypter, Persister, ProgressHandler, DataStore, File)
	 */
	@Override
        public DownloadTransactionController getHTDTransactionController(
                final ServerParameters server, final Signer signer,
                final Decrypter decrypter, final Persister persister,
                final ProgressHandler progressHandler, final DataStore dataStore,
                final File outputDirectory)
	{
		// The checks are the same as for HKD, differing only in layout.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		if (null == dataStore)
		{
			throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
		}

                // The arguments are the same as for HKD; only the controller class differs.
                return new HTDTransactionController(
                        createTransportChannel(server), signer, decrypter, persister,
                        progressHandler, dataStore, outputDirectory);
	}

	/**
	 * @see ControllerFactory#getWSSTransactionController(ServerParameters, Signer, Decrypter, ProgressHandler)
	 */
	@Override
	public DownloadTransactionController getWSSTransactionController(final ServerParameters server,
		final Signer signer, final Decrypter decrypter, final ProgressHandler progressHandler)
	{
		// This download variant takes ordinary ServerParameters and createTransportChannel. It
		// does not use the WSSParameter and websocket channel of the websocket upload method.
		if (null == server)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
		}

		if (null == signer)
		{
			throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
		}

		if (null == decrypter)
		{
			throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
		}

		// ProgressHandler is the only argument passed on without a check.
		return new WSSTransactionController(createTransportChannel(server), signer, decrypter, progressHandler);
	}
}
