/*
 * Checks how a CApiCommand's call maps whatever its execute throws onto an API result constant and
 * onto the return code it writes into the caller's one-element array. Each test goes through run,
 * which builds a throwaway command around one throwable and leaves the filled return code in the
 * shared static array for the assertions that follow. The last test uses CApiConfiguration's own
 * entry points instead, which report through the same command mechanism.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIOException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.util.LicenseManager;

import org.junit.jupiter.api.Test;

/** How CApiCommand turns what a command throws into the C-API's result and return code. */
class CApiCommandTest {

    /**
     * Replaced by every run call, so returnCode[0] always belongs to the latest run.
     */
    private static CApiReturnCode[] returnCode;

    /**
     * Builds a command whose execute throws the given throwable, or returns normally for null, and
     * returns the result constant that call gives back; call is expected to fill returnCode[0] in
     * both cases.
     */
    private static int run(Throwable thrown) {
        returnCode = new CApiReturnCode[1];
        return new CApiCommand() {
            @Override
            public void execute() {
                // Routed through sneaky so that execute, which declares no checked exceptions, can
                // still throw checked ones such as EbicsException, and errors such as
                // OutOfMemoryError, unchanged.
                if (thrown != null) CApiCommandTest.<RuntimeException>sneaky(thrown);
            }
        }.call("test", returnCode);
    }

    /**
     * The cast to T is unchecked and erased at run time, so the original throwable is thrown as it
     * is and only the compiler sees a RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }

    @Test
    void successIsOkWithAnOkReturnCode() {
        assertEquals(CApiConstants.APIRESULT_OK, run(null));
        assertEquals(0, returnCode[0].getCode());
    }

    @Test
    void bankErrorsAreEbicsExceptions() {
        assertEquals(CApiConstants.APIRESULT_EBICS_EXCEPTION, run(new EbicsException(BankReturnCode.EBICS_NO_DOWNLOAD_DATA_AVAILABLE)));
        assertEquals(EbicsResultMapper.EBICS_EXCEPTION, returnCode[0].getCode());
    }

    @Test
    void technicalErrorsKeepTheirKindAndTheMessageOfTheirTechnicalCause() {
        // An I/O exception that wraps a DataIOException: the code keeps the wrapper's kind, but
        // the error message is the cause's, not the wrapper's.
        assertEquals(CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION, run(new EbicsIOException(new DataIOException("disk full"))));
        assertEquals(EbicsResultMapper.EBICS_IO_EXCEPTION, returnCode[0].getCode());
        assertEquals("disk full", returnCode[0].getErrorMessage());

        assertEquals(CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION, run(new EbicsParameterNullException("dialog")));
        assertEquals(EbicsResultMapper.EBICS_PARAMETER_NULL_EXCEPTION, returnCode[0].getCode());

        // A bare DataIOException, not wrapped in an Ebics exception, still counts as technical but
        // gets the internal code.
        assertEquals(CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION, run(new DataIOException("unreadable")));
        assertEquals(EbicsResultMapper.EBICS_INTERNAL_EXCEPTION, returnCode[0].getCode());
    }

    @Test
    void anythingElseIsFatalAndNeverCrossesTheBoundary() {
        assertEquals(CApiConstants.APIRESULT_FATAL_ERROR, run(new IllegalStateException("bug")));
        assertEquals(EbicsResultMapper.EBICS_INTERNAL_EXCEPTION, returnCode[0].getCode());
        // Even an Error ends as a result constant instead of propagating out of call.
        assertEquals(CApiConstants.APIRESULT_FATAL_ERROR, run(new OutOfMemoryError("full")));
    }

    @Test
    void configurationCallsReportThroughTheCommandAndNoLicenceKeyPasses() {
        CApiReturnCode[] rc = new CApiReturnCode[1];
        // A null language fails inside the command and is reported as fatal rather than thrown.
        assertEquals(CApiConstants.APIRESULT_FATAL_ERROR, CApiConfiguration.setLanguage(null, rc));
        assertEquals(EbicsResultMapper.EBICS_INTERNAL_EXCEPTION, rc[0].getCode());

        // Saved here and put back in finally, so whatever setLicenseKey does to the kernel's
        // licence manager cannot reach other tests.
        LicenseManager installed = KernelConfiguration.getInstance().getLicenseManager();
        try {
            assertEquals(CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION, CApiConfiguration.setLicenseKey("ANY-KEY-0000", rc));
            assertNotNull(rc[0].getErrorMessage());
        } finally {
            KernelConfiguration.getInstance().setLicenseManager(installed);
        }
    }
}
