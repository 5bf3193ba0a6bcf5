/*
 * Validates Fabric Watch threshold settings per class and area id, and parses switch replies made
 * of blocks into maps of key/value pairs. A block runs from a line starting with the begin
 * delimiter to one starting with the end delimiter, and its body lines hold key=value pairs.
 * getThreshAreas sends a request through the panel, parses the reply with parseInputStream and
 * turns each block into an AreaItem. The delimiters, the unnamed-block counter and the captured
 * raw reply are static, so they are shared by every caller. getResponse returns the text captured
 * by whichever parse call ran last.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FabricWatchUtil implements FabricWatchConstants {
	private static Logger logger = WTLoggerFactory.getLogger(FabricWatchUtil.class);
	/**
	 * The setters below replace these delimiters for every later parse by any caller.
	 */
	private static String beginDelim="--BEGIN";
	private static String endDelim="--END";
	private static String keyValueDelim="=";
	private static final String NONE_STR = "NONE";
	/**
	 * Numbers blocks that have no BLOCK_ID. It is never reset, so the generated keys keep rising
	 * across calls.
	 */
	private static int blockCount = 0;
	
	/**
	 * The parse methods replace this on each call. parseInputStream records every line, while
	 * parseOrderedInputStream records only delimiter lines.
	 */
	private static StringBuffer swResponse;
	
	/** Get Threshold Areas for the class; only the FRU class (13) is supported */
	public static Object [] getThreshAreas(int classId, FabricWatchApplet panel) {
		// This check sits outside the try, so callers get the exception directly and no request is
		// sent.
		if (classId != AGENT_FRU) throw new IllegalArgumentException("Invalid Class: " + classId);
		
		Object [] areas = null;
		try {
			Iterator itr=null;
			InputStream is=null;
			String url = null;
			if (classId == AGENT_FRU) {
				url = "FWFruCfg.html";
			} else {
				url = "FwAreaCfg.html";
			}
			Map cfg=null;
			try {
				is = panel.sendRequest(url, panel.getDocumentBase(), true);
				// The iterator walks the values of a HashMap, so blocks arrive in hash order, not
				// in reply order.
				itr = parseInputStream(is);
			} catch(SwitchException se) {
				throw se;
			} catch(Exception pe) {
				logger.error("Error:While getting the threshold areas ", pe);
				throw new SwitchException(pe.getMessage());
			} finally {
				try {
					if (is != null) is.close();
				} catch (Exception e) { }
			}
			// An empty parse result throws here, which the outer catch logs, so the method returns
			// null.
			if (itr != null && itr.hasNext() ) {
				
				ArrayList thdAreas = new ArrayList();
				while(itr.hasNext()) {
					cfg = (HashMap) itr.next();
					try {
						// Blocks whose id contains CONFIG are markers, not areas. If isValid is
						// anything but "1", the areas gathered so far are dropped and the loop
						// stops, so the result is null. A block with no BLOCK_ID throws here and
						// is skipped by the catch below.
						if (((String) cfg.get("BLOCK_ID")).indexOf("CONFIG") >= 0) {
							//identify invalid threshold config
							if (!"1".equals(cfg.get("isValid"))) {
								thdAreas.clear();
								// assume everything of classId is corrupted
								break;
							}
							continue;
						}
						// A missing or non-numeric type throws, and only that block is skipped.
						int type = Integer.parseInt((String)cfg.get("type"));
						String name = (String) cfg.get("name");
						thdAreas.add(new AreaItem(name, type));
					} catch(Exception e){
						//Catch the exception and log it and proceed to next loop. 
						logger.error("Error",e);
						logger.error("Skip the invalid block");
					}
				}
				// The result stays null when no area was collected.
				if (thdAreas.size() > 0) {
					areas = thdAreas.toArray();
				}
			} else {
				throw new SwitchException("No area configuration from switch in class: " + classId);
			}
		} catch (Exception e) {
			logger.error("Error:", e);
		}
		return(areas);
	}
	
	/**
	 * Returns false for classes 0, 1, 9 and 12, and for areas 1 and 2 of class 8. Every other pair
	 * returns true.
	 */
	public static boolean isTimeBaseChangeable(int classId, int areaId) {
		switch(classId) {
		case 0:
		case 1:
		case 9:
		case 12:
			return false;	
		case 8:	
			switch(areaId) {
			case 1:
			case 2:
				return false;
			default: return true;
			}
		default:
			return true;
		}
	}
	
	/**
	 * Returns the Unit text as a String and every other field as an Integer. A value out of range
	 * or not parseable raises DataFormatException.
	 */
	public static Object getThFieldValue(int classId, int areaId, String fldName, String value, 
			float highBoundary, float lowBoundary) throws DataFormatException {		
		// Unit text of up to 20 characters is returned unchanged, with no parsing.
		if(fldName.equals("Unit")) {
			int maxlen = 20;
			if(value.length() <= maxlen) 
				return value;
			else
				throw new DataFormatException("Invalid Setting: "+ fldName + " must be (0.." 
						  + maxlen + ") characters");
		} else {
		    if(fldName.equals("Buffer Size")) {
			  int minValue=0;
		      int maxValue=0;
		      try {
		    	  // The environment power-supply area skips the boundary-order check, because its
		    	  // boundaries are 0/1 flags (see validateThreshold).
		    	  if (classId != AGENT_ENV || areaId != ENV_PS) {
		    		  if(highBoundary < lowBoundary)
		    			  throw new DataFormatException("Invalid Setting: Low Boundary must be less than High Boundary");
		    	  }
		    		  
		    	  //for fabric log type, the high/low values scale up to 100 times for 2 decimal,
		    	  //so scale them back to get the buffer size range
		    	  if(classId == AGENT_VEPORT && areaId == VE_PORT_POCKET_LOSS) {
		    		  // Dividing by 100 undoes the two-decimal scaling described above before the
		    		  // range is computed.
		    		  lowBoundary = lowBoundary /100 ;
		    		  highBoundary = highBoundary/100;
		    	  }
		    	  
		    	  // The cast applies to the difference before the integer division. For example,
		    	  // high 15.5 and low 10 give (int)5.5 = 5, then 5/2 = 2, so the buffer size must
		    	  // lie in 0..2.
		    	  maxValue = (int)(highBoundary - lowBoundary)/2;
		    	  
				  long min = 0;
				  long maxV = maxValue;
				  long val = Long.parseLong(value);
				  if(val < min || val > maxV) {
					throw new DataFormatException("Invalid Setting: "+ fldName + " must be positive integer - " 
							+ minValue + " to " + maxValue);
				  }
				} catch(NumberFormatException ne) {
					// Text that is not a whole number, or that overflows a long, is reported as
					// unacceptable input.
					throw new DataFormatException( fldName + " input not acceptable, please re-enter");
				}
				// The range check above caps the value at maxValue, an int, so this conversion
				// fits.
				return new Integer(value);
			} else {
				// Class/area pairs the switch does not list keep these defaults and accept any
				// non-negative int.
				int minValue = 0;
				int maxValue = Integer.MAX_VALUE;
				String msgStr = null;
				switch(classId) {
				case 0:
					switch(areaId) {
					case 0:
						minValue = -999999999;
						maxValue = 999999999;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
					default:
						break;
					}
					break;
				case 1:
					switch(areaId) {
					case 0:
						minValue = -999999999;
						maxValue = 999999999;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						minValue = 0;
						maxValue = 999999999;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
				    default:
				    	break;
					}
					break;
				case 2:
				case 4:
				case 5:
				case 6:
					switch(areaId) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 8:
					case 9:
					case 10:
						//only the message is set here, the range itself stays unlimited
						msgStr = "between 0 and 999999999";
						break;
					case 6:
					case 7:
						minValue = 0;
						maxValue = 100;
						msgStr = "between " + minValue + " and " + maxValue;	
						break;
					default:
						break;
					}
					break;
				case 3:
				case 10:
					switch(areaId) {
					case 0:  case 1:  case 2:  case 3:  case 4:  case 5:  case 6:
					case 7:  case 8:  case 9:  case 10: case 11: case 12: case 13:
					case 14: case 15: case 16: case 17: case 18: case 19: case 20:
						minValue = 0;
						maxValue = 999999999;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
					default:
						break;
					}
					break;
				case 8:
				case 9:
					switch(areaId) {
					case 0:
					case 1:
					case 2:
						minValue = 0;
						maxValue = 999999999;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
					default:
						break;
					}
					break;
				case 11:
					switch(areaId) {
					case 0:
					case 1:
						minValue = 0;
						maxValue = 100;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
					default:
						break;
					}
					break;
				case 12:
					switch(areaId) {
					case 0:
						minValue = 0;
						maxValue = 100;
						msgStr = "between " + minValue + " and " + maxValue;
						break;
					default:
						break;
					}
					break;
				case 14:
					switch(areaId) {
					case 2:
						//percentage value with 2 decimals
						minValue = 0;
						maxValue = 100;
						try {
							// The negated comparisons also reject NaN, since any comparison with
							// NaN is false.
							Float percentVal = Float.parseFloat(value);
							if(!(percentVal >= minValue) || !(percentVal <= maxValue))
								throw new DataFormatException("Invalid Setting: Boundary value should be between 0 to 100 percent.");
							//To display 2 decimal need to scale 100, otherwise, transform value to be integer. 
							return new Integer((int)(percentVal.floatValue()*100));
						} catch(NumberFormatException ne) {
							throw new DataFormatException( fldName + " value is not acceptable, please re-enter");
						}
					default:
						break;
					}
					break;
				default:
					break;
				}
				try {
					// Comparing as longs lets a value like "3000000000" fail the range check
					// instead of overflowing int.
					long min = minValue;
					long maxV = maxValue;
					long val = Long.parseLong(value);
					if(val < min || val > maxV) {
						throw new DataFormatException("Invalid Setting: "+ fldName + "- integer must be " 
								+ msgStr + ".please re-enter");
					}
				} catch(NumberFormatException ne) {
					throw new DataFormatException( fldName + " input not acceptable, please re-enter");
				}
				
				return new Integer(value);
			} 
		}
	}
	
	/**
	 * For the power-supply area, each boundary must be 0 or 1 and the buffer size must be 0. For
	 * other areas, high must be at least low and the buffer size at most half their gap. For
	 * example, high 100 and low 10 allow a buffer of up to 45.
	 */
	public static void validateThreshold(int classId, int areaId, int highBoundary, int lowBoundary,
			int bufferSize)throws DataConflictException {	
	    if (classId == AGENT_ENV && areaId == ENV_PS) {
		  //for power supply
		  if((highBoundary == 0 || highBoundary == 1) && (lowBoundary == 0 || lowBoundary == 1) && bufferSize == 0) {
			//ok process it
		  } else {
			throw new DataConflictException("Invalid Setting: Power Supply area, High Boundary must be 0/1, Low Boundary must be 1/0 and Buffer Size must be 0");
		  }
	    } else {
		  if(highBoundary < lowBoundary)
			  throw new DataConflictException("Invalid Setting: Low Boundary must be less than High Boundary.");
		  else {
			  int maxBufferSize = (highBoundary - lowBoundary)/2;
			  
			if(bufferSize > maxBufferSize)
			  throw new DataConflictException("Invalid Setting: Buffer Size must be less than half distance between " 
					+ "Low Boundary and High Boundary, should be integer within (0.." + String.valueOf(maxBufferSize) + ")");
		  }
		}
	}
	
	/**
	 * Only the class id decides the result, and the area id is ignored.
	 */
	public static boolean isPortLogValid(int classId, int areaId) {
		switch(classId) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * CLASSAREAMAX holds the highest area index of each class, hence the +1. The class id is not
	 * bounds-checked here.
	 */
	public static int getClassAreaCount(int classId){
		return CLASSAREAMAX[classId]+1;
	}
	
	public static boolean isValidClassAreaId(int classId, int areaId) {
		if (classId < 0 || classId > MAX_AGENT)
			return false;
		// The upper bound for the area comes from the same per-class maximum used by
		// getClassAreaCount.
		if (areaId < 0 || areaId > CLASSAREAMAX[classId])
			return false;
		return true;
	}
	
	/**
	 * Returns "Unknown" for any pair that isValidClassAreaId rejects, instead of indexing the
	 * table.
	 */
	public static String getClassAreaName(int classId, int areaId) {
		if (!isValidClassAreaId(classId, areaId))
			return "Unknown";
		else 
			return CLASSAREAS[classId][areaId];
	}
	
	/**
	 * Class 3, class 0 with an area other than 0, and class 13 with an unlisted area all break out
	 * to the final switch. There, area 7 gives "Port" and any other area gives "Fabric". For
	 * example, class 3 area 2 gives "Fabric". Unlisted classes use the area-name table.
	 */
	public static String getElementName(int classId, int areaId) {
		switch(classId){
	     	case 13:
	     		switch(areaId){
	     			case 0:
	     				return "Slot";
	     			case 1:
	     				return "Power_Supply";
	     			case 2:
	     				return "Fan";
	     			case 3:
	     				return "WWN";
	     			default:
	     				break;
	     		}
	     		break;
	     	case 0:
	     		if (areaId == 0) {
	     			return "Temperature_Sensor";
	     		}
	     		break;
	     	case 3:
	     		break;
	     	case 1: 
	     	case 2: 
	     	case 4: 
	     	case 5: 
	     	case 6: 
	     	case 7: 
	     	case 8: 
	     	case 9: 
	     	case 14: 
	     		return "Port";
	     	case 10:
	     		return "Security";
	     	default:
	     		return getClassAreaName(classId, areaId);
		}
		
		//remaining areas are per port or per fabric
		switch(areaId){
			case 7:
				return "Port";
			default:
				return "Fabric";
		}
	}
	
	//return area id for first area
	public static int getFirstAreaId(HardwareCapWrapper hwCap, int classId ) {
		if (classId == AGENT_FRU) {
			// Boxes that are not chassis-based start at area 1, skipping area 0, which
			// getElementName calls "Slot".
			return hwCap.isChassisBased()? 0 : 1;
		} 
		return 0;
	}
	
	public static String getClassAreaId(int classId, int areaId) {
		// For example, class 3 area 7 gives "CLASS_AREA_3_7".
		return "CLASS_AREA_" + classId + "_" + areaId;
	}

	public static String getClassAreaId(int classId, int levelId, int areaId) {
		return "CLASS_AREA_LEVEL_" + classId + "_" + levelId + "_" + areaId;
	}
	
	public static String getFRUAreaId(int areaId) {
		return "FRU_AREA_" + areaId;
	}
	
	/**
	 * Returns 0 for the listed port-style classes and for class 3 area 7. Every other pair returns
	 * 1.
	 */
	public static int getElementType(int classId, int areaId){
		switch(classId){
	     	case 1:
	     	case 2:
	     	case 4:
	     	case 5:
	     	case 6:
	     	case 7:
	     	case 8:
	     	case 9:
	     	case 14:
	     		return 0;
	     	case 3:
	     		switch(areaId){
	     			case 7:
	     				return 0;
	     			default:
	     				return 1;
	     		}
	     	default:
	     		return 1;
		}
	}
	
	public static boolean isValidRange(String strValue, int min, int max) {
		// getInt yields 0 for unparseable text, so isNumber is also needed. isNumber accepts only
		// digits, so a sign such as "-1" fails.
		int val = getInt(strValue);
		if(!isNumber(strValue) || val < min || val > max){
			return false;
		}
		return true;
	}
	
	public static boolean isValidIpAddress(String ipAddr) {
		if (ipAddr == null || ipAddr.trim().length() > 15) {
			return false;
		}
		StringTokenizer st = new StringTokenizer(ipAddr, ".");
		if(st.countTokens()!=4){
			return false;
		}
		while(st.hasMoreTokens()) {
			if(!isValidRange(st.nextToken(),0,255)){
				return false;
			}
		}
		return true;
	}
	
    public static boolean isValidEmailAddress(String emailAddr) {
    	//Valid Email Address must have an @ with at least 1 character before it
    	if (emailAddr == null || emailAddr.length() < 4 || emailAddr.length() > 127 )
    		return false;
    	
    	// "NONE", in any case, is accepted as a valid entry before the @ test.
    	if (emailAddr.equalsIgnoreCase(NONE_STR))
    		return true;
    	
    	if (!(emailAddr.indexOf("@") > 0)) 
    		return false;
    	
    	//also cannot contain space
    	if(emailAddr.contains(" ")) {
    		return false;
    	}
    	
    	return true;
    }
    
	/**
	 * Keeps only letters and digits, so "a-b 1" becomes "ab1". A null input gives "".
	 */
	public static String getValidChars(String str) {
		StringBuffer buff = null;
		try{
			if (str != null) {
				buff = new StringBuffer();
				for(int i = 0; i < str.length(); i++) {
					if (Character.isLetterOrDigit(str.charAt(i))) {
						buff.append(str.charAt(i));
					} else {
						continue;
					}
					
				}
			} 
		}catch(Exception e){
		}
		return (buff != null)? buff.toString() : "";
	}
	
	public static boolean isNumber(String value) {
		int i=0;
		while(value != null && i < value.length() && Character.isDigit(value.charAt(i))) {
			i++;
		}
		
		// True only when every character is a digit. Null gives false.
		return value != null && i==value.length();
	}
	
	public static String ifNull(Object val) {
		String str = "";
		if (val != null) {
			// The cast fails for a non-null value that is not a String.
			str = (String) val;
		}
		return str;
	}
	
	public static int getInt(String val) {
		int i = 0;
		try {
			// Null, non-numeric or out-of-range text makes valueOf throw NumberFormatException, so
			// such input yields 0.
			i = Integer.valueOf(val);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	public static ArrayList toArrayList(String token, String delim) {
		ArrayList alt = new ArrayList();
        try {
		  // A null token gives an empty list. Runs of delimiters produce no empty entries.
		  if (token != null) {
			  StringTokenizer st = new StringTokenizer(token, delim);
			  while(st.hasMoreTokens()) {
				  alt.add(st.nextToken());
			  }
		   }
         } catch (Exception e) {
        	 logger.error("Exception in tokenize of [" + token + "] :" + e.getMessage());
         }
		return alt;
	}
	
	public static void setBeginDelim(String bgnDlm) {
		beginDelim = bgnDlm;
	}
	
	public static void setEndDelim(String endDlm) {
		endDelim = endDlm;
	}
	
	public static void setKeyValueDelim(String kvd) {
		keyValueDelim = kvd;
	}
	
	/**
	 * Returns "" before any parse has run.
	 */
	public static String getResponse() {
		return (swResponse == null) ? "" : swResponse.toString();
	}
	
	/**
	 * Parse header line to get the argc, argv and BLOCK_ID attributes
	 *
	 */
	public static void parseHeader(Map buff, String aLine) {
		int argc = 0;
		ArrayList argv = null;
		int i=0;
		StringTokenizer st = new StringTokenizer(aLine);
		if(st.hasMoreTokens()) st.nextToken();
		if((argc=st.countTokens()) > 0) {
			argv = new ArrayList();
			while(st.hasMoreTokens()) {
				argv.add(st.nextToken());
			}
			buff.put("argc", new Integer(argc));
			buff.put("argv", argv);
			StringBuffer bufid = new StringBuffer();
			for(i=0; i < argv.size(); i++) {
				bufid.append(argv.get(i));
				if(i != argv.size() - 1) bufid.append("_");			
			}
			buff.put("BLOCK_ID", bufid.toString());
		}
	}
	
	/**
	 * Tokens pair up in order as key and value. "a=b" stores a→b, "a=" stores a→"", and "a=b=c"
	 * stores a→b and c→"". A repeated key keeps the last value.
	 */
	public static void parseKeyValue(Map buff, String aLine, String delim) {
		StringTokenizer st = new StringTokenizer(aLine, delim);
		String thkey = "";
		String thval = "";
		while(st.hasMoreTokens()) {
			thkey = st.nextToken();
			thval = (st.hasMoreTokens()) ? st.nextToken() : "";
			buff.put(thkey, thval);
		}
	}
	
	public static void parseBuffer(Map map, String str) {
		Map buff = new HashMap();
		String aLine;
		StringTokenizer st = new StringTokenizer(str, "\n");
		while (st.hasMoreTokens()) {
			aLine = st.nextToken();
			if(aLine.startsWith(beginDelim) || aLine.startsWith(endDelim)) {
				// The end line also goes through parseHeader, so words after the end delimiter
				// replace the argc, argv and BLOCK_ID taken from the begin line.
				parseHeader(buff, aLine);
			} else {
				parseKeyValue(buff, aLine, keyValueDelim);	
			}	
		}
		
		if(map != null) {
			String bid = (String)buff.get("BLOCK_ID");
			if(bid != null) {
				// A later block with the same BLOCK_ID replaces the earlier one in the map.
				map.put(bid, buff);
			} else {
				map.put("BLOCK_ID_" + String.valueOf(++blockCount), buff); //for unexpected formatted block
			}
		}
	}
	

	public static Iterator parseInputStream(InputStream is) {
		// Decodes with the platform default charset.
		return parseInputStream(new InputStreamReader(is));
	}
	
	public static Iterator parseInputStream(Reader rd) {
		String line=null;
		BufferedReader br=null;
		boolean start=false;
		boolean end=false;
		StringBuffer buff = null;
		Map map = new HashMap();
		buff = new StringBuffer();
		
		swResponse = new StringBuffer();
		try {
			if(rd != null) {
				br = new BufferedReader(rd);
				while((line=br.readLine())!=null) {
					swResponse.append(line + "\n");
					// Delimiters are matched after trimming. Lines outside a block are recorded in
					// swResponse but not parsed.
					if(line.trim().startsWith(beginDelim)) {
						start = true;
						buff.append(line + "\n");
					} else if(line.trim().startsWith(endDelim)) {
						end=true;
						buff.append(line + "\n");
						if(start && end) {
								//done with block data - ready to call parseBuffer
								logger.debug("Html Input: \n" + buff.toString());
								parseBuffer(map, buff.toString());
								start = end = false;
								// This leaves the last character, the trailing newline, in the
								// buffer. The next block's text therefore starts with "\n", which
								// the "\n" tokenizer in parseBuffer skips.
								buff.delete(0,buff.length() - 1);
						}
					} else {
						if(start) { 
							buff.append(line + "\n");
						}
					}
				}
			} else {
				logger.error("Null Inputstream handle to parse.");
			}
		} catch (Exception pe ) {
			logger.error("Exception in parseBuffer: " + pe.getMessage());
		}
		logger.debug("parser Returns: " + map);
	    return map.values().iterator();
	}
	
	/**
	 * Unlike parseBuffer, every block is appended in reply order, with no keying by BLOCK_ID, so
	 * blocks with the same id are all kept.
	 */
	public static void parseOrderedBuffer(List list, String str) {
		Map buff = new HashMap();
		String aLine;
		StringTokenizer st = new StringTokenizer(str, "\n");
		while (st.hasMoreTokens()) {
			aLine = st.nextToken();
			if(aLine.startsWith(beginDelim) || aLine.startsWith(endDelim)) {
				parseHeader(buff, aLine);
			} else {
				parseKeyValue(buff, aLine, keyValueDelim);	
			}	
		}
		
		if(list != null) {
			list.add(buff);
		}
	}
	

	public static Iterator parseOrderedInputStream(InputStream is) {
		return parseOrderedInputStream(new InputStreamReader(is));
	}

	public static Iterator parseOrderedInputStream(Reader rd) {
		String line=null;
		BufferedReader br=null;
		boolean start=false;
		boolean end=false;
		StringBuffer buff = null;
		List list = new ArrayList();
		buff = new StringBuffer();
		
		// Only begin and end lines are recorded here, so getResponse shows none of the body lines.
		swResponse = new StringBuffer();
		try {
			if(rd != null) {
				br = new BufferedReader(rd);
				while((line=br.readLine())!=null) {
					if(line.trim().startsWith(beginDelim)) {
						start = true;
						buff.append(line + "\n");
						swResponse.append(line + "\n");
					} else if(line.trim().startsWith(endDelim)) {
						end=true;
						buff.append(line + "\n");
						swResponse.append(line + "\n");
						if(start && end) {
								//done with block data - ready to call parseOrderedBuffer
								logger.debug("Html Input: \n" + buff.toString());
								parseOrderedBuffer(list, buff.toString());
								start = end = false;
								// As in parseInputStream, the trailing newline is kept and skipped
								// when the next block is tokenized.
								buff.delete(0,buff.length() - 1);
						}
					} else {
						if(start) { 
							buff.append(line + "\n");
						}
					}
				}
			} else {
				logger.debug("Null Inputstream handle to parse.");
			}
		} catch (Exception pe ) {
			logger.error("Exception in parseBuffer: ", pe);
		}
		logger.debug("parser Returns: " + list);
	    return list.iterator();
	}

}
