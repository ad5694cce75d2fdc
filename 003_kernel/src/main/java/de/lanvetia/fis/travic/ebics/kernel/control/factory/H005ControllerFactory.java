/*
 * Builds the H005 controller for each kind of transaction and gives it a transport channel, a
 * signer, a decrypter and the persistence and progress hooks. Each method checks its required
 * arguments in a fixed order and throws IllegalArgumentException for the first one that is null,
 * so when server and signer are both null the caller only sees the server message. Fresh
 * transactions get a new channel from the inherited createTransportChannel on every call, and no
 * channel is cached between calls. Upload restarts rebuild the channel from bytes stored in a
 * RecoveryPoint. The WSS upload path builds its channel with createWssTransportChannel instead.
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
import de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature.HVDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature.HVTTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature.HVUTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature.HVZTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement.H3KTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement.HIATransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement.HPBTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement.INITransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.other.HAATransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.other.HKDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.other.HPDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.other.HTDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.other.WSSTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.EmptyUploadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.UploadRestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.UploadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.UploadWebsocketTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import java.io.File;

/**
 * Factory class to create the transaction controllers for the H005 protocol version
 */
public final class H005ControllerFactory extends ControllerFactory
{

  /**
   * Creates an upload controller for a new transaction. Only server and signer are required.
   * Persister and progress are not checked here and reach the controller exactly as given, so a
   * null value is passed on.
   */
  @Override
  public TransactionController getUploadTransactionController(final ServerParameters server,
                                                              final Signer signer,
                                                              final Persister persister,
                                                              final ProgressHandler progress)
  {
    // The server is checked before the signer, so this message wins when both are missing.
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    // createTransportChannel(server) runs after validation, so a channel is never built for a call
    // that is then rejected.
    return new UploadTransactionController(this.createTransportChannel(server), signer, persister, progress);
  }

