/*
 * Holds the supported protocol, authentication, encryption and signature versions as string
 * arrays. The arrays are stored and returned by reference without copying, so later changes to
 * them are visible through the getters. Null arrays are accepted.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsVersion;

/**
 * Die standardmäßige Implementierung für die Versionen von den implementierten
 * Varianten.
 */
public class EbicsVersionImpl implements EbicsVersion {

   private final String[] protocol;
   private final String[] authentication;
   private final String[] encryption;
   private final String[] signature;

   public EbicsVersionImpl (String[] protArray, String[] authArray,
                            String[] encryArray, String[] signArray) {
      this.protocol = protArray;
      this.authentication = authArray;
      this.encryption = encryArray;
      this.signature = signArray;
   }

   public final String[] getAuthentication () {
      return this.authentication;
   }

   public final String[] getEncryption () {
      return this.encryption;
   }

   public final String[] getProtocol () {
      return this.protocol;
   }

   public final String[] getSignature () {
      return this.signature;
   }
}
