package com.obroren.da.xml.cal;

import com.obroren.transport.ClassResponse;
import com.obroren.transport.OperationResponse;
import com.obroren.transport.Property;
import com.obroren.transport.TransportError;
import com.obroren.transport.TransportResponse;
import com.obroren.transport.ValueMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class in this file is in charge of handling the parsing of CAL XML responses.
 * The main role of this Handler is the differentiation between property-errors and class-errors. The difference is based on the name of
 * the property, if it starts with "cal_property.fos_error" or "cal_property.cal_error".
 * 
 * The parser informs a property of the error status calling <code>addErrorProperty()</code>. Errors are stored in its ClassResponse.
 */
public class CALXMLHandler extends DefaultHandler {
	
	private TransportResponse 	transportResponse;	//Root object for the responses
	private OperationResponse 	operationResponse;	//Operation level object
	private ClassResponse		 	currentClassResponse;			        //Class level object
	private ClassResponse             topLevelClassResponse;
	private ClassResponse             associationClassResponse;
	private String				opcode;
	private String				name;				    //Name of the current property or error property being parsed
	/**
	 * characters() appends, so the buffer must be cleared at each Value start, or earlier values
	 * would leak into the next one.
	 */
	private String				value = "";			    //buffer to gather the value of an element; it is reseted by each new <Value>
	private Property			property;			    //holds the Property element being parsed
	private String				mapId;				    //Identify Value objects with this attribute
	private boolean         inAssociation;    // true if currently in an association

    /**
     * The parser handler is returning the current response object.
     * Use with caution because the object is created only when the parsing of the response has started.
     * @return The current transportResponse. It's null until a Response tag has been parsed.
     */
    public TransportResponse getResponse() {
        return transportResponse; 
    }

	//------------------------  Implementation of the DefaultHandler methods  ----------------------- 
 

	/** Receive notification of the beginning of an element. */
	public void startElement( String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
		if (qName.equals("Response")) {
			//Start event Marks the creation of the object that will contain all parsed top-level <Response> elements
			transportResponse = new TransportResponse();
			opcode = attributes.getValue("opcode");
            transportResponse.setTopLevelOpcode(opcode);
         
            // A "multicode" response has no operation of its own; each Operation element creates
            // one. Any other non-null opcode gets a single implicit operation.
            if (opcode != null && !"multicode".equals(opcode)) {
                operationResponse   = new OperationResponse();
                transportResponse.addOperationResponse(operationResponse);
                operationResponse.setOpCode(opcode);
            }
            final String status = attributes.getValue("asyncOperationStatus");
            // Only "progress" marks the operation as unfinished; a missing or other status counts
            // as done.
            if (status != null && status.equals("progress")) {                
                transportResponse.setOperationDone(false);
            } else {
                transportResponse.setOperationDone(true);
            }
		} else if (qName.equals("Operation")) {
			//Marks the creation of the object that will contain all parsed <Operation> elements
			operationResponse = new OperationResponse();
			// Assumes a Response element came first; an Operation outside one finds
			// transportResponse null.
			transportResponse.addOperationResponse(operationResponse);
			opcode = attributes.getValue("opcode");
			operationResponse.setOpCode(opcode);
		} else if (qName.equals("Class")) {
			currentClassResponse = new ClassResponse(attributes); 
            // Classes inside an Association attach to the last top-level class instead of the
            // operation, so nesting depth is limited to one.
            if (inAssociation) {
                associationClassResponse = currentClassResponse;
                topLevelClassResponse.addAssociationResponse(associationClassResponse);
            } else {
    		    topLevelClassResponse = currentClassResponse;
                operationResponse.addResponse(topLevelClassResponse);
            }   		        
		} else if (qName.equals("Property")) {
			//Stores the property name before content parsing
			name = attributes.getValue("name");
			property = new Property(attributes);
		} else if (qName.equals("Value")) {
			//it will contain the value of the property
			value = "";
			mapId = attributes.getValue("mapId");
		} else if (qName.equals("Association")) {
		    inAssociation = true;		    
		    currentClassResponse.setAssociation(attributes.getValue("name"));
		} else if (qName.equals("Error")) {
		    //This tag holds a top-level error
		    handleTopLevelError(attributes);
		}
	}

	/** Receive notification of the end of an element. */
	public void endElement( String uri, String localName, String qName) throws SAXException
		{
		if (qName.equals("Class")) {
			//nothing to do
		//Property with value are parsed here
		} else if (qName.equals("Property")) {
            // The operation-error check comes first; its prefixes differ from the property-error
            // prefixes, so the order only matters if they ever overlap.
            if (isOperationError(name)) {
                //Operation errors are processed directly in the current ClassResponse
                currentClassResponse.setOperationError(property);
            }
			else if (isErrorProperty(name)) {
			//Checking if this is an error property; if yes, add it as an error of the named property
			Property error = property;
			String propertyName = getPropertyNameFromErrorProperty(name);
			// The named property must already have been read in this class; if it came later, the
			// lookup gets whatever getProperty gives for an unknown name.
			Property propertyInError = currentClassResponse.getProperty(propertyName);
			currentClassResponse.addErrorProperty(propertyName,propertyInError,error);
			} else {//this is a property
			currentClassResponse.addProperty(name,property);
			}	
		} else if (qName.equals("Value")) {
			// A mapId turns the value into a ValueMap entry, otherwise it is a plain value.
			value = value.trim();
			if (mapId == null) {
				property.addValue(value);
			} else {
				ValueMap vm = new ValueMap(mapId, value);
				property.addValue(vm);
			}
			
		} else if (qName.equals("Operation")) {
			//nothing to do
		} else if (qName.equals("Response")) {
			//nothing to do
		} else if (qName.equals("Association")) {
		    inAssociation = false;		    
		}
	}


	/** Receive notification of character data inside an element. */
	public void characters( char[] ch, int start, int length) throws SAXException 
		{
		// SAX may deliver one text node in several chunks; they are joined as received and the
		// whole value is trimmed once at the end of the Value element.
		String s = new String(ch,start,length);
		//each chunk is appended to the value
		if (s.length() > 0)
			value += s;
		}

	
	private boolean isErrorProperty(String propertyName) {
		return propertyName.startsWith("cal_property.fos_error") || propertyName.startsWith("cal_property.cal_error");
	}


    /**
     * @param propertyName
     * @return true if it's an cal operation in error
     */
    private boolean isOperationError(String propertyName) {
        return propertyName.startsWith("cal_operation.fos_") || propertyName.startsWith("cal_operation.cal_");
    }


	/*
	 * Extract the property name after the last "." of the error property name
	 */	
	private String getPropertyNameFromErrorProperty(String errorPropertyName) {
		String propertyName = "";
		if (errorPropertyName.indexOf(".") != -1)
			propertyName = name.substring(errorPropertyName.lastIndexOf(".")+1);		
		return propertyName;
	}
    
    private void handleTopLevelError(Attributes attributes) {
        final String rc     = attributes.getValue("rc");
        final String desc   = attributes.getValue("descr");
        final String area   = attributes.getValue("area");
        final String severity = attributes.getValue("severity");
        final String severityDescription = attributes.getValue("severity_descr");        
        // severity_descr may be missing
        final TransportError error = new TransportError(getIntegerValue(rc), desc, getIntegerValue(area), getIntegerValue(severity), severityDescription == null ? "" : severityDescription);
        transportResponse.setTopLevelError(error);
    }

    /**
     * Returns 0 for null as well, since Integer.parseInt(null) throws NumberFormatException.
     */
    private int getIntegerValue (String value) {
        try {
           return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return 0;
        }        
    }
}
