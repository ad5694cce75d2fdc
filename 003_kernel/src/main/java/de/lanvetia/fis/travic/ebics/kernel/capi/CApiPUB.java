package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.PUB;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * API-Klasse für das PUB-Senden des EBICS-Protokolles.
 * 
 */
public class CApiPUB extends CApiBase {
	private static final Log LOG = LogFactory.getLog(CApiPUB.class);

	/**
	 * Privater Konstruktor um das Erstellen von Objekten zu unterbinden.
	 */
	private CApiPUB() {

	}

	/**
	 * Diese Methode wird von C aufgerufen.
	 * 
	 * Sendet den im <code>CApiOrder</code> enthaltenen Auftrag mit allen
	 * Vorbereitungen und Checks an die Zentrale, wobei <code>CApiCallbacks</code>
	 * (Callbacks) das Schnittstellendesign vorgeben.
	 * 
	 * @param dialog
	 *            Enthält die nötigen Parameter für das Senden: Server-Url . Teilnehmer und
	 *            Systemdaten.
	 * @param orderParameters
	 *            Parameter für den Auftrag.
	 * @param orderId
	 *            Die Auftrags-ID.
	 * @param orderSignature
	 *            Auftragsignatur für den Pseudoauftrag.
	 * @param iniFilePath
	 *            Adresse der INI-Datei, die versendet werden soll.
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @param context
	 *            "this" des Callers (hier originär "native C" die Orderklasse).
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId,
			CApiOrderSignature orderSignature, String iniFilePath, CApiResult[] result, long context) {
		//Common Informationen aus dem Dialog herausziehen.
		ServerParameters server = dialog.getServer();
		UserParameters user = dialog.getUser();
		CApiCallbacks callbacks = dialog.getCallbacks();
		String systemId = dialog.getSystemId();
		CApiProduct product = dialog.getProduct();

		// orderSignature must not be null, since getData is called without a check. The kernel
		// receives a copy of the signature bytes, not the caller's array.
		byte[] signatureData = orderSignature.getData();
		// Only a signer is built from the callbacks. Unlike the PTK path, no persister, progress
		// handler or decrypter is created.
		Signer signer = NativeCallbacks.createSigner(callbacks, context);

		// Aufruf der Kernel-Methode.
		return send(server, user, systemId, product, orderParameters, orderId, signatureData, iniFilePath,
				result, signer);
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
	 * @param orderId
	 *            Die Auftrags-ID.
	 * @param signatureData
	 *            Auftragsignatur für den Pseudoauftrag.
	 * @param iniFilePath
	 *            Adresse der INI-Datei, die versendet werden soll.
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @param signer
	 *            Java Signatur-Engine.
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	protected static int send(ServerParameters server, UserParameters user, String systemId, CApiProduct product,
			CApiOrderParameters orderParameters, String orderId, byte[] signatureData, String iniFilePath,
			CApiResult[] result, Signer signer) {
		LOG.trace("send(...) [Java: Java-Stil] ENTER");
		int errCode = 0;
		// new File(iniFilePath) is created inside the try. A null path therefore throws
		// NullPointerException, which the Exception branch reports as status 3.
		try {
			// Auftrag erzeugen
			PUB pub = PUB.create(server, user, orderId, signatureData, signer, new File(iniFilePath));

			// System Id setzen
			if (systemId != null) {
				// systemId, product and orderParameters are each optional. A null value simply
				// skips its setter.
				pub.setSystemId(systemId);
			}
			// Produkt setzen
			if (product != null) {
				pub.setProduct(product.getLanguageCode(), product.getInstituteId(), product.getName());
			}
			// StandardOrderParams setzen
			if (orderParameters != null) {
				// Both longs are always converted through ConversionUtil.toCalendar, because
				// primitives carry no "unset" marker. CApiOrderParameters describes them as
				// milliseconds since 1.1.1970.
				pub.setStandardOrderParams(ConversionUtil.toCalendar(orderParameters.getStartDate()),
						ConversionUtil.toCalendar(orderParameters.getEndDate()));
			}
			//Senden und Ergebnis aufnehmen.
			result[0] = CApiResult.create(pub.send());
		} catch (EbicsException ebicsEx) {
			// Catch order decides the code: EbicsException gives 1, EbicsTechnicalException gives
			// 2, any other Exception gives 3.
			result[0] = CApiResult.create(ebicsEx);
			errCode = 1;
		} catch (EbicsTechnicalException techEx) {
			result[0] = CApiResult.create(techEx);
			errCode = 2;
		} catch (Exception ex) {
			// This overload catches Exception, not Throwable. An Error escapes to the caller
			// without setting result[0] or a status code.
			result[0] = CApiResult.create(ex);
			errCode = 3;
		}
		LOG.trace("send(...) [Java: Java-Stil] LEAVE");
		return errCode;
	}

	/**
	 * Implementierung der C-API-Schnittstelle in "Kernel-Stil". Sendet
	 * den im <code>CApiOrder</code> enthaltenen Auftrag mit allen Vorberei-
	 * tungen und Checks an die Zentrale, wobei <code>CApiCallbacks</code>
	 * (Callbacks) das Schnittstellendesign vorgeben.
	 * 
	 * @param server
	 *            Alle Infos zur Zentrale.
	 * @param userParams
	 *            Userdaten des Teilnehmers.
	 * @param systemId
	 *            Contains the system id of the subscriber's system. Set to null
	 *            if not used.
	 * @param product
	 *            Das Produkt-Identifizierungsobjekt.
	 * @param orderParameters
	 *            Parameter für den Auftrag.
	 * @param orderId
	 *            Die Auftrags-ID.
	 * @param secretSignerX002
	 *            Callback für die Signaturerzeugung (zwingend).
	 * @param oldVersionSignature
	 *            Version der Signatur (X002).
	 * @param secretSignerA00
	 *            Callback für die Signaturerzeugung (zwingend).
	 * @param publicAKeysCreationTimestamp
	 *            creation date of the new public keys (can be null).
	 * @param newVersionSignature
	 *            Version of public A00-Key.
	 * @param publicNewA00Keys
	 *            Modulus des öffentlichen A00-Schlüssels (hex).
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	protected static int send(ServerParameters server, UserParameters userParams, String systemId,
			CApiProduct product, CApiOrderParameters orderParameters, String orderId, Signer secretSignerX002,
			String oldVersionSignature, Signer secretSignerA00, Calendar publicAKeysCreationTimestamp,
			String newVersionSignature, byte[] publicNewA00Keys, CApiResult[] result) {
		LOG.trace("send(...) [Java: Java-Stil] ENTER");
		int errCode = 0;
		// Both signature version strings are converted inside the try. If convertSignatureVersion
		// throws an Exception, the failure is reported through result and a status code rather
		// than thrown to the caller.
		try {
			// Auftrag erzeugen
			PUB pub = PUB.create(server, userParams, orderId, secretSignerX002,
					ConversionUtil.convertSignatureVersion(oldVersionSignature), secretSignerA00,
					publicAKeysCreationTimestamp, ConversionUtil.convertSignatureVersion(newVersionSignature),
					new PublicKeyContainer(publicNewA00Keys));

			// System Id setzen
			if (systemId != null) {
				pub.setSystemId(systemId);
			}
			// Produkt setzen
			if (product != null) {
				pub.setProduct(product.getLanguageCode(), product.getInstituteId(), product.getName());
			}
			// StandardOrderParams setzen
			if (orderParameters != null) {
				pub.setStandardOrderParams(ConversionUtil.toCalendar(orderParameters.getStartDate()),
						ConversionUtil.toCalendar(orderParameters.getEndDate()));
			}
			//Senden und Ergebnis aufnehmen.
			result[0] = CApiResult.create(pub.send());
		} catch (EbicsException ebicsEx) {
			result[0] = CApiResult.create(ebicsEx);
			errCode = 1;
		} catch (EbicsTechnicalException techEx) {
			result[0] = CApiResult.create(techEx);
			errCode = 2;
		} catch (Exception ex) {
			// As in the INI-file variant, only Exception is caught here. Errors are not turned
			// into status 3.
			result[0] = CApiResult.create(ex);
			errCode = 3;
		}
		LOG.trace("send(...) [Java: Java-Stil] LEAVE");
		return errCode;
	}

	/**
	 * Diese Methode wird von C aufgerufen.
	 * 
	 * Sendet den im <code>CApiOrder</code> enthaltenen Auftrag mit allen
	 * Vorbereitungen und Checks an die Zentrale, wobei <code>CApiCallbacks</code>
	 * (Callbacks) das Schnittstellendesign vorgeben.
	 * 
	 * @param dialog
	 *            Enthält die nötigen Parameter für das Senden: Server-Url . Teilnehmer und
	 *            Systemdaten.
	 * @param orderParameters
	 *            Parameter für den Auftrag.
	 * @param oldVersionSignature
	 *            Version der Signatur (X002).
	 * @param publicAKeysCreationTimestamp
	 *            creation date of the new public keys.
	 * @param orderId
	 *            Die Auftrags-ID.
	 * @param newVersionSignature
	 *            Version of public A00-Key.
	 * @param publicNewA00Keys
	 *            Modulus des öffentlichen A00-Schlüssels (hex).
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @param context
	 *            "this" des Callers (hier originär "native C" die Orderklasse).
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId,
			String oldVersionSignature, long publicAKeysCreationTimestamp, String newVersionSignature,
			byte[] publicNewA00Keys, CApiResult[] result, long context) {
		//Common Informationen aus dem Dialog herausziehen.
		ServerParameters server = dialog.getServer();
		UserParameters userParams = dialog.getUser();
		CApiCallbacks callbacks = dialog.getCallbacks();
		String systemId = dialog.getSystemId();
		CApiProduct product = dialog.getProduct();

		// Two separate signers are created from different callback addresses: getSignAddress feeds
		// the X002 signer and getSignA00Address the A00 signer. Both use the same context. A null
		// callbacks object throws here, outside any try.
		Signer secretSignerX002 = NativeCallbacks.createSigner(callbacks.getSignAddress(), context);
		Signer secretSignerA00 = NativeCallbacks.createSigner(callbacks.getSignA00Address(), context);
		// The timestamp is converted here, before the kernel method and outside its try. An
		// exception from the conversion reaches the native caller directly instead of becoming
		// status 3.
		Calendar creationDate = ConversionUtil.toCalendar(publicAKeysCreationTimestamp);

		// Aufruf der Kernel-Methode.
		return send(server, userParams, systemId, product, orderParameters, orderId, secretSignerX002,
				oldVersionSignature, secretSignerA00, creationDate, newVersionSignature, publicNewA00Keys,
				result);
	}

	/**
	 * Sendet den im <code>CApiOrder</code> enthaltenen Auftrag mit allen
	 * Vorbereitungen und Checks an die Zentrale, wobei <code>CApiCallbacks</code>
	 * (Callbacks) das Schnittstellendesign vorgeben.
	 * 
	 * @param dialog
	 *            Enthält die Parameter für das Senden: Server, Teilnehmer und
	 *            Systemdaten
	 * @param orderParameters
	 *            Parameter für den Auftrag
	 * @param orderId
	 *            Die OrderID, mit der der Auftrag versendet werden soll
	 * @param orderSignature
	 *            Die Auftragssignatur des Auftrages
	 * @param iniData
	 *            Die Daten der INI-Datei, die versendet werden soll.
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @param context
	 *            "this" des Callers (hier originär "native C" die Orderklasse).
	 * @return Statuscode welcher durch die Aktion verursacht wurde
	 */
	public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId,
			CApiOrderSignature orderSignature, byte[] iniData, CApiResult[] result, long context) {
		//Common Informationen aus dem Dialog herausziehen.
		ServerParameters server = dialog.getServer();
		UserParameters user = dialog.getUser();
		CApiCallbacks callbacks = dialog.getCallbacks();
		String systemId = dialog.getSystemId();
		CApiProduct product = dialog.getProduct();
		//Signatur heraus ziehen.
		byte[] signatureData = orderSignature.getData();
		// Same steps as the INI-file variant, except the INI content arrives as bytes. The byte[]
		// argument selects the kernel overload that passes iniData directly to PUB.create. Status
		// codes are the same 0 to 3.
		Signer signer = NativeCallbacks.createSigner(callbacks, context);

		// Aufruf der Kernel-Methode.
		return send(server, user, systemId, product, orderParameters, orderId, signatureData, iniData, result, signer);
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
	 * @param orderId
	 *            Die Auftrags-ID.
	 * @param signatureData
	 *            Auftragsignatur für den Pseudoauftrag.
	 * @param iniData
	 *            Bytes der INI-Datei, die versendet werden soll.
	 * @param result
	 *            OutPut: Ergebnis des Auftragsaufrufes. Diese Liste muss die
	 *            Länge 1 haben.
	 * @param signer
	 *            Java Signatur-Engine.
	 * @return 0 bei Erfolg, 1 bei EbicsException, 2 bei
	 *         EbicsTechnicalException, 3 bei sonstigen Fehlern.
	 */
	protected static int send(ServerParameters server, UserParameters user, String systemId, CApiProduct product,
			CApiOrderParameters orderParameters, String orderId, byte[] signatureData, byte[] iniData,
			CApiResult[] result, Signer signer) {
		LOG.trace("send(...) [Java: Java-Stil] ENTER");
		int errCode = 0;
		try {
			// Auftrag erzeugen
			PUB pub = PUB.create(server, user, orderId, signatureData, signer, iniData);

			// System Id setzen
			if (systemId != null) {
				pub.setSystemId(systemId);
			}
			// Produkt setzen
			if (product != null) {
				pub.setProduct(product.getLanguageCode(), product.getInstituteId(), product.getName());
			}
			// StandardOrderParams setzen
			if (orderParameters != null) {
				pub.setStandardOrderParams(ConversionUtil.toCalendar(orderParameters.getStartDate()),
						ConversionUtil.toCalendar(orderParameters.getEndDate()));
			}
			//Senden und Ergebnis in erstes Element des CApiResult-Arrays schreiben.
			result[0] = CApiResult.create(pub.send());
		} catch (EbicsException ebicsEx) {
			result[0] = CApiResult.create(ebicsEx);
			errCode = 1;
		} catch (EbicsTechnicalException techEx) {
			result[0] = CApiResult.create(techEx);
			errCode = 2;
		} catch (Throwable ex) {
			result[0] = CApiResult.create(ex);
			errCode = 3;
		}
		LOG.trace("send(...) [Java: Java-Stil] LEAVE");
		return errCode;
	}
}
