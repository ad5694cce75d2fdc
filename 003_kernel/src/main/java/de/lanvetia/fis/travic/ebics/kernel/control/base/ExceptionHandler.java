/*
 * Converts the library's runtime exceptions into the kernel's EbicsTechnicalException family, and
 * can wrap any object in a dynamic proxy that applies this conversion to every call. createProxy
 * builds a proxy whose invocation handler holds the delegate; invoke finds the matching public
 * method on the delegate, calls it reflectively and sends the unwrapped cause through
 * handleException. The public handleException and silentHandleException use the same mapping and
 * differ only in logging: an error entry with stack trace, or a debug line with just the message.
 * Both always end by throwing.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.exceptions.CertificateStoreException;
import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.GeneralConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.HACContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.transform.Base64FormatException;
import de.lanvetia.fis.travic.ebics.common.transform.ZipFormatException;
import de.lanvetia.fis.travic.ebics.common.xml.CanonicalException;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xml.UnexpectedMessageTypeException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCallbackCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCertificateStoreException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsConfigurationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsHACContentException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIOException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsLicenseException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageContentException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSignatureFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsVersionException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsWebsocketTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.model.ExternalizationException;
import de.lanvetia.fis.travic.ebics.kernel.security.ConfigurationException;
import de.lanvetia.fis.travic.ebics.kernel.signature.InvalidSignatureFileFormatException;
import de.lanvetia.fis.travic.ebics.kernel.transport.CommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.transport.WssCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.util.InvalidLicenseException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loggt und reicht die RuntimeException weiter.
 * 
 *
 */
public class ExceptionHandler implements InvocationHandler {

	/**
	 * Shared by all instances and by the static conversion methods.
	 */
	private static final Log LOG = LogFactory.getLog(ExceptionHandler.class);

	/**
	 * Target of every forwarded call, fixed when the proxy is created.
	 */
	private final Object delegate;

	/**
	 * Private, so instances only come from createProxy.
	 */
	private ExceptionHandler(Object delegate) {
		this.delegate = delegate;
	}

	/**
	 * Wandelt die RuntimeException in eine EbicsTechnicalException um, loggt diese als Fehler und wirft sie.
	 * 
	 * @param runtimeException die umzuwandelnde Exception
	 * @throws EbicsTechnicalException immer
	 */
	public final static void handleException(RuntimeException runtimeException) throws EbicsTechnicalException {
		// Logs at error level, with the converted exception's stack trace.
		handleException(runtimeException,true);
	}
	
	/**
	 * Same conversion and throw as handleException, but writes only the message at debug level.
	 */
	public final static void silentHandleException(RuntimeException runtimeException) throws EbicsTechnicalException {
		handleException(runtimeException,false);
	}
	
