package de.lanvetia.fis.travic.ebics.kernel.api.main.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsHACContentException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HACParser;
import de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** A HAC document (pain.002) parsed through HACParser, with the parser of each version, from a stream or a file. */
class HACParserTest {

    private static final String HAC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<p:Document xmlns:p=\"urn:iso:std:iso:20022:tech:xsd:pain.002.001.03\"><p:CstmrPmtStsRpt>"
            + "<p:GrpHdr><p:MsgId>MSG-1</p:MsgId><p:CreDtTm>2024-05-01T10:00:00.000Z</p:CreDtTm>"
            + "<p:InitgPty><p:Id><p:OrgId><p:Othr><p:Id>HOST1</p:Id></p:Othr></p:OrgId></p:Id></p:InitgPty></p:GrpHdr>"
            + "<p:OrgnlPmtInfAndSts><p:OrgnlPmtInfId>ORDER_HAC_FINAL_POS</p:OrgnlPmtInfId><p:StsRsnInf>"
            + "<p:Orgtr><p:Nm>Customer One</p:Nm><p:Id><p:OrgId>"
            + "<p:Othr><p:Id>USER1</p:Id><p:SchmeNm><p:Prtry>UserID</p:Prtry></p:SchmeNm></p:Othr>"
            + "<p:Othr><p:Id>A001</p:Id><p:SchmeNm><p:Prtry>OrderID</p:Prtry></p:SchmeNm></p:Othr>"
            + "</p:OrgId></p:Id></p:Orgtr><p:Rsn><p:Cd>DS0A</p:Cd></p:Rsn>"
            + "<p:AddtlInf>first</p:AddtlInf><p:AddtlInf>second</p:AddtlInf>"
            + "</p:StsRsnInf></p:OrgnlPmtInfAndSts></p:CstmrPmtStsRpt></p:Document>";

    /** Records every event as one line; may cancel at the order. */
    private static final class Recorder implements HACEventListener {
        final List<String> events = new ArrayList<>();
        final HACParsingCancelException cancel;

        Recorder(HACParsingCancelException cancel) {
            this.cancel = cancel;
        }

        @Override
        public void handleGroupHeader(GroupHeader gh) {
            events.add("header " + gh.getMessageIdentification() + " " + gh.getHostId() + " "
                    + gh.getCreationDateTime().getTimeInMillis());
        }

        @Override
        public void handleOriginalPaymentInformationAndStatus(GroupHeader gh, OriginalPaymentInformationAndStatus p)
                throws HACParsingCancelException {
            events.add("payment " + p.getAction() + " " + p.getCustomer() + " " + p.getUserID() + " "
                    + p.getOrderID() + " " + p.getStatusReason());
            if (cancel != null) {
                throw cancel;
            }
        }

        @Override
        public void handleAdditionalInformation(GroupHeader gh, OriginalPaymentInformationAndStatus p, String info) {
            events.add("info " + info);
        }

        @Override
        public void handleEndOfHACFile() {
            events.add("end");
        }
    }

    private static ByteArrayInputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    @ParameterizedTest
    @ValueSource(strings = { "H004", "H005" })
    void reportsHeaderPaymentAndEachAdditionalInformation(String version) throws Exception {
        Recorder listener = new Recorder(null);
        HACParser.create(stream(HAC), listener, version).parse();
        assertEquals(List.of("header MSG-1 HOST1 1714557600000",
                "payment ORDER_HAC_FINAL_POS Customer One USER1 A001 DS0A", "info first", "info second", "end"),
                listener.events);
    }

    @ParameterizedTest
    @ValueSource(strings = { "H004", "H005" })
    void aCancelByTheListenerStopsTheParseOfAFile(String version, @TempDir Path dir) throws Exception {
        Recorder listener = new Recorder(new HACParsingCancelException("enough"));
        Path file = Files.writeString(dir.resolve("hac.xml"), HAC, StandardCharsets.UTF_8);
        HACParser parser = HACParser.create(file.toFile(), listener, version);
        assertSame(listener.cancel, assertThrows(HACParsingCancelException.class, parser::parse));
        assertEquals(List.of("header MSG-1 HOST1 1714557600000",
                "payment ORDER_HAC_FINAL_POS Customer One USER1 A001 DS0A"), listener.events);
    }

    @ParameterizedTest
    @ValueSource(strings = { "H004", "H005" })
    void aBrokenDocumentIsAContentError(String version) throws Exception {
        HACParser parser = HACParser.create(stream(HAC.substring(0, 300)), new Recorder(null), version);
        assertThrows(EbicsHACContentException.class, parser::parse);
    }
}
