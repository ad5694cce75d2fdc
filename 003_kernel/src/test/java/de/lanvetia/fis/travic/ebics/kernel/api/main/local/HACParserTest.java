package de.lanvetia.fis.travic.ebics.kernel.api.main.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.common.exceptions.HACParsingCancelWrapperException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HACParser;
import de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OriginalPaymentInformationAndStatus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A listener that takes the events of an H005 HAC file and cancels the parse at the second order. */
class HACParserTest {

    private static String order(final String orderId, final String info) {
        return "<OrgnlPmtInfAndSts><OrgnlPmtInfId>FILE_UPLOAD</OrgnlPmtInfId><StsRsnInf><Orgtr><Id><OrgId>"
                + "<Othr><Id>" + orderId + "</Id><SchmeNm><Prtry>OrderID</Prtry></SchmeNm></Othr>"
                + "<Othr><Id>USER1</Id><SchmeNm><Prtry>UserID</Prtry></SchmeNm></Othr>"
                + "</OrgId></Id></Orgtr><Rsn><Cd>DS0A</Cd></Rsn><AddtlInf>" + info + "</AddtlInf></StsRsnInf>"
                + "</OrgnlPmtInfAndSts>";
    }

    @Test
    void listenerReceivesTheEventsUntilItCancels(@TempDir final Path dir) throws Exception {
        final Path hac = Files.writeString(dir.resolve("hac.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:pain.002.001.03\"><CstmrPmtStsRpt>"
                + "<GrpHdr><MsgId>HAC-0001</MsgId><CreDtTm>2026-12-14T10:00:00.000+01:00</CreDtTm>"
                + "<InitgPty><Id><OrgId><Othr><Id>EBIXHOST</Id></Othr></OrgId></Id></InitgPty></GrpHdr>"
                + order("A001", "Daten angenommen") + order("A002", "Signatur fehlt") + order("A003", "nie gelesen")
                + "</CstmrPmtStsRpt></Document>", StandardCharsets.UTF_8);

        final List<String> events = new ArrayList<>();
        final HACParsingCancelException cancel = new HACParsingCancelException("genug");
        final HACEventListener listener = new HACEventListener() {
            @Override
            public void handleGroupHeader(final GroupHeader header) {
                events.add(header.getMessageIdentification() + "@" + header.getHostId());
            }

            @Override
            public void handleOriginalPaymentInformationAndStatus(final GroupHeader header,
                    final OriginalPaymentInformationAndStatus order) throws HACParsingCancelException {
                events.add(order.getOrderID() + "/" + order.getUserID() + "/" + order.getStatusReason());
                if ("A002".equals(order.getOrderID())) {
                    throw cancel;
                }
            }

            @Override
            public void handleAdditionalInformation(final GroupHeader header,
                    final OriginalPaymentInformationAndStatus order, final String info) {
                events.add(info);
            }

            @Override
            public void handleEndOfHACFile() {
                events.add("end");
            }
        };

        final HACParser parser = HACParser.create(hac.toFile(), listener, "H005");
        final HACParsingCancelWrapperException e = assertThrows(HACParsingCancelWrapperException.class, parser::parse);
        assertSame(cancel, e.getCause());
        assertEquals(List.of("HAC-0001@EBIXHOST", "A001/USER1/DS0A", "Daten angenommen", "A002/USER1/DS0A"), events);
    }
}
