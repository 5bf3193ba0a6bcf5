/*
 * A text field that keeps only input which, with a digit appended, parses as an int in the
 * configured radix. Input stops once maxChar characters are present. The check lives in the
 * document returned by createDefaultModel.
 */
package com.obroren.web.zoning;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntTextField extends JTextField {
    private int maxChar = 0;
    int radix = 10;
    
    public IntTextField (int n, int maxchar, int radix) {
        super ("", n);
        this.maxChar = maxchar;
        this.radix = radix;
        
    }
    
    /**
     * Unlike the other constructor, this one passes n to the field as its initial text.
     */
    public IntTextField(int n, int cols, int maxchar, int radix) {
        super(""+n, cols);
        this.maxChar = maxchar;
        this.radix = radix;
    }
    
    protected Document createDefaultModel() {
	return new IntTextDocument();
    }
    
    /**
     * Appending "0" lets empty text pass, since "0" parses. In radix 16, "ff" becomes "ff0", which
     * is 4080. Text whose value times the radix overflows an int fails.
     */
    public boolean isValidWWN () {
        try {
            Integer.parseInt(getText()+"0", radix);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
    class IntTextDocument extends PlainDocument {
        
        public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
            
            if (str == null || str.length() == 0) return;
            
            String oldStr = getText(0, getLength());
            
            // The limit is compared with the text before the insertion, not the text after it.
            if (oldStr.length() >= maxChar) return;
            
            String newStr = oldStr.substring(0,offs) + str +
                oldStr.substring(offs);
            
            try {
                // If the combined text fails to parse, the insertion is dropped without notice.
                Integer.parseInt(newStr + "0", radix);
                super.insertString (offs, str, a);
            } catch (NumberFormatException e) {
            }
        }
    }
}
