/*
 * Swing text field that accepts only printable ASCII plus tab and newline, rejects '@', ',' and
 * ';', and caps the text length. The constructors install an inner PlainDocument whose
 * insertString checks the length limit, then each character through isValidChar, and on any
 * failure inserts nothing and shows a warning through handleException. That document reads the
 * outer maxLen and fieldName, so both must be set before it is created.
 */
package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JPrtAsciiTextField extends JTextField {

      /**
       * -1 lies outside the ASCII range 0 to 127, so it can never be confused with a table entry
       * that maps a code to itself.
       */
      public static final byte NON_PRINTABLE_MARK = -1;
      
      /**
       * Maps each accepted ASCII code to itself; every other code
       * is mapped to NON_PRINTABLE_MARK.
       */
      public static final byte[] PRINTABLE_CHAR_SET = new byte[0x80];

      public static final int DEFAULT_MAX_LENGTH = 32;
      
      static {
          // Mark codes as rejected first, then let the second loop overwrite 0x20 to 0x7e with
          // their own values; the order matters because the second loop must win.
          for (byte index = 0; index < 0x7f; ++index) {
              PRINTABLE_CHAR_SET[index] = NON_PRINTABLE_MARK;
          }
          for (byte index = 0x20; index < 0x7f; ++index) {
              PRINTABLE_CHAR_SET[index] = index;
          }
          //tab and newline are accepted as well
          PRINTABLE_CHAR_SET['\t'] = '\t';
          PRINTABLE_CHAR_SET['\n'] = '\n';
      }
     
      
      private int maxLen = DEFAULT_MAX_LENGTH;
      private String origStr = null; 
      private String fieldName = "Text field";
      
      public JPrtAsciiTextField() {
         this("", DEFAULT_MAX_LENGTH, null);
      }
      
      public JPrtAsciiTextField(int maxL) {
         this("", maxL, null);
      }

      public JPrtAsciiTextField(String str) {
         this(str, DEFAULT_MAX_LENGTH, null);
      }
      
      public JPrtAsciiTextField(int maxL, String fieldN) {
         this("", maxL, fieldN);
      }
      
      public JPrtAsciiTextField(String str, int maxL, String fieldN) {
          
         // The superclass seeds its own unchecked document with str; the filtered document
         // installed last replaces it, and its seed text is checked against maxLen and fieldName,
         // which is why both are assigned before it.
         super(str, maxL);
         
         if(fieldN != null) {
             fieldName = fieldN;
         }
         
         
         if(str == null) {
             throw new IllegalArgumentException("String cannot be null");
         }
         if(maxL < 0) {
             throw new IllegalArgumentException("Maximum length cannot be negative number");
         }

         maxLen = maxL;
         origStr = str;
         setScrollOffset(0);
         setDocument(new PrtAsciiPlainDocument(origStr));
      }
      
      
      /**
       * Text already present is not rechecked; the new limit applies to later insertions.
       */
      public void setMaxLen(int maxL) {
         setColumns(maxL);
         maxLen = maxL;
         validate();
      }
      
      public void setText(String str) {
         origStr = str;
         // Falls back to the inherited behaviour whenever another document is installed, for
         // example before the constructor has installed the filtered one.
         if(getDocument() instanceof PrtAsciiPlainDocument) {
               ((PrtAsciiPlainDocument)getDocument()).setText(str);
         } else {
               super.setText(str);
         }
      }
      
      /**
       * Beeps and shows a modal warning dialog over this field, so each rejected edit interrupts
       * the user until the dialog is closed.
       */
      public void handleException(final String msg) {
         Toolkit.getDefaultToolkit().beep();
         JOptionPane.showMessageDialog(
                  JPrtAsciiTextField.this, msg, "Input Error", JOptionPane.WARNING_MESSAGE);         
      }
      
      public boolean isValidChar(char ch) {
          // A character passes when its code is below 128 and the table does not mark it; e.g. 'é'
          // (code 233) fails the range test and gets the ASCII message, while ',' passes the table
          // and is rejected by the next test.
          if((ch < PRINTABLE_CHAR_SET.length) && (PRINTABLE_CHAR_SET[ch] != NON_PRINTABLE_MARK)) {
              if((ch == '@') || (ch == ',') || (ch == ';')){
                  handleException("Invalid Input:\n" + fieldName + " cannot have commas, semicolons or '@' signs.");
                  return false;
              }
              
              return true;
          }
          handleException("Invalid Input:\n" + fieldName + " only accepts printable ASCII characters.");
          return false;
      }
      
      class PrtAsciiPlainDocument extends PlainDocument {
         
         private PrtAsciiPlainDocument(String str) {
            setText(str);
         }

         /**
          * Removing first means a rejected string leaves the field empty, e.g. setText("a@b")
          * clears the text and shows one dialog; a null string also clears it, because
          * insertString ignores null.
          */
         public void setText(String str) {
            try {
                  remove(0, getLength());
                  insertString(0, str, null);
            } catch(BadLocationException exe) { }
         }
         
         public void insertString(int offs, String str, AttributeSet a) 
            throws BadLocationException {

            if (str == null) {
                  return;
            }
            // All-or-nothing: with maxLen 10 and 8 characters present, inserting 3 gives 11 > 10,
            // so nothing is inserted.
            if ((getLength() + str.length()) > maxLen) {
                  handleException("Invalid Input:\n" + fieldName + " only allows 1 to " + 
                       maxLen + " characters.");
                  return;
            }
            // The first invalid character aborts the whole insertion, so pasting "ab,c" inserts
            // none of it.
            for(int index = 0; index < str.length(); ++index) {
                  if(!isValidChar(str.charAt(index))) {
                     return;
                  }
            }
            super.insertString(offs, str, a);
         }
      }      
      
      /**
       * Demo: shows a ten-column field seeded with "text", then replaces it with an
       * eight-character string that fits the limit.
       */
      public static void main(String[] args) {
            JFrame frame = new JFrame();
            JPrtAsciiTextField textf = new JPrtAsciiTextField("text", 10, "Test");
            frame.getContentPane().add(textf);
            frame.pack();
            frame.setVisible(true);
            textf.setText("lsdjflsf");
      }
      
}
