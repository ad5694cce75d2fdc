package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.model.BankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.GenericOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderParamsBase;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardOrderParams;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 *  "Basisklasse" für die Download- und Dateiupload-Dialog-Klassen, enthält Upload- und Downloadparameter.
 *
 */
public abstract class UpDnDialog extends SecureDialog {

    private static final Log LOG = LogFactory.getLog(UpDnDialog.class);

    private final OrderType orderType;
    /**
     * Set only by the orderAttributes constructor. It stays null when the Service constructor is
     * used.
     */
    private OrderAttribute orderAttribute;
    /**
     * Null until parameters are set. It then holds StandardOrderParams, GenericOrderParams, or
     * whatever setOrderParams was given.
     */
    private OrderParamsBase orderParams;
    private final Persister persister;

    /** enthält Informationen über die Bank */
    private final BankParameter bankParameter;
    /** Service-Angaben zur Auftragsart (ab H005 geprüft) */
    private final Service service;

    /**
     * Erzeugt ein Objekt der Klasse UpDnDialog.
     *
     * @param server
     *          EBICS-Parameter für den Server.
     * @param user
     *          EBICS-Parameter des Kunden.
     * @param orderType
     *          Ein EBICS-Auftragsart.
     * @param orderAttributes
     *          Das Attribut eines EBICS-Auftrags.
     * @param persister
     *          Ein Persister zum persistieren der Auftrags bzw. Teilnehmerdaten.
     * @param progress
     *          Ein Progresshandler.
     * @param signer
     *          Der Signer des Kunden.
     * @throws EbicsTechnicalException
     *          Bei technischen Fehlern wird diese Exception geworfen.
     */
    protected UpDnDialog(final ServerParameters server, final UserParameters user, final String orderType, final String orderAttributes,
                         final Persister persister, final ProgressHandler progress, final Signer signer)
            throws EbicsTechnicalException {
        super(server, user, progress, signer);

        LOG.trace("UpDnDialog(ServerParameters, UserParameters, String, String, Persister, ProgressHandler, Signer) ENTER");

        // Both values are validated and converted here, so an invalid orderType or attribute makes
        // construction fail before any field below is set.
        this.orderType = ParameterValidator.createOrderType("orderType", orderType);
        this.orderAttribute = ParameterValidator.createOrderAttribute("orderAttribute", orderAttributes);

        this.bankParameter = ParameterValidator.createBankParameter(server);

        this.persister = persister;
        // This constructor never has a Service, so getService returns null for these dialogs.
        this.service = null;

        LOG.trace("UpDnDialog(ServerParameters, UserParameters, String, String, Persister, ProgressHandler, Signer) LEAVE");
    }

    /**
     * @param server
     *          EBICS-Parameter für den Server.
     * @param user
     *          EBICS-Parameter des Kunden.
     * @param orderType
     *          Ein EBICS-Auftragsart.
     * @param service
     *          Ein Service Container
     * @param persister
     *          Ein Persister zum persistieren der Auftrags bzw. Teilnehmerdaten.
     * @param progress
     *          Ein Progresshandler.
     * @param signer
     *          Der Signer des Kunden.
     * @throws EbicsTechnicalException
     *          Bei technischen Fehlern wird diese Exception geworfen.
     */
    protected UpDnDialog(final ServerParameters server, final UserParameters user, final String orderType, final Service service,
                         final Persister persister, final ProgressHandler progress, final Signer signer) throws EbicsTechnicalException {
        super(server, user, progress, signer);

        LOG.trace("UpDnDialog(ServerParameters, UserParameters, String, Service, Persister, ProgressHandler, Signer) ENTER");

        this.orderType = ParameterValidator.createOrderType("orderType", orderType);

        this.bankParameter = ParameterValidator.createBankParameter(server);

        this.persister = persister;

        // The Service is checked only from H005 on. For earlier versions it is stored unchecked,
        // even if null.
        if(!ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
            ParameterValidator.checkService(service);
        }

        this.service = service;

        LOG.trace("UpDnDialog(ServerParameters, UserParameters, String, Service, Persister, ProgressHandler, Signer) LEAVE");
    }

    /**
     * Setzt Auftragsparameter für Standard-Aufträge.
     *
     * @param startDate
     *          Startdatum.
     * @param endDate
     *          Enddatum.
     * @throws EbicsIllegalParameterException
     *          Null-Parameter.
     * @throws EbicsIllegalStateException
     *          Falls Auftragsparameter bereits gesetzt wurden.
     */
    public void setStandardOrderParams(final Calendar startDate, final Calendar endDate) throws EbicsIllegalParameterException, EbicsIllegalStateException {

        String methodSignature = "setStandardOrderParams(Calendar, Calendar)";

        LOG.trace("setStandardOrderParams(Calendar, Calendar) ENTER");
        // The state check comes before the null checks, so a repeated call reports the illegal
        // state even when the dates are null. Standard parameters can replace neither generic ones
        // nor earlier standard ones.
        if (hasOrderParams()) {
            final EbicsIllegalStateException e = new EbicsIllegalStateException(Message.get("ES_WURDEN_BEREITS_ORDER_PARAME", orderParams));
            LOG.error(methodSignature, e);
            throw e;
        }
        if (startDate == null) {
            final EbicsParameterNullException e = new EbicsParameterNullException("startDate");
            LOG.error(methodSignature, e);
            throw e;
        }
        if (endDate == null) {
            final EbicsParameterNullException e = new EbicsParameterNullException("endDate");
            LOG.error(methodSignature, e);
            throw e;
        }
        orderParams = new StandardOrderParams(startDate, endDate);
        LOG.trace("setStandardOrderParams(Calendar, Calendar) LEAVE");
    }