  /**
   * Resumes an interrupted upload from a recovery point. Unlike the fresh upload, no
   * ServerParameters are needed: the channel is restored from data held inside the recovery point.
   */
  @Override
  public RestartController getUploadRestartController(final RecoveryPoint recoveryPoint,
                                                      final Signer signer,
                                                      final Persister persister,
                                                      final ProgressHandler progress)
  {
    // The recovery point must be checked first, because the return statement reads its stored
    // channel bytes and would otherwise fail on null.
    if (recoveryPoint == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    // RecoveryUtil.bytesToTransportChannel reads the entry stored under the key TRANSPORT_CHANNEL.
    // Changing that key here without changing the code that writes the recovery point would break
    // every restart.
    return new UploadRestartController(recoveryPoint,
                                       RecoveryUtil.bytesToTransportChannel(recoveryPoint,
                                                                            "TRANSPORT_CHANNEL"),
                                       signer, persister, progress);
  }

  /**
   * Creates the H005 download controller for a new transaction. Downloaded data goes to dataStore,
   * with dataFile passed alongside. Server, signer, decrypter and dataStore are required.
   * Persister, progressHandler and dataFile are passed on without checks.
   */
  @Override
  public DownloadTransactionController getDownloadTransactionController(final ServerParameters server,
                                                                        final Signer signer,
                                                                        final Decrypter decrypter,
                                                                        final Persister persister,
                                                                        final ProgressHandler progressHandler,
                                                                        final DataStore dataStore,
                                                                        final File dataFile)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    // A download needs a decrypter, so it is checked here, while upload transactions never check
    // one.
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }
    // This check uses a different message key family from the PARAM_..._IST_NULL keys of the other
    // checks. Keep the key as it stands if the messages are looked up by exact name.
    if (dataStore == null)
    {
      throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
    }
    // The fully qualified name is needed because the imported DownloadTransactionController from
    // the updownload package, used as the return type, has the same simple name as this h005
    // class.
    return new de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionController(createTransportChannel(server), signer,
                                                                                                    decrypter, persister, progressHandler,
                                                                                                    dataStore, dataFile);
  }

  /**
   * Creates the HVU controller from the distributedsignature package. It takes no persister or
   * data store, so only server, signer and decrypter are validated before a new channel is built.
   */
  @Override
  public DownloadTransactionController getHVUTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final ProgressHandler progressHandler)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    // progressHandler is not checked and may reach the controller as null.
    return new HVUTransactionController(this.createTransportChannel(server), signer, decrypter, progressHandler);
  }

  /**
   * Creates the HVZ controller with the same arguments and checks as the HVU method, each one
   * built on its own fresh transport channel.
   */
  @Override
  public DownloadTransactionController getHVZTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final ProgressHandler progressHandler)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    // The result is typed as the updownload DownloadTransactionController, so callers can treat
    // HVZ like any other download.
    return new HVZTransactionController(this.createTransportChannel(server), signer, decrypter, progressHandler);
  }

  /**
   * Resumes a download from a recovery point. Unlike the upload restart, this method does not
   * extract a transport channel itself: the whole recovery point goes to the controller's recovery
   * constructor.
   */
  @Override
  public DownloadTransactionController getDownloadTransactionController(final RecoveryPoint recoveryPoint,
                                                                        final Signer signer,
                                                                        final Decrypter decrypter,
                                                                        final Persister persister,
                                                                        final ProgressHandler progressHandler)
  {
    // Recovery point, signer and decrypter are required. Persister and progressHandler are not
    // checked.
    if (recoveryPoint == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    // The same fully qualified h005 class as in the fresh download, reached through its
    // constructor that takes a recovery point instead of a channel.
    return new de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionController(recoveryPoint, signer, decrypter, persister, progressHandler);
  }

  /**
   * Creates the HPB key-management controller. Besides the channel, the ServerParameters object
   * itself is handed to the controller, which no other method here does.
   */
  @Override
  public TransactionController getHPBTransactionController(final ServerParameters server,
                                                           final Signer signer,
                                                           final Decrypter decrypter)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    // server is used twice here: once to build the channel and once as a constructor argument.
    return new HPBTransactionController(this.createTransportChannel(server), signer, decrypter, server);
  }

  /**
   * Creates the HIA controller. It takes only server parameters, with no signer or decrypter, so
   * the channel is its only dependency.
   */
  @Override
  public TransactionController getHIATransactionController(final ServerParameters server)
  {
    // This null check reports PARAM_URL_IST_NULL instead of PARAM_SERVER_IST_NULL. The same key is
    // used by the INI and H3K methods below.
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
    }
    return new HIATransactionController(this.createTransportChannel(server));
  }

  /**
   * Creates the INI key-management controller in the same way as HIA: one null check, then a new
   * transport channel.
   */
  @Override
  public TransactionController getINITransactionController(final ServerParameters server)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
    }
    return new INITransactionController(this.createTransportChannel(server));
  }

  /**
   * Creates the H3K key-management controller in the same way as HIA and INI.
   */
  @Override
  public TransactionController getH3KTransactionController(final ServerParameters server)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
    }
    return new H3KTransactionController(this.createTransportChannel(server));
  }

  /**
   * Creates the HVD controller from the distributedsignature package, with the same checks as HVU
   * and HVZ: server, signer and decrypter are required and progressHandler is optional here.
   */
  @Override
  public DownloadTransactionController getHVDTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final ProgressHandler progressHandler)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    return new HVDTransactionController(this.createTransportChannel(server), signer, decrypter, progressHandler);
  }

  /**
   * Creates the HVT controller for a new transaction. completeOrderData and
   * returnResponseOrderDataXml are primitives, so they need no null check and reach the controller
   * unchanged. Server, signer, decrypter and dataStore are required, as in the plain download.
   */
  @Override
  public DownloadTransactionController getHVTTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final boolean completeOrderData,
                                                                   final Persister persister,
                                                                   final ProgressHandler progressHandler,
                                                                   final DataStore dataStore,
                                                                   final File dataFile,
                                                                   final boolean returnResponseOrderDataXml)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }
    // dataStore is required whenever the controller is given a data store, matching the download,
    // HKD and HTD methods.
    if (dataStore == null)
    {
      throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
    }
    // The argument order must match the HVTTransactionController constructor: the two boolean
    // flags sit at different positions, and swapping them would still compile.
    return new HVTTransactionController(this.createTransportChannel(server), signer, decrypter,
                                        completeOrderData, persister, progressHandler, dataStore, dataFile,
                                        returnResponseOrderDataXml);
  }

  /**
   * Resumes an HVT transaction from a recovery point. It mirrors the download recovery method: no
   * channel is built here and the recovery point goes to the controller directly.
   */
  @Override
  public DownloadTransactionController getHVTTransactionController(final RecoveryPoint recoveryPoint,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final Persister persister,
                                                                   final ProgressHandler progressHandler)
  {
    if (recoveryPoint == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }
    // This is a different HVTTransactionController constructor from the fresh one: it takes the
    // recovery point in place of a channel and has no data store or flags.
    return new HVTTransactionController(recoveryPoint, signer, decrypter, persister, progressHandler);
  }

  /**
   * Creates the HAA controller from the other package. Server, signer and decrypter are required,
   * and the progress handler is passed on unchecked.
   */
  @Override
  public DownloadTransactionController getHAATransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final ProgressHandler progress)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    return new HAATransactionController(this.createTransportChannel(server), signer, decrypter, progress);
  }

  /**
   * Creates the HPD controller, with the same argument shape and checks as HAA.
   */
  @Override
  public DownloadTransactionController getHPDTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final ProgressHandler progress)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    return new HPDTransactionController(this.createTransportChannel(server), signer, decrypter, progress);
  }

  /**
   * Creates the HKD controller. It has the full download signature, with persister, data store and
   * data file, and validates the same four arguments as the plain download.
   */
  @Override
  public DownloadTransactionController getHKDTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final Persister persister,
                                                                   final ProgressHandler progressHandler,
                                                                   final DataStore dataStore,
                                                                   final File dataFile)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }
    if (dataStore == null)
    {
      throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
    }
    // persister, progressHandler and dataFile are forwarded without checks, in the order the
    // constructor expects.
    return new HKDTransactionController(this.createTransportChannel(server), signer, decrypter,
                                        persister, progressHandler, dataStore, dataFile);
  }

  /**
   * Creates the HTD controller, checked and built the same way as HKD.
   */
  @Override
  public DownloadTransactionController getHTDTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final Persister persister,
                                                                   final ProgressHandler progressHandler,
                                                                   final DataStore dataStore,
                                                                   final File dataFile)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }
    if (dataStore == null)
    {
      throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
    }
    return new HTDTransactionController(this.createTransportChannel(server), signer, decrypter,
                                        persister, progressHandler, dataStore, dataFile);
  }

  /**
   * Creates the WSS controller from the other package. It is a download-type controller built over
   * an ordinary transport channel from server parameters, not over the websocket channel used for
   * WSS uploads below.
   */
  @Override
  public DownloadTransactionController getWSSTransactionController(final ServerParameters server,
                                                                   final Signer signer,
                                                                   final Decrypter decrypter,
                                                                   final ProgressHandler progress)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    if (decrypter == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
    }

    return new WSSTransactionController(this.createTransportChannel(server), signer, decrypter, progress);
  }

  /**
   * Creates a controller for an upload that carries no order data. It needs only the channel and
   * the signer, so no persister, progress handler or decrypter is involved.
   */
  @Override
  public TransactionController getEmptyUploadTransactionController(final ServerParameters server,
                                                                   final Signer signer)
  {
    if (server == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    return new EmptyUploadTransactionController(this.createTransportChannel(server),
                                                signer);
  }

  /**
   * Creates an upload controller that runs over a websocket channel. It is configured by
   * WSSParameter instead of ServerParameters, and the message id and timeout are used to build the
   * channel.
   */
  @Override
  public TransactionController getUploadWebsocketTransactionController(final WSSParameter wssParams, final String msgId, final Signer signer, final Persister persister, final ProgressHandler progress, final Decrypter decrypter, final int timeoutSeconds)
  {
    // Only wssParams and signer are required. msgId, persister, progress and decrypter are not
    // checked, and timeoutSeconds is passed on without a range check, so zero or a negative value
    // reaches createWssTransportChannel as given.
    if (wssParams == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_WSSPARAMS_IST_NULL"));
    }
    if (signer == null)
    {
      throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
    }
    // The decrypter is the last constructor argument here, while download-style controllers take
    // it right after the signer.
    return new UploadWebsocketTransactionController(this.createWssTransportChannel(wssParams, msgId, timeoutSeconds), signer, persister, progress, decrypter);
  }
}
