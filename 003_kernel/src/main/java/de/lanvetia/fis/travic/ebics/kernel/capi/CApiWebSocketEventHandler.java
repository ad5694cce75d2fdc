package de.lanvetia.fis.travic.ebics.kernel.capi;

import java.math.BigDecimal;

/**
 * Immutable holder for five native callback addresses. In this class they are only stored,
 * compared, hashed and printed, never called.
 */
public final class CApiWebSocketEventHandler {
    /**
     * Native address of the HAA service callback.
     */
    private final long onEbicsHAAService;

    /**
     * Native address of the HAA order type callback.
     */
    private final long onEbicsHAAOrderType;

    /**
     * Native address of the info message callback.
     */
    private final long onInfoMessage;

    /**
     * Native address of the error callback.
     */
    private final long onError;

    /**
     * Native address of the close callback.
     */
    private final long onClose;

    /**
     * Contructs a set of 5 event handler addresses.
     * 
     * @param onEbicsHAAService
     *            Native address of the HAA service callback.
     * @param onEbicsHAAOrderType
     *            Native address of the HAA order type callback.
     * @param onInfoMessage
     *            Native address of the info message callback.
     * @param onError
     *            Native address of the error callback.
     * @param onClose
     *            Native address of the close callback.
     */
    public CApiWebSocketEventHandler(long onEbicsHAAService, long onEbicsHAAOrderType, long onInfoMessage, long onError, long onClose) {
        super();
        this.onEbicsHAAService = onEbicsHAAService;
        this.onEbicsHAAOrderType = onEbicsHAAOrderType;
        this.onInfoMessage = onInfoMessage;
        this.onError = onError;
        this.onClose = onClose;
    }

    /**
     * Returns the native address.
     * 
     * @return address of the HAA service callback
     */
    public long getOnEbicsHAAService() {
        return onEbicsHAAService;
    }

    /**
     * Returns the native address.
     * 
     * @return address of the HAA order type callback.
     */
    public long getOnEbicsHAAOrderType() {
        return onEbicsHAAOrderType;
    }

    /**
     * Returns the native address.
     * 
     * @return address of the info message callback.
     */
    public long getOnInfoMessage() {
        return onInfoMessage;
    }

    /**
     * Returns the native address.
     * 
     * @return address of the error callback.
     */
    public long getOnError() {
        return onError;
    }

    /**
     * Returns the native address.
     * 
     * @return address of the close callback.
     */
    public long getOnClose() {
        return onClose;
    }

    /**
     * Liefert einen String mit den Inhalten des CApiWebSocketEventHandler-Objekts.
     * 
     * @return String mit den Inhalten des CApiWebSocketEventHandler-Objekts
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CApiWebSocketEventHandler");
        sb.append("{\n");
        // Addresses are printed in hex, e.g. 4096 appears as 0x1000. A negative value prints as
        // its 16-digit two's-complement form.
        sb.append("onEbicsHAAServiceAddress: 0x").append(Long.toHexString(onEbicsHAAService));
        sb.append("\n");
        sb.append("onEbicsHAAOrderTypeAddress: 0x").append(Long.toHexString(onEbicsHAAOrderType));
        sb.append("\n");
        sb.append("onInfoAddress: 0x").append(Long.toHexString(onInfoMessage));
        sb.append("\n");
        sb.append("onErrorAddress: 0x").append(Long.toHexString(onError));
        sb.append("\n");
        sb.append("onCloseAddress: 0x").append(Long.toHexString(onClose));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Liefert TRUE zurück, wenn die Objekte inhaltlich gleich sind.
     * 
     * @param o
     *            Vergleichsobjekt
     * @return Liefert TRUE zurück, wenn die Objekte inhaltlich gleich sind.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CApiWebSocketEventHandler that = (CApiWebSocketEventHandler) o;

        // Two handlers are equal only if all five addresses match. Any field added here must also
        // be considered in hashCode.
        if (onEbicsHAAService != that.onEbicsHAAService)
            return false;
        if (onEbicsHAAOrderType != that.onEbicsHAAOrderType)
            return false;
        if (onInfoMessage != that.onInfoMessage)
            return false;
        if (onError != that.onError)
            return false;
        if (onClose != that.onClose)
            return false;

        return true;
    }

    /**
     * Liefert den Hashcode des CApiWebSocketEventHandler-Objekts.
     * 
     * @return der Hashcode des CApiWebSocketEventHandler-Objekts
     */
    @Override
    public int hashCode() {
        // The hash is taken over the sum of the five addresses, so equal handlers always hash
        // equally. The long sum wraps on overflow without error. Handlers whose addresses only
        // trade places, e.g. (1,2,0,0,0) and (2,1,0,0,0), get the same hash.
        return new BigDecimal(onEbicsHAAService + onEbicsHAAOrderType + onInfoMessage + onError + onClose).hashCode();
    }

}
