package de.lanvetia.fis.travic.ebics.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.UnmarshalException;
import jakarta.xml.bind.Unmarshaller;

import org.junit.jupiter.api.Test;

/**
 * The schema-bound classes against the schema files that the jar carries at the class-path names
 * common.protocol.EbicsSchemaVersion gives.
 */
class SchemaBindingTest {

    private static final String PATH = "de/lanvetia/fis/travic/ebics/common/xml/";

    private static Schema schema(String file) throws Exception {
        URL url = SchemaBindingTest.class.getClassLoader().getResource(PATH + file);
        assertNotNull(url, file);
        return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
    }

    private static String marshalValidated(Object document, String schemaFile) throws Exception {
        Marshaller m = JAXBContext.newInstance(document.getClass()).createMarshaller();
        m.setSchema(schema(schemaFile));
        StringWriter out = new StringWriter();
        m.marshal(document, out);
        return out.toString();
    }

    @Test
    void keyManagementRequestsAreValidAgainstTheirSchemas() throws Exception {
        byte[] orderData = "order data".getBytes(StandardCharsets.UTF_8);

        var h004 = new de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory().createEbicsUnsecuredRequest();
        h004.setVersion("H004");
        h004.setRevision(1);
        h004.setHeader(new de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsecuredRequest.Header());
        h004.getHeader().setAuthenticate(true);
        var static4 = new de.lanvetia.fis.travic.ebics.common.xmlh004.UnsecuredRequestStaticHeaderType();
        static4.setHostID("HOST1");
        static4.setPartnerID("PARTNER1");
        static4.setUserID("USER1");
        var details4 = new de.lanvetia.fis.travic.ebics.common.xmlh004.UnsecuredReqOrderDetailsType();
        details4.setOrderType("INI");
        details4.setOrderAttribute("DZNNN");
        static4.setOrderDetails(details4);
        static4.setSecurityMedium("0000");
        h004.getHeader().setStatic(static4);
        h004.getHeader().setMutable(new de.lanvetia.fis.travic.ebics.common.xmlh004.EmptyMutableHeaderType());
        h004.setBody(new de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsecuredRequest.Body());
        h004.getBody().setDataTransfer(new de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsecuredRequest.Body.DataTransfer());
        h004.getBody().getDataTransfer().setOrderData(
                new de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsecuredRequest.Body.DataTransfer.OrderData());
        h004.getBody().getDataTransfer().getOrderData().setValue(orderData);
        String xml4 = marshalValidated(h004, "ebics_keymgmt_request_H004.xsd");
        assertTrue(xml4.contains("urn:org:ebics:H004") && xml4.contains("<OrderAttribute>DZNNN</OrderAttribute>"), xml4);

        var h005 = new de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory().createEbicsUnsecuredRequest();
        h005.setVersion("H005");
        h005.setRevision(1);
        h005.setHeader(new de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsecuredRequest.Header());
        h005.getHeader().setAuthenticate(true);
        var static5 = new de.lanvetia.fis.travic.ebics.common.xmlh005.UnsecuredRequestStaticHeaderType();
        static5.setHostID("HOST1");
        static5.setPartnerID("PARTNER1");
        static5.setUserID("USER1");
        var details5 = new de.lanvetia.fis.travic.ebics.common.xmlh005.UnsecuredReqOrderDetailsType();
        details5.setAdminOrderType("HIA");
        static5.setOrderDetails(details5);
        static5.setSecurityMedium("0000");
        h005.getHeader().setStatic(static5);
        h005.getHeader().setMutable(new de.lanvetia.fis.travic.ebics.common.xmlh005.EmptyMutableHeaderType());
        h005.setBody(new de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsecuredRequest.Body());
        h005.getBody().setDataTransfer(new de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsecuredRequest.Body.DataTransfer());
        h005.getBody().getDataTransfer().setOrderData(
                new de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsecuredRequest.Body.DataTransfer.OrderData());
        h005.getBody().getDataTransfer().getOrderData().setValue(orderData);
        String xml5 = marshalValidated(h005, "ebics_keymgmt_request_H005.xsd");
        assertTrue(xml5.contains("urn:org:ebics:H005") && xml5.contains("<AdminOrderType>HIA</AdminOrderType>"), xml5);
    }

    @Test
    void responseIsReadWithValidationAndAWrongOneIsRefused() throws Exception {
        String response = "<ebicsKeyManagementResponse xmlns=\"urn:org:ebics:H005\" Version=\"H005\" Revision=\"1\">"
                + "<header authenticate=\"true\"><static/><mutable><ReturnCode>000000</ReturnCode>"
                + "<ReportText>[EBICS_OK] OK</ReportText></mutable></header>"
                + "<body><ReturnCode authenticate=\"true\">000000</ReturnCode></body></ebicsKeyManagementResponse>";
        Unmarshaller u = JAXBContext.newInstance(de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory.class)
                .createUnmarshaller();
        u.setSchema(schema("ebics_keymgmt_response_H005.xsd"));

        var read = (de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsKeyManagementResponse)
                u.unmarshal(new StringReader(response));
        assertEquals("[EBICS_OK] OK", read.getHeader().getMutable().getReportText());
        assertEquals("000000", read.getBody().getReturnCode().getValue());

        String withoutReturnCode = response.replace("<ReturnCode authenticate=\"true\">000000</ReturnCode>", "");
        assertThrows(UnmarshalException.class, () -> u.unmarshal(new StringReader(withoutReturnCode)));
    }

    @Test
    void h003SchemasAreAlsoFoundWithoutTheirSuffix() throws Exception {
        assertNotNull(schema("ebics_response.xsd"));
        assertNotNull(schema("ebics_keymgmt_request.xsd"));
    }

    @Test
    void h002OrderTypesOfHvuAndHvzAreRepeatedElements() throws Exception {
        var factory = new de.lanvetia.fis.travic.ebics.common.xmlh002.ObjectFactory();
        JAXBContext context = JAXBContext.newInstance(factory.getClass());
        var hvu = factory.createHVUOrderParamsType();
        hvu.getOrderTypes().addAll(java.util.List.of("IZV", "AZV"));
        StringWriter out = new StringWriter();
        context.createMarshaller().marshal(factory.createHVUOrderParams(hvu), out);
        assertTrue(out.toString().contains("<OrderTypes>IZV</OrderTypes><OrderTypes>AZV</OrderTypes>"), out.toString());

        String hvz = "<HVZOrderParams xmlns=\"http://www.ebics.org/H002\"><OrderTypes>IZV</OrderTypes>"
                + "<OrderTypes>AZV</OrderTypes></HVZOrderParams>";
        var read = (jakarta.xml.bind.JAXBElement<?>) context.createUnmarshaller().unmarshal(new StringReader(hvz));
        assertEquals(java.util.List.of("IZV", "AZV"),
                ((de.lanvetia.fis.travic.ebics.common.xmlh002.HVZOrderParamsType) read.getValue()).getOrderTypes());
    }

    @Test
    void everyBoundPackageBuildsAJaxbContext() throws Exception {
        // the H002 classes are written by hand, the others partly generated: the annotations must fit together
        for (String pkg : new String[] {"xmlh000", "xmlh002", "xmlh002.xmldsig", "xmlh003", "xmlh004", "xmlh005",
                "xmls001", "xmls002", "xmldsig"}) {
            assertNotNull(JAXBContext.newInstance("de.lanvetia.fis.travic.ebics.common." + pkg));
        }
    }
}
