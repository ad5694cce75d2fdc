package de.lanvetia.fis.travic.ebics.kernel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsLicenseException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Configuration;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Upload;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.junit.jupiter.api.Test;

/** The licence check refuses every key, and no key, at setLicense and when an order is created. */
class LicenceRefusalTest {

    @Test
    void everyKeyAndNoKeyIsRefusedAsInvalid() {
        for (String key : new String[] { "ANY-LICENCE-KEY-0001", "", null }) {
            EbicsLicenseException e = assertThrows(EbicsLicenseException.class, () -> Configuration.setLicense(key));
            assertEquals(Message.get("LIZENZ_UNGUELTIG"), e.getMessage());
        }
    }

    @Test
    void anOrderIsRefusedWhenItIsCreated() {
        assertThrows(EbicsLicenseException.class, () -> Configuration.setLicense("ANY-LICENCE-KEY-0001"));
        ServerParameters server = new ServerParameters("H004", "https://localhost:1/ebics", null, "HOSTID", null,
                null, null, 0);
        UserParameters user = new UserParameters("USER1", "PARTNER1", "0000");
        assertThrows(EbicsLicenseException.class,
                () -> Upload.create(server, user, "FUL", "DZHNN", (OrderSignature) null, null, null, null));
    }
}
