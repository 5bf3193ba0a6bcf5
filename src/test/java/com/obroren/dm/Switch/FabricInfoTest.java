package com.obroren.dm.Switch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A fabric's information, as the zoning fabric builds it with its settings. */
public class FabricInfoTest {

    @Test
    public void aFabricInfoWithItsSettingsIsSerializedAndReadBack() throws Exception {
        FabricSettingInfo settings = new FabricSettingInfo();
        settings.setFabricName("fabric1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new FabricInfo(settings, new Switch[0]));
        }
        FabricInfo read = (FabricInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("fabric1", read.getFabricSettingInfo().getFabricName());
    }
}
