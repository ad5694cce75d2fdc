/*
 * Runs one command-line EBICS session in a fixed order. go reads the protocol version, then ping
 * checks TLS through checkTls and asks HEV which versions the server supports. initializeUserKeys
 * then loads or registers the A00/E00/X00 keys, and initializeBankKeys fetches the bank keys
 * through HPB. Finally go dispatches to upload, download, admin or a websocket session. The
 * certificate and bank-key fields start as null and are filled by ping and initializeBankKeys;
 * getServerParameters reads them, so every order built later carries them. Config supplies all
 * settings, KeyRing supplies the signers and decrypters, and main maps the failure classes to exit
 * codes 1 to 3.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import de.lanvetia.fis.travic.ebics.common.crypt.PEMConverter;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsDisconnectingWebSocketClientException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTU;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Certificate;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Configuration;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Download;
import de.lanvetia.fis.travic.ebics.kernel.api.main.DownloadBase;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HAA;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HAC;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HCS;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HEV;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HIA;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HKD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPB;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HTD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.INI;
import de.lanvetia.fis.travic.ebics.kernel.api.main.OrderSignatureCreator;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Upload;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Version;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WSS;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WSSClient;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HIAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.INIResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSConnection;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WebSocketEventHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A simple command line EBICS client.
 * <p>
 * It checks the TLS connection and the supported EBICS versions (HEV), initializes the user keys
 * (INI/HIA) and the bank keys (HPB), and then runs one of the commands upload, download, admin
 * or websocket.
 *
 * @see Log
 */
public class EbicsClient extends Log {

	/**
	 * Printed in the startup banner together with the kernel info.
	 */
	public final static String VERSION = "1.0.3";

	private final Config config;
	/**
	 * Set from the configuration at the start of go, before any server call. getServerParameters,
	 * download and admin read it, while upload reads the configured value directly.
	 */
	private String ebicsVersion;
	/**
	 * Stays null when the JVM trust store already accepts the server; otherwise it holds the
	 * single PEM certificate returned by checkTls.
	 */
	private String[] tlsCerts = null;
	/**
	 * These four stay null until initializeBankKeys runs, so the HEV, INI, HIA and HPB orders are
	 * all built without bank keys or bank certificates.
	 */
	private byte[] x00BankKey = null;
	private byte[] e00BankKey = null;
	private String x00BankCertificate = null;
	private String e00BankCertificate = null;
	/**
	 * Built from the same Config; keys enter it through loadKey calls in initializeUserKeys.
	 */
	private final KeyRing keyRing;


	/**
	 * Main entry point of the command line client.
	 *
	 * @param args the arguments passed into the command.
	 */
	public static void main(String[] args) {
		// Exit code 1 means the user must act, for example after new keys were sent; 2 means the
		// server reported an error; 3 covers the other checked client and technical failures.
		try {
			new EbicsClient(args).go();
		} catch(HumanInteractionException hiex) {
			print(hiex.getMessage());
			System.exit(1);
		} catch(EbicsTechnicalReturnCodeException | EbicsException ebx) {
			print("The EBICS server reported an error: " + ebx.getMessage());
			System.exit(2);
		} catch(EbicsTechnicalException | EbicsClientException cce) {
			print("Some error occured: " + cce.getMessage());
			System.exit(3);
		}
	}


	/**
	 *
	 * @param args the arguments passed into the client.
	 */
	public EbicsClient(String[] args) throws EbicsClientException, HumanInteractionException {
		// The banner comes before argument parsing, so the version shows even when Config rejects
		// the arguments.
		print("EBICS Client " + VERSION + " using the " + Version.getKernelInfo());
		config = new Config(args);
		keyRing = new KeyRing(config);
		try {
			// The checked parameter exception is wrapped so the constructor only declares the
			// client's own exception types.
			Configuration.setLanguage(Locale.ENGLISH);

		} catch(EbicsIllegalParameterException eipex) {
			throw new EbicsClientException(eipex);
		}
	}


