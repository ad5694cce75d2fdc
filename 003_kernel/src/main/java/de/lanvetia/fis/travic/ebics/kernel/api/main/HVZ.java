package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ContainerFlagType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ServiceType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The {@code HVZ} class implements the EBICS download order type HVZ.
 * <p>
 * Instances are created with {@link #create(ServerParameters, UserParameters, Signer, Decrypter)}
 * and transmitted with {@link #send()}.
 */
public class HVZ extends DownloadBase {

	/**
	 * Log-Object
	 */
	private static final Log LOG = LogFactory.getLog(HVZ.class);

	/**
	 * Creates the order for EBICS versions lower than H005.
	 */
	private HVZ(ServerParameters server, UserParameters user, Signer signer,
			Decrypter decrypter) throws EbicsTechnicalException {

		// Below H005 the order is identified by its order type code plus the order attribute
		// DZHNN. No order parameters are set here.
		super(server, user, OrderType.HVZ.getCode(), OrderAttribute.DZHNN.toString(), null, null, signer, decrypter);
	}

	/**
	 * Creates the order, can be used for version H005
	 *
	 * @param server
	 * @param signer
	 * @param decrypter
	 * @param user
	 * @throws EbicsTechnicalException
	 */
	private HVZ(ServerParameters server, Signer signer, Decrypter decrypter,
			UserParameters user) throws EbicsTechnicalException {
		// From H005 on the order carries no order attribute. The null is cast to Service so that
		// the service-based super constructor is chosen over the one taking an attribute string.
		super(server, user, OrderType.HVZ.getCode(), (Service) null, null, null, signer, decrypter);
	}

	/**
	 * <p>
	 * Constructs an HVZ object.
	 * </p>
	 *
	 * @param server
	 * @param user
	 * @param signer
	 * @param decrypter
	 * @throws EbicsTechnicalException
	 */
	public static final HVZ create(ServerParameters server, UserParameters user, Signer signer,
			Decrypter decrypter) throws EbicsTechnicalException {
		LOG.info("create(...) ENTER");
		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("PARAM ServerParameters = " + server);
				LOG.info("PARAM UserParameters = " + user);
				LOG.info("PARAM Signer = " + signer);
				LOG.info("PARAM Decrypter = " + decrypter);
			}
			// PARAMS
			ParameterValidator.ensureValidServerParameters(server);
			// LOGIC
			HVZ returnHVZ;
			// The server parameters are validated before their version is read. The version alone
			// selects the constructor.
			if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion()))
				returnHVZ = new HVZ(server, user, signer, decrypter);
			else
				returnHVZ = new HVZ(server, signer, decrypter, user);
			// RETURN
			LOG.info("create(...) LEAVE");
			return returnHVZ;
		}
		// EXCEPTIONHANDLING
		catch (final RuntimeException e) {
			// The throw below is reached only when the handler returns normally for this
			// exception.
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	/**
	 * This method transmits the order.
	 *
	 * @return Access to the orders result.
	 * @throws EbicsException
	 * @throws EbicsTechnicalException
	 */
	public final HVZResult send() throws EbicsException, EbicsTechnicalException {
		final String methodSignature = "send()";
		LOG.info("send() ENTER");
		try {
			// This cast holds only while the HVZ transaction controller yields an HVZResult.
			final HVZResult result = (HVZResult)this.download();
			LOG.info("result = " + result);
			LOG.info("send() LEAVE");
			return result;
		}
		// EXCEPTIONHANDLING
		catch (final RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	/**
	 * Optional parameter. If set only documents of the given order types will be supplied.
	 * If <code>null</code> is given the order types are ignored.
	 *
	 * @param orderTypes
	 *            A list of order types.
	 * @throws EbicsIllegalParameterException
	 *             If a empty list is set or a order type is unknown.
	 * @throws EbicsIllegalStateException
	 *             If order parameters of another kind have already been set.
	 *
	 * @see EbicsSchemaVersion.H003
	 * @see EbicsSchemaVersion.H004
	 */
	public final void setOrderTypes(String[] orderTypes) throws EbicsIllegalParameterException,
	EbicsIllegalStateException {
		final String methodSignature = "setOrderTypes(String[])";
		LOG.debug("setOrderTypes(String[]) ENTER");
		// PARAMS
		if (orderTypes == null) {
			// This method checks no schema version, so null is accepted on every version and
			// leaves earlier parameters unchanged.
			return;
		}
		// Only null means "no filter"; an empty array is an error.
		if (orderTypes.length == 0) {
			final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("orderTypes",
					Message.get("L_NGE_DES_ARRAYS_IST_0"));
			LOG.error("setOrderTypes(String[])", ex);
			throw ex;
		}
		// All entries are checked before anything is stored. An unknown type at, say, index 3 is
		// reported as "orderTypes[3]" and leaves the order parameters untouched. The copy keeps
		// later changes to the caller's array out of the list.
		final String[] tmp = new String[orderTypes.length];
		for (int i = 0; i < orderTypes.length; i++) {
			if (!OrderType.isValidValue(orderTypes[i])) {
				final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("orderTypes[" + i + "]",
						Message.get("KEINE_G_LTIGE_AUFTRAGSART"), orderTypes[i]);
				LOG.error("setOrderTypes(String[])", ex);
				throw ex;
			}
			tmp[i] = orderTypes[i];
		}
		// LOGIC
		final HVZOrderParams hvzOrderParams = new HVZOrderParams();
		// The list is a fixed-size view of the copy, not of the caller's array.
		hvzOrderParams.setList(Arrays.asList(tmp));
		// A second call replaces the earlier list instead of merging with it.
		this.addHVZOrderParams(hvzOrderParams);
		// RETURN
		LOG.debug("setOrderTypes(String[]) LEAVE");
	}

	public final void setServices(Service[] services) throws EbicsTechnicalException  {
		// Nur ab Schemaversion >= H005; Intern abgesichert
		ParameterValidator.ensureEbicsVersion(EbicsSchemaVersion.H005, 
				this.getServerParameters().getEbicsVersion());
		final String methodSignature = "setOrderTypes(String[])";
		LOG.debug("setOrderTypes(String[]) ENTER");
		// PARAMS
		if (services == null) {
			// Null leaves the order parameters as they were.
			return;
		}
		if (services.length == 0) {
			final EbicsIllegalParameterException ex = new EbicsIllegalParameterException("service",
					Message.get("L_NGE_DES_ARRAYS_IST_0"));
			LOG.error("setOrderTypes(String[])", ex);
			throw ex;
		}
		// LOGIC
		final HVZOrderParams hvzOrderParams = new HVZOrderParams();
		// Null entries are skipped, so an array made only of nulls still sets an empty service
		// list.
		hvzOrderParams.setList(convertServices(services));
		this.addHVZOrderParams(hvzOrderParams);
		// RETURN
		LOG.debug("setOrderTypes(String[]) LEAVE");
	}

	/**
	 * <p>
	 * Sets the HVZ order parameters, unless order parameters of another
	 * kind have already been set.
	 * </p>
	 *
	 * @param params
	 * @throws EbicsIllegalParameterException
	 * @throws EbicsIllegalStateException
	 */
	private final void addHVZOrderParams(HVZOrderParams params) throws EbicsIllegalParameterException,
	EbicsIllegalStateException {
		final String methodSignature = "addHVZOrderParams(HVZOrderParams)";
		LOG.debug("addHVZOrderParams(HVZOrderParams) ENTER");
		// PARAMS
		if ((this.getOrderParams() != null) && !(this.getOrderParams() instanceof HVZOrderParams)) {
			// Only parameters of another kind block the call. HVZ parameters already present,
			// whether from order types or services, are replaced.
			final EbicsIllegalStateException ex = new EbicsIllegalStateException(Message.get("ES_WURDEN_BEREITS_ORDER_PARAME",
					this.getOrderParams()));
			LOG.error("addHVZOrderParams(HVZOrderParams)", ex);
			throw ex;
		}
		// LOGIC
		// HVZOrderParams um die Liste in this.OrderParams setzen zu können
		this.setOrderParams(params);
		// RETURN
		LOG.debug("addHVZOrderParams(HVZOrderParams) LEAVE");
	}

	@Override
	protected final DownloadTransactionController createDownloadTransactionController() {
		// The factory instance depends on the server parameters. The HVZ controller gets the same
		// server parameters, signer and decrypter as this order.
		return ControllerFactory.getInstance(this.getServerParameters())
				.getHVZTransactionController(this.getServerParameters(), this.getSigner(), this.getDecrypter(), null);
	}


	// Tries to convert the services array to a service type list
	// Only not null values from the array are converted
	// The message name is only set if one of its parts is not null
	private final List<ServiceType> convertServices(Service[] services) {
		// Entries keep the order of the input array.
		List<ServiceType> returnList = new LinkedList<ServiceType>();
		for (Service service : services) {
			if (service != null) {
				ServiceType tmp = new ServiceType();
				tmp.setServiceName(service.getServiceName());
				tmp.setScope(service.getServiceScope());
				tmp.setServiceOption(service.getServiceOption());
				if (service.getServiceContainer() != null) {
					ContainerFlagType flagType = new ContainerFlagType();
					// The container is stored as an unqualified "containerType" attribute, and
					// only when the service names one.
					flagType.getOtherAttributes().put(new QName("containerType"), service.getServiceContainer());
					tmp.setContainer(flagType);
				};
				MessageType type = new MessageType();
				type.setValue(service.getMsgNameValue());
				type.setFormat(service.getMsgNameFormat());
				type.setVariant(service.getMsgNameVariant());
				type.setVersion(service.getMsgNameVersion());
				// A service naming only a variant still gets a message name with that single part.
				// If all four parts are null, no message name is set.
				if (type.getValue() != null || type.getFormat() != null ||
						type.getVariant() != null || type.getVersion() != null) {
					tmp.setMsgName(type);
				}
				returnList.add(tmp);
			}
		}

		return returnList;
	}
}
