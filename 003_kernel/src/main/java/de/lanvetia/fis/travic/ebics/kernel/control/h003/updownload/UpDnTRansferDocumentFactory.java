/*
 * Builds the EBICS request for one transfer-phase step of an upload or download.
 * createEbicsRequest takes an empty document from createEbicsDocument, fills the header, and then
 * has the subclass fill the body through addBody. The header always carries the bank's host ID,
 * the transaction ID and the TRANSFER phase. The segment number comes from the subclass through
 * initSegmentNumber while the header is being built. Both constructor values are fixed for the
 * factory's lifetime, so one factory serves exactly one transaction and bank.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.TransactionPhaseType;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import jakarta.xml.bind.JAXBElement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementiert die Teile der Anfrage, die gleich sind für die Up- und
 * Download-Transfer-Phase.
 *
 */
public abstract class UpDnTRansferDocumentFactory extends StandardRequestDocumentFactory {
  private static final Log LOG = LogFactory.getLog(UpDnTRansferDocumentFactory.class);

  /**
   * Identifies the transaction.
   */
  private final byte[] transactionId;

  /**
   * Provides the parameters of the bank.
   */
  private final SimpleBankParameter bankParameter;

  /**
   * Erzeugt ein <code>UpDnTRansferDocumentFactory</code>.
   *
   * @param theTransactionId
   *          Die ID der Transaktion.
   * @param theBankParameter
   *          Die Eckdaten des Bankrechenzentrums als Klartext.
   */
  public UpDnTRansferDocumentFactory(final byte[] theTransactionId, final SimpleBankParameter theBankParameter) {
    super();
    // Rejecting null here is what lets addHeader use both fields without checks; a null would
    // otherwise only surface later as a NullPointerException while building the header.
    if (theTransactionId == null) {
      throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONID_IST_NULL"));
    }
    if (theBankParameter == null) {
      throw new IllegalArgumentException(Message.get("PARAM_BANKPARAMETER_IST_NULL"));
    }
    // The array is stored as passed, not copied, so the header carries whatever the caller's array
    // holds at the time addHeader runs.
    transactionId = theTransactionId;
    bankParameter = theBankParameter;
  }

  /**
   * Erzeugt ein Anfrage-XML-Dokument.
   *
   * @return Ein <code>EbicsRequest</code>.
   */
  public final EbicsRequest createEbicsRequest() {
    LOG.trace("createEbicsRequestDocument() ENTER");
    final EbicsRequest ebicsDocument = createEbicsDocument();
    // The header is built before the body, so initSegmentNumber in the subclass runs before
    // addBody for the same document.
    addHeader(ebicsDocument);
    addBody(ebicsDocument);
    LOG.trace("createEbicsRequestDocument() LEAVE");
    return ebicsDocument;
  }

  /**
   * Add header information to the EBICS request.
   *
   * @param ebicsDocument
   *          The EBICS document.
   */
  protected final void addHeader(final EbicsRequest ebicsDocument) {
    LOG.trace("addHeader(EbicsDocument) ENTER");
    final EbicsRequest.Header header = new EbicsRequest.Header();
    // In EBICS, authenticate=true marks the element as part of the content covered by the
    // request's authentication signature.
    header.setAuthenticate(Boolean.TRUE);
    final StaticHeaderType staticHeader = new StaticHeaderType();
    staticHeader.setHostID(bankParameter.getHostId());
    // TransactionID
    staticHeader.setTransactionID(transactionId);
    header.setStatic(staticHeader);
    final MutableHeaderType mutable = new MutableHeaderType();
    mutable.setTransactionPhase(TransactionPhaseType.TRANSFER);
    final MutableHeaderType.SegmentNumber segmentNumber = new MutableHeaderType.SegmentNumber();
    // The subclass fills the segment number before it is wrapped. It must be complete at this
    // point, because the wrapper only references it.
    initSegmentNumber(segmentNumber);
    // The mutable header expects the segment number as a JAXBElement, so the plain value is
    // wrapped through the generated ObjectFactory rather than set directly.
    final JAXBElement<MutableHeaderType.SegmentNumber> segmentNumberElement = new ObjectFactory()
        .createMutableHeaderTypeSegmentNumber(segmentNumber);
    mutable.setSegmentNumber(segmentNumberElement);
    header.setMutable(mutable);
    ebicsDocument.setHeader(header);
    LOG.trace("addHeader(EbicsDocument) LEAVE");
  }

  /**
   * Add body information to the EBICS request.
   *
   * @param ebicsDocument
   *          The EBICS document.
   */
  protected abstract void addBody(final EbicsRequest ebicsDocument);

  /**
   * Helper for {@link #addHeader(EbicsRequest)} that sets the segment number
   * element of the mutable part of the header.
   *
   * @param segmentNumber
   *          The element to set.
   */
  protected abstract void initSegmentNumber(MutableHeaderType.SegmentNumber segmentNumber);
}
