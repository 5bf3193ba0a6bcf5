package com.obroren.common.ui.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.MoreInfoPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Shows an error: the message for the user, with its reason and the action to take when given,
 * and the internal message behind a Details button. The icon follows the severity (0
 * information, 1 warning, above that error). OK closes it; with an option, Cancel is offered as
 * well, and getClickedButtonId tells which was pressed.
 */
public class BErrorDialog extends BOkCancelDialog {

    private final String externalMessage;

    private final String internalMessage;

    private final String reasonMessage;

    private final String actionMessage;

    private final int severity;

    public BErrorDialog(Window owner, String title, String externalMessage, String internalMessage,
            String reasonMessage, String actionMessage, int severity, boolean modal,
            boolean hasOption) {
        // Resizable, and with no width or height given it is packed by initialize.
        super(owner, modal, title, true);
        this.externalMessage = externalMessage;
        this.internalMessage = internalMessage;
        this.reasonMessage = reasonMessage;
        this.actionMessage = actionMessage;
        this.severity = severity;
        // A hidden Cancel takes no room, as EqualsLayout counts only visible components, so OK
        // sits alone at the right.
        setCancelButtonVisible(hasOption);
        try {
            initialize();
        } catch (Exception e) {
            // createMainPanel below throws nothing, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    protected BPanel createMainPanel() {
        JPanel messages = new JPanel();
        messages.setLayout(new BoxLayout(messages, BoxLayout.Y_AXIS));
        // The external message is always shown; reason and action only when not null.
        messages.add(createText(externalMessage));
        if (reasonMessage != null) {
            messages.add(createText("Reason: " + reasonMessage));
        }
        if (actionMessage != null) {
            messages.add(createText("Action: " + actionMessage));
        }

        // Severities below 0 get the information icon too.
        String iconKey = severity <= 0 ? "OptionPane.informationIcon"
                : severity == 1 ? "OptionPane.warningIcon" : "OptionPane.errorIcon";
        JLabel icon = new JLabel(UIManager.getIcon(iconKey));
        icon.setVerticalAlignment(JLabel.TOP);

        BPanel panel = new BPanel(new BorderLayout(10, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(icon, BorderLayout.WEST);
        if (internalMessage == null) {
            panel.add(messages, BorderLayout.CENTER);
        } else {
            JScrollPane details = new JScrollPane(createText(internalMessage));
            // A fixed preferred size makes a long internal message scroll instead of growing the
            // dialog.
            details.setPreferredSize(new Dimension(350, 120));
            panel.add(new MoreInfoPanel(messages, details), BorderLayout.CENTER);
        }
        return panel;
    }

    private static JTextArea createText(String text) {
        // 35 columns set the width at which the text wraps; 0 rows let the height follow the text.
        JTextArea area = new JTextArea(text, 0, 35);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        // Transparent and in the label font, so the text reads as a label and not as an input
        // field.
        area.setOpaque(false);
        area.setFont(UIManager.getFont("Label.font"));
        return area;
    }
}