	private void go() throws EbicsClientException, EbicsTechnicalException, EbicsException, HumanInteractionException {
		// Must be set before ping, which compares the server's versions against it, and before
		// getServerParameters is first used.
		this.ebicsVersion = config.get(Config.Key.ebicsVersion);
		// The order matters: ping fills tlsCerts for all later orders, initializeUserKeys may stop
		// the run before HPB, and HPB needs the user's X00 and E00 keys.
		ping();
		initializeUserKeys();
		initializeBankKeys();
		String command = config.get(Config.Key.command);
		// The command is lower-cased, so "Upload" and "UPLOAD" both select upload; admin order
		// types, by contrast, are matched case-sensitively.
		switch (command.toLowerCase()) {
			case "upload":
				upload();
				break;
			case "download":
				download();
				break;
			case "admin":
				admin();
				break;
			case "websocket":
				// WSS first fetches the websocket credentials over EBICS; connect then opens the
				// socket with them.
				WSSResult result = sendWSS();
				connect(result);
				break;
			default:
				throw new EbicsClientException("unknown command '" + command + "'");
		}
	}

	private void upload() throws EbicsTechnicalException, EbicsClientException, EbicsException {
		// The mandatory file is read twice: once as a stream for the A006 signature and once as
		// the order data passed as a File.
		String file = config.getMandatory(Config.Key.file);
		FileInputStream in;
		try {
			in = new FileInputStream(file);
		} catch (IOException ioex) {
			throw new EbicsClientException(ioex);
		}
		// The A006 signature is computed from the file contents with the user's A00 signer before
		// the version switch, so it is shared by both branches.
		OrderSignature signature = OrderSignatureCreator.createA006(config.get(Config.Key.ebicsVersion),
				keyRing.getA00Signer(), in, config.get(Config.Key.customerId), config.get(Config.Key.userId));
		// H004 addresses the upload by order type, H005 by a BTF string that toService parses; any
		// other version is rejected after the signature was already computed.
		switch(config.get(Config.Key.ebicsVersion)) {
			case "H004": {
				String orderType = config.getMandatory(Config.Key.orderType);
				print("Uploading '" + file + "' as order type " + orderType);
				Upload upload = Upload.create(getServerParameters(),
						getUserParameters(), orderType, "DZHNN",
						signature, null, null, keyRing.getX00Signer());
				upload.setData(new File(file));
				upload.send();
				break;
			}
			case "H005": {
				String btf = config.getMandatory(Config.Key.btf);
				print("Uploading '" + file + "' for BTF " + btf);
				BTU btu = BTU.create(getServerParameters(),
						getUserParameters(), toService(btf), file,
						signature, null, null, keyRing.getX00Signer(),
						true, true);
				btu.setData(new File(file));
				btu.send();
				break;
			}
			default:
				throw new EbicsClientException("unsupported EBICS version '" + config.get(Config.Key.ebicsVersion)
						+ "'. Allowed values are H004 and H005");
		}
		print("Done");
	}

	/**
	 * Mirrors upload, but uses no A00 signature; the X00 signer and E00 decrypter are passed so
	 * the response can be authenticated and decrypted into the target file.
	 */
	private void download() throws EbicsTechnicalException, EbicsClientException, EbicsException {
		String file = config.getMandatory(Config.Key.file);
		switch(ebicsVersion) {
			case "H004": {
				String orderType = config.getMandatory(Config.Key.orderType);
				print("Downloading order type " + orderType + " to file '" + file + "'");
				Download download = Download.create(getServerParameters(),
						getUserParameters(), orderType, "DZHNN",
						null, null, keyRing.getX00Signer(), keyRing.getE00Decrypter());
				download.setDataFile(new File(file));
				// Adds a date range only when both startDate and endDate are configured.
				setStandardOrderParameters(download);
				download.send();
				break;
			}
			case "H005": {
				String btf = config.getMandatory(Config.Key.btf);
				print("Downloading BTF " + btf + " to file '" + file + "'");
				BTD btd = BTD.create(getServerParameters(),
						getUserParameters(), toService(btf), null, null,
						keyRing.getX00Signer(), keyRing.getE00Decrypter());
				btd.setDataFile(new File(file));
				setStandardOrderParameters(btd);
				btd.send();
				break;
			}
			default:
				throw new EbicsClientException("unsupported EBICS version '" + ebicsVersion + "'. Allowed values are H004 and H005");
		}
		print("Done");

	}


