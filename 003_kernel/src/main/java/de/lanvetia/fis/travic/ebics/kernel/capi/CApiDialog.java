/*
 * Bundles the fixed context of one exchange: server and user parameters, native callbacks, a
 * system id and product data. The C-style send methods unpack it and build persister, progress,
 * signer and decrypter objects from its callbacks. All five fields are final and set only in the
 * constructor, and any of them may be null. equals and hashCode both cover all five fields, so two
 * dialogs with equal parts are interchangeable as map keys.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

public final class CApiDialog {
  private final ServerParameters server;
  private final UserParameters user;
  private final CApiCallbacks callbacks;
  private final String systemId;
  private final CApiProduct product;

  public CApiDialog(final ServerParameters server, final UserParameters user, final CApiCallbacks callbacks,
      final String systemId, final CApiProduct product) {
    super();
    this.server = server;
    this.user = user;
    this.callbacks = callbacks;
    this.systemId = systemId;
    this.product = product;
  }

  public final CApiCallbacks getCallbacks() {
    return this.callbacks;
  }

  public final CApiProduct getProduct() {
    return this.product;
  }

  public final ServerParameters getServer() {
    return this.server;
  }

  public final String getSystemId() {
    return this.systemId;
  }

  public final UserParameters getUser() {
    return this.user;
  }

  @Override
  public String toString() {
    return "CApiDialog{" + "\nserver: " + this.server + "\nuser: " + this.user + "\ncallbacks: "
          + this.callbacks + "\nsystemId: '" + this.systemId + '\'' + "\nproduct: "
          + this.product + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    final CApiDialog that = (CApiDialog) o;

    // Fields are compared in the order callbacks, product, server, systemId, user. The first
    // mismatch returns false. Each helper treats two nulls as equal and exactly one null as
    // different.
    if (!isCallbacksEqual(that.callbacks)) {
      return false;
    }
    if (!isProductEquals(that.product)) {
      return false;
    }
    if (isServerDifferent(that.server)) {
      return false;
    }
    if (isSystemIdDifferent(that.systemId)) {
     return false;
    }
    // user is checked inline with the same null rules as the helpers.
    return this.user != null ? this.user.equals(that.user) : that.user == null;
  }

  private boolean isSystemIdDifferent(final String thatSystemId) {
    return this.systemId != null ? !this.systemId.equals(thatSystemId) : thatSystemId != null;
  }

  private boolean isServerDifferent(final ServerParameters thatServer) {
    return this.server != null ? !this.server.equals(thatServer) : thatServer != null;
  }

  private boolean isProductEquals(final CApiProduct thatProduct) {
    return this.product != null ? this.product.equals(thatProduct) : thatProduct == null;
  }

  private boolean isCallbacksEqual(final CApiCallbacks thatCalls) {
    return this.callbacks != null ? this.callbacks.equals(thatCalls) : thatCalls == null;
  }

  @Override
  public int hashCode() {
    // The hash starts from server and then folds in each later field as 29 * result + hash, with
    // null counting as 0. For example, if server hashes to 1 and all other fields are null, the
    // result is 29, 841, 24389 and finally 707281.
    int result = this.server != null ? this.server.hashCode() : 0;
    result = 29 * result + (this.user != null ? this.user.hashCode() : 0);
    result = 29 * result + (this.callbacks != null ? this.callbacks.hashCode() : 0);
    result = 29 * result + (this.systemId != null ? this.systemId.hashCode() : 0);
    result = 29 * result + (this.product != null ? this.product.hashCode() : 0);
    return result;
  }
}
