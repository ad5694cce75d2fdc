package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Kapselt atomare Transaktionseinheiten zwischen EBICS-Server und Client.
 */
public abstract class EbicsTransaction {

   private static final Log LOG = LogFactory.getLog(EbicsTransaction.class);

   /**
    * A system ID must have between 1 and 35 characters. setSystemId rejects anything outside that
    * range.
    */
   public static final int MAX_SYSTEMID_LEN = 35;
   public static final int MAX_ADDITIONALORDERINFO = 255;

   private final User user;
   private final SimpleBankParameter simpleBankParameter;
   /**
    * productInfo and result stay null until their setters run. getProductInfo throws until then,
    * while getResult returns null.
    */
   private ProductInfo productInfo;
   private Result result;

   /**
    * Null until setSystemId succeeds. getSystemId returns null in that case.
    */
   private TokenValue systemId;

   public EbicsTransaction (User user, SimpleBankParameter simpleBankParameter) {
      super ();

      LOG.trace ("EbicsTransaction(User) ENTER");

      // Both checks run before any field is assigned, so a rejected argument never yields an
      // instance.
      if (user == null)
         throw new IllegalArgumentException (Message.get ("PARAM_USER_IST_NULL"));

      if (simpleBankParameter == null)
         throw new IllegalArgumentException (Message.get ("PARAM_SIMPLEBANKPARAMETER_IST_"));

      this.user = user;
      this.simpleBankParameter = simpleBankParameter;

      LOG.trace ("EbicsTransaction(User) LEAVE");
   }

   /**
    * Gibt den Benutzer zurück.
    *
    * @return Benutzer.
    */
   public final User getUser () {
      LOG.trace ("getUser() ENTER");

      LOG.trace ("getUser() LEAVE");

      return this.user;
   }

   /**
    * Gibt das Ergebnis der Bestellung zurück.
    *
    * @return Ergebnis der Bestellung. Ist null, solange setResult noch
    *   nicht ausgeführt wurde.
    */
   public final Result getResult () {
      LOG.trace ("getResult() ENTER");

      LOG.trace ("getResult() LEAVE");

      return this.result;
   }

   /**
    * Gibt das Produkt zurück, aus dem die Bestellung kommt.
    *
    * @return ProductInfo. Wurde die ProductInfo vorher nicht explizit
    *   gesetzt, wird eine Exception geworfen. Der Aufrufer kann testen,
    *   ob die ProductInfo bereits vorhanden ist, indem die Methode
    *   hasProductInfo() aufgerufen wird.
    */
   public final ProductInfo getProductInfo () {
      // Callers can use hasProductInfo() first to avoid this IllegalStateException.
      if (!hasProductInfo ())
         throw new IllegalStateException ("! hasProductInfo()");

      return this.productInfo;
   }

   /**
    * Setzt das Produkt, aus dem die Bestellung kommt.
    *
    * @param info darf nicht null sein.
    */
   public final void setProductInfo (ProductInfo info) {
      if (info == null)
         throw new IllegalArgumentException (Message.get ("PARAM_PRODUCTINFO_IST_NULL"));

      this.productInfo = info;
   }

   /**
    * Liefert true, wenn bereits setProductInfo() ausgeführt wurde.
    *
    * @return true, wenn bereits setProductInfo() ausgeführt wurde.
    */
   public final boolean hasProductInfo () {
      return this.productInfo != null;
   }

   /**
    * Übergibt das Ergebnis der Bestellung.
    *
    * @param res Ergebnis der Aktion.
    */
   public final void setResult (Result res) {
      // A result can be replaced by a later call but never cleared back to null.
      if (res == null)
         throw new IllegalArgumentException (Message.get ("PARAM_RESULT_IST_NULL"));

      this.result = res;
   }

   /**
    * Setzt die SystemID. Der Defaultwert ist null.
    *
    * @param systemId darf nicht null sein.
    * @throws IllegalArgumentException wirft die Exception, wenn:
    * <ul>
    * <li> der TokenValue.getString () leer ist.</li>
    * <li> Der TokenValue.getString () hat mehr als 35 Zeichen</li>
    * <li> Es wurde null als Parameter angegeben.</li>
    * </ul>
    */
   public final void setSystemId (TokenValue systemId) {
      if (systemId == null)
         throw new IllegalArgumentException (Message.get ("PARAM_SYSTEMID_IST_NULL"));

      String systemString = systemId.getString ();

      // The length is counted in chars of getString(). An empty string fails, and so does one of
      // 36 characters; 1 to 35 pass.
      if (systemString.length () <= 0 ||
          systemString.length () > MAX_SYSTEMID_LEN)
         throw new IllegalArgumentException (Message.get ("PARAM_SYSTEMID_HAT_UNZUL_SSIGE",
                                             systemId));

      // This replaces any earlier system ID. Once set, it cannot be reset to null.
      this.systemId = systemId;
   }

   /**
    * Gibt die SystemID zurück.
    *
    * @return Siehe setSystemId ().
    */
   public final String getSystemId () {
      if (this.systemId == null)
         return null;

      return this.systemId.getString ();
   }

   public final SimpleBankParameter getSimpleBankParameter () {
      return this.simpleBankParameter;
   }
}
