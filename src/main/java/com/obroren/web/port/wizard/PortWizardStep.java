package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * This class represents a common step panel of the port wizard.
 */
public class PortWizardStep extends AbstractWizardStep {

    private static Logger logger = WTLoggerFactory.getLogger(PortWizardStep.class);
    public static final String WarningWord = "Warning";

    public static final Font Msg_Font = UIManager.getFont("Label.font");
    /**
     * Built once when the class loads from the look-and-feel label font; the explanation font is 1
     * point smaller, for example 12 becomes 11.
     */
    public static final Font Explain_Font = new Font(Msg_Font.getFamily(), Msg_Font.getStyle(), Msg_Font.getSize() - 1);
    public static final Font Warn_Font = new Font(Msg_Font.getFamily(), Font.BOLD, Msg_Font.getSize());

    public static final Color Msg_Color = UIManager.getColor("Label.foreground");
    public static final Color Warn_Color = Color.RED;

    public static final String InvalidPortObj_Msg = "Working port is invalid: port is null";

    public static final String AddAction_Text = "Add...";
    public static final char AddAction_Mnemonic = 'a';
    public static final String EditAction_Text = "Edit...";
    public static final char EditAction_Mnemonic = 'e';
    public static final String DeleteAction_Text = "Delete";
    public static final char DeleteAction_Mnemonic = 'd';
    public static final String VerifyAction_Text = "Verify";
    public static final char VerifyAction_Mnemonic = 'v';

    protected BPanel mainPanel;

    protected Port currentPort;

    public PortWizardStep(WizardDlg dlg, String Id) {
        super(dlg, Id);
    }

    //********************** setter && getter ********************//
    public Port getCurrentPort() {
        return currentPort;
    }

    public void setCurrentPort(Port port) {
        currentPort = port;
    }

    public BPanel getMainPanel() {
        return mainPanel;
    }

    //********************** overrides ********************//

    protected void initialize() {
        setLayout(new BorderLayout());
        mainPanel = createMainPanel();
        add("Center", mainPanel);
    }

    /** 
     * This method is designed to create the main panel.
     * Concrete sub-class should override this method to create and initialize the panel that should be added to the center of step panel.
     * 
     * @return the main panel instance. 
     */
    protected BPanel createMainPanel() {
        return new BPanel();
    }
    
    //********************** utilities ********************//

    /**
     * This method is to generate an html string  
     * 
     * @param font font of the text; if null, the text is not decorated.    
     * @param foreground color of the text; if null, the text is not decorated.
     * @param text value of text to be displayed in specified font or color.
     * @return string value of text in HTML format: <html>TEXT</html>
     */
    protected String getTextInHtml(Font font, Color foreground, String text) {
        // Decorate first, then wrap. A null font or color gives the plain text inside <html>, with
        // newlines turned into <br>.
        return getTextInHtml(decorateText(font, foreground, text));
    }
    
    /**
     * This method will convert text content into html format. 
     * New line character will be converted to line break <br>.
     * 
     * @param text string value to be converted.
     * @return string as " <html>...</html> ".
     */
    protected String getTextInHtml(String text) {

        if (text != null) {
            // A null text is not replaced, and the concatenation below gives "<html>null</html>".
            text = text.replace("\n", "<br>");
        }

        return "<html>" + text + "</html>";
    }
    
    /** 
     * This method will decorate the given text content with given font and foreground color.
     * If font or color is null, the text will be returned as it is.
     * <p>
     * TODO: currently only support three types of style: common, bold, and italic. 
     * 
     * @param font to set the text with.
     * @param foreground color to set the text with.
     * @param text the value of string to be decorated. 
     * @return string in font tag, such as "\<font color=\"xxxxxx\"\>text\</font\>"
     * @see Font#getStyle() 
     */
    protected String decorateText(Font font, Color foreground, String text) {

        // Both font and color are needed; if either is missing the text comes back without any
        // tags.
        if (font == null || foreground == null) {

            return text;
        }

        StringBuffer result = new StringBuffer();

        // 1. font color in rgb code
        result.append("<font color=\"");
        // The mask drops alpha, and toHexString does not pad. Pure blue becomes "ff", and black
        // becomes "0" rather than "000000".
        result.append(Integer.toHexString((foreground.getRGB()) & 0xFFFFFF));
        result.append("\">");

        // 2. Currently only two types of font style is considered
        // Font style. Not implemented fully.
        if (font.getStyle() == Font.BOLD) {
            result.append("<b>" + text + "</b>");
        } else if (font.getStyle() == Font.ITALIC) {
            result.append("<i>" + text + "</i>");
        } else {
            result.append(text);
        }

        result.append("</font>");
        logger.trace("style string=" + result.toString(), new Object[]{});
        return result.toString();

    }
}
