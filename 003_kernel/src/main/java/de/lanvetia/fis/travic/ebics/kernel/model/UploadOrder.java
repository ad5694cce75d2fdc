package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Die Klasse <tt>UploadOrder</tt> repräsentiert im System einen spezifischen Auftragsdatensatz, der vom
 * Benutzer mittels einer EBICS-Transaktion hochgeladen (upload) wird.
 * 
 * @see Order
 * @see OrderType
 * @see PreValidation
 * @see EbicsTransaction
 */
public final class UploadOrder extends Order {

    /** Referenz auf die Datenquelle des Auftrags. */
    private final DataSource dataSource;

    /**
     * Enthält die Auftragssignaturen, die für die Übertragung des Auftrags verwendet werden.
     */
    private final Collection<OrderSignature> orderSignatures;

    /** Die Vorvalidierung-Strategie. */
    private final PreValidation preValidation;

    /** Zusätzliche Auftragsinformation. */
    private final String additionalOrderInfo;

    /**
     * Konstruktor für das Hochladen (upload) von Aufträgen. Polymorph zu
     * <i>UploadOrder(OrderType, OrderAttribute, TokenValue,
     * Collection, PreValidation, DataSource)</i>.
     * 
     * @param orderType
     *            Typ des Auftrags.
     * @param orderAttribute
     *            Auftragsattribute.
     * @param orderId
     *            Auftrags-Identifikationsmerkmal.
     * @param orderSignature
     *            Zu verwendende Auftragssignatur (maximal 1)
     * @param data
     *            Auftragsdaten.
     */
    public UploadOrder(final OrderType orderType, final OrderAttribute orderAttribute,
                       final TokenValue orderId, final OrderSignature orderSignature,
                       final byte[] data) {

        // A single signature is wrapped in a list, and null gives an empty list. No pre-validation
        // is set, and additionalOrderInfo stays null.
        this(orderType, orderAttribute, orderId,
             (orderSignature == null) ? new ArrayList<OrderSignature>() : Arrays.asList(orderSignature), null, 
             new ByteArrayDataSource(data));
    }

    /**
     * Konstruktor für das Hochladen (upload) von Administrationsaufträgen. Polymorph zu
     * <i>UploadOrder(OrderType, Service, Collection, PreValidation,
     * DataSource, String)</i>.
     * 
     * @param adminOrderType
     *            Typ des Auftrags (muss ein Administrationsauftragstypt sein).
     * @param orderSignature
     *            Zu verwendende Auftragssignatur (maximal 1).
     * @param data
     *            Binäre Daten des Auftrags.
     * @param additionalOrderInfo
     *            zusätzliche Auftragsinformation
     */
    public UploadOrder(final OrderType adminOrderType, final OrderSignature orderSignature, byte[] data,
                       final String additionalOrderInfo) {
        // The cast selects the constructor that takes a Service. This admin form passes no service
        // and no pre-validation.
        this(adminOrderType, (Service)null,
             (orderSignature == null) ? new ArrayList<OrderSignature>() : Arrays.asList(orderSignature), null,
             new ByteArrayDataSource(data), additionalOrderInfo);
    }
    
    /**
     * Konstruktor für das Hochladen (upload) von Administrationsaufträgen. Polymorph zu
     * <i>UploadOrder(OrderType, Service, Collection, PreValidation,
     * DataSource, String)</i>.
     * 
     * @param adminOrderType
     *            Typ des Auftrags (muss ein Administrationsauftragstypt sein).
     * @param service
     *            das EBICS-Service
     * @param orderSignature
     *            Zu verwendende Auftragssignatur (maximal 1).
     * @param data
     *            Binäre Daten des Auftrags.
     * @param additionalOrderInfo
     *            zusätzliche Auftragsinformation
     */
    public UploadOrder(final OrderType adminOrderType, final Service service, final OrderSignature orderSignature,
                       final byte[] data, final String additionalOrderInfo) {
        // Same as the previous constructor, but with a service. A null signature again gives an
        // empty list.
        this(adminOrderType, service,
             (orderSignature == null) ? new ArrayList<OrderSignature>() : Arrays.asList(orderSignature), null,
             new ByteArrayDataSource(data), additionalOrderInfo);
    }

    /**
     * Konstruktor für das Hochladen (upload) von Aufträgen.
     * 
     * @param orderType
     *            Typ des Auftrags.
     * @param orderAttribute
     *            Auftragsattribute.
     * @param orderId
     *            Auftrags-Identifikationsmerkmal.
     * @param orderSignatures
     *            Zu verwendende Auftragssignaturen.
     * @param preValidation
     *            Strategie der Vorvalidierung (Transaktionsebene).
     * @param source
     *            Datenquelle des Upload-Auftrags.
     */
    public UploadOrder(final OrderType orderType, final OrderAttribute orderAttribute,
                       final TokenValue orderId, final Collection<OrderSignature> orderSignatures,
                       final PreValidation preValidation, final DataSource source) {
        super(orderType, orderAttribute, orderId);

        // Copies the signatures, so later changes to the caller's collection do not reach the
        // order. A null collection throws NullPointerException here.
        this.orderSignatures = new ArrayList<OrderSignature>(orderSignatures);
        this.preValidation = preValidation;
        this.dataSource = source;
        // This constructor never carries additional order information; only the admin constructors
        // set it.
        this.additionalOrderInfo = null;
    }

    /**
     * Konstruktor für das Hochladen (upload) von Administrationsaufträgen.
     * 
     * @param adminOrderType Typ des Auftrags (muss ein Administrationsauftragstypt sein).
     * @param service das EBICS-Service
     * @param orderSignatures Zu verwendende Auftragssignaturen.
     * @param preValidation Strategie der Vorvalidierung.
     * @param source Datenquelle des Upload-Auftrags.
     * @param additionalOrderInfo zusätzliche Auftragsinformation
     */
    public UploadOrder(final OrderType adminOrderType,
                       final Service service,
                       final Collection<OrderSignature> orderSignatures,
                       final PreValidation preValidation,
                       final DataSource source,
                       final String additionalOrderInfo) {
        // Admin orders go through the Service-based superclass constructor instead of order
        // attribute and order id.
        super(adminOrderType, service);

        // The signatures are copied here as well, for the same reason as in the non-admin
        // constructor.
        this.orderSignatures = new ArrayList<OrderSignature>(orderSignatures);
        this.preValidation = preValidation;
        this.dataSource = source;
        this.additionalOrderInfo = additionalOrderInfo;
    }

    /**
     * Returns the dataSource.
     * 
     * @return Returns the dataSource.
     */
    public final DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Returns the orderSignatures.
     * 
     * @return Returns the orderSignatures.
     */
    public final OrderSignature[] getOrderSignatures() {
        // Returns a new array on each call, so callers cannot change the stored signatures. With
        // no signatures it returns an empty array.
        return orderSignatures.toArray(new OrderSignature[0]);
    }

    /**
     * Returns the preValidation.
     * 
     * @return Returns the preValidation.
     */
    public final PreValidation getPreValidation() {
        return preValidation;
    }

    public String getAdditionalOrderInfo() {
        return additionalOrderInfo;
    }
}
