/*
 * An unchecked technical exception with a message only. The licence manager's checks create it
 * with the localized LIZENZ_UNGUELTIG text.
 */
package de.lanvetia.fis.travic.ebics.kernel.util;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Thrown when the kernel is used without a valid licence. The ExceptionHandler turns it into an
 * EbicsLicenseException with the same message.
 */
public class InvalidLicenseException extends TechnicalException {

    private static final long serialVersionUID = 7335104526839720384L;

    public InvalidLicenseException(final String message) {
        super(message);
    }
}