    /**
     * Gibt an, ob bereits ein Auftragsparameter (Standard oder Generisch) gesetzt wurde.
     *
     * @return <code>true</code> falls Auftragsparameter vorhanden, <code>false</code> ansonsten.
     */
    public final boolean hasOrderParams() {
        LOG.trace("hasOrderParams() ENTER");
        // True for either kind of parameters. setStandardOrderParams relies on this to refuse a
        // second set.
        final boolean returnboolean = orderParams != null;
        LOG.trace("hasOrderParams() LEAVE");
        return returnboolean;
    }

    /**
     * Hinzufügen generischer Auftragsparameter (Standardtyp string).
     *
     * @param name
     *          Der Name des Parameters.
     * @param value
     *          Der Wert des Parameters.
     * @throws EbicsIllegalParameterException
     *          Null-Parameter.
     * @throws EbicsIllegalStateException
     *          Falls bereits Standard-Auftragsparameter gesetzt wurden.
     */
    public void addGenericOrderParams(final String name, final String value) throws EbicsIllegalParameterException, EbicsIllegalStateException {
        String methodSignature = "addGenericOrderParams(String, String)";

        LOG.trace("addGenericOrderParams(String, String) ENTER");
        // The parameter type defaults to string.
        addGenericOrderParams(name, value, "string");
        LOG.trace("addGenericOrderParams(String, String) LEAVE");
    }

    /**
     * Hinzufügen generischer Auftragsparameter.
     *
     * @param name
     *          Der Name des Parameters.
     * @param value
     *          Der Wert des Parameters.
     * @param type
     *          Der Typ des Parameters.
     * @throws EbicsIllegalParameterException
     *          Null-Parameter.
     * @throws EbicsIllegalStateException
     *          Falls bereits Standard-Auftragsparameter gesetzt wurden.
     */
    public void addGenericOrderParams(final String name, final String value, final String type) throws EbicsIllegalParameterException, EbicsIllegalStateException {
        String methodSignature = "addGenericOrderParams(String, String, String)";

        LOG.trace("addGenericOrderParams(String, String, String) ENTER");
        if (name == null) {
            final EbicsParameterNullException e = new EbicsParameterNullException("name");
            LOG.error(methodSignature, e);
            throw e;
        }

        if (value == null) {
            final EbicsParameterNullException e = new EbicsParameterNullException("value");
            LOG.error(methodSignature, e);
            throw e;
        }

        // Generic parameters accumulate across calls, and the container is created on the first
        // call. Once standard parameters are set this fails. Conversely, any generic parameter
        // makes setStandardOrderParams fail.
        if (orderParams != null && !(orderParams instanceof GenericOrderParams)) {
            final EbicsIllegalStateException e = new EbicsIllegalStateException(Message.get("ES_WURDEN_BEREITS_ORDER_PARAME", orderParams));
            LOG.error(methodSignature, e);
            throw e;
        } else if (orderParams == null) {
            orderParams = new GenericOrderParams();
        }
        ((GenericOrderParams) orderParams).addParam(name, value, type);
        LOG.trace("addGenericOrderParams(String, String, String) LEAVE");
    }

    protected final OrderAttribute getOrderAttribute() {
        return orderAttribute;
    }

    protected final OrderParamsBase getOrderParams() {
        return orderParams;
    }

    protected final OrderType getOrderType() {
        return orderType;
    }

    protected final Service getService(){
        return service;
    }

    protected final Persister getPersister() {
        return persister;
    }

    protected final BankParameter getBankParameter() {
        return bankParameter;
    }

    /**
     * Unlike the public setters, this replaces any existing parameters without a state check. Only
     * null is rejected.
     */
    protected final void setOrderParams(final OrderParamsBase value) throws EbicsIllegalParameterException {
        String methodSignature = "setOrderParams(OrderParamsBase)";

        LOG.trace("setOrderParams(OrderParamsBase) ENTER");
        if (value == null) {
            final EbicsParameterNullException e = new EbicsParameterNullException("value");
            LOG.error(methodSignature, e);
            throw e;
        }
        orderParams = value;
        LOG.trace("setOrderParams(OrderParamsBase) LEAVE");
    }
}
