package com.obroren.da.xml.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obroren.transport.ClassResponse;
import com.obroren.transport.OperationError;
import com.obroren.transport.OperationResponse;
import com.obroren.transport.PropertyError;
import com.obroren.transport.TransportResponse;
import com.obroren.transport.ValueMap;

import java.util.List;

import org.junit.Test;

public class CALXMLParserTest {

    /**
     * Each test holds one Response, so the first parsed item is taken; the XML declaration is
     * prepended here rather than in each test.
     */
    private static TransportResponse parse(String xml) throws Exception {
        return (TransportResponse) new CALXMLParser().parse("<?xml version=\"1.0\"?>\n" + xml).get(0);
    }

    @Test
    public void answerBecomesClassResponsesWithMapValuesAndAssociations() throws Exception {
        // One class carries a string property, a two-item valuemap and an association nesting one
        // class.
        TransportResponse response = parse(
                "<Response opcode=\"GetInstance\">"
              + " <Class name=\"Obroren_AD\" hasError=\"0\">"
              + "  <Property name=\"name\" type=\"string\"><Value> ad1 </Value></Property>"
              + "  <Property name=\"member\" type=\"valuemap\" itemCount=\"2\">"
              + "   <Value mapId=\"Wwn\">10:00</Value><Value mapId=\"DomainID\">3</Value></Property>"
              + "  <Association name=\"Members\" objectCount=\"1\">"
              + "   <Class name=\"Obroren_ADMember\" hasError=\"0\">"
              + "    <Property name=\"type\" type=\"string\"><Value>Port</Value></Property></Class>"
              + "  </Association>"
              + " </Class>"
              + "</Response>");

        assertFalse(response.hasError());
        OperationResponse operation = (OperationResponse) response.getOperationResponses().get(0);
        assertEquals("GetInstance", operation.getOpcode());
        ClassResponse ad = (ClassResponse) operation.getOkClassResponses().get(0);
        // The spaces around " ad1 " are trimmed from the value.
        assertEquals("ad1", ad.getProperty("name").getStringValue());
        List members = ad.getProperty("member").getValues();
        // Each Value of a valuemap becomes a ValueMap: its type is the mapId and its value is the
        // text. Index 1 is the second in document order.
        assertEquals("DomainID", ((ValueMap) members.get(1)).getType());
        assertEquals("3", ((ValueMap) members.get(1)).getValue());
        // getAssociation gives the association's name. Its classes are OK association responses
        // because their hasError is 0.
        assertEquals("Members", ad.getAssociation());
        ClassResponse member = (ClassResponse) ad.getOKAssociationResponses().get(0);
        assertEquals("Port", member.getProperty("type").getStringValue());
    }

    @Test
    public void propertyOperationAndTopLevelErrorsAreSeparated() throws Exception {
        // Property errors arrive as properties named cal_property.<field>.<property> and attach to
        // the property named by the suffix. Operation errors use cal_operation.<field> with no
        // suffix.
        TransportResponse response = parse(
                "<Response opcode=\"SetInstance\">"
              + " <Class name=\"Obroren_SwitchFCPort\" hasError=\"1\">"
              + "  <Property name=\"Speed\"><Value>4000000000</Value></Property>"
              + "  <Property name=\"cal_property.fos_error_rc.Speed\"><Value>-3</Value></Property>"
              + "  <Property name=\"cal_property.fos_error_desc.Speed\"><Value>Invalid speed.</Value></Property>"
              + "  <Property name=\"cal_property.fos_error_severity_desc.Speed\"><Value>Error</Value></Property>"
              + "  <Property name=\"cal_property.fos_error_severity.Speed\"><Value>2</Value></Property>"
              + " </Class>"
              + " <Class name=\"Obroren_Account\" hasError=\"1\">"
              + "  <Property name=\"cal_operation.fos_error_rc\"><Value>-1</Value></Property>"
              + "  <Property name=\"cal_operation.fos_error_desc\"><Value>Account is locked</Value></Property>"
              + " </Class>"
              + "</Response>");

        assertTrue(response.hasError());
        List errors = ((OperationResponse) response.getOperationResponses().get(0)).getErrorClassResponses();
        ClassResponse port = (ClassResponse) errors.get(0);
        PropertyError speed = port.getPropertyError("Speed");
        assertEquals(-3, speed.getReturnCode());
        assertEquals("Invalid speed.", speed.getDescription());
        assertEquals(2, speed.getSeverity());
        assertEquals("Error", speed.getSeverityDescription());
        // The class and the property hand out the same PropertyError object.
        assertSame(speed, port.getProperty("Speed").getError());
        // Errors on properties alone do not make an operation error.
        assertFalse(port.hasOperationError());
        OperationError locked = ((ClassResponse) errors.get(1)).getOperationError();
        assertEquals(-1, locked.getReturnCode());
        assertEquals("Account is locked", locked.getDescription());

        // An Error element directly under Response is a top-level error, read from the rc and
        // descr attributes. With no text given for the severity description, that field reads as
        // the empty string.
        TransportResponse refused = parse("<Response opcode=\"GetInstance\">"
              + "<Error rc=\"-5\" descr=\"Session expired\" area=\"1\" severity=\"2\"/></Response>");
        assertTrue(refused.hasError());
        assertEquals(-5, refused.getTopLevelError().getReturnCode());
        assertEquals("Session expired", refused.getTopLevelError().getDescription());
        assertEquals("", refused.getTopLevelError().getSeverityDescription());
    }

    @Test
    public void spacesBesideAnEscapedCharacterAreKept() throws Exception {
        TransportResponse response = parse(
                "<Response opcode=\"GetInstance\">"
              + " <Class name=\"Obroren_Account\" hasError=\"0\">"
              + "  <Property name=\"Description\" type=\"string\"><Value> Backup &amp; restore </Value></Property>"
              + " </Class>"
              + "</Response>");

        OperationResponse operation = (OperationResponse) response.getOperationResponses().get(0);
        ClassResponse account = (ClassResponse) operation.getOkClassResponses().get(0);
        // Only the outer whitespace is trimmed: " Backup &amp; restore " reads "Backup & restore",
        // keeping the spaces next to the unescaped character.
        assertEquals("Backup & restore", account.getProperty("Description").getStringValue());
    }
}
