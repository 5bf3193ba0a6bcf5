package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: FileXfer.html, the switch's file transfers. A read
 * with type=3 tells how a firmware download can go (one CP, no HA download), with fosversion=1
 * the firmware in the CP's two partitions. A post starts a firmware download (type 1), a
 * configuration download or upload (type 2) or a firmware key download (type 5); the reads with
 * type=4 (a firmware download's status of the index asked for), type=2 and type=5 follow it.
 * The switch has no network here: a transfer to or from a host goes on without a file being
 * moved, and one from or to the USB storage device uses the device's files. Each read of a
 * transfer's status takes it one step on; a firmware download's steps reboot the switch on the
 * new firmware and commit it to both partitions.
 */
class FileXferPages {

    /** A file transfer of the switch: its type, its steps, and the step the switch has reached. */
    static class Transfer {
        final int type;
        final List<String> steps = new ArrayList<String>();
        /** What the switch does on reaching each step, null for nothing. */
        final List<Runnable> effects = new ArrayList<Runnable>();
        int reached = -1;

        Transfer(int type) {
            this.type = type;
        }

        Transfer step(String text, Runnable effect) {
            steps.add(text);
            effects.add(effect);
            return this;
        }

        boolean done() {
            return reached == steps.size() - 1;
        }
    }

    /** The firmware of the secondary partition and the switch's last transfer of each type. */
    static class TransferState {
        /** The firmware of the secondary partition; null while it holds the running one. */
        String secondaryFirmware;
        final Map<Integer, Transfer> transfers = new LinkedHashMap<Integer, Transfer>();
    }

    static final int FIRMWARE = 1, CONFIGURATION = 2, FIRMWARE_KEY = 5;

    static void register(SwitchStandIn s) {
        s.page("FileXfer.html", FileXferPages::fileTransfer);
    }

    static void fileTransfer(Call c) {
        SwitchState st = c.state;
        String text = c.param("FileXfer");
        if (text != null) {
            start(c, Call.pairs(text));
            return;
        }
        // a status read names its index after the type: type=4,statusIndex=2
        String[] type = c.param("type", "").split(",");
        if (type[0].equals("4") || type[0].equals("2") || type[0].equals("5")) {
            status(c, type[0].equals("4") ? FIRMWARE : Integer.parseInt(type[0]),
                type.length > 1 ? Integer.parseInt(type[1].substring(type[1].indexOf('=') + 1)) : -1);
            return;
        }
        if ("1".equals(c.param("fosversion"))) {
            String secondary = st.transfer.secondaryFirmware;
            c.begin("FIRMWARE")
             .kv("activeCPPrimaryFWVersion", st.firmware)
             .kv("activeCPSecondaryFWVersion", secondary == null ? st.firmware : secondary);
            ChassisPages.standbyFirmware(c);
            c.kv("ApplNames", "").end("FIRMWARE");
            return;
        }
        c.begin("FILE_XFER")
         .kv("status", "single")
         .kv("isHADownloadPossible", "false")
         .kv("isCfgSecure", "false")
         .end("FILE_XFER");
    }

    /**
     * A post of a FILE_XFER block: the switch checks it and starts the transfer, or refuses it.
     * A configuration transfer is answered in its status's keys, the others in the set pages' keys.
     */
    private static void start(Call c, Map<String, String> set) {
        SwitchState st = c.state;
        int type = Integer.parseInt(set.get("type"));
        Transfer t = null;
        String error = null;
        try {
            t = transfer(st, type, set);
        } catch (IllegalArgumentException e) {
            error = e.getMessage();
        }
        if (error == null) {
            st.transfer.transfers.put(type, t);
            st.log("INFO", "FILE-0001", "FILE", t.steps.get(0));
        }
        if (type == CONFIGURATION) {
            c.begin("FILE_XFER")
             .kv("status", error == null ? "progress" : "error")
             .kv("errorCode", error == null ? 0 : -1)
             .kv("errorMsg", error == null ? "" : error)
             .end("FILE_XFER");
        } else {
            c.result(error == null ? 0 : -1, error == null ? "" : error);
        }
    }

    /** The steps of a transfer the post asks for; throws the switch's refusal. */
    private static Transfer transfer(final SwitchState st, int type, Map<String, String> set) {
        final boolean usb = "usb".equalsIgnoreCase(set.get("fileSource"));
        String path = set.get("filename") == null ? "" : set.get("filename").trim();
        final String name = path.substring(path.lastIndexOf('/') + 1);
        String where = usb ? "the USB storage device" : set.get("host");
        if (usb && !st.usb.mounted) {
            throw new IllegalArgumentException("USB device is not enabled.");
        }
        if (type == FIRMWARE) {
            // a firmware package is a directory named after its version
            if (!name.matches("v?\\d+\\.\\d+\\.\\d+\\w*") || (usb && usbFile(st, "firmware", name) == null)) {
                throw new IllegalArgumentException("Cannot find a firmware package at " + path + " on " + where + ".");
            }
            final String version = name.startsWith("v") ? name : "v" + name;
            final String old = st.firmware;
            return new Transfer(type)
                .step("Firmware download of " + version + " from " + where + " has started.", null)
                .step("Firmware " + version + " has been written to the secondary partition.", null)
                .step("The switch has rebooted and runs firmware " + version + ".", () -> {
                    st.transfer.secondaryFirmware = old;
                    st.firmware = version;
                    st.log("WARNING", "FILE-0002", "FILE", "The switch rebooted on firmware " + version + ".");
                })
                .step("Firmware commit has completed; both partitions hold " + version + ".", () -> {
                    st.transfer.secondaryFirmware = null;
                    st.log("INFO", "FILE-0003", "FILE", "Firmware " + version + " committed.");
                });
        }
        if (type == FIRMWARE_KEY) {
            if (name.length() == 0 || (usb && usbFile(st, "firmwarekey", name) == null)) {
                throw new IllegalArgumentException("Cannot find a firmware key at " + path + " on " + where + ".");
            }
            return new Transfer(type)
                .step("Firmware key download of " + name + " from " + where + " has started.", null)
                .step("Firmware key " + name + " has been installed.",
                    () -> st.log("INFO", "FILE-0004", "FILE", "Firmware key " + name + " installed."));
        }
        if (type != CONFIGURATION) {
            throw new IllegalArgumentException("Unknown transfer type " + type + ".");
        }
        final boolean upload = "2".equals(set.get("action"));
        if (name.length() == 0 || (!upload && usb && usbFile(st, "config", name) == null)) {
            throw new IllegalArgumentException("Cannot find the configuration file " + path + " on " + where + ".");
        }
        final String done = "Configuration " + (upload ? "upload to " : "download from ") + where + " has completed.";
        return new Transfer(type)
            .step("Configuration " + (upload ? "upload of " : "download of ") + name + (upload ? " to " : " from ")
                  + where + " has started.", null)
            .step(done, () -> {
                if (upload && usb) {
                    st.usb.files.remove(usbFile(st, "config", name));
                    st.usb.files.add(new UsbPages.UsbFile("config", name, "file",
                        st.admin.configure.toString().length(), SwitchState.now()));
                }
                st.log("INFO", "FILE-0005", "FILE", done);
            });
    }

    private static UsbPages.UsbFile usbFile(SwitchState st, String elementType, String name) {
        for (UsbPages.UsbFile f : st.usb.files) {
            if (f.elementType.equals(elementType) && f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * The status of the last transfer of a type, taken one step on when the index asked for (the
     * next, for a read that names none) lies past the step reached.
     */
    private static void status(Call c, int type, int index) {
        Transfer t = c.state.transfer.transfers.get(type);
        if (t == null) {
            c.begin("FILE_XFER").kv("status", "error").kv("errorCode", -1)
             .kv("errorMsg", "No file transfer has been started.").end("FILE_XFER");
            return;
        }
        if ((index < 0 || index > t.reached) && !t.done()) {
            // Each status read here moves the transfer one step on; a switch's transfer runs on
            // its own, however often its status is read.
            t.reached++;
            if (t.effects.get(t.reached) != null) {
                t.effects.get(t.reached).run();
            }
        }
        int shown = index >= 0 && index < t.reached ? index : t.reached;
        boolean done = shown == t.steps.size() - 1;
        c.begin("FILE_XFER")
         .kv("status", done ? "done" : "progress")
         .kv("statusIndex", shown)
         .kv("statusCode", shown)
         .kv("statusString", t.steps.get(shown))
         .kv("statusMore", shown < t.reached || !t.done() ? 1 : 0)
         .kv("errorCode", 0)
         .kv("errorMsg", done && type == CONFIGURATION ? t.steps.get(shown) : "")
         .kv("fwdlFinalState", done ? "ok" : "running")
         .kv("fwdlType", 0)
         .kv("activeCP", 0)
         .kv("haStatus", 0)
         .end("FILE_XFER");
    }
}
