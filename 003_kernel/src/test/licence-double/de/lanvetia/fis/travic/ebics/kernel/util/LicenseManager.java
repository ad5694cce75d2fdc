package de.lanvetia.fis.travic.ebics.kernel.util;

/**
 * The test's own licence double, not shipped and not on the normal test source path: the client
 * tests (kernel.cmd) and the C host's test (stubs/capi-host) compile it into a folder that they put
 * ahead of the kernel on the class path of the JVM they start, so that its runs begin behind the
 * licence check. The kernel's LicenseManager refuses every key.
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
