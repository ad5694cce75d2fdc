/*
 * Creates the H003 controller for each order type; ControllerFactory.getInstance builds it by
 * reflection from the version string "H003", using the default public no-argument constructor.
 * Each method checks its required arguments for null in a fixed order and throws an
 * IllegalArgumentException with a message key at the first one that fails. It then builds a fresh
 * HTTPS transport channel with ControllerFactory.createTransportChannel and passes it, with the
 * crypto and storage helpers, to the matching controller from the h003 packages. Resume methods
 * take a RecoveryPoint instead of server data. The three order types tied to H004 throw
 * UnexpectedException without building anything.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.factory;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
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
import de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature.HVDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature.HVTTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature.HVUTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature.HVZTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement.HIATransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement.HPBTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement.INITransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.other.HAATransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.other.HKDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.other.HPDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.other.HTDTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.EmptyUploadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.UploadRestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.UploadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import java.io.File;

/**
 * Diese Klasse erzeugt fuer die EBICS-Version H003 den richtigen {@link TransactionController} fuer den entsprechenden
 * Geschaeftsvorfall.<br>
 * Auftragsarten, die erst ab H004 verfuegbar sind, werden mit einer {@link UnexpectedException} abgelehnt.
 * 
 */
public final class H003ControllerFactory extends ControllerFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public TransactionController getUploadTransactionController(ServerParameters server, Signer signer, Persister persister, ProgressHandler progress) {
        // Checks run in the order server, then signer, so when both are null only the server
        // message is reported. persister and progress are never checked and reach the controller
        // as given, which may be null.
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        // Each call creates a new HttpsTransportChannel from server, so two controllers from this
        // factory never share a channel object.
        return new UploadTransactionController(ControllerFactory.createTransportChannel(server), signer, persister, progress);
    }

    /**
     * An empty upload needs only server and signer; there is no persister or progress handler to
     * pass on.
     */
    @Override
    public TransactionController getEmptyUploadTransactionController(ServerParameters server, Signer signer) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        return new EmptyUploadTransactionController(ControllerFactory.createTransportChannel(server), signer);
    }

    @Override
    public RestartController getUploadRestartController(RecoveryPoint recoveryPoint, Signer signer, Persister persister, ProgressHandler progress) {
        // A resume has no ServerParameters, so the recovery point must be present; it is the
        // source of both the saved state and the transport channel.
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        // The channel is not built from server data here but read back from the recovery point
        // with RecoveryUtil.bytesToTransportChannel under the key "TRANSPORT_CHANNEL". The same
        // recoveryPoint is also passed on as the controller's first argument.
        return new UploadRestartController(recoveryPoint, RecoveryUtil.bytesToTransportChannel(recoveryPoint, "TRANSPORT_CHANNEL"), signer, persister, progress);
    }

    @Override
    public DownloadTransactionController getDownloadTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, Persister persister,
            ProgressHandler progressHandler, DataStore dataStore, File dataFile) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        // Unlike the HVU, HVZ, HVD, HAA and HPD methods, this download requires a DataStore.
        // dataFile is not checked and goes through as given.
        if (dataStore == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
        }
        // The class is written with its full package because the imported
        // DownloadTransactionController is the return type from control.updownload. This one, from
        // control.h003.updownload, has the same simple name but is a different class.
        return new de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionController(ControllerFactory.createTransportChannel(server), signer,
                decrypter, persister, progressHandler, dataStore, dataFile);
    }

    /**
     * HVU, HVZ, HVD, HAA and HPD follow the same pattern: server, signer and decrypter must be
     * non-null, the progress handler may be null, and there is no persister, DataStore or file.
     */
    @Override
    public DownloadTransactionController getHVUTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, ProgressHandler progressHandler) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HVUTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, progressHandler);
    }

    @Override
    public DownloadTransactionController getHVZTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, ProgressHandler progressHandler) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HVZTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, progressHandler);
    }

    /**
     * Resumes a download from a recovery point. Only recoveryPoint, signer and decrypter are
     * checked; no DataStore check applies because none is passed.
     */
    @Override
    public DownloadTransactionController getDownloadTransactionController(RecoveryPoint recoveryPoint, Signer signer, Decrypter decrypter, Persister persister,
            ProgressHandler progressHandler) {
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        // No transport channel is built or passed here. The upload resume passes one explicitly,
        // while this constructor gets only the recovery point and the helpers.
        return new de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionController(recoveryPoint, signer, decrypter, persister, progressHandler);
    }

    /**
     * HPB takes no persister and no progress handler, so only these three arguments are checked.
     */
    @Override
    public TransactionController getHPBTransactionController(ServerParameters server, Signer signer, Decrypter decrypter) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HPBTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter);
    }

    @Override
    public TransactionController getHIATransactionController(ServerParameters server) {
        // A null server is reported with the key PARAM_URL_IST_NULL, not PARAM_SERVER_IST_NULL as
        // in the other methods. Callers that check for a particular message see a different text
        // here.
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
        }
        return new HIATransactionController(ControllerFactory.createTransportChannel(server));
    }

    /**
     * INI needs only server data, like HIA, and reports a null server with the same
     * PARAM_URL_IST_NULL key.
     */
    @Override
    public TransactionController getINITransactionController(ServerParameters server) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_URL_IST_NULL"));
        }
        return new INITransactionController(ControllerFactory.createTransportChannel(server));
    }

    @Override
    public DownloadTransactionController getHVDTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, ProgressHandler progressHandler) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HVDTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, progressHandler);
    }

    @Override
    public DownloadTransactionController getHVTTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, boolean completeOrderData,
            Persister persister, ProgressHandler progressHandler, DataStore dataStore, File dataFile, boolean returnResponseOrderDataXml) {
        // HVT has the most checks: server, signer, decrypter and dataStore, in that order.
        // persister, progressHandler and dataFile may be null.
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        if (dataStore == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
        }
        // The two flags completeOrderData and returnResponseOrderDataXml are passed through
        // unchanged in their declared positions. Reordering the booleans would compile without
        // error but swap their meaning.
        return new HVTTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, completeOrderData, persister, progressHandler,
                dataStore, dataFile, returnResponseOrderDataXml);
    }

    @Override
    public DownloadTransactionController getHVTTransactionController(RecoveryPoint recoveryPoint, Signer signer, Decrypter decrypter, Persister persister,
            ProgressHandler progressHandler) {
        // HVT resume uses the same checks as the download resume: recoveryPoint, signer and
        // decrypter. It builds the controller from the recovery point, with no new transport
        // channel.
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HVTTransactionController(recoveryPoint, signer, decrypter, persister, progressHandler);
    }

    /**
     * HAA takes only a progress handler besides the crypto helpers; the handler may be null.
     */
    @Override
    public DownloadTransactionController getHAATransactionController(ServerParameters server, Signer signer, Decrypter decrypter, ProgressHandler progress) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HAATransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, progress);
    }

    @Override
    public DownloadTransactionController getHPDTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, ProgressHandler progress) {
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        return new HPDTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, progress);
    }

    @Override
    public DownloadTransactionController getHKDTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, Persister persister,
            ProgressHandler progressHandler, DataStore dataStore, File dataFile) {
        // HKD and HTD use the same four checks as the DataStore-based download: server, signer,
        // decrypter and dataStore.
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        if (dataStore == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
        }
        return new HKDTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, persister, progressHandler, dataStore, dataFile);
    }

    @Override
    public DownloadTransactionController getHTDTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, Persister persister,
            ProgressHandler progressHandler, DataStore dataStore, File dataFile) {
        // Apart from the controller class, this is the same as the HKD method above. Its
        // persister, progressHandler and dataFile arguments are optional.
        if (server == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SERVER_IST_NULL"));
        }
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DECRYPTER_IST_NULL"));
        }
        if (dataStore == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
        }
        return new HTDTransactionController(ControllerFactory.createTransportChannel(server), signer, decrypter, persister, progressHandler, dataStore, dataFile);
    }

    @Override
    public TransactionController getH3KTransactionController(ServerParameters server) {
        // Throws every time, even when server is null, because no argument is examined. The
        // message is built from the key ORDER_SINCE_H004 and the H3K order code, and no cause is
        // attached.
        throw new UnexpectedException(Message.get("ORDER_SINCE_H004", OrderType.H3K.getCode()), null);
    }

    @Override
    public DownloadTransactionController getWSSTransactionController(ServerParameters server, Signer signer, Decrypter decrypter, ProgressHandler progress) {
        // WSS also throws every time, without checks. The message uses the WSS order code and the
        // same message key as H3K.
        throw new UnexpectedException(Message.get("ORDER_SINCE_H004", OrderType.WSS.getCode()), null);
    }

    @Override
    public TransactionController getUploadWebsocketTransactionController(WSSParameter wssParams, String msgId, Signer signer, Persister persister,
            ProgressHandler progress, Decrypter decrypter, int timeoutSeconds) {
        // The websocket upload reports the WSS order code, not an upload code. Because it throws
        // before doing any work, ControllerFactory.createWssTransportChannel is never reached
        // through this factory.
        throw new UnexpectedException(Message.get("ORDER_SINCE_H004", OrderType.WSS.getCode()), null);
    }

}