	/**
	 * Each admin order writes its result to the mandatory file; the order type is matched exactly,
	 * so "hac" falls to the default error.
	 */
	private void admin() throws EbicsTechnicalException, EbicsClientException, EbicsException {

		String file = config.getMandatory(Config.Key.file);
		String orderType = config.getMandatory(Config.Key.orderType);
		switch(orderType) {
			case "HAC": {
				print("Downloading HAC data to file '" + file + "'");
				HAC hac = HAC.create(getServerParameters(), getUserParameters(), null,
						null, keyRing.getX00Signer(), keyRing.getE00Decrypter());
				hac.setDataFile(new File(file));
				// Only HAC takes the optional date range here; HKD and HTD are sent without it.
				setStandardOrderParameters(hac);
				hac.send();
				break;
			}
			case "HKD": {
				print("Downloading HKD data to file '" + file + "'");
				HKD hkd = HKD.create(getServerParameters(), getUserParameters(),
						keyRing.getX00Signer(), keyRing.getE00Decrypter());
				hkd.setDataFile(new File(file));
				hkd.send();
				break;
			}
			case "HTD": {
				print("Downloading HTD data to file '" + file + "'");
				HTD htd = HTD.create(getServerParameters(), getUserParameters(),
						keyRing.getX00Signer(), keyRing.getE00Decrypter());
				htd.setDataFile(new File(file));
				htd.send();
				break;
			}
			case "HAA": {
				print("Downloading HAA data to file '" + file + "'");
				HAA haa = HAA.create(getServerParameters(), getUserParameters(),
						keyRing.getX00Signer(), keyRing.getE00Decrypter());
				try (
					FileOutputStream out = new FileOutputStream(file);
				) {
					// HAA and HPD return their data from send, so the bytes are written here; an
					// IOException is rewrapped with its message only.
					out.write(haa.send().getData());
				} catch (IOException ioex) {
					throw new EbicsClientException(ioex.getMessage());
				}
				break;
			}
			case "HPD": {
				print("Downloading HPD data to file '" + file + "'");
				HPD hpd = HPD.create(getServerParameters(), getUserParameters(),
						keyRing.getX00Signer(), keyRing.getE00Decrypter());
				try (
					FileOutputStream out = new FileOutputStream(file);
				) {
					out.write(hpd.send().getData());
				} catch (IOException ioex) {
					throw new EbicsClientException(ioex.getMessage());
				}
				break;
			}
			case "HCS": {
				// 1. Load the new keys from the ".tmp" key files
				print("Loading new keys");
				// The replacement keys come from the key files with a ".tmp" suffix; the current
				// keyRing still holds the active keys.
				KeyRing newKeys = new KeyRing(config, ".tmp");
				newKeys.loadKey(KeyRing.Key.A00);
				newKeys.loadKey(KeyRing.Key.E00);
				newKeys.loadKey(KeyRing.Key.X00);

				// 2. Call HCS
				print("Sending new keys with an HCS order");
				// HCS is signed with the current X00 and A00 keys and carries the public parts of
				// all three new keys in the form getPublicKeyOrCertificate gives for this version.
				HCS hcs = HCS.create(getServerParameters(), getUserParameters(), null,
						keyRing.getX00Signer(),
						SignatureVersion.A006, keyRing.getA00Signer(),
						SignatureVersion.A006,
						newKeys.getPublicKeyOrCertificate(KeyRing.Key.A00, ebicsVersion),
						newKeys.getPublicKeyOrCertificate(KeyRing.Key.X00, ebicsVersion),
						newKeys.getPublicKeyOrCertificate(KeyRing.Key.E00, ebicsVersion));
				hcs.send();
				print("Replacing the key files");
				// Files are swapped only after HCS succeeded. && stops at the first failed swap,
				// so after an A00 failure the E00 and X00 files are left untouched.
				boolean success = exchangeKeyFile(config.get(Config.Key.keyFileA00));
				success = success && exchangeKeyFile(config.get(Config.Key.keyFileE00));
				success = success && exchangeKeyFile(config.get(Config.Key.keyFileX00));
				if(!success) {
					throw new EbicsClientException("HCS was successful, but replacing the key files failed");
				}
				break;
			}
			default:
				throw new EbicsClientException("unsupported admin order type '" + orderType + "'.");
		}
		print("Done");

	}


