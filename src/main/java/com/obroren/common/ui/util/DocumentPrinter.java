package com.obroren.common.ui.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.print.PrinterException;

import javax.swing.text.JTextComponent;

/**
 * Prints the content of a text or HTML pane after the user has chosen a printer in the print
 * dialog.
 */
public class DocumentPrinter {
    private static Logger logger = WTLoggerFactory.getLogger(DocumentPrinter.class);

    /**
     * @return true if the document was printed, false if the user cancelled or printing failed
     */
    public boolean print(JTextComponent document) {
        try {
            // Shows the print dialog and waits for printing; returns false when the user cancels.
            return document.print();
        } catch (PrinterException e) {
            // A printer failure is logged and reported as false, not thrown.
            logger.error("Error Occurred:", e);
            return false;
        }
    }
}
