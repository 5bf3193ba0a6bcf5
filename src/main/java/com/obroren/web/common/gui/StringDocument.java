package com.obroren.web.common.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class StringDocument extends PlainDocument{
	/**
	 * The default set rejects space, tab, quote marks, caret, exclamation mark and question mark.
	 */
	private static final String DEFAULT_ILLEGAL_CHARACTER_SET = " \t\'\"^!?";
	
	private static final int DEFAULT_LENGTH = 32;
	
	private static final boolean DEFAULT_APLPHABET_FLAG = true;
	
	//whether the string must start with a letter
	private boolean isStartWithAlphabet;
	
	//Max length of the string
	private int length = DEFAULT_LENGTH;
	
	private static String EMPTY_STRING = "";
	
	//illegal characters
	private String illegalCharSet = EMPTY_STRING;
	
	public StringDocument(){
		this(DEFAULT_LENGTH);
	}
	
	public StringDocument(int length){
		this(length, DEFAULT_ILLEGAL_CHARACTER_SET);
	}
	
	public StringDocument(int length, String illegalCharSet){
		this(length, illegalCharSet, DEFAULT_APLPHABET_FLAG);
	}
	
	/**
	 * The length is the maximum number of characters; inserts that would exceed it are silently
	 * dropped.
	 */
	public StringDocument(int length, String illegalCharSet, boolean isStartWithAlphabet){
		this.length = length;
		this.illegalCharSet = illegalCharSet;
		this.isStartWithAlphabet = isStartWithAlphabet;
	}
	
	
    /**
     * Inserts some content into the document.
     * Inserting content causes a write lock to be held while the
     * actual changes are taking place, followed by notification
     * to the observers on the thread that grabbed the write lock.
     *
     * @param offs the starting offset >= 0
     * @param str the string to insert; does nothing with null strings
     * @param a the attributes for the inserted content
     * @exception BadLocationException  the given insert position is not a valid 
     *   position within the document
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

	   if (str == null) {
	      return;
	   }

	   String str2 = str;
	   int length = this.getLength();
	   String fullString = this.getText(0, length);
	   // The check is done on the text as it would be after the insert. Example: "ab" with "X"
	   // inserted at 1 gives "aXb".
	   String newString = fullString.substring(0, offs) + str2 + (
		length > offs
		? fullString.substring(offs)
		: EMPTY_STRING);
	   
	   //check length 
	   if(newString.length() > this.length){
		   	return;
	   }
	
	   //Checked for the first character
	   if(isStartWithAlphabet){
		   // The first-letter rule is checked only for inserts at offset 0; an insert elsewhere
		   // cannot change the first character.
		   if(offs == 0){
			   char ch = newString.charAt(0);
			   if(Character.isLetter(ch) == false){
				  return;
			   }
		   }
	   }
        
	   //check illegal chars
        if(isValidChar(str) == false){
        	 return;
        }
        
		super.insertString(offs, str, a);
    }
    


    /**
     * Removes a portion of the content of the document.
     * Removing content causes a write lock to be held while the
     * actual changes are taking place.  Observers are notified
     * of the change on the thread that grabbed the write lock.
     *
     * @param offs the starting offset >= 0
     * @param len the number of characters to remove >= 0
     * @exception BadLocationException  the given remove position is not a valid 
     *   position within the document
     */
    public void remove(int offs, int len) throws BadLocationException{
		// A removal that would leave a non-letter first character is ignored; removing all the
		// text is allowed.
		int length = this.getLength();
		String fullString = this.getText(0, length);
		String substr1 = fullString.substring(0, offs);
		String substr2 = fullString.substring(offs+len, length); 
		String newString =  substr1+substr2;
		
		int checkLength = newString.length();
		
		if(isStartWithAlphabet){
			if(checkLength > 0){
				char ch = newString.charAt(0);
				if(Character.isLetter(ch) == false){
					return;
				}
			}
		}
		   
		 super.remove(offs, len);

    } 
    
	/**
	 * @param str the string to check
	 * @return boolean, true, if valid: legal, 
	 * 					false, otherwise: illegal
	 */
    private boolean isValidChar(String str){
    	boolean retVal = true;
    	
    	//default is true
    	if(str == null){
    		retVal = false;
    	}else{
    		if(isContain(str, this.illegalCharSet)){
    			retVal = false;
    		}
    	}
    	
    	return retVal;
    }
    
   /**
    * @param targetStr
    * @param illegalStr
    * @return boolean
    * 	true	if targetStr contains any character of illegalStr
    */
    private boolean isContain(String targetStr, String illegalStr){
    	boolean isContain = false;
    	
    	// A null illegal-character set means every string passes.
    	if(targetStr == null || illegalStr == null){
    		isContain = false;
    	}else{
    		for(int i=0; i<illegalStr.length(); i++){
    			if(targetStr.indexOf(illegalStr.charAt(i)) >= 0){
    				isContain = true;
    				break;
    			}
    		}
    	}
    	
    	return isContain;
    }
}
