package com.obroren.web.zoning.fabric;

/**
 * The class represents a quickloop zoning element.
 * It just extends ConfigurationMember as Quickloop members are immutable
 */
public class QuickLoop extends ConfigurationMember implements Formatable
{
	public QuickLoop(String name)
	{
	    super(name);
	}
	
	public void rename(String newName){
	    name = newName;	
	}	    
    
    public String toFormatedString()
    {
        StringBuffer stringRep = new StringBuffer();
         // Each entry starts with control character 4 as its header character.
         stringRep.append(QLP);
         stringRep.append(name+" ");
        // alias is also used as a child of quickloop.
        for(Object ele : childrenList){
            // Switch members are written by their WWN, not their name.
            if(ele instanceof ZoneSwitch){
                stringRep.append(((ZoneSwitch)ele).getWWN()+";");
            }else if(ele instanceof Alias){
            	stringRep.append( ((Alias)ele).toString()+";");
            }else if(ele instanceof WWN){
				stringRep.append(((WWN)ele).toString()+";");
			}else{
				stringRep.append(((ZoningElement)ele).toString()+";");
			}
        }
        
        // trim the last semi-colon
        String finalString = stringRep.toString();
        // Only a single trailing ";" is removed; with no children the result is the header, the
        // name and two spaces.
        if (finalString.endsWith(";")) {
            finalString = finalString.substring(0,
                                                finalString.length() - 1);
        }
        
        // append a trailing space
        finalString = finalString + " ";
        
        return finalString;
    }    


	private static final char QLP = (char)4;
}