	// === Various helpers

	/** Returns default ebics server parameters for the current ebics version */
	private ServerParameters getServerParameters() {
		// Uses the field set in go; ping needs a different version string and calls the overload
		// directly.
		return getServerParameters(ebicsVersion);
	}

	/**
	 * Returns default ebics server parameters for the passed ebics version.
	 *
	 * @param ebicsVersion version
	 */
	private ServerParameters getServerParameters(String ebicsVersion) {

		// The proxy port comes from getInt. The proxy-type flag is true unless proxyType equals
		// SOCKS ignoring case, so an unset type also gives true. The trust certificates and bank
		// keys come from the fields, which may still be null.
		return new ServerParameters(ebicsVersion,
				config.get(Config.Key.ebicsUrl),
				TlsVersion.AUTOMATIC,
				true,
				tlsCerts,
				config.get(Config.Key.ebicsHostId),
				x00BankKey,
				e00BankKey,
				config.get(Config.Key.proxyHost),
				config.getInt(Config.Key.proxyPort),
				config.get(Config.Key.proxyUser),
				config.get(Config.Key.proxyPassword),
				config.get(Config.Key.proxyDomain),
				config.get(Config.Key.proxyOriginatingHost),
				!"SOCKS".equalsIgnoreCase(config.get(Config.Key.proxyType)),
				null,
				e00BankCertificate,
				x00BankCertificate
				);
	}

	/** Creates default user parameters */
	private UserParameters getUserParameters() {
		return new UserParameters(config.get(Config.Key.userId), config.get(Config.Key.customerId), "0000");
	}

	/**
	 * Calls DownloadBase#setStandardOrderParams if both the start and the end date are configured.
	 *
	 * @param downloadOrder A download order, such as a BTD.
	 */
	private void setStandardOrderParameters(DownloadBase downloadOrder) throws EbicsClientException, EbicsIllegalParameterException, EbicsIllegalStateException {
		// If only one of the two dates is configured, no range is set and no error is raised.
		Calendar startDate = config.getCalendar(Config.Key.startDate);
		Calendar endDate = config.getCalendar(Config.Key.endDate);
		if(startDate == null || endDate == null) {
			return;
		}
		downloadOrder.setStandardOrderParams(config.getCalendar(Config.Key.startDate),
				config.getCalendar(Config.Key.endDate));

	}

	/** Converts the passed BTF to a Service object */
	private Service toService(String btf) throws EbicsClientException {
		// The -1 limit keeps trailing empty fields. For example, "a/b//d/e/f/g/" splits into 8
		// parts, and parts[2] and parts[7] become null. Without -1 the trailing empty field would
		// be dropped, giving 7 parts and a rejection. The format matches the one toString(Service)
		// in the event handler produces.
		String[] parts = btf.split("/", -1);
		if(parts.length != 8) {
			throw new EbicsClientException("invalid BTF '" + btf + "'");
		}
		for(int i = 0; i < parts.length; i++) {
			if(parts[i].equals("")) {
				parts[i] = null;
			}
		}
		return new Service(parts[0], parts[1], parts[2], parts[3],
				parts[4], parts[5], parts[6], parts[7]);
	}