	/**
	 * The instanceof chain is checked top to bottom and the first match wins, so a new entry for a
	 * subclass must sit above any branch for one of its supertypes. For example, a DataIOException
	 * ends up as EbicsIOException unless it also matches one of the four types checked before it.
	 */
	private final static void handleException(RuntimeException runtimeException,boolean logging) throws EbicsTechnicalException{
		EbicsTechnicalException ebicsEx = null;

		if (runtimeException instanceof Base64FormatException) {
			ebicsEx = new EbicsMessageFormatException((Base64FormatException) runtimeException);
		} else if (runtimeException instanceof VersionException) {
			ebicsEx = new EbicsVersionException((VersionException) runtimeException);
		} else if (runtimeException instanceof CryptoConfigurationException) {
			ebicsEx = new EbicsConfigurationException((CryptoConfigurationException) runtimeException);
		} else if (runtimeException instanceof InvalidSignatureFileFormatException) {
			ebicsEx = new EbicsSignatureFormatException((InvalidSignatureFileFormatException) runtimeException);
		} else if (runtimeException instanceof DataIOException) {
			ebicsEx = new EbicsIOException((DataIOException) runtimeException);
		} else if (runtimeException instanceof ExternalizationException) {
			ebicsEx = new EbicsIOException((ExternalizationException) runtimeException);
		} else if (runtimeException instanceof InvalidCryptoDataException) {
			ebicsEx = new EbicsMessageFormatException((InvalidCryptoDataException) runtimeException);
		} else if (runtimeException instanceof GeneralConfigurationException) {
			ebicsEx = new EbicsConfigurationException((GeneralConfigurationException) runtimeException);
		} else if (runtimeException instanceof InvalidCryptoParameterException) {
			ebicsEx = new EbicsSecurityException((InvalidCryptoParameterException) runtimeException);
		} else if (runtimeException instanceof MessageFormatException) {
			ebicsEx = new EbicsMessageFormatException((MessageFormatException) runtimeException);
		} else if (runtimeException instanceof CommunicationException) {
			// The HTTP code from the transport exception is carried into the new exception.
			ebicsEx = new EbicsCommunicationException((CommunicationException) runtimeException,((CommunicationException)runtimeException).getHttpCode());
		} else if (runtimeException instanceof ZipFormatException) {
			ebicsEx = new EbicsMessageFormatException((ZipFormatException) runtimeException);
		} else if (runtimeException instanceof MessageContentException) {
			ebicsEx = new EbicsMessageContentException((MessageContentException) runtimeException);
		} else if (runtimeException instanceof UnexpectedMessageTypeException) {
			ebicsEx = new EbicsMessageContentException((UnexpectedMessageTypeException) runtimeException);
		} else if (((Object) runtimeException) instanceof CanonicalException) {
			// Wrapped as the plain runtime exception, with no typed cast.
			ebicsEx = new EbicsInternalException(runtimeException);
		} else if (runtimeException instanceof ConfigurationException) {
			ebicsEx = new EbicsConfigurationException((ConfigurationException) runtimeException);
		} else if (runtimeException instanceof CallbackCancelException) {
			ebicsEx = new EbicsCallbackCancelException((CallbackCancelException) runtimeException);
		} else if (runtimeException instanceof CertificateStoreException) {
			ebicsEx = new EbicsCertificateStoreException((CertificateStoreException) runtimeException);
		} else if (runtimeException instanceof InvalidLicenseException) {
			// Only the message is carried over; the original exception is not attached as a cause.
			ebicsEx = new EbicsLicenseException(runtimeException.getMessage());
		} else if (runtimeException instanceof HACContentException) {
			ebicsEx = new EbicsHACContentException((HACContentException) runtimeException);
		} else if (runtimeException instanceof InternalSecurityException) {
			// If the security exception already wraps an EbicsSecurityException, that one is
			// rethrown as it is, so it gets no second wrapper; otherwise a new
			// EbicsSecurityException wraps the internal one.
			Throwable cause = runtimeException.getCause();
			if (cause != null && cause instanceof EbicsSecurityException) {
				ebicsEx = (EbicsSecurityException) cause;
			} else {
				ebicsEx = new EbicsSecurityException((InternalSecurityException) runtimeException);
			}
		} else if (runtimeException instanceof WssCommunicationException){
			ebicsEx = new EbicsWebsocketTechnicalException((WssCommunicationException) runtimeException);
		}	
		
		else {
			// Fallback: any runtime exception matching none of the types above becomes an
			// EbicsInternalException.
			ebicsEx = new EbicsInternalException(runtimeException);
		}

		if(logging){
			LOG.error("handleException(RuntimeException)", ebicsEx);
		}else{
			LOG.debug("handleException(RuntimeException): "+ebicsEx.getMessage());
		}
		
		// Reached on every path, so this method never returns normally and callers may treat it as
		// an exit.
		throw ebicsEx;
	}
	
	/**
	 * The proxy uses the interface's class loader and implements only interfaceType, which is what
	 * makes the cast hold. The delegate does not have to implement the interface; it only needs
	 * public methods with the same names and parameter types, which are looked up at call time.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T createProxy(Class<T> interfaceType, Object delegate) {
		return (T) Proxy
				.newProxyInstance(interfaceType.getClassLoader(),
						new Class[] { interfaceType },
						new ExceptionHandler(delegate));
	}

	/**
	 * The proxy argument is not used. Each call resolves the method on the delegate's class by
	 * name and parameter types through getMethod, so only public methods, inherited ones included,
	 * can match. The delegate's return value is passed back unchanged.
	 */
	public Object invoke(Object obj, Method method, Object[] args)
			throws EbicsTechnicalException {
		try {
			Method m = delegate.getClass().getMethod(method.getName(),
					method.getParameterTypes());
			return m.invoke(delegate, args);
		} catch (InvocationTargetException e) {
			// The InvocationTargetException only wraps what the delegate threw; its cause is the
			// exception that matters.
			Throwable cause = e.getCause();
			if (cause != null) {
				if (cause instanceof RuntimeException) {
					// handleException always throws, so the throw below is reached only for a
					// cause that matches neither branch, such as an Error.
					handleException((RuntimeException)cause);
				} else if (cause instanceof EbicsTechnicalException) {
					//Exception wird weiter geworfen. Proxy macht sonst nichts!
					throw ((EbicsTechnicalException) cause);
				}
					throw new EbicsInternalException(cause);
			} else {
				// With no cause there is nothing to map, so the reflection exception itself is
				// wrapped.
				throw new EbicsInternalException(e);
			}
		} catch (IllegalAccessException e) {
				// Reflective access failures and methods missing on the delegate are both reported
				// as internal exceptions.
				throw new EbicsInternalException(e);
		} catch (NoSuchMethodException e) {
				throw new EbicsInternalException(e);
		}
	}
}
