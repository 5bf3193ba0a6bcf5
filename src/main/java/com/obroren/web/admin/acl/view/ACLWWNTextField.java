package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Graphics;
import java.util.regex.Pattern;

import javax.swing.JButton;

/**
 * <b>TextField that accepts WWN in format 00:00:00:00:00:00:00:00</b> 
 *
 */
public class ACLWWNTextField extends BTextField{
	
	/**
	 * Eight two-digit hex groups joined by seven colons, 23 characters in all.
	 */
	public static final String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";
	private final String TEXT_ERR_MSG = "Invalid WWN. Valid format is xx:xx:xx:xx:xx:xx:xx:xx\n where xx represents a hex value.";
	
	private WWNDocument document = new WWNDocument(this);
	private JButton assocButton = null;
	
	
	
	/**
	 * @param button button enabled only while the text is a complete valid WWN
	 */
	public ACLWWNTextField(JButton button) {
		assocButton = button;
		assocButton.setEnabled(false);
		initialize();
	}
	
	/**
	 * No associated button here, so isValid never toggles one.
	 */
	public ACLWWNTextField(String str){
		super(str);
		initialize();
	}
	
	/**
	 * Check if the entry WWN is valid
	 * @return
	 */
	public boolean isValidWWN(){
		
		return Pattern.matches(WWN_REG_EX, this.getText());
	}
	
    public void paint(Graphics g) {
        super.paint(g);
    }
    
	private void initialize(){
		// Replaces the default document so every edit is checked by WWNDocument.isValid.
		super.setDocument(document);
	}
	
	class WWNDocument extends BBasicDocument{
		
		public WWNDocument(BTextField textComponent) {
			super(textComponent);
			//Length of a full WWN
			setLimit(23);
		}

	
		/**
		 * This method takes in str and checks it against 
		 * WWN patterns
		 */
		public boolean isValid(String str) {
			
			// Checks a possibly partial entry as a prefix of the WWN format, so typing can proceed
			// one character at a time.
			boolean retVal = true;
			
			int str_len = 0;
			if(str != null){
				str_len = str.length();
			}
			
			//Empty text is valid
			if(str_len == 0) {
				return retVal;
			}
			
			// The all-zero WWN is refused outright even though it fits the format.
			if("00:00:00:00:00:00:00:00".equals(str)){
				ACLWWNTextField.this.setHelpText("00:00:00:00:00:00:00:00 is an invalid WWN.");
				return false;
			}
			
			// Set before the loop so the general format hint shows whenever a later character
			// fails.
			ACLWWNTextField.this.setHelpText(TEXT_ERR_MSG);
			
			String hexPattern = new String("[0-9a-fA-F]");
			String colonPattern = new String("\\:");
			
			String regEx = "";
			String testStr = ""; //Incremental value of str
			char strChar = 0;
			for(int i=0 ; i<str_len ; i++){
				strChar = str.charAt(i);
				
				testStr += strChar;
				// Positions 2, 5, 8, ... (every third, counting from 0) must be colons. For "ab:c"
				// the pattern grows to hex, hex, colon, hex.
				if(i!=0 && ((i+1)%3) == 0){
					regEx += colonPattern;
				}else{
					regEx += hexPattern;
				}
				
				if(Pattern.matches(regEx, testStr)){
					continue;
				}else{
					retVal = false;
					break;
				}
			}
			
			// The button is updated only for acceptable text. It becomes enabled only once the
			// whole 23-character pattern matches.
			if(retVal && assocButton != null){
				assocButton.setEnabled(Pattern.matches(WWN_REG_EX, str));
			}
			
			return retVal;
		}
		
	}//WWNDocument
	

}