    // === Initialization of server/bank

	/** Trying HEV to see if the EBICS server is reachable and supports the set EBICS version  */
	private void ping() throws EbicsClientException, EbicsTechnicalException, EbicsException {
		// First make sure that the server is reachable and the TLS connection works.
		tlsCerts = checkTls(config.get(Config.Key.ebicsUrl));

		// checkTls must run first because getServerParameters embeds the tlsCerts it returns.
		print("Trying HEV to see if the EBCIS server is reachable, and to learn about the EBICS versions it supports");
		boolean supported = false;
		// HEV is built with the version string H000 rather than the configured version, since the
		// supported versions are not yet known.
		HEVResult result = HEV.create(getServerParameters("H000")).send();
		String versions = "";
		String delim = "";
		// All versions are collected for the message; the configured one must match a protocol
		// version exactly and case-sensitively.
		for(VersionNumber versionNumber : result.getVersionNumbers()) {
			versions += delim + versionNumber.getProtocolVersion();
			delim = ", ";
			if(versionNumber.getProtocolVersion().equals(ebicsVersion)) {
				supported = true;
			}
		}
		print("\tThe server is reachable and supports the following EBICS protocol versions: " + versions);
		if(!supported) {
			throw new EbicsClientException("EBICS protocol version " + ebicsVersion + " is not supported by the EBICS server.");
		}

	}

	/**
	 * Returns null if the server's TLS certificate is implicitly trusted through the JVM's trust store.
	 * Otherwise, if the TLS check is switched off, the server's certificate is returned so that it is trusted,
	 * and if it is switched on, the verification error is rethrown.
	 */
	private String[] checkTls(String url) throws EbicsClientException, EbicsTechnicalException {
		print("Checking the TLS connection to '" + url + "'");
		// A minimal parameter set with no trust certificates and no bank keys, so the verification
		// depends on the JVM trust store alone.
		Certificate cert = Certificate.create(new ServerParameters(
				"H000",
				url,
				false,
				null,
				config.get(Config.Key.ebicsHostId), null, null,
				config.get(Config.Key.proxyHost),
				config.getInt(Config.Key.proxyPort),
				config.get(Config.Key.proxyUser),
				config.get(Config.Key.proxyPassword),
				config.get(Config.Key.proxyDomain),
				config.get(Config.Key.proxyOriginatingHost),
				!"SOCKS".equalsIgnoreCase(config.get(Config.Key.proxyType))));
		try {
			cert.verify();
			print("\tThe server's TLS certificate is implicitly trusted by the JVM through its truststore 'cacerts'");
			return null;
		} catch (EbicsTechnicalException tex) {
			// With verifyTls true the original exception propagates, ending the run with exit code
			// 3.
			if(config.getBoolean(Config.Key.verifyTls)) {
				print("\tThe server's TLS certificate is NOT implicitly trusted by the JVM through its truststore 'cacerts'\n"
						+ "\tYou can override this check by setting " + Config.Key.verifyTls + "=false");
				throw tex;
			}
			print("\tThe server's TLS certificate is NOT implicitly trusted by the JVM.\n"
					+ "\tBecause of your configuration (" + Config.Key.verifyTls + "=false) we will nevertheless trust it.");
			try {
				// Only the first certificate of the presented chain is PEM-encoded and returned;
				// getServerParameters and connect then pass it on as the trusted certificate.
				return new String[] { PEMConverter.CERTIFICATE_CONVERTER.encode(cert.getCertificateChain()[0].getEncoded()) };
			} catch(CertificateEncodingException ceex) {
				throw new EbicsClientException(ceex);
			}
		}
	}

