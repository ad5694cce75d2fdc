/*
 * Runs the distributed signature flow for H003, H004 and H005. A class A subscriber uploads a
 * pain.001 credit transfer with its signature, and a class B subscriber of the same partner finds
 * it through HVU and inspects it with HVD, HVZ and HVT. The B subscriber then either adds the
 * second signature with HVE or cancels the order with HVS. The second signature always covers the
 * data digest that HVD returns, not the data itself. Each test picks its own subscriber numbers
 * and its own H003 order ids.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVE;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVS;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVT;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVU;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVZ;
import de.lanvetia.fis.travic.ebics.kernel.api.main.OrderSignatureCreator;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVTResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** An order of a first signatory (class A) waits for a second signature: HVU, HVZ (not in H003),
 * HVD, HVT, then HVE or HVS. */
class DistributedSignatureTest extends BankTestBase {

    /**
     * One credit transfer of 123.45 EUR from the IBAN and BIC configured in startBank; HVT must
     * report exactly this amount.
     */
    private static final String PAIN001 = "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:pain.001.001.03\"><CstmrCdtTrfInitn>"
        + "<PmtInf><ReqdExctnDt>2030-01-02</ReqdExctnDt><Dbtr><Nm>Musterfirma</Nm></Dbtr>"
        + "<DbtrAcct><Id><IBAN>DE02120300000000202051</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId><BIC>BYLADEM1001</BIC></FinInstnId></DbtrAgt>"
        + "<CdtTrfTxInf><Amt><InstdAmt Ccy=\"EUR\">123.45</InstdAmt></Amt><CdtrAgt><FinInstnId><BIC>COBADEFFXXX</BIC></FinInstnId></CdtrAgt>"
        + "<Cdtr><Nm>Lieferant</Nm></Cdtr><CdtrAcct><Id><IBAN>DE89370400440532013000</IBAN></Id></CdtrAcct>"
        + "<RmtInf><Ustrd>Invoice 1</Ustrd></RmtInf></CdtTrfTxInf></PmtInf></CstmrCdtTrfInitn></Document>";

    private static HVDResult hvd(Subscriber s, String orderId) throws Exception {
        // H005 names the order by the SCT service, the older versions by the order type CCT.
        return ("H005".equals(s.version) ? HVD.create(s.bank(), s.user, PARTNER, SCT, orderId, s.x002(), s.e002())
            : HVD.create(s.bank(), s.user, PARTNER, "CCT", orderId, s.x002(), s.e002())).send();
    }

    /**
     * Returns the HVU entry with this order id, or null if the list holds only other orders; when
     * nothing waits, the EbicsException from send passes through to the caller.
     */
    private static HVUOrderDetails waiting(Subscriber s, String orderId) throws Exception {
        for (HVUOrderDetails d : HVU.create(s.bank(), s.user, s.x002(), s.e002()).send().getOrderDetails()) {
            if (d.getOrderId().equals(orderId)) {
                return d;
            }
        }
        return null;
    }

    private static OrderSignature signDigest(Subscriber s, byte[] digest) throws Exception {
        // Takes a digest instead of a stream, so the signature covers the digest the bank reported
        // through HVD.
        return OrderSignatureCreator.createA006(s.version, s.a006(), digest, PARTNER, s.user.getUserId());
    }

