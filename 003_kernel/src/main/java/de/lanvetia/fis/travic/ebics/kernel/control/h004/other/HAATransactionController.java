/*
 * Runs a download transaction through the inherited download base and, once the server reports
 * success, turns the returned order data into an HAAResultImpl that lists the order types. The
 * constructor keeps all order data in a fresh MemoryDataStore rather than a file. The overridden
 * convertToFinalResult opens the order data stream, unmarshals it against the H004 orders schema
 * and hands the document to createResult. createResult copies the order types into a string array.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HAAResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HAAResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HAATransactionController extends
    DownloadTransactionControllerBase {

  private static final Log LOG = LogFactory
      .getLog(HAATransactionController.class);

  public HAATransactionController(TransportChannel tc, Signer signer,
                                  Decrypter decrypter, ProgressHandler progress) {
    // Passes null instead of a persister and a data file, and gives each instance its own new
    // MemoryDataStore, so the downloaded order data is held only in memory.
    super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
    LOG
        .trace("HAATransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER");
    LOG
        .trace("HAATransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE");
  }

  /**
   * Final, so subclasses cannot change how the result is built. On a failed server result no order
   * data is read. On success the stream is unmarshalled, cast to HAAResponseOrderDataType and
   * converted.
   */
  @Override
  final protected ResultImpl convertToFinalResult(ResultImpl serverResult) {
    LOG.trace("convertToFinalResult(Result) ENTER");
    ResultImpl returnResult;
    if (serverResult.isSuccess()) {
      try {

        InputStream inputStream = getOrderDataInputStream(serverResult);

        try {
          // The unmarshaller gets the target class, the flag true and the H004 orders XSD. Its
          // return value needs the cast to reach getOrderTypes.
          HAAResponseOrderDataType doc = (HAAResponseOrderDataType) new EbicsXmlObjectUnmarshaller().unmarshall(
                                                                                                               inputStream,
                                                                                                               HAAResponseOrderDataType.class,
                                                                                                               true,
                                                                                                               EbicsSchemaVersion.H004
                                                                                                                   .getEbicsOrdersSchemaXSD());
          returnResult = createResult(serverResult, doc);
        } finally {
          // Closing in finally releases the stream even when unmarshalling or createResult throws.
          inputStream.close();
        }
      } catch (IOException e) {
        // Any IOException from opening, reading or closing the stream is rethrown as an unchecked
        // UnexpectedException carrying the UNMARSHALLING_HAA_RESPONSE message.
        throw new UnexpectedException(Message
            .get("UNMARSHALLING_HAA_RESPONSE"), e);
      }
    } else {
      // A failed server result is wrapped as is, with no order types.
      returnResult = new HAAResultImpl(serverResult);
    }
    LOG.trace("convertToFinalResult(Result) LEAVE");
    return returnResult;
  }

  /**
   * Converts each order type element with toString and keeps the list order. For example, three
   * entries fill indices 0 to 2, and an empty list gives a zero-length array rather than null.
   */
  private ResultImpl createResult(ResultImpl result,
                                  HAAResponseOrderDataType dataDoc) {
    LOG
        .trace("createResult(Result, HAAResponseOrderDataType) ENTER");

    List<?> oTypeList = dataDoc.getOrderTypes();
    String[] oTypes = new String[oTypeList.size()];
    for (int i = 0; i < oTypeList.size(); i++) {
      oTypes[i] = oTypeList.get(i).toString();
    }
    HAAResultImpl haaResult = new HAAResultImpl(result, oTypes);

    LOG
        .trace("createResult(Result, HAAResponseOrderDataType) LEAVE");
    return haaResult;
  }
}