	/** Loads the A00/E00/X00 keys and sends INI/HIA requests for keys that were not loaded yet. */
	private void initializeUserKeys() throws EbicsTechnicalException, EbicsClientException, EbicsException, HumanInteractionException {
		print("Loading keys");
		boolean newKeys = false;
		// A false result means the key was not loaded. The INI call right after still reads its
		// public part, so the code relies on the key ring providing a key even then.
		if(!keyRing.loadKey(KeyRing.Key.A00)) {
			newKeys = true;
			print("\tWe will now do a INI request to send your A00 key to the bank.");
			INIResult iniResult = INI.create(getServerParameters(),
					getUserParameters(), SignatureVersion.A006, Calendar.getInstance(),
					keyRing.getPublicKeyOrCertificate(KeyRing.Key.A00, ebicsVersion)).send();
			print("\tSuccesfully sent INI request (" + iniResult.getBankReturnCode().getCode()
					+ ", " + iniResult.getBankReturnCode().getDescription() + ")");
		}

		// Both keys are loaded before the check, so neither load is skipped. HIA always sends both
		// public keys, even if only one was missing.
		boolean e00Existed = keyRing.loadKey(KeyRing.Key.E00);
		boolean x00Existed = keyRing.loadKey(KeyRing.Key.X00);
		if(!e00Existed || !x00Existed)  {
			newKeys = true;
			print("\tWe will now do a HIA call to send your E00/X00 key to the bank.");
			HIAResult hiaResult = HIA.create(getServerParameters(),
					getUserParameters(), keyRing.getPublicKeyOrCertificate(KeyRing.Key.X00, ebicsVersion),
					keyRing.getPublicKeyOrCertificate(KeyRing.Key.E00, ebicsVersion)).send();
			print("\tSuccesfully sent HIA request (" + hiaResult.getBankReturnCode().getCode()
					+ ", " + hiaResult.getBankReturnCode().getDescription() + ")");
		}
		// After any new key the run stops with exit code 1 and prints the fingerprints for the
		// INI/HIA letter. On the next run both loads succeed and this block is skipped.
		if(newKeys) {
			throw new HumanInteractionException("New keys where transmitted to the bank. These are the SHA-256 fingerprints of the public keys:\n"
					+ "\tA00 authorisation:  " + keyRing.getFingerprint(KeyRing.Key.A00) + "\n"
					+ "\tX00 authentication: " + keyRing.getFingerprint(KeyRing.Key.X00) + "\n"
					+ "\tE00 encryption:     " + keyRing.getFingerprint(KeyRing.Key.E00) + "\n"
					+ "Please send the INI/HIA letter to your bank and wait until your keys where confirmed, then rerun this program.");
		}
	}

	/** Obtains the bank's E00/X00 keys via HPB and, if configured, checks their digests. */
	private void initializeBankKeys() throws EbicsTechnicalException, EbicsException, EbicsClientException {
		print("Calling HPB to obtain the EBICS server's E00/X00 keys");
		// HPB is signed with the user's X00 key and decrypted with E00, which is why it runs only
		// after initializeUserKeys.
		HPB hpb = HPB.create(getServerParameters(), getUserParameters(), keyRing.getX00Signer(), keyRing.getE00Decrypter());
		HPBResult hpbResult = hpb.send();
		x00BankKey = hpbResult.getAuthenticationKey();
		e00BankKey = hpbResult.getEncryptionKey();
		x00BankCertificate = selectCertificate(hpbResult.getAuthenticationCertificates());
		e00BankCertificate = selectCertificate(hpbResult.getEncryptionCertificates());
		// With verifyBankKeys on, both digests become mandatory, and a mismatch of either one
		// stops the run before any command is run.
		if(config.getBoolean(Config.Key.verifyBankKeys)) {
			checkBankKey("X00", config.getMandatory(Config.Key.bankKeyDigestX00), x00BankKey, x00BankCertificate);
			checkBankKey("E00", config.getMandatory(Config.Key.bankKeyDigestE00), e00BankKey, e00BankCertificate);
		}
	}

