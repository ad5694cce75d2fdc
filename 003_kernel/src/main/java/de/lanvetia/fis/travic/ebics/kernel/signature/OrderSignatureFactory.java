package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.common.crypt.A004SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.A0056SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.CryptSigner;
import de.lanvetia.fis.travic.ebics.common.crypt.SignatureDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.ZKAFilterInputStream;
import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmls001.OrderSignatureData;
import de.lanvetia.fis.travic.ebics.common.xmls001.UserSignatureDataSigBookType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.security.DigestingSigner;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse implementiert verschiedene Methoden um eine Auftragssignatur zu
 * erzeugen.
 */
public class OrderSignatureFactory {

  /** Log. */
  private static final Log LOG = LogFactory.getLog(OrderSignatureFactory.class);

  /**
   * Der Konstruktor ist privat um zu verhindern, dass Instanzen von dieser
   * Klasse erzeugt werden können.
   */
  private OrderSignatureFactory() {
    // nothing;
  }

  /**
   * Diese Methode erzeugt eine Auftragssignatur in Abängigkeit von der
   * übergebenen <code>SignatureVersion</code> die ein Objekt vom Typ
   * <code>OrderSignature</code> zurückgibt.
   * 
   * @param bytesToSign
   *          Das Byte-Array das signiert werden soll.
   * @param signatureVersion
   *          Die Version der Signatur.
   * @param signer
   *          Der Signierer.
   * @param partnerId
   *          OR, Die PartnerID des Signatairs.
   * @param userId
   *          OR, Die UserID des Signatairs.
   * @param orderType
   *          OR, die BTF des auftrages (nur für BUH-Aufträge benötigt!)
   * @return Objekt <code>OrderSignature</code> welches das Ergebnis der
   *         Signierung enthält.
   */
  public static OrderSignature createOrderSignature(byte[] bytesToSign, SignatureVersion signatureVersion,
      Signer signer, String partnerId, String userId, String orderType) {
    // The stream is closed in the finally block on every path, including when signing throws.
    InputStream inputStream = new ByteArrayInputStream(bytesToSign);
    try {
      if (SignatureVersion.A004.equals(signatureVersion)) {
        // One timestamp is used for both the file date and the signature date, so the two values
        // in the A004 file are always equal.
        Date date = new Date();
        // The file name is derived from the order type, e.g. order type "XYZ" gives "XYZ.xml".
        return createXmlA004OrderSignature(signer, inputStream,
            partnerId, userId, orderType, orderType + ".xml", date, date);
      }
      else {
        // Every version other than A004 takes this path. For a signer that is not a
        // DigestingSigner, getDigest then rejects anything other than A005 or A006.
        return createXmlA0056OrderSignature(signatureVersion,
            signer, inputStream, partnerId, userId);
      }
    }
    finally {
      // The stream reads from an in-memory array. If close fails, the UnexpectedException replaces
      // any exception already thrown by the try block.
      try {
        inputStream.close();
      }
      catch (IOException e) {
        throw new UnexpectedException(e);
      }
    }
  }
  
  /**
   * Diese Methode erzeugt eine Auftragssignatur in Abhängigkeit von der
   * übergebenen <code>SignatureVersion</code> die ein Objekt vom Typ
   * <code>OrderSignature</code> zurückgibt. S002-Version
   * 
   * @param bytesToSign
   *          Das Byte-Array das signiert werden soll.
   * @param signatureVersion
   *          Die Version der Signatur.
   * @param signer
   *          Der Signierer.
   * @param partnerId
   *          OR, Die PartnerID des Signatairs.
   * @param userId
   *          OR, Die UserID des Signatairs. 	  
   * @return Objekt <code>OrderSignature</code> welches das Ergebnis der
   *         Signierung enthält.
   */
  public static OrderSignature createOrderSignatureS002(byte[] bytesToSign, SignatureVersion signatureVersion,
      Signer signer, String partnerId, String userId) {
    InputStream inputStream = new ByteArrayInputStream(bytesToSign);
    try {
      // A004 is rejected here before the stream is read or the signer is called. S002 only builds
      // A005/A006 documents.
      if (SignatureVersion.A004.equals(signatureVersion)) {
    	  throw new IllegalArgumentException(Message.get(
    	          "PARAM_A004_UNG_LTIGER_KONTEXT", 
    	          signatureVersion.getCode())); 

      }
      else {
        return createXmlA0056OrderSignatureS002(signatureVersion,
            signer, inputStream, partnerId, userId);
      }
    }
    finally {
      try {
        inputStream.close();
      }
      catch (IOException e) {
        throw new UnexpectedException(e);
      }
    }
  }

