package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;

import java.time.Instant;

import org.apache.commons.lang3.StringUtils;

/**
 * Ergebnis mit den Verbindungsdaten einer WebSocket-Verbindung.
 *
 */
public class WSSResultImpl extends ResultImpl implements WSSResult {

    /**
     * All six fields are optional here. validate() decides which of them a usable result must
     * have.
     */
    private String URL;
    private String TOKEN;
    private Boolean OTT;
    private Instant VALIDITY;
    private String PARTNERID;
    private String USERID;

    /**
     * Konstruktor der WSS-Result-Implementierung, mit {@link Result} als Ausgangsbasis.
     *
     * @param result
     *            {@link Result}
     */
    public WSSResultImpl(final Result result) {
        super(result);
    }

    /**
     * Konstruktor des WSSResult mit {@link Result} als Ausgangsbasis und allen weiteren Daten, die ein
     * {@link WSSResult} benötigt.
     *
     * @param result
     *            {@link Result}
     * @param url
     *            Die URL der WebSocketverbindung.
     * @param token
     *            Der Token.
     * @param ott
     *            Kennzeichen, ob es sich um ein One-Time-Token handelt.
     * @param validity
     *            Gültigkeit
     * @param partnerId
     *            Die ID des Partners.
     * @param userId
     *            Die ID des Teilnehmers.
     */
    public WSSResultImpl(final Result result, final String url, final String token, final Boolean ott,
            final Instant validity, final String partnerId, final String userId) {
        // Unlike the constructor below, this one accepts a null partnerId even for a successful
        // result.
        super(result);
        this.URL = url;
        this.TOKEN = token;
        this.OTT = ott;
        this.VALIDITY = validity;
        this.PARTNERID = partnerId;
        this.USERID = userId;
    }

    /**
     * Konstruktor der WSSResult-Implementierung mit allen Daten, die ein {@link WSSResult} benötigt.
     * 
     * @param technicalReturnCode
     *            Der technische Rückgabestatus.
     * @param bankReturnCode
     *            Der Banken Rückgabestatus.
     * @param data
     *            Die Daten des Ergebnisses.
     * @param url
     *            Die URL der WebSocketverbindung.
     * @param token
     *            Der Token.
     * @param ott
     *            Kennzeichen, ob es sich um ein One-Time-Token handelt.
     * @param validity
     *            Gültigkeit in Millisekunden seit Epoch.
     * @param partnerId
     *            Die Partner-ID
     * @param userId
     *            Die User-ID
     */
    public WSSResultImpl(final TechnicalReturnCode technicalReturnCode, final BankReturnCode bankReturnCode,
            final byte[] data, final String url, final String token, final boolean ott, final long validity,
            final String partnerId, final String userId) {
        super(technicalReturnCode, bankReturnCode, data);
        // isSuccess() works on the return codes the superclass has just received. So partnerId is
        // required only for successful results, and failed results may leave it null.
        if (isSuccess() && partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL"));
        }
        this.URL = url;
        this.TOKEN = token;
        // Converts milliseconds since the epoch. For example, 1500 becomes an instant 1.5 seconds
        // after the epoch. Any long is accepted here.
        this.VALIDITY = Instant.ofEpochMilli(validity);
        this.PARTNERID = partnerId;
        this.USERID = userId;
        // A primitive boolean is boxed here, so OTT is never null after this constructor.
        this.OTT = ott;
    }

    /**
     * Die URL der WebSocketverbindung.
     *
     * @return Die URL der WebSocketverbindung.
     */
    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Die URL der WebSocketverbindung.
     *
     * @param URL
     *            Die zu setzende URL.
     */
    public void setUrl(final String URL) {
        this.URL = URL;
    }

    /**
     * Der Token.
     *
     * @return Der Token.
     */
    @Override
    public String getToken() {
        return TOKEN;
    }

    /**
     * Setzt den Token.
     *
     * @param token
     *            Der zu setzende Token.
     */
    public void setToken(final String token) {
        this.TOKEN = token;
    }

    /**
     * Kennzeichen, ob es sich um ein One-Time-Token handelt.
     *
     * @return Das Kennzeichen.
     */
    @Override
    public Boolean getOtt() {
        return OTT;
    }

    /**
     * Kennzeichen, ob es sich um ein One-Time-Token handelt.
     *
     * @return Das Kennzeichen.
     */
    public boolean isOtt() {
        // Unboxes OTT, so OTT must not be null when this is called.
        return OTT;
    }

    /**
     * Setzt das Kennzeichen, ob es sich um ein One-Time-Token handelt.
     *
     * @param ott
     *            Das zu setzende Kennzeichen.
     */
    public void setOtt(final Boolean ott) {
        this.OTT = ott;
    }

    /**
     * Gültigkeit.
     *
     * @return Gültigkeit.
     */
    @Override
    public Instant getValidity() {
        return VALIDITY;
    }

    /**
     * Gültigkeit in Millisekunden seit Epoch.
     *
     * @return Gültigkeit.
     */
    public long getValidityAsLong() {
        // Requires VALIDITY to be set.
        return VALIDITY.toEpochMilli();
    }

    /**
     * Setzt die Gültigkeit.
     *
     * @param validity
     *            Gültigkeit.
     */
    public void setValidity(final Instant validity) {
        this.VALIDITY = validity;
    }

    /**
     * Die Partner-ID.
     *
     * @return Die Partner-ID.
     */
    @Override
    public String getPartnerId() {
        return PARTNERID;
    }

    /**
     * Setzt die Partner-ID.
     *
     * @param partnerId
     *            Die gewünschte Partner-ID.
     */
    public void setPartnerId(final String partnerId) {
        this.PARTNERID = partnerId;
    }

    /**
     * Die Teilnehmer-ID.
     *
     * @return Die Teilnehmer-ID.
     */
    @Override
    public String getUserId() {
        return USERID;
    }

    /**
     * Setzt die Teilnehmer-ID.
     *
     * @param userId
     *            Die gewünschte Teilnehmer-ID.
     */
    public void setUserId(final String userId) {
        this.USERID = userId;
    }

    /**
     * Prüft ob das Ergebnis-Objekt alle nötigen Informationen enthält.
     *
     * @throws EbicsMessageFormatException
     *             Wird ausgeworfen, sobald nicht alle zwingend notwendigen Angaben vorhanden sind.
     */
    public void validate() throws EbicsMessageFormatException {

        // The checks run in a fixed order and stop at the first failure, so only one missing field
        // is reported. Blank means null, empty or whitespace only. USERID is not checked.
        if (StringUtils.isBlank(this.getUrl())) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "URL"));
        }

        if (StringUtils.isBlank(this.getToken())) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "TOKEN"));
        }

        // Only null is rejected. Any instant, including one in the past, passes.
        if (this.getValidity() == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "VALIDITY"));
        }

        if (this.getOtt() == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "OTT"));
        }

        if (StringUtils.isBlank(this.getPartnerId())) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "PARTNERID"));
        }
    }
}