	private void checkBankKey(String type, String digest, byte[] key, String certificate) throws EbicsTechnicalException, EbicsClientException {
		// Normalize digest
		String normalized = digest.replace(" ", "").toUpperCase();

		String keyDigest = null;
		if(key != null) {
			keyDigest = HexConverter.encode(CryptoUtility.convertPublicKey(key).getSha256Digest());
		}

		String certDigest = null;
		if(certificate != null) {
			certDigest = HexConverter.encode(CryptoUtility.getCertificateFingerprint(Certificate.createX509Certificate(Base64Converter.decode(certificate))));
		}

		// Matching either the key's SHA-256 digest or the certificate's fingerprint is enough. If
		// the bank sent neither, both digests stay null and the check always fails.
		if (!normalized.equals(keyDigest) && !normalized.equals(certDigest)) {
			throw new EbicsClientException("The " + type + " bank key digest does not match\n"
			+ "\tConfigured:\t\t" + normalized + "\n"
			+ "\tReceived key:\t" + keyDigest + "\n"
			+ "\tReceived cert:\t" + certDigest + "\n");

		}
		print("\t" + type + " bank key is correct.");
	}

	private String selectCertificate(String[] certificates) {
		// Null and an empty array both give null, leaving only the raw key for checkBankKey; with
		// several certificates the first one wins.
		if(certificates == null) {
			return null;
		}
		switch (certificates.length) {
			case 0:
				print("Certificate array is empty.");
				return null;
			case 1:
				// Just use that one, simple case.
				break;
			default:
				print("Certificate array contains " + certificates.length + "certificates, the first one will be used.");
		}
		return certificates[0];
	}

	/**
	 * For "a00.key": an existing a00.key.bak is deleted, a00.key becomes a00.key.bak, and
	 * a00.key.tmp becomes a00.key. Each step runs only if the previous one succeeded, so after a
	 * failed final rename the old key stays under .bak.
	 */
	private boolean exchangeKeyFile(String fileName) {
		File file = new File(fileName);
		File tmpFile = new File(fileName + ".tmp");
		File backupFile = new File(fileName + ".bak");
		boolean success = true;
		if(backupFile.exists()) {
			success = backupFile.delete();
		}
		success = success && file.renameTo(backupFile);
		success = success && tmpFile.renameTo(file);
		return success;
	}

	// === WebSockets

	private WSSResult sendWSS() throws EbicsTechnicalException, EbicsException {
		print("Downloading web socket credentials via WSS");
		// The order uses the user's X00 signer and E00 decrypter like the other download orders;
		// the result supplies the socket URL used by connect.
		WSS wss = WSS.create(getServerParameters(), getUserParameters(),
				null, keyRing.getX00Signer(), keyRing.getE00Decrypter());
		return wss.send();
	}

	private void connect(WSSResult result) throws EbicsTechnicalException, EbicsClientException {

		// The websocket server needs the same TLS checking as the EBICS server
		String[] certs = checkTls(result.getUrl());
		print("Connecting to websocket server at '" + result.getUrl() + "'");
		WSSParameter params = new WSSParameter(result,
				createEventHandler(),
      			certs,
				false, null, 0, null, null);
		WSSClient client = WSSClient.create();
        WSSConnection handle = client.connect(params);
        print("\tSending a ping to the websocket server");
        // A false ping result is not an error; only the success message is left out.
        if(handle.ping()) {
        	print("\tReceived a pong from the websocket server");
		}
		int timeout = config.getInt(Config.Key.timeout);
        // -1 returns with the connection still open, so only the shell ends the process. 0, or any
        // other value that is not positive, closes at once.
        if(timeout == -1) {
        	print("\tWaiting for messages, hit CTRL-C to stop");
        	print("\t(if you want the test client to stop automatically, configure a timeout)");
			// Just do nothing and let the shell handle the kill or ctrl-c
        } else {
			if(timeout > 0) {
				print("\tWaiting for messages for " + timeout + " seconds");
				try {
					// The long multiplication avoids int overflow: 3,000,000 seconds times 1000 is
					// above the int range. An interrupt only ends the wait early, and the
					// connection is then closed as usual.
					Thread.sleep(timeout * 1000L);
				} catch (InterruptedException iex) {
					// Don't care
				}
			}
			print("\tClosing the connection and the web socket client");
			handle.close();
			client.shutdown();
			print("Done");
		}
	}

