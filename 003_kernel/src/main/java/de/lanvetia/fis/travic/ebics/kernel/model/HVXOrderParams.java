/*
 * Holds the parameters of an HVX order: a partner ID and an order ID, which are always required,
 * plus either an order type with an optional file format or a service, depending on the
 * constructor. Each constructor checks its required arguments in order and throws
 * IllegalArgumentException on the first null. The fields the chosen constructor does not set stay
 * null.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

/**
 * Auftragsparameter für einen HVX-Auftrag.
 */
public class HVXOrderParams extends OrderParamsBase {

    private final TokenValue partnerId;
    private OrderType orderType;
    private final TokenValue orderId;
    private FileFormat fileFormat;
    private Service service;

    /**
     * Order-type variant: fileFormat is stored unchecked and may be null; service stays null.
     */
    public HVXOrderParams(final TokenValue partnerId,
        final OrderType orderType, final FileFormat fileFormat, 
        final TokenValue orderId ) {
        super();
        if ( partnerId == null ) {
            throw new IllegalArgumentException( "originatorPartnerId" ); //$NON-NLS-1$
        }
        this.partnerId = partnerId;
        if( orderType == null ) {
        	throw new IllegalArgumentException( "orderType" ); //$NON-NLS-1$
        }
        this.orderType = orderType;
        this.fileFormat = fileFormat;
        if( orderId == null ) {
        	throw new IllegalArgumentException( "orderId" ); //$NON-NLS-1$
        }
        this.orderId = orderId;
    }

    /**
     * Service variant: orderType and fileFormat stay null.
     */
    public HVXOrderParams(final TokenValue partnerId,
        final Service service, final TokenValue orderId ) {
        super();
        if ( partnerId == null ) {
            throw new IllegalArgumentException( "originatorPartnerId" ); //$NON-NLS-1$
        }
        this.partnerId = partnerId;
        if( service == null ) {
            throw new IllegalArgumentException( "service" ); //$NON-NLS-1$
        }
        this.service = service;
        if( orderId == null ) {
        	throw new IllegalArgumentException( "orderId" ); //$NON-NLS-1$
        }
        this.orderId = orderId;
    }
    
    /**
     * Liefert die Auftrags-Id.
     * 
     * @return  OrderId.
     */
    public final TokenValue getOrderId() {
    	return this.orderId;
    }
    
    /**
     * Liefert die Auftragsart.
     * 
     * @return Auftragsart.
     */
    public final OrderType getOrderType() { 
        // Null when the object was built with the service constructor.
        return this.orderType;
    }
    
    /**
     * Liefert das Dateiformat.
     * 
     * @return Dateiformat.
     */
    public final FileFormat getFileFormat() {
        // Null for the service constructor, or when null was passed to the order-type constructor.
        return this.fileFormat;
    }
    
    /**
     * Liefert die Partner-ID des Initiators.
     * 
     * @return Partner-ID des Initiators.
     */
    public final TokenValue getPartnerId() { 
        return this.partnerId;
    }
    
    /**
     * Liefert den Service.
     * 
     * @return Service.
     */
    public final Service getService() {
        // Null when the object was built with the order-type constructor.
        return service;
    }
}
