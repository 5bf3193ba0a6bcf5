/*
 * Shows a dialog with the switch name and WWN as read-only fields and a field for a license key,
 * and on OK posts the key to addLicense.html and reports the outcome. The reply is parsed by
 * static helpers: parseInputStream finds --BEGIN/--END blocks, parseBuffer turns each block into a
 * map, parseHeader stores the words after a delimiter, and parseKeyValue stores name=value lines.
 * addLicense reads ErrorCode from the first map the parser yields. On success it fetches
 * LicenseAdmin.html to choose an extra hint. On failure it throws an exception whose message
 * okButtonHandler shows, and the base OK handling is then skipped.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AddLicenseDialog extends BOkCancelDialog {

    private static Logger logger = WTLoggerFactory
            .getLogger(AddLicenseDialog.class);

    private static String beginDelim = "--BEGIN";

    private static String endDelim = "--END";

    private static String keyValueDelim = "=";

    private static String blockId = "BLOCK_ID";

    /**
     * Static counter shared by every parse, so generated block keys keep increasing across calls
     * and dialogs.
     */
    private static int blockCount = 0;

    public static final String ARGC = "argc";

    public static final String ARGV = "argv";

    private static final String LICENSE_TITLE = "Add License";

    private JTextField swNameTextField;

    private JTextField wwnTextField;

    private JTextField licenseTextField;

    private WTApplet context;

    private String wwn;

    private String name;

    public AddLicenseDialog(Frame f, WTApplet context, final String wwn,
            final String name) throws Exception {

        super(f, true, LICENSE_TITLE, 340, 200, false);

        this.wwn = wwn;
        this.name = name;
        this.context = context;
        initialize();

        setLocationRelativeTo(f);
    }

    public static Iterator parseInputStream(final String inputStream) {

        String tmpLine = null;

        tmpLine = null;

        boolean pushed = false;

        int tmpLen = 0;

        boolean addCommand = false;

        HashMap resMap = new HashMap();

        StringBuffer responseBfr = new StringBuffer();
        StringBuffer fullBfr = new StringBuffer();

        try {

            if (inputStream != null) {

                // Splits on CR and LF; StringTokenizer skips empty tokens, so blank lines and CRLF
                // pairs never reach the loop.
                StringTokenizer toker = new StringTokenizer(inputStream,
                        "\r\n");

                while (toker.hasMoreTokens()) {

                    tmpLine = toker.nextToken();

                    fullBfr.append(tmpLine + "\n");

                    /*
                     * Start of Block delimiter ( set the flags and start appending
                     * Buffer)
                     */

                    if (tmpLine.trim().startsWith(beginDelim)) {

                        // A line whose trimmed text starts with --BEGIN opens a block; another
                        // --BEGIN before --END just keeps appending to the same buffer.
                        pushed = true;

                        responseBfr.append(tmpLine + "\n");
                    }

                    /*
                     * End of Block delimiter ( check whether first delimiter is set
                     * then only parse the block)
                     */

                    else if (tmpLine.trim().startsWith(endDelim)) {

                        // An --END line is parsed only when a --BEGIN opened the block; an --END
                        // with no open block is appended but not parsed.
                        addCommand = true;

                        responseBfr.append(tmpLine + "\n");

                        if (pushed && addCommand) {

                            logger.debug("Html Input: \n"
                                    + responseBfr.toString());

                            // Each complete block becomes one map inside resMap, and the flags are
                            // cleared so lines are ignored until the next --BEGIN.
                            parseBuffer(resMap, responseBfr.toString());

                            pushed = false;
                            addCommand = false;

                            responseBfr.delete(0, responseBfr.length() - 1);

                        }

                    }

                    // Append the line in bfr if block Delimiter is found
                    else if (pushed) {

                        // Lines between delimiters are kept, and lines outside any block never
                        // enter the block buffer.
                        responseBfr.append(tmpLine + "\n");
                    }

                }// End of Token

            } // end of inputStream not null
            else {

                logger.debug("Null Inputstream handle to parse.");
            }

        } catch (Exception exp) {

            // Any exception is logged and stops the loop, but the maps built so far are still
            // returned.
            logger.debug("Exception in parseBuffer: " + exp.getMessage());
        }

        logger.debug("parser Returns: " + resMap);

        // Returns an iterator over the block maps only; HashMap has no ordering, so with several
        // blocks the order need not match the input. Null input yields an empty iterator.
        return resMap.values().iterator();
    }

    /*
     * Add a Map to the parent responseMap. The Map contains the paramName, value
     * (param=value)
     */

    public static void parseBuffer(Map responseMap, final String responseBfr) {

        HashMap tmpMap = new HashMap();
        // Re-splits the block on newline; the delimiter test here is on the untrimmed line, unlike
        // the trimmed test in parseInputStream.
        StringTokenizer toker = new StringTokenizer(responseBfr, "\n");

        while (toker.hasMoreTokens()) {

            String temp = toker.nextToken();
            if (temp.startsWith(beginDelim) || temp.startsWith(endDelim)) {
                parseHeader(tmpMap, temp);
            } else {
                parseKeyValue(tmpMap, temp, keyValueDelim);
            }
        }

        /*
         * Check whether MapId exists or not If exists, then add this tmpMap as
         * value for that Key If not exists, form the key and add this tmpMap as
         * value
         */

        if (responseMap != null) {
            // Stores the block map under the value of responseMap's own BLOCK_ID entry if present,
            // otherwise under BLOCK_ID_ plus the incremented counter, e.g. BLOCK_ID_1, then
            // BLOCK_ID_2.
            String id = (String) responseMap.get(blockId);

            if (id != null)

                responseMap.put(id, tmpMap);
            else
                responseMap.put(blockId + "_" + String.valueOf(++blockCount),
                        tmpMap);
        }
    }

    public static void parseHeader(Map map, final String headerTag) {

        int argc = 0;

        StringBuffer idBuff = null;

        // Splits the header on whitespace and drops the first word, the delimiter itself. Example:
        // "--BEGIN LICENSE 1" gives argc 2, argv [LICENSE, 1] and BLOCK_ID LICENSE_1.
        StringTokenizer toker = new StringTokenizer(headerTag);

        /*
         * Get the 1st token and ignore.
         */
        if (toker.hasMoreTokens())

            toker.nextToken();

        argc = toker.countTokens();

        // A bare --BEGIN or --END has no words left, so nothing is stored and earlier values stay.
        // Both header lines pass through here, so an --END with words overwrites what --BEGIN set.
        if (argc > 0) {

            ArrayList tokenList = new ArrayList();

            while (toker.hasMoreTokens()) {

                tokenList.add(toker.nextToken());
            }

            map.put(ARGC, new Integer(argc));
            map.put(ARGV, tokenList);

            idBuff = new StringBuffer();

            int count = tokenList.size();

            for (int i = 0; i < count; i++) {

                idBuff.append(tokenList.get(i));

                if (i != count - 1)
                    idBuff.append("_");
            }

            map.put(blockId, idBuff.toString());

        }

    }// End of parseHeader()

    /*
     * This parses the string tag with delimiter to get the (param, value) pair in
     * the http response.
     */
    public static void parseKeyValue(Map paramMap, final String tag,
            final String delim) {

        // Splits on every "=", and each token becomes a key whose value is all text after the
        // first "=". So "ErrorCode=0" stores ErrorCode -> 0 and also 0 -> 0, and a line with no
        // "=" maps the whole line to itself.
        StringTokenizer toker = new StringTokenizer(tag, delim);

        String key = "";

        String value = "";

        while (toker.hasMoreTokens()) {

            key = toker.nextToken();

            paramMap.put(key, tag.substring(tag.indexOf(delim) + 1, tag.length()));
        }

        int delimPos = tag.indexOf(delim);
    }

    private void addLicense(String licenseKey) throws Exception {
        SecureRequest request = null;
        StringBuffer params = null;
        params = new StringBuffer();
        params.append("webLicense=" + licenseKey + "&");
        params.append("txtResponse=1");
        // Posts the key to addLicense.html with retries and parses the reply into block maps. Only
        // the first map is examined, and an empty result ends the method with no message and no
        // exception.
        Iterator iter = AddLicenseDialog.parseInputStream(new SecureRequest(
                "addLicense.html", new Hashtable(), params.toString(), context)
                .sendWithRetry(context.getCodeBase()).getData());
        String errormsg = "";
        HashMap hmapOne;
        if (iter.hasNext()) {
            hmapOne = (HashMap) iter.next();
            // ErrorCode must be present and numeric; otherwise parsing throws and the exception
            // reaches okButtonHandler.
            switch (Integer.parseInt(((String) hmapOne.get("ErrorCode"))
                    .trim())) {
            case 0:
                errormsg = "The license has been added successfully.";
                // On success, the license list is fetched and split into lines to choose a hint
                // about what makes the license take effect.
                SecureRequest licenseAdminRequest = new SecureRequest(
                        "LicenseAdmin.html", new Hashtable());

                String resArray[] = licenseAdminRequest.sendWithRetry(
                        context.getCodeBase()).toString().split("\n");
                String licenseOffset = "";
                // extra hint about what is needed for the license to take effect
                String effectMsg = "";
                for (int j = 0; j < resArray.length; j++) {

                    licenseOffset = "";
                    // Finds the first line containing the key after its first character; the
                    // displayNames line is read four lines further down and skipped if that would
                    // run past the end.
                    if (resArray[j].indexOf(licenseKey) > 0) {

                        // the display names line follows the key line by four
                        if (j + 4 < resArray.length) {
                            licenseOffset = resArray[j + 4];
                            // Names containing 8 Gig FC, Trunking, Inter Chassis or Ports on
                            // Demand select the disable/enable hint.
                            if (licenseOffset
                                    .indexOf("displayNames=8 Gig FC") != -1
                                    || licenseOffset
                                            .indexOf("displayNames=Trunking;") != -1
                                    || licenseOffset
                                            .indexOf("displayNames=Inter Chassis") != -1
                                    || licenseOffset
                                            .indexOf("Ports on Demand") != -1) {
                                effectMsg = "\n For license change to take effect, use portdisable/portenable or switchdisable/switchenable commands...";
                            }
                            // Fabric, domain-count Fabric, upgrade, DataFort, FCoE Base and
                            // encryption performance names select the reboot hint. This test runs
                            // second, so if both tests match, the reboot hint wins. The Fabric
                            // checks match it as the whole list, the first item, a middle item or
                            // the last item.
                            if ((licenseOffset.equalsIgnoreCase("displayNames=Fabric;")
                                    || licenseOffset.indexOf("displayNames=Fabric,") != -1
                                    || (licenseOffset.indexOf(",Fabric,") != -1)
                                    || (licenseOffset.indexOf(",Fabric;") != -1)
                                    || licenseOffset
                                            .indexOf("Entry Fabric") != -1
                                    || licenseOffset
                                            .indexOf("2 Domain Fabric") != -1
                                    || licenseOffset
                                            .indexOf("4 Domain Fabric") != -1
                                    || licenseOffset.indexOf("7500E Upgrade") != -1
                                    || licenseOffset.indexOf("7800 Upgrade") != -1
                                    || licenseOffset.indexOf("DataFort") != -1 || licenseOffset.indexOf("FCoE Base")!=-1
                                    || licenseOffset
                                    .toLowerCase().indexOf("encryption performance") != -1))
                                 {
                                effectMsg = "\n For license to take effect, Please reboot the switch now...";
                            }
                        }
                        // Stops at the first line containing the key, whether or not a hint was
                        // chosen.
                        break;

                    }
                }

                // The success path throws nothing, so okButtonHandler goes on to the base OK
                // handling.
                JOptionPane.showMessageDialog(this, errormsg + effectMsg,
                        "Add License", JOptionPane.INFORMATION_MESSAGE);

                break;

            default:

                // Maps non-zero codes to fixed texts; codes 5 and 98 share one text, and unlisted
                // codes leave errormsg empty.
                switch (Integer.parseInt(((String) hmapOne.get("ErrorCode"))
                        .trim())) {

                case 1:
                    errormsg = " duplicate license-key " + licenseKey;
                    break;
                case 2:
                    errormsg = "This license key does not exist on this switch.";
                    break;
                case 3:
                    errormsg = "The switch license database is full. Use the Switch Admin module in Web Tools to manage license keys.";
                    break;
                case 4:
                    errormsg = "There are no licenses in the switch license database.";
                    break;
                case 5:
                    errormsg = "You have entered an invalid license key. Try again.";
                    break;
                case 6:
                    errormsg = "Internal I/O error. Contact your switch provider.";
                    break;
                case 7:
                    errormsg = "Internal LRR error. Contact your switch provider.";
                    break;

                case 9:
                    errormsg = "Downgrading a license not allowed";
                    break;
                
                case 11:
                    errormsg = "License not supported on this platform.";
                    break;

                case 13:
                    errormsg = "License Expired. No action taken.";
                    break;
                case 15:
                    errormsg = "License not installed. Non-trial license is already installed for this trial-licensed feature.";
                    break;
                case 16:
                    errormsg = "Trial License already installed for this feature. Please remove Trial License first.";
                    break;                
                case 98:
                    errormsg = "You have entered an invalid license key. Try again.";
                    break;
                case 99:
                    errormsg = "Web Tools license is required to enable inactive ports.";
                    break;

                default:

                    break;

                }
                // An unlisted code falls back to the reply's ErrorMessage field, and every
                // non-zero code ends in an exception carrying that text.
                if (errormsg.equals(""))
                    errormsg = (String) hmapOne.get("ErrorMessage");
                throw new Exception(errormsg);
            }
        }
    }

    protected void okButtonHandler() throws Exception {

        // An empty key becomes an exception with the prompt text, so it is shown through the same
        // error dialog as a failed add.
        String licenseToAdd = licenseTextField.getText().trim();
        try {
            if (licenseToAdd.trim().length() != 0) {
                addLicense(licenseToAdd);
            } else
                throw new Exception("You must enter a license key. Try again.");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    "Error Adding License", JOptionPane.ERROR_MESSAGE);
            // Returning here skips super.okButtonHandler whenever adding failed.
            return;
        }

        super.okButtonHandler();
    }

    public void initialize() throws Exception {
        super.initialize();

        // Relabels the inherited OK button after the base dialog is set up.
        okButton.setText("Ok");
        okButton.setToolTipText("Add License");
    }

    protected BPanel createMainPanel() {

        BPanel mainPanel = new BPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        // Labels use gbc: one column wide and taking no spare horizontal space.
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridwidth = 1;

        gbc.weightx = 0.0d;

        gbc.insets = new Insets(2, 5, 8, 0);

        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.fill = GridBagConstraints.HORIZONTAL;

        gbc1.weightx = 1.0d;

        // gbc1 ends each row and takes all spare width, so each text field stretches beside its
        // label.
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbc1.weightx = 1.0d;

        gbc1.insets = new Insets(2, 5, 8, 5);

        wwnTextField = new JTextField();
        // The WWN and name fields are read-only and show the values passed to the constructor;
        // only the license field is editable.
        wwnTextField.setEditable(false);

        swNameTextField = new JTextField();
        swNameTextField.setEditable(false);

        licenseTextField = new JTextField();
        licenseTextField.setToolTipText("Please enter the valid license key");

        wwnTextField.setText(wwn);
        swNameTextField.setText(name);
        mainPanel.add(new JLabel("Switch Name"), gbc);
        mainPanel.add(swNameTextField, gbc1);

        mainPanel.add(new JLabel("Switch WWN"), gbc);
        mainPanel.add(wwnTextField, gbc1);

        mainPanel.add(new JLabel("License Key"), gbc);
        mainPanel.add(licenseTextField, gbc1);
        return mainPanel;

    }

}