	/**
	 * The 14-digit pattern has only second precision, so two messages in the same second share a
	 * base name, and writeToFile adds a numeric suffix.
	 */
	final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	private WebSocketEventHandler createEventHandler() {
		// Read once and captured by the handler. When it is null, messages go only to the console.
		String messageDir = config.get(Config.Key.messageDir);
		return new WebSocketEventHandler() {

			@Override
			public void onInfoMessage(Instant timeStamp, String[] lang, String[] info)
					throws EbicsDisconnectingWebSocketClientException {
				// Arrays.toString gives "[a, b]" for the info lines and "null" for a null array.
				String message = Arrays.toString(info);
				if(messageDir == null) {
					Log.print("\t" + timeStamp + " Info message received: " + message);
				} else {
					Log.print("\t" + timeStamp + " Info message received and written to '" + writeToFile(message) + "'");
				}
			}

			@Override
			public void onEbicsHAAMessage(Instant timeStamp, String partnerId, String userId, Service[] services,
					String[] orderTypes) throws EbicsDisconnectingWebSocketClientException {
				// Order types and services each form one line with its own label, and items are
				// joined by commas. If both arrays are null or empty, the message is empty.
				String message = "";
				if(orderTypes != null && orderTypes.length > 0) {
					String delimiter = "Order types: ";
					for(String orderType : orderTypes) {
						message += delimiter + orderType;
						delimiter = ",";
					}
					message += "\n";
				}
				if(services != null && services.length > 0) {
					String delimiter = "Services: ";
					for(Service service : services) {
						message += delimiter + toString(service);
						delimiter = ",";
					}
					message += "\n";
				}
				if(messageDir == null) {
					Log.print("\t" + timeStamp + " HAA message received: " + message);
				} else {
					Log.print("\t" + timeStamp + " HAA message received and written to '" + writeToFile(message) + "'");
				}
			}

			private String writeToFile(String message) throws EbicsDisconnectingWebSocketClientException {
				// The first free name wins: wss_<stamp>.txt, then wss_<stamp>_1.txt,
				// wss_<stamp>_2.txt, and so on.
				String base = messageDir + File.separator + "wss_" + EbicsClient.dateFormat.format(new Date());
				String filename = base + ".txt";
				for(int i = 1; new File(filename).exists(); i++) {
					filename = base + "_" + i + ".txt";
				}
				try (
					FileWriter out = new FileWriter(filename);
				) {
					out.write(message);
					return filename;
				} catch (IOException ioe) {
					// Write failures become the disconnecting exception that both message
					// callbacks declare, so they leave the handler instead of being logged.
					throw new EbicsDisconnectingWebSocketClientException(
							"Can't write websocket message to file '" + filename + "', " + ioe.getMessage());
				}
			}

			private String toString(Service service) {
				// Produces the same eight slash-separated fields that toService parses, with null
				// fields written as empty strings.
				return nullSafe(service.getServiceName()) + "/"
						+ nullSafe(service.getServiceScope()) + "/"
						+ nullSafe(service.getServiceOption()) + "/"
						+ nullSafe(service.getServiceContainer()) + "/"
						+ nullSafe(service.getMsgNameValue()) + "/"
						+ nullSafe(service.getMsgNameVariant()) + "/"
						+ nullSafe(service.getMsgNameVersion()) + "/"
						+ nullSafe(service.getMsgNameFormat());
			}

			private String nullSafe(String string) {
				return string == null ? "" : string;
			}

			@Override
			public void onError(EbicsMessageFormatException exception) {
				// Unparseable messages are only logged.
				Log.print("\tReceived an unparseable message: " + exception.getMessage());
			}

			@Override
			public void onClose(EbicsCommunicationException exception) {
				Log.print("\t Connection was closed: " + exception.getMessage());
			}

		};
	}

}
