package de.lanvetia.fis.travic.ebics.kernel.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.common.exceptions.HACParsingCancelWrapperException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsHACContentException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HACParser;
import de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** A HAC document (pain.002) parsed through HACParser, with the parser of each version. */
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

    /** Records every event as one line; may cancel at the group header. */
    private static final class Recorder implements HACEventListener {
        final List<String> events = new ArrayList<>();
        final boolean cancel;

        Recorder(boolean cancel) {
            this.cancel = cancel;
        }

        @Override
        public void handleGroupHeader(GroupHeader gh) throws HACParsingCancelException {
            events.add("header " + gh.getMessageIdentification() + " " + gh.getHostId() + " "
                    + gh.getCreationDateTime().getTimeInMillis());
            if (cancel) {
                throw new HACParsingCancelException("enough");
            }
        }

        @Override
        public void handleOriginalPaymentInformationAndStatus(GroupHeader gh, OriginalPaymentInformationAndStatus p) {
            events.add("payment " + p.getAction() + " " + p.getCustomer() + " " + p.getUserID() + " "
                    + p.getOrderID() + " " + p.getStatusReason());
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
        Recorder listener = new Recorder(false);
        HACParser.create(stream(HAC), listener, version).parse();
        assertEquals(List.of("header MSG-1 HOST1 1714557600000",
                "payment ORDER_HAC_FINAL_POS Customer One USER1 A001 DS0A", "info first", "info second", "end"),
                listener.events);
    }

    @ParameterizedTest
    @ValueSource(strings = { "H004", "H005" })
    void aCancelByTheListenerStopsTheParse(String version) throws Exception {
        Recorder listener = new Recorder(true);
        HACParser parser = HACParser.create(stream(HAC), listener, version);
        HACParsingCancelWrapperException e = assertThrows(HACParsingCancelWrapperException.class, parser::parse);
        assertInstanceOf(HACParsingCancelException.class, e.getCause());
        assertEquals(1, listener.events.size());
    }

    @ParameterizedTest
    @ValueSource(strings = { "H004", "H005" })
    void aBrokenDocumentIsAContentError(String version) throws Exception {
        HACParser parser = HACParser.create(stream(HAC.substring(0, 300)), new Recorder(false), version);
        assertThrows(EbicsHACContentException.class, parser::parse);
    }
}
