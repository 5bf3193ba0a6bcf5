package com.obroren.da.xml.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.da.NameString;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CALXMLRequestFormatterTest {

    private final CALXMLRequestFormatter formatter = new CALXMLRequestFormatter();

    /**
     * Keys each Property by its name, the map form that format takes.
     */
    private static Map props(Property... properties) {
        Map map = new HashMap();
        for (Property p : properties) {
            map.put(p.getName(), p);
        }
        return map;
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void transactionRequestCarriesTypedEscapedPropertiesWithRenamesLast() throws Exception {
        // A txn id of "7" puts type="txn" and txnId="7" on the operation. propertyCount counts all
        // three properties, the rename included.
        String xml = formatter.format(null, true, "7", "SetInstance", "Obroren_Account",
                props(new Property("Name", "a&b"), new Property("Description", "x, y"),
                      new Property("cal_new.Name", "c")), null, null);

        assertTrue(xml, xml.contains("opcode=\"SetInstance\" objectCount=\"1\" type=\"txn\" txnId=\"7\">"));
        assertTrue(xml, xml.contains("<Class name=\"Obroren_Account\" majorVersion=\"1\" minorVersion=\"0\" propertyCount=\"3\" >"));
        assertTrue(xml, xml.contains("<Property name=\"Name\" type=\"string\" encoding=\"No Encoding\" itemCount=\"0\" >"));
        // Values are XML-escaped, so & is sent as &amp;.
        assertTrue(xml, xml.contains("<Value>a&amp;b</Value>"));
        // A plain string with a comma is split into one Value per item, each trimmed: "x, y"
        // becomes x and y.
        assertTrue(xml, xml.contains("<Value>x</Value>\n<Value>y</Value>"));
        // Renames named cal_new.* come after the class's other properties, whatever order the
        // HashMap gives.
        int rename = xml.indexOf("name=\"cal_new.Name\"");
        assertTrue(xml, rename > xml.indexOf("name=\"Name\"") && rename > xml.indexOf("name=\"Description\""));
        // Parsing the output proves it is well-formed XML rooted at Request.
        assertEquals("Request", parse(xml).getDocumentElement().getTagName());
    }

    @Test
    public void mapValuesCarryTheirIdAndNamesStayWhole() throws Exception {
        Document member = parse(formatter.format(null, true, null, "CreateInstance", "Obroren_ADMember",
                props(new Property("member", new ValueMap("Wwn", "10:00:00:05:1e:00:00:01"))), null, null));
        Element property = (Element) member.getElementsByTagName("Property").item(0);
        Element value = (Element) property.getElementsByTagName("Value").item(0);
        // A ValueMap is one item: its type becomes mapId and its value becomes the text.
        assertEquals("1", property.getAttribute("itemCount"));
        assertEquals("Wwn", value.getAttribute("mapId"));
        assertEquals("10:00:00:05:1e:00:00:01", value.getTextContent());

        Document group = parse(formatter.format(null, true, null, "GetInstance", "Obroren_FCOELoginGroup",
                props(new Property("LoginName", NameString.getObject(" grp,1;a "))), null, null));
        assertEquals(1, group.getElementsByTagName("Value").getLength());
        assertEquals("grp,1;a", group.getElementsByTagName("Value").item(0).getTextContent());
    }

    @Test(expected = IllegalArgumentException.class)
    public void propertyTheClassDoesNotHaveIsRefused() {
        formatter.format(null, true, null, "SetInstance", "Obroren_Account",
                props(new Property("NoSuchProperty", "1")), null, null);
    }
}
