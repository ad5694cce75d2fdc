/*
 * Obtains a ChipcardSecurityConfiguration by delegating to a new SecurityAPIConfigurationReader on
 * each call, and routes runtime failures to ExceptionHandler.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPIConfigurationReader;

public class ChipcardConfigurationReader {

    /**
     * @return the chipcard configuration read from the HBCI kernel ini file
     */
    public final ChipcardSecurityConfiguration getConfigurationFromHbciKernelIni() throws EbicsTechnicalException {
        try {
            final SecurityAPIConfigurationReader reader = new SecurityAPIConfigurationReader();
            return reader.getConfigurationFromHbciKrnl();
        } catch (final RuntimeException e) { // defensive
            ExceptionHandler.handleException(e);
        }
        // Reached only if ExceptionHandler returns without throwing, so this path ends in an
        // exception rather than a null result.
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
}
