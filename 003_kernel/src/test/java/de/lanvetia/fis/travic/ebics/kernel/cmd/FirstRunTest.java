/*
 * Checks the client's first run without a config file. Constructing EbicsClient with a config path
 * that does not exist must write a template with a line for every Config.Key, then stop with a
 * HumanInteractionException. A second construction over the unchanged template must parse it and
 * fail only on a missing mandatory value.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's first run without a config file writes the template and asks the user to fill it in. */
class FirstRunTest {

    @Test
    void writesTheTemplateAndAsksForTheMandatorySettings(@TempDir Path dir) throws Exception {
        Path configFile = dir.resolve("ebicsclient.config");
        String[] args = { configFile.toString() };

        HumanInteractionException e = assertThrows(HumanInteractionException.class, () -> new EbicsClient(args));
        assertTrue(e.getMessage().contains("please configure at least all the mandatory parameters"), e.getMessage());

        List<String> lines = Files.readAllLines(configFile, StandardCharsets.UTF_8);
        for (Config.Key key : Config.Key.values()) {
            // Every key appears as an empty "key=" line, so the user only has to fill in values.
            assertTrue(lines.contains(key + "="), "no line for " + key);
        }
        for (String mandatory : new String[] { "ebicsKernelLicense", "ebicsUrl", "ebicsHostId", "customerId",
                "userId", "command" }) {
            // The line just above each mandatory key must be the comment marking it as mandatory.
            int at = lines.indexOf(mandatory + "=");
            assertTrue(lines.get(at - 1).startsWith("# (mandatory)"), "not marked mandatory: " + mandatory);
        }

        // The unchanged template is read back without error and stops at the first mandatory key.
        EbicsClientException second = assertThrows(EbicsClientException.class, () -> new EbicsClient(args));
        assertEquals("Mandatory property 'ebicsKernelLicense' is missing.", second.getMessage());
    }
}
