/*
 * Checks the information orders against the server. After an upload, the PTK text and the HAC
 * entries must name the order. HKD, HTD, HAA and HPD must reflect the host, partner, account,
 * subscribers and outbox set up by startBank and by the test. A trace directory, while set, must
 * receive the request and response XML of an HTD. Each test initialises its own E subscriber,
 * numbered 1 to 3, so no two share a user id.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.main.Configuration;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HAA;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HAC;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HACParser;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HKD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HTD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.PTK;
import de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HAAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HKDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HTDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The protocols (PTK, HAC) and the subscriber and bank information (HKD, HTD, HAA, HPD) from the stand-in. */
class InformationTest extends BankTestBase {

    /** PTK names the uploaded order; HAC reports it as carried out, read with the HAC parser. */
    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void protocolsReportAnUploadedOrder(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 1).initialise();
        byte[] data = "<Document/>".getBytes(StandardCharsets.UTF_8);
        // null is passed as the H003 order id because only H004 and H005 run here; the id comes
        // back from the upload.
        String orderId = upload(s, data, s.sign(data), null);

        // Decodes PTK's data as UTF-8 and searches it for the order id; if the check fails, the
        // whole text is the assertion message.
        String ptk = new String(PTK.create(s.bank(), s.user, null, null, s.x002(), s.e002()).send().getData(),
            StandardCharsets.UTF_8);
        assertTrue(ptk.contains(orderId), ptk);

        byte[] hac = HAC.create(s.bank(), s.user, null, null, s.x002(), s.e002()).send().getData();
        // The listener fills this list while parse runs; it is checked after parse returns.
        List<String> steps = new ArrayList<>();
        HACParser.create(new ByteArrayInputStream(hac), new HACEventListener() {
            @Override
            public void handleGroupHeader(GroupHeader header) {
                // Every group header must carry the bank's host id.
                assertEquals(HOST, header.getHostId());
            }

            @Override
            public void handleOriginalPaymentInformationAndStatus(GroupHeader header, OriginalPaymentInformationAndStatus status) {
                // Keeps only entries for this test's order, as action/user, for example
                // FILE_UPLOAD/E41 under H004.
                if (orderId.equals(status.getOrderID())) {
                    steps.add(status.getAction() + "/" + status.getUserID());
                }
            }

            @Override
            public void handleAdditionalInformation(GroupHeader header, OriginalPaymentInformationAndStatus status, String text) {
            }

            @Override
            public void handleEndOfHACFile() {
            }
        }, version).parse();
        String user = s.user.getUserId();
        // The upload must appear both as a file upload and as a final positive entry by the same
        // user.
        assertTrue(steps.contains("FILE_UPLOAD/" + user) && steps.contains("ORDER_HAC_FINAL_POS/" + user), steps.toString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void subscriberAndBankInformation(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 2).initialise();

        HKDResult hkd = HKD.create(s.bank(), s.user, s.x002(), s.e002()).send();
        assertEquals(HOST, hkd.getPartnerInfo().getBankInfo().getHostId());
        // The one account comes from account.1 in the bank file.
        assertEquals(1, hkd.getPartnerInfo().getAccountInfos().length);
        // All 51 subscriber lines belong to PARTNER1, so HKD lists every one of them, across all
        // versions.
        assertEquals(SUBSCRIBERS, hkd.getUserInfos().length);

        HTDResult htd = HTD.create(s.bank(), s.user, s.x002(), s.e002()).send();
        UserInfo me = htd.getUserInfo();
        assertEquals(s.user.getUserId(), me.getUserId().getId());

        // A file in outbox/C53 gives the subscriber something to download, so HAA reports C53 as
        // available.
        Files.writeString(Files.createDirectories(server.dir().resolve("outbox/C53")).resolve("s.zip"), "statement");
        HAAResult haa = HAA.create(s.bank(), s.user, s.x002(), s.e002()).send();
        // Before H005, HAA reports order types such as C53; H005 reports services, compared here
        // by message name, camt.053, taken from order.2.
        String available = !"H005".equals(version) ? Arrays.toString(haa.getOrderTypes())
            : Arrays.stream(haa.getServices()).map(Service::getMsgNameValue).toList().toString();
        assertTrue(available.contains("H005".equals(version) ? "camt.053" : "C53"), available);

        HPDResult hpd = HPD.create(s.bank(), s.user, s.x002(), s.e002()).send();
        assertEquals(HOST, hpd.getHostID());
        // A fixed institute name reported by the server.
        assertEquals("Stand-in Bank", hpd.getInstitute());
    }

    /** With a trace directory set, the XML of each request and response of an order is written there. */
    @Test
    void theXmlOfAnOrderIsWrittenToTheTraceDirectory() throws Exception {
        Subscriber s = new Subscriber("H004", "E", 3).initialise();
        Path trace = Files.createDirectories(dir.resolve("trace"));
        // A global setting, cleared in finally so that orders in later tests write no trace files.
        Configuration.setXmlTraceDirectory(trace.toString());
        try {
            HTD.create(s.bank(), s.user, s.x002(), s.e002()).send();
        } finally {
            Configuration.setXmlTraceDirectory(null);
        }

        List<String> traces = new ArrayList<>();
        try (var files = Files.list(trace)) {
            for (Path file : files.toList()) {
                // File name and content are joined into one string so each check can test the name
                // prefix and the XML together.
                traces.add(file.getFileName() + "\n" + Files.readString(file));
            }
        }
        // Request files start with To-EBICSHOST- and contain the HTD order type; response files
        // start with From-EBICSHOST-.
        assertTrue(traces.stream().anyMatch(t -> t.startsWith("To-" + HOST + "-") && t.contains("ebicsRequest")
            && t.contains(">HTD</")), traces.toString());
        assertTrue(traces.stream().anyMatch(t -> t.startsWith("From-" + HOST + "-") && t.contains("ebicsResponse")),
            traces.toString());
    }
}
