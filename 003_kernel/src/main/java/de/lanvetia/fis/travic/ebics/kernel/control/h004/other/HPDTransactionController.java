/*
 * Runs a download with the order data kept in memory and, on success, maps the response into an
 * HPDResultImpl. convertToFinalResult returns early for a failed server result; otherwise it
 * unmarshals the order data against the H004 orders schema and calls createResult. createResult
 * fills the result from two parts. The access parameters supply the URLs with their valid-from
 * calendars, the host ID and the institute. The protocol parameters supply four string lists,
 * gathered into an EbicsVersionImpl, and six booleans read from optional flag elements. Each flag
 * helper returns false when its element is absent.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HPDAccessParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HPDProtocolParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HPDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HPDVersionType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsURLImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsVersionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HPDTransactionController extends DownloadTransactionControllerBase {

  private static final Log LOG = LogFactory
      .getLog(HPDTransactionController.class);

  public HPDTransactionController(TransportChannel tc, Signer signer,
                                  Decrypter decrypter, ProgressHandler progress) {
    // Passes null instead of a persister and a data file, and creates a new MemoryDataStore for
    // each instance, so nothing is written to a file.
    super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
    LOG
        .trace("HPDTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER");
    LOG
        .trace("HPDTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE");
  }

  /**
   * Final, so the parsing cannot be overridden. The trace LEAVE line is logged only on the success
   * path, because the failure branch returns first.
   */
  @Override
  final protected ResultImpl convertToFinalResult(ResultImpl serverResult) {
    LOG.trace("convertToFinalResult(Result) ENTER");
    // A failed server result is wrapped without touching the order data stream.
    if (!serverResult.isSuccess())
      return new HPDResultImpl(serverResult);

    try {
      InputStream inputStream = getOrderDataInputStream(serverResult);

      try {
        HPDResponseOrderDataType doc = (HPDResponseOrderDataType) new EbicsXmlObjectUnmarshaller()
            .unmarshall(inputStream, HPDResponseOrderDataType.class, true,
                        EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
        ResultImpl returnResult = createResult(serverResult, doc);
        LOG.trace("convertToFinalResult(Result) LEAVE");
        return returnResult;
      } finally {
        // Closing in finally releases the stream even when unmarshalling or createResult throws.
        inputStream.close();
      }
    } catch (IOException e) {
      // An IOException from opening, reading or closing the stream becomes an unchecked
      // UnexpectedException.
      throw new UnexpectedException(Message.get("UNMARSHALLING_HPD_RESPONSE"),
                                    e);
    }
  }

  /**
   * Fills the URL list, host ID, institute, version and capability flags. It returns the same
   * HPDResultImpl it created.
   */
  private ResultImpl createResult(ResultImpl result,
                                  HPDResponseOrderDataType dataDoc) {
    HPDResultImpl hpdResult = new HPDResultImpl(result);
    HPDAccessParamsType accParam = dataDoc.getAccessParams();
    List<HPDAccessParamsType.URL> urlArray = accParam.getURLS();
    // The array is sized from the list, so index i maps one to one. For example, two URL elements
    // fill ebicsURLs[0] and [1], each built from the element value and the inherited
    // nullSafeCalendar applied to its validFrom.
    EbicsURLImpl[] ebicsURLs = new EbicsURLImpl[urlArray.size()];

    for (int i = 0; i < urlArray.size(); i++) {
      ebicsURLs[i] = new EbicsURLImpl(urlArray.get(i).getValue(),
                                      nullSafeCalendar(urlArray.get(i)
                                          .getValidFrom()));

    }

    hpdResult.setURLs(ebicsURLs);

    hpdResult.setHostID(accParam.getHostID());
    hpdResult.setInstitute(accParam.getInstitute());

    HPDProtocolParamsType protParam = dataDoc.getProtocolParams();
    HPDVersionType hpdversion = protParam.getVersion();

    // Each of the four lists is copied into a String array of its own size, and each element is
    // cast to String. The shared counter i advances with the iterator, so two protocol entries
    // fill protArray[0] and [1], and the loop ends when hasNext is false.
    String[] protArray = new String[hpdversion.getProtocol().size()];
    int i = 0;

    for (@SuppressWarnings("rawtypes")
    Iterator iter = hpdversion.getProtocol().iterator(); iter.hasNext(); i++) {
      protArray[i] = (String) iter.next();
    }

    String[] authArray = new String[hpdversion.getAuthentication().size()];
    // i must return to 0 before each copy; otherwise the authentication loop would start at the
    // protocol count and index past its array.
    i = 0;

    for (@SuppressWarnings("rawtypes")
    Iterator iter = hpdversion.getAuthentication().iterator(); iter.hasNext(); i++) {
      authArray[i] = (String) iter.next();
    }

    String[] encryArray = new String[hpdversion.getEncryption().size()];
    i = 0;

    for (@SuppressWarnings("rawtypes")
    Iterator iter = hpdversion.getEncryption().iterator(); iter.hasNext(); i++) {
      encryArray[i] = (String) iter.next();
    }

    String[] signArray = new String[hpdversion.getSignature().size()];
    i = 0;

    for (@SuppressWarnings("rawtypes")
    Iterator iter = hpdversion.getSignature().iterator(); iter.hasNext(); i++) {
      signArray[i] = (String) iter.next();
    }
    // The four arrays go in positionally as protocol, authentication, encryption and signature, so
    // swapping them would mislabel the version data.
    EbicsVersion version = new EbicsVersionImpl(protArray, authArray,
                                                encryArray, signArray);
    hpdResult.setVersion(version);
    // Each capability goes through a helper, so a flag missing from the response sets false
    // instead of throwing.
    hpdResult.setClientDataDownloadSupported(isClientDataDownloadSupported(protParam));
    hpdResult.setDownloadableOrderDataSupported(isDownloadableOrderDataSupported(protParam));
    hpdResult.setPreValidationSupported(isPreValidationSupported(protParam));
    hpdResult.setRecoverySupported(isRecoverySupported(protParam));
    hpdResult.setX509Datapersistent(isX509DataPersistent(protParam));
    hpdResult.setX509DataSupported(isX509DataSupported(protParam));
    return hpdResult;
  }

  /**
   * Absent ClientDataDownload element means not supported; otherwise its supported attribute
   * decides.
   */
  private boolean isClientDataDownloadSupported(HPDProtocolParamsType protParam) {
    HPDProtocolParamsType.ClientDataDownload flag = protParam.getClientDataDownload();
    if (flag == null)
      return false;
    return flag.isSupported();
  }

  /**
   * Same rule for DownloadableOrderData: null gives false.
   */
  private boolean isDownloadableOrderDataSupported(HPDProtocolParamsType protParam) {
    HPDProtocolParamsType.DownloadableOrderData flag = protParam.getDownloadableOrderData();
    if (flag == null)
      return false;
    return flag.isSupported();
  }

  private boolean isRecoverySupported(HPDProtocolParamsType protParam) {
    HPDProtocolParamsType.Recovery flag = protParam.getRecovery();
    if (flag == null)
      return false;
    return flag.isSupported();
  }

  private boolean isPreValidationSupported(HPDProtocolParamsType protParam) {
    HPDProtocolParamsType.PreValidation flag = protParam.getPreValidation();
    if (flag == null)
      return false;
    return flag.isSupported();
  }

  /**
   * Both X509 helpers read the same X509Data element. When it is absent, both supported and
   * persistent become false.
   */
  private boolean isX509DataSupported(HPDProtocolParamsType protParam) {
    HPDProtocolParamsType.X509Data flag = protParam.getX509Data();
    if (flag == null)
      return false;
    return flag.isSupported();
  }

  /**
   * Returns the persistent attribute of X509Data, independent of its supported attribute.
   */
  private boolean isX509DataPersistent(HPDProtocolParamsType protParam) {
    HPDProtocolParamsType.X509Data flag = protParam.getX509Data();
    if (flag == null)
      return false;
    return flag.isPersistent();
  }

}
