package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

/**
 * Implementiert die Basisfunktionen eines Auftrages.
 */
public class OrderSignatureImpl extends OrderSignature {

  /** SignaturVersion. */
  private final SignatureVersion version;
  /** Partner Id. */
  private final String partnerId;
  /** Nutzer Id. */
  private final String userId;
  /** Bytearray. */
  private final byte[] printableSignatureData;
  
  /**
   * Konstruktor.
   * 
   * @param version
   *          Signatur Version.
   * @param partnerId
   *          PartnerId.
   * @param userId
   *          Nutzer Id.
   * @param printableSignatureData
   *          Signaturdaten.
   */
  public OrderSignatureImpl(final SignatureVersion version,
      final String partnerId, final String userId,
      final byte[] printableSignatureData) {
    // All values are stored as given, without null checks.
    this.version = version;
    this.partnerId = partnerId;
    this.userId = userId;
    // The array is kept as a reference and is not copied. Changes by the caller or by a reader of
    // getPrintableSignatureData affect this object.
    this.printableSignatureData = printableSignatureData;
  }  
  
  /** {@inheritDoc} */
  @Override
  public final byte[] getPrintableSignatureData() {
    return printableSignatureData;
  }

  /** {@inheritDoc} */
  @Override
  public final String getPartnerId() {
    return partnerId;
  }

  /** {@inheritDoc} */
  @Override
  public final String getUserId() {
    return userId;
  }

  /** {@inheritDoc} */
  @Override
  public final SignatureVersion getVersion() {
    return version;
  }

}