    /** The second signatory reviews the waiting order and signs it with HVE: the bank carries it out. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void secondSignatureCompletesTheOrder(String version) throws Exception {
        boolean h005 = "H005".equals(version);
        Subscriber first = new Subscriber(version, "A", 1).initialise();
        Subscriber second = new Subscriber(version, "B", 2).initialise();
        byte[] data = PAIN001.getBytes(StandardCharsets.UTF_8);
        // V031 only takes effect for H003, where the client picks the order id.
        String orderId = upload(first, data, first.sign(data), "V031");

        HVUOrderDetails listed = waiting(second, orderId);
        // Two signatures are required and the uploader has given one, so the order waits for the
        // second signatory.
        assertEquals(2, listed.getNumSigRequired());
        assertEquals(1, listed.getNumSigDone());
        assertEquals(first.user.getUserId(), listed.getOriginatorUserId());
        HVDResult state = hvd(second, orderId);
        // H003 skips HVZ; for the other versions HVZ must mark the order ready to sign with
        // details available, and its data digest must equal HVD's.
        if (!"H003".equals(version)) {
            HVZOrderDetails overview = HVZ.create(second.bank(), second.user, second.x002(), second.e002()).send()
                .getOrderDetails()[0];
            assertTrue(overview.isReadyToBeSigned() && overview.isDetailAvailable());
            assertArrayEquals(overview.getDataDigest(), state.getDataDigest());
        }
        HVTResult details = (h005 ? HVT.create(second.bank(), second.user, PARTNER, SCT, orderId, false, 0, 0, null, null,
            null, second.x002(), second.e002()) : HVT.create(second.bank(), second.user, PARTNER, "CCT", orderId, false, 0, 0,
            null, null, null, second.x002(), second.e002())).send();
        // HVT must return one order info whose amount is the 123.45 from PAIN001.
        assertEquals(1, details.getNumOrderInfos());
        assertEquals(new BigDecimal("123.45"), details.getOrderInfos()[0].getAmount().getValue());

        // Signs HVD's digest, so the signature matches what the bank computed over the uploaded
        // data.
        OrderSignature signature = signDigest(second, state.getDataDigest());
        switch (version) {
            // For H003 the HVE order itself again carries a client-chosen id, V032.
            case "H003" -> HVE.create(second.bank(), second.user, "V032", orderId, "CCT", PARTNER, signature, second.x002()).send();
            case "H004" -> HVE.create(second.bank(), second.user, orderId, "CCT", PARTNER, signature, second.x002()).send();
            default -> HVE.create(second.bank(), second.user, orderId, SCT, PARTNER, signature, second.x002()).send();
        }

        // The bank writes the order to received once the second signature is in, and the file must
        // hold exactly the uploaded bytes.
        assertArrayEquals(data, Files.readAllBytes(received(orderId)));
        // With nothing left waiting for this signatory, HVU answers
        // EBICS_NO_DOWNLOAD_DATA_AVAILABLE, which send throws as an EbicsException.
        EbicsException none = assertThrows(EbicsException.class,
            () -> HVU.create(second.bank(), second.user, second.x002(), second.e002()).send());
        assertEquals(BankReturnCode.EBICS_NO_DOWNLOAD_DATA_AVAILABLE, none.getReturnCode());
    }

    /** HVS cancels the waiting order: it leaves the list and is not carried out. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void cancellationRemovesTheOrder(String version) throws Exception {
        Subscriber first = new Subscriber(version, "A", 3).initialise();
        Subscriber second = new Subscriber(version, "B", 4).initialise();
        byte[] data = PAIN001.getBytes(StandardCharsets.UTF_8);
        String orderId = upload(first, data, first.sign(data), "V033");

        // HVS also needs a signature over the HVD digest, just like HVE.
        OrderSignature signature = signDigest(second, hvd(second, orderId).getDataDigest());
        switch (version) {
            case "H003" -> HVS.create(second.bank(), second.user, "V034", orderId, "CCT", PARTNER, signature, second.x002()).send();
            case "H004" -> HVS.create(second.bank(), second.user, orderId, "CCT", PARTNER, signature, second.x002()).send();
            // In the H005 form the service comes before the order id, the reverse of the HVE call.
            default -> HVS.create(second.bank(), second.user, SCT, orderId, PARTNER, signature, second.x002()).send();
        }

        // The order counts as removed whether the list no longer holds it or HVU reports no data
        // at all.
        assertEquals(null, waitingOrNone(second, orderId));
        // No file under received means the bank never carried the order out.
        assertThrows(java.util.NoSuchElementException.class, () -> received(orderId));
    }

    private static HVUOrderDetails waitingOrNone(Subscriber s, String orderId) throws Exception {
        try {
            return waiting(s, orderId);
        } catch (EbicsException e) {
            // Any other return code fails the test instead of being read as an empty list.
            assertEquals(BankReturnCode.EBICS_NO_DOWNLOAD_DATA_AVAILABLE, e.getReturnCode());
            return null;
        }
    }
}
