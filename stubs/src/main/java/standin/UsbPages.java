package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: the switch's USB port and the storage device in it.
 * switch.html tells the port in a "USBPORT STATUS 0" block; the cal.xml class Obroren_USBDevice
 * tells the device and whether it is mounted (Opmode 1), which a set changes, and its association
 * USBDeviceContents the files of a mounted device (Obroren_USBElement): the firmware,
 * configuration and firmware key files the switch keeps there, of which a delete removes some.
 */
class UsbPages {

    /** A file, or a firmware's directory, on the USB device. */
    static class UsbFile {
        final String elementType, name, path, fileType;
        final long size, created;

        UsbFile(String elementType, String name, String fileType, long size, long created) {
            this.elementType = elementType;
            this.name = name;
            this.path = "/usb/usbstorage/" + elementType + "/" + name;
            this.fileType = fileType;
            this.size = size;
            this.created = created;
        }
    }

    /** The storage device in the switch's USB port. */
    static class UsbState {
        final int deviceId = 1;
        boolean mounted = true;
        final List<UsbFile> files = new ArrayList<UsbFile>();

        UsbState() {
            long now = SwitchState.now();
            files.add(new UsbFile("firmware", "v6.4.0", "directory", 4096, now - 40 * 86400));
            files.add(new UsbFile("config", "standin01.cfg", "file", 18244, now - 3 * 86400));
            files.add(new UsbFile("firmwarekey", "pubkey.pem", "file", 451, now - 40 * 86400));
        }
    }

    static void register(SwitchStandIn s) {
        CalPages.classes.put("Obroren_USBDevice", UsbPages::devices);
        CalPages.keyProperties.put("Obroren_USBDevice", new String[] { "Deviceid" });
        CalPages.setters.put("Obroren_USBDevice", UsbPages::setDevice);
        CalPages.associations.put("Obroren_USBDevice/USBDeviceContents",
            new CalPages.CalAssociation("Obroren_USBElement", UsbPages::contents, UsbPages::deleteContents));
    }

    /** The USB port's block of switch.html: the power LED is lit while the device is mounted. */
    static void usbPortBlock(Call c) {
        UsbState usb = c.state.usb;
        for (int slot : ChassisPages.usbSlots(c.state)) {
            c.begin("USBPORT STATUS " + slot)
             .kv("accessLevel", "Read/Write")
             .kv("jPortType", "USB-Port")
             .kv("linkState", "STEADY_GREEN")
             .kv("attentionState", "STEADY_BLACK")
             .kv("usbPowerState", usb.mounted ? "STEADY_GREEN" : "STEADY_BLACK")
             .end("USBPORT STATUS " + slot);
        }
    }

    static List<Map<String, Object>> devices(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> device = new LinkedHashMap<String, Object>();
        device.put("Deviceid", String.valueOf(st.usb.deviceId));
        device.put("Opmode", st.usb.mounted ? "1" : "0");
        list.add(device);
        return list;
    }

    /** A set of Opmode mounts (1) or unmounts (0) the device. */
    static String setDevice(SwitchState st, Map<String, String> properties) {
        String mode = properties.get("Opmode");
        if (mode == null) {
            return null;
        }
        if (!mode.equals("0") && !mode.equals("1")) {
            return "Invalid Opmode: " + mode;
        }
        boolean mount = mode.equals("1");
        if (mount != st.usb.mounted) {
            st.usb.mounted = mount;
            st.log("INFO", "USB-1001", "USB", "USB storage device " + (mount ? "enabled." : "disabled."));
        }
        return null;
    }

    /** The files of the device; an unmounted device shows none. */
    static List<Map<String, Object>> contents(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (!st.usb.mounted) {
            return list;
        }
        for (UsbFile f : st.usb.files) {
            Map<String, Object> element = new LinkedHashMap<String, Object>();
            element.put("ElementType", f.elementType);
            element.put("FileName", f.name);
            element.put("FilePath", f.path);
            element.put("FileSize", String.valueOf(f.size));
            element.put("FileType", f.fileType);
            element.put("FileDate", String.valueOf(f.created));
            list.add(element);
        }
        return list;
    }

    /** Removes the files named by element type and file name; the device must be mounted. */
    static String deleteContents(SwitchState st, List<Map<String, String>> elements) {
        if (!st.usb.mounted) {
            return "USB device is not enabled.";
        }
        for (Map<String, String> e : elements) {
            for (Iterator<UsbFile> it = st.usb.files.iterator(); it.hasNext();) {
                UsbFile f = it.next();
                if (f.elementType.equals(e.get("ElementType")) && f.name.equals(e.get("FileName"))) {
                    it.remove();
                    st.log("INFO", "USB-1002", "USB", "File " + f.path + " removed from the USB storage device.");
                }
            }
        }
        return null;
    }
}
