/*
 * Builds uploads that have no persister or progress handler, which both constructors pass as null.
 * Each version's UploadOrder is assembled straight from the base state: order type, signatures and
 * the chosen data source.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;

/**
 * Basisklasse für Uploads
 * 
 */
public abstract class UploadBaseStd extends UploadBase {

  /**
   * Passes the order id on to UploadBase for validation.
   */
  protected UploadBaseStd(ServerParameters server, UserParameters user,
      String orderType, String orderId, String orderAttributes,
      OrderSignature orderSignature,
      TransactionController transactionController, Signer signer)
      throws EbicsTechnicalException {
    super(server, user, orderType, orderId, orderAttributes, orderSignature,
        transactionController, null, null, signer);
  }

  protected UploadBaseStd(ServerParameters server, UserParameters user,
      String orderType, OrderSignature orderSignature,
      TransactionController transactionController, Signer signer)
      throws EbicsTechnicalException {
    // The cast selects the Service-taking base constructor, so no order id is set and the Service
    // stays null.
    super(server, user, orderType, (Service) null, orderSignature,
        transactionController, null, null, signer);
  }

  @Override
  protected final UploadOrder createUploadOrder() {
    // Pre-H005 order: uses the order attribute and validated order id besides signatures and data
    // source.
    return new UploadOrder(getOrderType(), getOrderAttribute(), getOrderId(),
        getSignatures(), null, getDataSource());
  }

  @Override
  protected final UploadOrder createUploadOrderH005() {
    // H005 order leaves out order attribute and order id and passes a null Service.
    return new UploadOrder(getOrderType(), (Service) null, getSignatures(),
        null, getDataSource(), null);
  }
}
