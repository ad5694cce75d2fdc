package de.lanvetia.fis.travic.ebics.kernel.util;

/**
 * Part of the test of stubs/capi-host (the stand-in for the native program that hosts the C-API).
 * The test's own licence double: put ahead of the kernel on the class path that CApiHostTest gives
 * the C host, so that the order calls of the example begin behind the licence check. It is not
 * shipped; the kernel's LicenseManager refuses every key.
 */
public class LicenseManager {

    public LicenseManager(final String licenseKey) {
    }

    public void checkLicense() {
    }

    public void checkStreamingLicense() {
    }

    public void checkWebSocketLicense() {
    }

    public void checkWebSocketUploadLicense() {
    }
}
