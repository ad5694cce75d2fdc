package de.lanvetia.fis.travic.ebics.kernel.api.main.media;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardA005Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardConfigurationReader;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardE002Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardPublicKeyAccess;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardX002Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HIA;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPB;
import de.lanvetia.fis.travic.ebics.kernel.api.main.INI;
import de.lanvetia.fis.travic.ebics.kernel.api.main.OrderSignatureCreator;
import de.lanvetia.fis.travic.ebics.kernel.api.main.PublicKeyAccess;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A005Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2Access;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2E002Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2X002Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Upload;
import de.lanvetia.fis.travic.ebics.kernel.api.main.server.BankTestBase;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/** An upload signed on the chip card and one signed with the RDH-2 key disk, sent to the server stand-in. */
class MediaUploadTest extends BankTestBase {

    @Test
    void uploadSignedOnTheChipCard() throws Exception {
        System.setProperty("ebics.chipcard.file", ChipcardTest.writeCard(dir.resolve("card.txt"), "1234").toString());
        ChipcardSecurityConfiguration reader = new ChipcardConfigurationReader().getConfigurationFromHbciKernelIni();
        PinPad pins = PinPad.always("1234");

        upload(new UserParameters("E41", PARTNER, "0200"), new ChipcardPublicKeyAccess(reader, pins),
                new ChipcardA005Signer(reader, pins), new ChipcardX002Signer(reader, pins),
                new ChipcardE002Decrypter(reader, pins));
    }

    @Test
    void uploadSignedWithTheKeyDisk() throws Exception {
        RDH2Access disk = new RDH2Access(dir.resolve("keys.rdh2").toString(), PinPad.always("secret"));
        disk.generateDisk(SignatureVersion.A005);

        upload(new UserParameters("E42", PARTNER, "0100"), disk, new RDH2A005Signer(disk.getDisk()),
                new RDH2X002Signer(disk.getDisk()), new RDH2E002Decrypter(disk.getDisk()));
    }

    /** INI and HIA with the medium's public keys, HPB, then the upload; the bank checks the signature. */
    private static void upload(UserParameters user, PublicKeyAccess keys, Signer a005, Signer x002, Decrypter e002)
            throws Exception {
        byte[] data = ("credit transfer of " + user.getUserId()).getBytes(StandardCharsets.UTF_8);
        INI.create(bank("H004", null), user, SignatureVersion.A005, Calendar.getInstance(),
                new PublicKeyContainer(keys.getA00PublicKey().getEncoded())).send();
        HIA.create(bank("H004", null), user, new PublicKeyContainer(keys.getX00PublicKey().getEncoded()),
                new PublicKeyContainer(keys.getE00PublicKey().getEncoded())).send();
        HPBResult bankKeys = HPB.create(bank("H004", null), user, x002, e002).send();

        Upload upload = Upload.create(bank("H004", bankKeys), user, "CCT", "OZHNN", OrderSignatureCreator.createA005("H004",
                a005, new ByteArrayInputStream(data), user.getPartnerId(), user.getUserId()), null, null, x002);
        upload.setData(data);

        assertArrayEquals(data, Files.readAllBytes(received(upload.send().getOrderId())));
    }
}