  /**
   * Diese Methode erzeugt eine Auftragssignatur nach EBICS-Version A004.
   * 
   * @param signer
   *          Das Signierobjekt.
   * @param digest
   *          Der Digest, aus welchem die Signatur erzeugt werden soll.
   * @param partnerId
   *          OR, Die PartnerID des Signatairs.
   * @param userId
   *          OR, Die UserID des Signatairs.
   * @param orderType
   *          OR, die BTF des auftrages (nur für BUH-Aufträge benötigt!)
   * @param filename
   *          OR, der Dateiname (nur für BUH-Aufträge benötigt!)
   * @param fileDate
   *          OR, der Dateizeitstempel (nur für BUH-Aufträge benötigt!)
   * @param signatureDate
   *          OR, der Signaturzeitstempel (nur für BUH-Aufträge benötigt!)
   * @return Die Auftragssignatur.
   */
  public static final OrderSignature createXmlA004OrderSignature(
      Signer signer, byte[] digest, String partnerId, String userId,
      String orderType, String filename, Date fileDate, Date signatureDate) {
    LOG
        .trace("createXmlA004OrderSignature(Signer, byte[], String, String, String, String, Date, Date) byte[],");
    // The digest is signed as given. No hashing happens in this overload, so the caller must
    // supply the A004 digest.
    byte[] signatureData = sign(signer, digest);
    // The raw signature is packed into an A004 file. That file is then parsed again to obtain the
    // user id for the result.
    byte[] a004File = A004File.createSignatureFileForSignature(orderType,
        userId, filename, fileDate, signatureDate, signatureData);
    // The H003 version is fixed here. createSignatureOrderFromA004File accepts only "H003" or
    // "H004" and throws VersionException otherwise.
    OrderSignature returnOrderSignature = createSignatureOrderFromA004File(
        EbicsXmlConstants.H003.getVersion(), a004File, partnerId);
    LOG
        .trace("createXmlA004OrderSignature(Signer, byte[], String, String, String, String, Date, Date) byte[],");
    return returnOrderSignature;
  }

  /**
   * Diese Methode erzeugt eine Auftragssignatur nach EBICS-Version A004.
   * 
   * @param signer
   *          Das Signierobjekt.
   * @param toSign
   *          Eingangsdatenstrom, aus welchem der Digest zur Signatur
   *          erzeugt wird.
   * @param partnerId
   *          OR, Die PartnerID des Signatairs.
   * @param userId
   *          OR, Die UserID des Signatairs.
   * @param orderType
   *          OR, die BTF des auftrages (nur für BUH-Aufträge benötigt!)
   * @param filename
   *          OR, der Dateiname (nur für BUH-Aufträge benötigt!)
   * @param fileDate
   *          OR, der Dateizeitstempel (nur für BUH-Aufträge benötigt!)
   * @param signatureDate
   *          OR, der Signaturzeitstempel (nur für BUH-Aufträge benötigt!)
   * @return Die Auftragssignatur im Java-Objekt-Format.
   */
  public static final OrderSignature createXmlA004OrderSignature(
      Signer signer, InputStream toSign, String partnerId, String userId,
      String orderType, String filename, Date fileDate, Date signatureDate) {
    LOG
        .trace("createXmlA004OrderSignature(Signer, InputStream, TokenValue, TokenValue, OrderType, TokenValue, Date, Date) ENTER");
    // The stream is consumed entirely by the digest. The caller cannot read it again afterwards.
    byte[] digest = getDigest(SignatureVersion.A004, toSign);
    byte[] signatureData = sign(signer, digest);
    byte[] a004File = A004File.createSignatureFileForSignature(orderType,
        userId, filename, fileDate, signatureDate, signatureData);
    OrderSignature returnOrderSignature = createSignatureOrderFromA004File(
        EbicsXmlConstants.H003.getVersion(), a004File, partnerId);
    LOG
        .trace("createXmlA004OrderSignature(Signer, InputStream, TokenValue, TokenValue, OrderType, TokenValue, Date, Date) LEAVE");
    return returnOrderSignature;
  }

