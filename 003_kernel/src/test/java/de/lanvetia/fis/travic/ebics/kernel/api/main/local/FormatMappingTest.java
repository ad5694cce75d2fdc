package de.lanvetia.fis.travic.ebics.kernel.api.main.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.main.FormatMapping;
import de.lanvetia.fis.travic.ebics.kernel.api.main.FormatMapping.Mapping;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FormatMappingTest {

    @Test
    void orderTypesAndFileFormatsMapToTheirBtfAndBack() {
        final Map<String, Service> de = FormatMapping.getMapping(Mapping.DE);
        // keys are looked up regardless of case
        final Service c53 = de.get("c53");
        assertEquals(new Service("EOP", "DE", null, "ZIP", "camt.053", null, null, null), c53);
        assertEquals(List.of("C53"), FormatMapping.getOrderTypes(c53));

        final Service sct = FormatMapping.getMapping(Mapping.FR).get("pain.001.001.03.sct");
        assertEquals(new Service("SCT", "GLB", null, null, "pain.001", "001", "03", "XML"), sct);
        // two file formats carry the same BTF, so both come back
        assertEquals(Set.of("PAIN.001.001.03.SCT", "PAIN.001.001.03.SCT.VS3"), new HashSet<>(FormatMapping.getFileFormats(sct)));

        // an order type or BTF that no table holds
        assertNull(de.get("XYZ"));
        assertTrue(FormatMapping.getOrderTypes(new Service("XYZ", "DE", null, null, "pain.999", null, null, null)).isEmpty());
        assertTrue(FormatMapping.getFileFormats(c53).isEmpty());
        assertTrue(FormatMapping.getMapping(Mapping.EMPTY).isEmpty());
    }
}
