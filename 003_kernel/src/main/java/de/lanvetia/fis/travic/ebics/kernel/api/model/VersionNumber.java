/*
 * Pair of version strings, one for EBICS and one for the protocol.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface VersionNumber {
  String getEbicsVersion();

  String getProtocolVersion();
}
