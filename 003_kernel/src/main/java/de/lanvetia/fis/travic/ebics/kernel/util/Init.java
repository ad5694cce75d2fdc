/*
 * Runs the startup check of the kernel by delegating to the licence manager that is currently
 * configured in KernelConfiguration.
 */
package de.lanvetia.fis.travic.ebics.kernel.util;

/**
 * Initialises the kernel after a licence has been set.
 */
public final class Init {

    private Init() {
    }

    /**
     * Checks the licence manager that was just set, so that an invalid licence is reported when it
     * is set and not only at the first order.
     *
     * @throws InvalidLicenseException
     *             if the licence is not valid
     */
    public static void init() {
        // Any exception thrown by checkLicense propagates unchanged to the caller of init.
        KernelConfiguration.getInstance().getLicenseManager().checkLicense();
    }
}
