package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.PTK;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * API-Klasse für die Methoden des Download auf Basis eines offenen Auftrags.
 * 
 */
public final class CApiPTK extends CApiBase {
	private static final Log LOG = LogFactory.getLog(CApiPTK.class);

	/**
	 * Privater Konstruktor um das Erstellen von Objekten zu unterbinden.
	 */
	private CApiPTK() {

	}

	/**
	 * Diese Methode wird von C aufgerufen.
	 * 
	 * Sendet den im <code>CApiOrder</code> enthaltenen Auftrag mit allen
	 * Vorbereitungen und Checks an die Zentrale, wobei <code>CAllbacks</code>
	 * (Callbacks) das Schnittstellendesign vorgeben.
	 * 
	 * @param dialog
	 *            Enthält die nötigen Parameter für das Senden: Server-Url . Teilnehmer und
	 *            Systemdaten.
	 * @param orderParameters
	 *            Parameter für den Auftrag.
	 * @param downloadFileInfo
	 *            Informationen über den zu verarbeischten Downloadauftrag.
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @param context
	 *            "this" des Callers (hier originär "native C" die Orderklasse).
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, DownloadFileInfo downloadFileInfo,
			CApiResult[] result, long context) {
		LOG.trace("send(...) [C-Stil] ENTER");
		// dialog must not be null. It is dereferenced below outside any try, so a null dialog
		// throws NullPointerException straight to the native caller instead of producing a status
		// code.
		if (LOG.isDebugEnabled()) {
			LOG.debug("send(...): dialog: " + dialog + "\norderParameters: " + orderParameters + "\noutResult: " + result
					+ "\ncontext: " + context);
		}
		//Common Informationen aus dem Dialog herausziehen.
		ServerParameters server = dialog.getServer();
		UserParameters user = dialog.getUser();
		CApiCallbacks callbacks = dialog.getCallbacks();
		String systemId = dialog.getSystemId();
		CApiProduct product = dialog.getProduct();
		// All four adapters are built from the same callbacks and the same context, the caller's
		// "this" per the parameter description. Every callback therefore refers to the same
		// calling object.
		Persister persister = NativeCallbacks.createPersister(callbacks, context);
		ProgressHandler progressHandler = NativeCallbacks.createProgressHandler(callbacks, context);
		Signer signer = NativeCallbacks.createSigner(callbacks, context);
		Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, context);
		// Aufruf der Kernel-Methode.
		int statusCode = send(server, user, systemId, product, orderParameters, persister, progressHandler, signer,
				decrypter, downloadFileInfo, result);

		LOG.trace("send(...) [C-Stil] LEAVE");
		return statusCode;
	}

	/**
	 * Implementierung der C-API-Schnittstelle in "Kernel-Stil". Sendet
	 * den im <code>CApiOrder</code> enthaltenen Auftrag mit allen Vorberei-
	 * tungen und Checks an die Zentrale, wobei <code>CApiCallbacks</code>
	 * (Callbacks) das Schnittstellendesign vorgeben.
	 * 
	 * @param server
	 *            Enthält alles über die Zentrale, soweit Java es aus C einlesen konnte.
	 * @param user
	 *            Enthält alles über den Teinehmer, was Java aus C einlesen konnte.
	 * @param systemId
	 *            Die System-Id.
	 * @param product
	 *            Das Produkt-Identifizierungsobjekt.
	 * @param orderParameters
	 *            Parameter für den Auftrag.
	 * @param persister
	 *            Java Down Persistence.
	 * @param progressHandler
	 *            Java Fortschrittsmeldungen.
	 * @param signer
	 *            Java Signatur-Engine.
	 * @param decrypter
	 *            Java DeCrypt-Engine.
	 * @param downloadFileInfo
	 *            Informationen über den zu verarbeischten Downloadauftrag.
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	protected static int send(ServerParameters server, UserParameters user, String systemId, CApiProduct product,
			CApiOrderParameters orderParameters, Persister persister, ProgressHandler progressHandler, Signer signer,
			Decrypter decrypter, DownloadFileInfo downloadFileInfo, CApiResult[] result) {
		LOG.trace("send(...) [Java-Stil] ENTER");
		// Stays 0 only if ptk.send() returns without throwing. Each catch branch below overwrites
		// it.
		int errCode = 0;
		try {
			// Auftrag erzeugen
			PTK ptk = PTK.create(server, user, persister, progressHandler, signer, decrypter);

			// These settings are applied after PTK.create and before ptk.send(), so the order is
			// fully configured when it is executed.
			setSystemId(ptk, systemId);
			setProduct(ptk, product);
			setOrderParameters(ptk, orderParameters);
			setDownloadFileInfo(ptk, downloadFileInfo);

			// Auftrag ausführen
			Result send = ptk.send();
			// result must have at least one element. With a null or empty array the write throws
			// inside the try, and the catch branch's own write to result[0] then throws out of the
			// method.
			result[0] = new CApiResult(send);
		} catch (EbicsException e) {
			// Catch clauses are tried top to bottom. An exception matching several of them gets
			// the code of the first one: 1, 2 or 3.
			LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"), e);
			result[0] = CApiResult.create(e);
			errCode = 1;
		} catch (EbicsTechnicalException e) {
			LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), e);
			result[0] = CApiResult.create(e);
			errCode = 2;
		} catch (Throwable t) {
			// Throwable also covers Errors such as OutOfMemoryError, so they become status 3
			// instead of reaching the native caller. Only this branch logs at fatal level.
			LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), t);
			result[0] = CApiResult.create(t);
			errCode = 3;
		}

		LOG.trace("send(...) [Java-Stil] LEAVE");
		return errCode;
	}
}
