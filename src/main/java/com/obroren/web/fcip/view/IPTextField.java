package com.obroren.web.fcip.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.util.regex.Pattern;

/**
 * IP Address Text Field <code>BTextField</code> accepting IPv4 dot notation.
 */
public class IPTextField extends BTextField {

    /** Logging Utility */
    private static Logger logger = WTLoggerFactory.getLogger(IPTextField.class);

    /** IP Input Help Message. */
    public final String IPText_Help_Msg = "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";

    /** Field Name. */
    private String fieldName;

    /** Text content of Help Popup Link. */
    private String helpText;

    /** If true, allow all 0 in IP address. */
    private boolean allowAllZero;

    /**
     * Construct and IP Address Text Field, not allowing an all 0 address.
     * 
     * @param initIP
     *            Initial IP Address.
     * @param fieldName Field Name.
     * @param showText <code>true</code> if the initial IP address shall be shown,
     *            <code>false</code> otherwise.
     */
    public IPTextField(String initIP, String fieldName, boolean showText) {
        this(initIP, fieldName, showText, false);
    }

    /**
     * Construct and IP Address Text Field, maybe allowing all 0 address.
     * 
     * @param initIP
     *            Initial IP Address.
     * @param fieldName Field Name.
     * @param showText <code>true</code> if the initial IP address shall be shown,
     *            <code>false</code> otherwise.
     * @param allowAllZero <code>true</code> if Zero address allowed.
     */
    public IPTextField(String initIP, String fieldName, boolean showText, boolean allowAllZero) {
        this.allowAllZero = allowAllZero;
        this.fieldName = fieldName;

        setDocument(new IPTextDocument(this));
        setColumns(15);

        this.helpText = IPText_Help_Msg;
        this.setHelpText(IPText_Help_Msg);
        if (showText) {

            try {
                // A bad initial address is only logged. The text is still shown as given.
                IpAddress.fromString(initIP);
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
            }
            setText(initIP);
        }

        selectAll();

        this.setPreferredSize(calculateSize());

    }

    /** Set the IpAddress in text field. */
    public void setIPAddress(IpAddress ip) {
        // A null ip shows the text "null", because String.valueOf is used.
        setText(String.valueOf(ip));
    }

    /** Get the IpAddress value in text field. */
    public IpAddress getIPAddress() throws Exception {

        // all zero address is rejected unless allowed
        if (!allowAllZero && getText().indexOf("0.0.0.0") == 0) {
            throw new Exception("Cannot have all zero IP address:" + getText());
        }

        try {
            return IpAddress.fromString(getText());
        } catch (RuntimeException e) {
          FCIPController.debug("Invaild IP Address" + getText(), e);

            // Parse failures become a checked Exception that carries the raw text.
            throw new Exception("Invalid IP input is " + getText());

        }

    }

    /** get the help text for field method. */
    public String getHelpText() {
        return helpText;
    }

    /** Get the field name. */
    public String getFieldName() {
        return fieldName;
    }

    /** Calculate the appropriate size. */
    private Dimension calculateSize() {
        Dimension sz = getPreferredSize();
        // Adds 20 pixels of width to the computed preferred size.
        sz.setSize(sz.getWidth() + 20.0, sz.getHeight());
        return sz;
    }

    /**
     * IP address Text Document accepting only partial or complete IPv4 dot notation.
     */
    class IPTextDocument extends BBasicDocument {
        public IPTextDocument(IPTextField field) {
            super(field);

            setLimit(15);
        }

        /**
         * Accepts empty input and any partial dotted form whose segments parse as 0 to 255. For
         * example, "10.1." passes because split drops the trailing empty segment, but "10..1" and
         * ".5" fail.
         */
        public boolean isValid(String _item) {
            if (_item == null || _item.length() == 0)
                return true;

            if (Pattern.matches("[0-9.]*", _item) == false) {
                return false;
            }

            try {
                if (_item.indexOf(".") < 0) { // inside initial IP address
                    // A run of digits too long for int throws NumberFormatException, which the
                    // catch below turns into rejection.
                    int tmpVal = Integer.parseInt(_item);
                    if (tmpVal < 0 || tmpVal > 255)
                        return false;

                } else { // inside initial IP address
                    if (_item.indexOf("..") >= 0)
                        return false;
                    String[] segments = _item.split("\\.");
                    for (int i = 0; i < segments.length; i++) {
                        if ((segments[i] == null) || segments[i].length() == 0)
                            return false;
                        int tmpVal = Integer.parseInt(segments[i]);
                        if (tmpVal < 0 || tmpVal > 255)
                            return false;
                    }
                }

            } catch (Exception ea) {
               logger.error("Error Occurred:", ea);
                return false;
            }

            return true;
        }

    }

}
