package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Callback for a chipcard based security configuration.
 *
 */
public interface ChipcardSecurityCallback extends SecurityCallback {
}
