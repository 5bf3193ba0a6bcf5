package com.obroren.web.newperf;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The expand/collapse mark next to a blade's row in a snapshot graph: "[+]" while the blade is
 * collapsed, "[-]" while it shows its ports. A click switches the blade's status.
 */
public class SlotNodeView extends JLabel {
    private SlotExpandStatusModel model;

    public SlotNodeView(SlotExpandStatusModel model) {
        this.model = model;
        // This class sets the text only here, so the mark reflects the status the view was built
        // with.
        setText(model.getSlotStatus() == 0 ? "[-]" : "[+]");
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                SlotExpandStatusModel m = getSlotStatusModel();
                // Status 0 becomes 1, and any other value becomes 0.
                m.setSlotStatus(m.getSlotStatus() == 0 ? 1 : 0);
            }
        });
    }

    public SlotExpandStatusModel getSlotStatusModel() {
        return model;
    }
}
