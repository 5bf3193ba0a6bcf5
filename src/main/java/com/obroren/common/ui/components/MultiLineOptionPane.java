package com.obroren.common.ui.components;

import javax.swing.JOptionPane;

public class MultiLineOptionPane extends JOptionPane {

    /** Provide additional info for the multiline option pane about the max number of characters that can be displayed 
	 * in a line in it.
	 */
    private int maxCharactersPerLineCount;

    public MultiLineOptionPane(int maxCharactersPerLineCount) {
	this.maxCharactersPerLineCount = maxCharactersPerLineCount;
    }

    /**
     * Overrides the JOptionPane hook that decides where long message text wraps, so each line
     * holds at most the count given here.
     */
    @Override
    public int getMaxCharactersPerLineCount() {
	return this.maxCharactersPerLineCount;
    }
    
    
}