  /**
   * Diese Methode erzeugt eine Auftragssignatur nach EBICS-Version A0056.
   * 
   * @param signatureVersion
   *          Die Signaturversion (A005/A006).
   * @param signer
   *          Der Signierer.
   * @param toSign
   *          Der Eingangsdatenstrom, aus dem der Digest für die Signatur
   *          erzeugt
   *          wird.
   * @param partnerId
   *          Die PartnerID des Signatairs.
   * @param userId
   *          Die UserID des Signatairs.
   * @return Die Auftragssignatur im Java-Objekt-Format.
   */
  public static final OrderSignature createXmlA0056OrderSignature(
      SignatureVersion signatureVersion, Signer signer, InputStream toSign,
      String partnerId, String userId) {
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, InputStream, String, String) Signer,");
    byte[] signatureData;{
    	// A plain Signer gets a precomputed digest. A DigestingSigner gets the raw data through
    	// ZKAFilterInputStream and hashes it itself, so getDigest and its version check are
    	// skipped on that branch.
    	if (!(signer instanceof DigestingSigner)) {
    		byte[] digest = getDigest(signatureVersion, toSign);
    		signatureData = sign(signer, digest);
    	} else {
    		signatureData = ((DigestingSigner) signer).digestAndSign(
    				new ZKAFilterInputStream(toSign));
    	}
    }

