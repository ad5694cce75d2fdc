/*
 * User identifier string paired with an integer status value.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface UserId {
  String getId();

  int getStatus();
}
