package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Message digest abstraction for EBICS.
 * 
 * 
 */
public interface EbicsMessageDigest {

  byte[] digest(byte[] data);

  /**
   * Names the algorithm that digest applies.
   */
  String getMethod();

}