    // This check runs only after the signer has already produced a signature. An A004 call
    // therefore still invokes the signer before failing.
    if (signatureVersion.equals(SignatureVersion.A004)) {
      throw new IllegalArgumentException(Message.get(
          "PARAM_A004_UNG_LTIGER_KONTEXT", signatureVersion.getCode()));
    }
    // This builds the S001 document. The S002 variant differs only in using XmlS002Util.
    byte[] xmlSignature = XmlS001Util
        .createA0056UserSignatureDataDocument(partnerId, userId,
            signatureVersion, signatureData);
    OrderSignature returnOrderSignature = new OrderSignatureImpl(
        signatureVersion, partnerId, userId, xmlSignature);
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, InputStream, String, String) Signer,");
    return returnOrderSignature;
  }
  
  /**
   * Diese Methode erzeugt eine Auftragssignatur nach EBICS-Version A0056.
   * S002-Version
   * 
   * @param signatureVersion
   *          Die Signaturversion (A005/A006).
   * @param signer
   *          Der Signierer.
   * @param toSign
   *          Der Eingangsdatenstrom, aus dem der Digest für die Signatur
   *          erzeugt
   *          wird.
   * @param partnerId
   *          Die PartnerID des Signatairs.
   * @param userId
   *          Die UserID des Signatairs.
   * @return Die Auftragssignatur im Java-Objekt-Format.
   */
  public static final OrderSignature createXmlA0056OrderSignatureS002(
      SignatureVersion signatureVersion, Signer signer, InputStream toSign,
      String partnerId, String userId) {
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, InputStream, String, String) Signer,");
    byte[] signatureData;{
    	// Same split as in the S001 variant: only a plain Signer needs the digest computed here.
    	if (!(signer instanceof DigestingSigner)) {
    		byte[] digest = getDigest(signatureVersion, toSign);
    		signatureData = sign(signer, digest);
    	} else {
    		signatureData = ((DigestingSigner) signer).digestAndSign(
    				new ZKAFilterInputStream(toSign));
    	}
    }

    // As in the S001 variant, A004 is rejected only after signing has happened.
    if (signatureVersion.equals(SignatureVersion.A004)) {
      throw new IllegalArgumentException(Message.get(
          "PARAM_A004_UNG_LTIGER_KONTEXT", signatureVersion.getCode()));
    }
    byte[] xmlSignature = XmlS002Util
        .createA0056UserSignatureDataDocument(partnerId, userId,
            signatureVersion, signatureData);
    OrderSignature returnOrderSignature = new OrderSignatureImpl(
        signatureVersion, partnerId, userId, xmlSignature);
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, InputStream, String, String) Signer,");
    return returnOrderSignature;
  }
  
  /**
   * Diese Methode erzeugt eine Auftragssignatur nach EBICS-Version A0056.
   * 
   * @param signatureVersion
   *          Die Signaturversion (A005/A006).
   * @param signer
   *          Der Signierer.
   * @param digest
   *          Der Digest, für den die Signatur erzeugt werden soll.
   * @param partnerId
   *          Die PartnerID des Signatairs.
   * @param userId
   *          Die UserID des Signatairs.
   * @return Die Auftragssignatur im Java-Objekt-Format.
   */
  public static final OrderSignature createXmlA0056OrderSignature(
      SignatureVersion signatureVersion, Signer signer, byte[] digest,
      String partnerId, String userId) {
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, byte[], String, String) Signer,");
    byte[] signatureData = sign(signer, digest);
    // The document is built before the A004 check, so an A004 request still signs and builds XML
    // before it is rejected.
    byte[] xmlSignature = XmlS001Util.createA0056UserSignatureDataDocument(
        partnerId, userId, signatureVersion, signatureData);
    if (SignatureVersion.A004.equals(signatureVersion)) {
      throw new IllegalArgumentException(Message.get(
          "PARAM_A004_UNG_LTIGER_KONTEXT", signatureVersion.getCode()));
    }
    OrderSignature returnOrderSignature = new OrderSignatureImpl(
        signatureVersion, partnerId, userId, xmlSignature);
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, byte[], String, String) Signer,");
    return returnOrderSignature;
  }
  
  
  /**
   * Diese Methode erzeugt eine Auftragssignatur nach EBICS-Version A0056.
   * S002-Version
   * 
   * @param signatureVersion
   *          Die Signaturversion (A005/A006).
   * @param signer
   *          Der Signierer.
   * @param digest
   *          Der Digest, für den die Signatur erzeugt werden soll.
   * @param partnerId
   *          Die PartnerID des Signatairs.
   * @param userId
   *          Die UserID des Signatairs.
   * @return Die Auftragssignatur im Java-Objekt-Format.
   */
  public static final OrderSignature createXmlA0056OrderSignatureS002(
      SignatureVersion signatureVersion, Signer signer, byte[] digest,
      String partnerId, String userId) {
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, byte[], String, String) Signer,");
    byte[] signatureData = sign(signer, digest);
    byte[] xmlSignature = XmlS002Util.createA0056UserSignatureDataDocument(
        partnerId, userId, signatureVersion, signatureData);
    // Signing and document creation have already run when A004 is rejected here.
    if (SignatureVersion.A004.equals(signatureVersion)) {
      throw new IllegalArgumentException(Message.get(
          "PARAM_A004_UNG_LTIGER_KONTEXT", signatureVersion.getCode()));
    }
    OrderSignature returnOrderSignature = new OrderSignatureImpl(
        signatureVersion, partnerId, userId, xmlSignature);
    LOG
        .trace("createXmlA0056OrderSignature(SignatureVersion, Signer, byte[], String, String) Signer,");
    return returnOrderSignature;
  }


  /**
   * Diese Methode erzeugt eine Auftragssignatur aus einem gegebenen XML-Dokument.
   * 
   * @param orderSignature
   *          Das XML-Signatur-Dokument.
   * @return Signatur
   */
  public static final OrderSignature createXmlOrderSignatureFromXml(byte[] orderSignature) {
    LOG.trace("createXmlOrderSignatureFromXml(byte[]) ENTER");
    // The document is validated against the S001 signature schema while it is unmarshalled.
    EbicsXmlObjectUnmarshaller<UserSignatureDataSigBookType> unmarshaller = new EbicsXmlObjectUnmarshaller<UserSignatureDataSigBookType>();
    try {
      UserSignatureDataSigBookType dataDoc = unmarshaller.unmarshall(
          new ByteArrayInputStream(orderSignature),
          UserSignatureDataSigBookType.class,
          true, EbicsSchemaVersion.S001.getEbicsSignatureSchemaXSD());
      List<OrderSignatureData> xmlSigs = new ArrayList<OrderSignatureData>();
      List<UserSignatureDataSigBookType.OrderSignature> a004Sigs =
        new ArrayList<UserSignatureDataSigBookType.OrderSignature>();
      // The mixed list is split by element type. Entries of any other type are ignored and not
      // counted.
      for (int i = 0; i < dataDoc.getOrderSignaturesAndOrderSignatureDatas().size(); i++) {
        if (dataDoc.getOrderSignaturesAndOrderSignatureDatas().get(i) instanceof OrderSignatureData) {
          xmlSigs.add(((OrderSignatureData) dataDoc.getOrderSignaturesAndOrderSignatureDatas().get(i)));
        }
        if (dataDoc.getOrderSignaturesAndOrderSignatureDatas().get(i) instanceof UserSignatureDataSigBookType.OrderSignature) {
          a004Sigs.add(((UserSignatureDataSigBookType.OrderSignature) dataDoc.getOrderSignaturesAndOrderSignatureDatas().get(i)));
        }
      }

      // Exactly one signature in total is accepted: either one XML signature or one A004
      // signature. Zero, or two of any kind, is rejected.
      if (!validateSignatureCount(xmlSigs, a004Sigs)) {
        throw new MessageFormatException(Message.get(
            "PARAM_XML_SIGNATUR_UNG_LTIG"));
      }
      String partnerId;
      String userId;
      SignatureVersion signatureVersion;
      // xmlSigs is never null here. If it does not hold one entry, validation guarantees that
      // a004Sigs holds exactly one.
      if (xmlSigs != null && xmlSigs.size() == 1) {
        partnerId = xmlSigs.get(0).getPartnerID();
        userId = xmlSigs.get(0).getUserID();
        signatureVersion = ConversionUtil.convertSignatureVersion(
            xmlSigs.get(0).getSignatureVersion());
      } else {
        partnerId = a004Sigs.get(0).getPartnerID();
        byte[] a004File = a004Sigs.get(0).getValue();
        // The A004 file is parsed only to read the user id. The version is fixed to A004 because
        // the entry type already decides it.
        A004File a004 = A004File.parseA004Signature(a004File, partnerId);
        userId = a004.getUserId();
        signatureVersion = SignatureVersion.A004;
      }
      // The stored data is the re-serialised document, not the input bytes.
      OrderSignature returnOrderSignature =
        new OrderSignatureImpl(
            signatureVersion, partnerId, userId,
            XmlS001Util.createXml(dataDoc));
      LOG.trace("createXmlOrderSignatureFromXml(byte[]) LEAVE");
      return returnOrderSignature;
    } catch (IOException e) {
      return null;
    }
  }
  
  /**
   * Diese Methode erzeugt eine Auftragssignatur aus einem gegebenen XML-Dokument.
   * 
   * @param orderSignature
   *          Das XML-Signatur-Dokument.
   * @return Signatur
   */
  public static final OrderSignature createXmlOrderSignatureFromXmlS002(byte[] orderSignature) {
    LOG.trace("createXmlOrderSignatureFromXml(byte[]) ENTER");
    EbicsXmlObjectUnmarshaller<de.lanvetia.fis.travic.ebics.common.xmls002.UserSignatureDataSigBookType> unmarshaller = 
    	      new EbicsXmlObjectUnmarshaller<de.lanvetia.fis.travic.ebics.common.xmls002.UserSignatureDataSigBookType>();
    try {
      // Validation here uses the S002 schema. The S002 document has only one list, with no A004
      // entries.
      de.lanvetia.fis.travic.ebics.common.xmls002.UserSignatureDataSigBookType dataDoc = unmarshaller.unmarshall(
          new ByteArrayInputStream(orderSignature),
          de.lanvetia.fis.travic.ebics.common.xmls002.UserSignatureDataSigBookType.class,
          true, EbicsSchemaVersion.S002.getEbicsSignatureSchemaXSD());
      List<de.lanvetia.fis.travic.ebics.common.xmls002.OrderSignatureData> xmlSigs = 
    	      new ArrayList<de.lanvetia.fis.travic.ebics.common.xmls002.OrderSignatureData>();

      // The list created above is replaced by the document's own list.
      xmlSigs = dataDoc.getOrderSignatureDatas();
      
      // At least one signature is required. More than one is accepted, but only the first supplies
      // partner, user and version.
      if (xmlSigs == null || xmlSigs.size() == 0) {
    	  throw new MessageFormatException(Message.get(
            "PARAM_XML_SIGNATUR_UNG_LTIG"));
      }

      String partnerId;
      String userId;
      SignatureVersion signatureVersion;
        partnerId = xmlSigs.get(0).getPartnerID();
        userId = xmlSigs.get(0).getUserID();
        signatureVersion = ConversionUtil.convertSignatureVersion(
            xmlSigs.get(0).getSignatureVersion());

      OrderSignature returnOrderSignature =
        new OrderSignatureImpl(
            signatureVersion, partnerId, userId,
            XmlS002Util.createXml(dataDoc));
      LOG.trace("createXmlOrderSignatureFromXml(byte[]) LEAVE");
      return returnOrderSignature;
    } catch (IOException e) {
      return null;
    }
  }
  
  /**
   * Diese Methode erzeugt eine Signatur (XML) für einen gegebenen A004-Auftrag
   * unter Verwendung der Anwendungsversion (H003 oder H004).
   * 
   * @param ebicsVersion
   *          EBICS-Version.
   * @param a004SignatureValue
   *          A004-Signaturenwert.
   * @param partnerId
   *          Die PartnerID des Signatairs.
   * @return Die Auftragssignatur im XML-Format.
   */
  public static OrderSignature createSignatureOrderFromA004File(
      String ebicsVersion, byte[] a004SignatureValue, String partnerId) {
    LOG.trace("createSignatureOrderFromA004File(String, byte[], String) ENTER");
    // The file is parsed before the version check. A malformed file therefore fails before an
    // unsupported version is reported.
    A004File a004 = A004File.parseA004Signature(a004SignatureValue, partnerId);
    // Both accepted EBICS versions produce the same S001 document. Any other value, including
    // null, leads to VersionException.
    if ("H003".equals(ebicsVersion) || "H004".equals(ebicsVersion)) {
      byte[] xmlDok = XmlS001Util
        .createA004UserSignatureDocument(partnerId, a004SignatureValue);
      OrderSignature returnOrderSignature = new OrderSignatureImpl(
            SignatureVersion.A004, partnerId, a004.getUserId(), xmlDok);
      LOG.trace("createSignatureOrderFromA004File(String, byte[], String) LEAVE");
      return returnOrderSignature;
    }
    throw new VersionException(Message.get(
          "EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion), null);
      
  }

  /**
   * Diese Methode erzeugt einen Message-Digest mithilfe des übergebenen
   * <code>InputStream</code> und der gewünschten Signatur-Version.
   * 
   * @param signatureVersion
   *          Die Signaturversion (A004/A005/A006).
   * @param toSign
   *          Eingangsdatenstrom, aus dem der Digest für die Signatur
   *          erzeugt
   *          wird.
   * @return Der erzeugte Digest.
   */
  private static byte[] getDigest(
      SignatureVersion signatureVersion, InputStream toSign) {
    LOG.trace("getDigest(SignatureVersion, InputStream) InputStream)");
    SignatureDigest digester;
    // A005 and A006 share one digest implementation and A004 has its own. Any other version throws
    // UnexpectedException.
    if (signatureVersion.equals(SignatureVersion.A004)) {
      digester = new A004SignatureDigest();
    } else if (signatureVersion.equals(SignatureVersion.A005)) {
      digester = new A0056SignatureDigest();
    } else if (signatureVersion.equals(SignatureVersion.A006)) {
      digester = new A0056SignatureDigest();
    } else {
      throw new UnexpectedException(Message.get(
          "INVALID_EBICS_SIGNATURE_VERSION", signatureVersion.getCode()), null);
    }
    // The whole stream is read to build the digest.
    byte[] digest = digester.getDigest(toSign);
    LOG.trace("getDigest(SignatureVersion, InputStream) InputStream)");
    return digest;
  }

  /**
   * Diese Methode erzeugt eine Signatur.
   * 
   * @param signer
   *          Der Signierer.
   * @param digest
   *          Der Digest, für den die Signatur erzeugt werden soll.
   * @return Die erzeugte Signatur.
   */
  private static byte[] sign(Signer signer, byte[] digest) {
    LOG.trace("sign(Signer, byte[]) byte[])");
    // This adapter turns the Signer result into the CryptSigner contract and maps its errors onto
    // unchecked exceptions.
    CryptSigner cryptSigner = new CryptSigner() {

      @Override
      public byte[] sign(byte[] digest) {
        LOG.trace("$CryptSigner.sign(byte[]) ENTER");
        try {

          byte[] signed = signer.sign(digest);
          // A null or empty result is treated as a cancelled callback, never as a valid signature.
          if (signed == null || signed.length == 0) {
            throw new CallbackCancelException(
                Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
          }
          LOG.trace("$CryptSigner.sign(byte[]) LEAVE");
          return signed;
        } catch (EbicsTechnicalException e) {
          // Technical errors from the signer are rethrown as InternalSecurityException, so the
          // caller sees no checked exception.
          throw new InternalSecurityException(e);
        }
      }

    };
    byte[] returnbyteArray = cryptSigner.sign(digest);
    LOG.trace("sign(Signer, byte[]) byte[])");
    return returnbyteArray;
  }

  /**
   * Validiert die übergebenen Parameter auf korrektheit.
   * 
   * @param xmlSigs
   *          Xml sig.
   * @param a004Sigs
   *          A004-Signaturen.
   * @return wenn die Anzahl korrekt ist, dann true.
   */
  private static boolean validateSignatureCount(
      List<OrderSignatureData> xmlSigs,
      List<UserSignatureDataSigBookType.OrderSignature> a004Sigs) {
    LOG
        .trace("validateSignatureCount(OrderSignatureDataType[], UserSignatureDataSigBookType.OrderSignature[][]) ENTER");
    // A null list counts as zero signatures.
    int xml = xmlSigs == null ? 0 : xmlSigs.size();
    int a004 = a004Sigs == null ? 0 : a004Sigs.size();
    // This passes only when exactly one list holds one entry and the other holds none. For
    // example, 1 and 0 pass, while 1 and 1 or 0 and 0 fail.
    if ((a004 == 1 && xml == 0) || (a004 == 0 && xml == 1)) {
      LOG
          .trace("validateSignatureCount(OrderSignatureDataType[], UserSignatureDataSigBookType.OrderSignature[][]) LEAVE");
      return true;
    }
    LOG
        .trace("validateSignatureCount(OrderSignatureDataType[], UserSignatureDataSigBookType.OrderSignature[][]) LEAVE");
    return false;
  }

}
