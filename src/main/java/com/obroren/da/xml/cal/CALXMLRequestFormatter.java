/*
 * Builds request XML text for class operations: the public format and formatList overloads produce
 * either a Request document (header, one or more Class elements, closing tag) or a bare Operation
 * element. Headers come from one private formatRequestHeader, and body text from the
 * generateClassTags, generatePropertiesTags and addProperty chain. Class elements hold Property
 * elements, whose type comes from AutoXMLTypes and whose Value children are built from each
 * Property's values, plus optional Association elements that hold further Class elements. Every
 * attribute value passes through makeString, which quotes and escapes it. The only instance state
 * is a flag that adds Authentication and Audit elements to the header.
 */
package com.obroren.da.xml.cal;

import com.obroren.da.DTO;
import com.obroren.da.NameString;
import com.obroren.da.xml.AutoXMLTypes;
import com.obroren.da.xml.XMLFormatter;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CALXMLRequestFormatter extends XMLFormatter {

	/**
	 * Gates the Authentication and Audit elements written by the private formatRequestHeader; it
	 * starts false.
	 */
	private boolean b_newCalXml =  false;

	public CALXMLRequestFormatter() {
		super();
	}

	@Override
	public synchronized String format(SessionContext session, boolean async,
	        String opcode, String className, Map properties) {
		// Delegates with no transaction ID and no association, so the result holds a single Class
		// element with properties only.
		return (format(session, async, null, opcode, className, properties,
		        null, null));
	}

	@Override
	public synchronized String format(SessionContext session, boolean async,
	        String opcode, String className, Map properties,
	        String associationName) {
		return (format(session, async, null, opcode, className, properties,
		        associationName, null));
	}

	/**
	 * When async is true, the Class element is wrapped in a Request document from the
	 * four-argument header, which adds type="txn" and txnId only for a non-null txnId and
	 * otherwise no type attribute. When async is false, opcode and class name are validated and a
	 * bare Operation element with objectCount="1" is written instead, with no XML declaration.
	 */
	@Override
	public synchronized String format(SessionContext session, boolean async,
	        String txnId, String opcode, String className, Map properties,
	        String associationName, List associationList) {
		StringBuffer buf = new StringBuffer();

		if (async) {
			buf.append(formatRequestHeader(session, txnId, opcode, "1"));
		} else {
			// Only this branch checks the class name; the async branch validates just the opcode,
			// inside the header builder.
			validate(session, opcode, className);

			buf.append("<Operation").append(' ');
			buf.append("opcode").append(
			        '=' + makeString(opcode));
			buf.append(' ').append("objectCount").append(
			        '=' + makeString("1"));
			buf.append('>').append('\n');
		}

		buf.append(generateClassTags(1, className, properties,
		        associationName, associationList));

		if (async) {
			buf.append(formatRequestEnd());
		} else {
			buf.append("</Operation>").append('\n');
		}

		return (buf.toString());
	}

	/**
	 * Writes one Class element per map in classList. In both forms, objectCount equals the
	 * list size. The items in classList must be Maps,
	 * or the cast fails.
	 */
	@Override
	public synchronized String formatList(SessionContext session, boolean async,
	        String txnId, String opcode, String className, List classList,
	        String associationName, List associationList) {
		StringBuffer buf = new StringBuffer();

		if (async) {
			buf.append(formatRequestHeader(session, txnId, opcode, Integer
			        .toString(classList.size())));
		} else {
			validate(session, opcode, className);

			buf.append("<Operation").append(' ');
			buf.append("opcode").append(
			        '=' + makeString(opcode));
			buf.append(' ').append("objectCount").append(
			        '=' + makeString(Integer.toString(classList.size())));
			buf.append('>').append('\n');
		}

		for (Iterator i = classList.iterator(); i.hasNext();) {
			// Every element shares the same className and association arguments, so each Class
			// repeats the same Association block.
			buf.append(generateClassTags(1, className, (Map) i.next(),
			        associationName, associationList));
		}

		if (async) {
			buf.append(formatRequestEnd());
		} else {
			buf.append("</Operation>").append('\n');
		}

		return (buf.toString());
	}

	/**
	 * Uses the three-argument header, so async=true yields type="async"; each name in
	 * associationNames becomes an empty Association with objectCount="0".
	 */
	@Override
	public String format(SessionContext session, boolean async, String opcode,
	        String className, Map properties, String[] associationNames) {
		StringBuffer buf = new StringBuffer();

		buf.append(formatRequestHeader(session, async, opcode));
		buf.append(generateClassTags(1, className, properties,
		        associationNames));
		buf.append(formatRequestEnd());

		return (buf.toString());
	}

	/**
	 * Same as the String[] overload but with one Association whose children come from the DTO
	 * list; unlike the eight-argument overload, it always writes a full Request document.
	 */
	public String format(SessionContext session, boolean async, String opcode,
	        String className, Map properties, String associationName,
	        List assoctiationList) {
		StringBuffer buf = new StringBuffer();

		buf.append(formatRequestHeader(session, async, opcode));
		buf.append(generateClassTags(1, className, properties,
		        associationName, assoctiationList));
		buf.append(formatRequestEnd());

		return (buf.toString());
	}

	/**
	 * An asyncId above zero adds asyncId and asyncPartialResp="1" to the header, e.g. 7 gives
	 * asyncId="7"; zero or negative adds neither.
	 */
	@Override
	public String format(SessionContext session, int asyncId, String opcode,
	        String className, Map properties, String[] associationNames) {
		StringBuffer buf = new StringBuffer();

		buf.append(formatRequestHeader(session, asyncId, opcode));
		buf.append(generateClassTags(1, className, properties,
		        associationNames));
		buf.append(formatRequestEnd());

		return (buf.toString());
	}

	public String format(SessionContext session, int asyncId, String opcode,
	        String className, Map properties, String associationName,
	        List assoctiationList) {
		StringBuffer buf = new StringBuffer();

		buf.append(formatRequestHeader(session, asyncId, opcode));
		buf.append(generateClassTags(1, className, properties,
		        associationName, assoctiationList));
		buf.append(formatRequestEnd());

		return (buf.toString());
	}

	/**
	 * Rejects null or whitespace-only names with IllegalArgumentException; any other string
	 * passes.
	 */
	public void validateClass(String className) {
		if (className == null || className.trim().length() == 0) {
			throw (new IllegalArgumentException("CAL Class Name cannot be null"));
		}
	}

	/**
	 * Accepts every session, null included, so the header builder places no requirement on it.
	 */
	public void validateContext(SessionContext context) {
		return;
	}

	/**
	 * Checks the opcode first, then the class name; the first failure throws.
	 */
	public void validate(SessionContext session, String opcode, String className) {
		validateOpcode(opcode);
		validateClass(className);
	}

	/**
	 * Transaction-style header: async is passed as false and asyncId as -1, so only txnId can add
	 * a type attribute.
	 */
	@Override
	public String formatRequestHeader(SessionContext session, String txnId,
	        String opcode, String objectCount) {
		return (formatRequestHeader(session, false, -1, txnId, opcode,
		        objectCount));
	}

	@Override
	public String formatRequestHeader(SessionContext session, boolean async,
	        String opcode) {
		return (formatRequestHeader(session, async, -1, null, opcode, "1"));
	}

	@Override
	public String formatRequestHeader(SessionContext session, int asyncId,
	        String opcode) {
		return (formatRequestHeader(session, false, asyncId, null, opcode, "1"));
	}

	/**
	 * Shared header builder behind all three public overloads. Attributes come in the order
	 * opcode, objectCount, then at most one of the txn, async or asyncId groups, chosen in that
	 * order; e.g. txnId "T1" with async true yields type="txn" txnId="T1" and no async marker.
	 */
	private String formatRequestHeader(SessionContext session, boolean async,
	        int asyncId, String txnId, String opcode, String objectCount) {
		validateContext(session);
		// Throws for a null or blank opcode before any text is built.
		validateOpcode(opcode);

		StringBuffer buf = new StringBuffer();

		buf.append("<?xml version=\"1.0\"?>");
		buf.append('\n');
		// xsi:noNamespaceSchemaLocation names calobject.xsd, so a validating receiver checks the
		// document against that schema.
		buf
		        .append("<Request"
		                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\""
		                + "calobject.xsd" + "\" ").append(
		                ' ');
		
		buf.append("opcode").append(
		        '=' + makeString(opcode) + ' ');
		buf.append("objectCount").append(
		        '=' + makeString(objectCount));

		// a transaction ID takes precedence over the async settings
		if (txnId != null) {
			buf.append(' ');
			buf.append("type").append(
			        '=' + makeString("txn"));
			buf.append(' ');
			buf.append("txnId").append(
			        '=' + makeString(txnId));
		} else if (async) {
			buf.append(' ');
			buf.append("type").append(
			        '=' + makeString("async"));
			buf.append(' ');
		}

		else if (asyncId > 0) {
			buf.append(' ');
			buf.append("asyncId").append(
			        '=' + makeString(String.valueOf(asyncId)));
			buf.append(' ');
			buf.append("asyncPartialResp=\"1\"");
			buf.append(' ');
		}

		buf.append('>');
		buf.append('\n');

		// Authentication needs both a session, for its session ID, and the flag; Audit below needs
		// only the flag.
		if (session != null && b_newCalXml) {
			buf.append("<Authentication").append(' ');
			buf.append("AuthId").append(
					'=' + makeString(Integer.toString(session.getSessionId())));
			buf.append(' ');
			buf.append("AuthType").append( '=' +  "HTTPSESSION");
			buf.append('>');
			buf.append('\n');
		}

		if (b_newCalXml) {
			buf.append("<Audit").append(' ');
			buf.append("appName").append(
			        '=' + makeString("WebTools"));
			
			// audit user and host are fixed values
			buf.append(" appUser=\"abcd\"");
			buf.append(" appHost=\"10.20.30.40\"");
			buf.append('>').append('\n');

		}

		return (buf.toString());
	}

	@Override
	public String formatRequestEnd() {
		// Closing tag for any header from formatRequestHeader; callers append it after the Class
		// elements.
		return ("</Request>\n");
	}

	private boolean validateOpcode(String opcode) {
		// Null or whitespace-only opcodes throw IllegalArgumentException; this is the check the
		// callers rely on.
		if (opcode == null || opcode.trim().length() == 0) {
			throw (new IllegalArgumentException("Opcode cannot be null."));
		}

		boolean validOp = false;

		if (opcode == "GetInstance"
		        || opcode == "SetInstance"
		        || opcode == "CreateInstance"
		        || opcode == "DeleteInstance"
		        || opcode == "CreateInstance"
		        || opcode == "RenameInstance"
		        || opcode == "EnumerateInstanceKeys"
		        || opcode == "EnumerateInstances"
		        || opcode == "EnumerateAssociatedInstanceKeys"
		        || opcode == "CreateAssociatedInstances") {
			validOp = true;
		}

		return (validOp);
	}

	/**
	 * Writes one Class element indented by tabCount levels of three spaces, its Property children
	 * one level deeper, and an optional Association one level deeper, whose DTO children are
	 * nested two levels deeper by recursion. propertyCount is the map size, counting cal_new. keys
	 * too, or an empty quoted value for a null map; e.g. three entries at tabCount 1 give three
	 * spaces before <Class and propertyCount="3".
	 */
	private StringBuffer generateClassTags(int tabCount, String className,
	        Map propertiesMap, String associationName, List associationList) {
		StringBuffer sb = new StringBuffer();
		String strPropertyCount = "";
		if (propertiesMap != null)
			strPropertyCount += propertiesMap.size();

		addTabs(tabCount, sb);
		sb.append("<Class").append(' ');
		sb.append("name").append('=' + makeString(className))
		        .append(' ');
		sb.append("majorVersion").append(
		        '=' + makeString("1")).append(' ');
		sb.append("minorVersion").append(
		        '=' + makeString("0")).append(' ');
		sb.append("propertyCount").append(
		        '=' + makeString(strPropertyCount)).append(' ');
		sb.append('>');
		sb.append('\n');

		sb.append(generatePropertiesTags(tabCount + 1, className, propertiesMap));

		if (associationName != null) {
			addTabs((tabCount + 1), sb);
			sb.append("<Association").append(' ');
			sb.append("name").append(
			        '=' + makeString(associationName));
			sb.append(' ').append("objectCount").append('=');
			// objectCount is the list size, or 0 for a null list, so an empty Association is still
			// written when only a name is given.
			sb.append((associationList == null) ? makeString("0") : makeString(Integer
			        .toString(associationList.size())));
			sb.append('>').append('\n');

			if (associationList != null) {
				for (Iterator i = associationList.iterator(); i.hasNext();) {
					// Every list entry must be a DTO, or the cast throws ClassCastException.
					DTO dto = (DTO) i.next();

					// associated objects are written without nested associations
					sb.append(generateClassTags(tabCount + 2, dto.getClassName(),
					        dto.getProperties(), null, null));
				}
			}

			addTabs((tabCount + 1), sb);

			sb.append("</Association>").append('\n');
		}

		addTabs(tabCount, sb);
		sb.append("</Class>");
		sb.append('\n');

		return (sb);
	}

	/**
	 * Same Class layout as the list variant, but each association name gets an empty Association
	 * with objectCount="0" and no children; a null array writes none.
	 */
	private StringBuffer generateClassTags(int tabCount, String className,
	        Map propertiesMap, String[] associationNames) {
		StringBuffer sb = new StringBuffer();
		String strPropertyCount = "";
		if (propertiesMap != null)
			strPropertyCount += propertiesMap.size();

		addTabs(tabCount, sb);
		sb.append("<Class").append(' ');
		sb.append("name").append('=' + makeString(className))
		        .append(' ');
		sb.append("majorVersion").append(
		        '=' + makeString("1")).append(' ');
		sb.append("minorVersion").append(
		        '=' + makeString("0")).append(' ');
		sb.append("propertyCount").append(
		        '=' + makeString(strPropertyCount)).append(' ');
		sb.append('>');
		sb.append('\n');

		sb.append(generatePropertiesTags(tabCount + 1, className, propertiesMap));

		if (associationNames != null) {
			for (int i = 0; i < associationNames.length; i++) {
				String associationName = associationNames[i];

				addTabs((tabCount + 1), sb);
				sb.append("<Association").append(' ');
				sb.append("name").append(
				        '=' + makeString(associationName));
				sb.append(' ').append("objectCount").append(
				        '=');
				sb.append(makeString("0"));
				sb.append('>').append('\n');

				addTabs((tabCount + 1), sb);
				sb.append("</Association>")
				        .append('\n');
			}
		}

		addTabs(tabCount, sb);
		sb.append("</Class>");
		sb.append('\n');

		return (sb);
	}

	/**
	 * The indentation unit is three spaces per level; a zero or negative count adds nothing.
	 */
	private void addTabs(int count, StringBuffer sb) {
		for (int i = 0; i < count; i++) {
			sb.append("   ");
		}
	}

	/**
	 * Output follows the Map's own key iteration order, apart from the deferred cal_new. keys,
	 * which keep their relative order; a null or empty map writes nothing.
	 */
	private StringBuffer generatePropertiesTags(int tabCount, String className,
	        Map propertiesMap) {
		StringBuffer sb = new StringBuffer();

		ArrayList newMapKeys = new ArrayList ();
		if (propertiesMap != null && !propertiesMap.isEmpty()) {
			
			// Properties whose name contains "cal_new." are written at the end of the list.
			for (Iterator i = propertiesMap.keySet().iterator(); i.hasNext();) {
				// Keys must be Strings, or the cast throws.
				String propertyName = (String) i.next();
				
				if(propertyName.indexOf("cal_new.") >= 0){
					newMapKeys.add(propertyName);
					continue;
				}
				
				addProperty(className, sb, tabCount, propertiesMap, propertyName);
			}
			
			for (Iterator i = newMapKeys.iterator(); i.hasNext();) {
				String propertyName = (String) i.next();
				
				addProperty(className, sb, tabCount, propertiesMap, propertyName);
			}			
		}
		return (sb);
	}

	/**
	 * Writes one Property element; the name attribute keeps any cal_new. prefix, while the type
	 * lookup uses the stripped name, e.g. key "cal_new.size" is written as name="cal_new.size" and
	 * looked up as "size". A missing type throws IllegalArgumentException, so the whole format
	 * call returns no request.
	 */
	private void addProperty(String className, StringBuffer sb, int tabCount,
			Map propertiesMap, String propertyName) {
		
		// Map values must be Property instances, or the cast throws.
		Property prop = (Property) propertiesMap.get(propertyName);
		
		addTabs(tabCount, sb);
		sb.append("<Property").append(' ');
		sb.append("name").append('=' + makeString(propertyName))
		        .append(' ');

		
		// remove prefix to get actual property name 
		
		int prefixLen = propertyName.indexOf("cal_new.");
		 // indexOf finds the prefix anywhere, so everything up to and including it is dropped:
		 // "x.cal_new.size" also becomes "size".
		 if(prefixLen >= 0){
			 propertyName = propertyName.substring(prefixLen+"cal_new.".length());
		 }
		
		String type = AutoXMLTypes.getXMLType(className, propertyName);
		if (type == null) {
			throw (new IllegalArgumentException("type is null for classname "
			        + className + " and key=" + propertyName));
		}
		sb.append("type").append('=' + makeString(type)).append(
		        ' ');
		sb.append("encoding").append(
		        '=' + makeString(prop.getEncoding())).append(' ');
		List values = prop.getValues();

		// With values present, itemCount is written once: for ValueMap lists (their size), for
		// string values with a positive item count, else whenever the member count is zero.
		if (values != null) {
			boolean counted = false;
			// E.g. two ValueMap entries give itemCount="2".
			if (values.size() > 0 && values.get(0) instanceof ValueMap) {
				sb.append("itemCount").append(
				        '=' + makeString(Integer.toString(values.size())))
				        .append(' ');
				counted = true;
			}

			// string values carry the property's item count
			if (prop.getItemCount() > 0
			        && (values.get(0) instanceof StringBuffer || values.get(0) instanceof String)) {
				sb.append("itemCount").append(
				        '=' + makeString(Integer.toString(prop.getItemCount())))
				        .append(' ');
				counted = true;
			}
			
			// We need to also add the value itemCount for any value other then complex data type
			if(prop.getMemberCount() == 0 && !counted){
				 sb.append("itemCount").append(
			               '=' + makeString(Integer.toString(prop.getItemCount())))
			               .append(' ');
			}

			sb.append('>');
			sb.append('\n');

			// A first value that is text, an Integer or a NameString is treated as the whole
			// content: only values.get(0) is read and later entries are not written.
			if (values.size() > 0
			        && (values.get(0) instanceof StringBuffer
			                || values.get(0) instanceof String
			                || values.get(0) instanceof Integer || values
			                .get(0) instanceof NameString)) {

				// A NameString is written as one trimmed value, without splitting on commas or
				// semicolons.
				if (values.get(0) instanceof NameString) {
					sb.append("<Value");
					sb.append('>').append(escapeXml(values.get(0).toString().trim()));
					sb.append("</Value>").append('\n');
				}

				else if (values.get(0).toString().contains(";")) {
					
					// semicolon-separated parts are joined with commas into a single value
					String[] uuids = values.get(0).toString().split(";");					
					// Blank parts are skipped, e.g. "a;;b" splits into a, empty, b and joins to
					// "a,b".
					StringBuffer id = new StringBuffer();
					for(int i = 0; i < uuids.length; i++){	
						if(uuids[i] != null && uuids[i].trim().length() > 0){
							if(i > 0) id.append(",");
							id.append(uuids[i]);
						}
					}
					String key = id.toString();

					sb.append("<Value");
					sb.append('>').append(escapeXml(key));
					sb.append("</Value>").append('\n');
					
				} else {
					// Without a semicolon, the text is split on commas into one trimmed Value per
					// token, e.g. "x, y" gives the Values x and y.
					StringTokenizer st1 = new StringTokenizer(values.get(0)
					        .toString(), ",");

					if (st1.hasMoreTokens()) {
						while (st1.hasMoreTokens()) {
							sb.append("<Value");
							sb.append('>').append(escapeXml(((String) st1.nextElement()).trim()));
							sb.append("</Value>")
							        .append('\n');
						}
					} else if (values.get(0).equals("")) {
						// Reached when the text has no tokens: an empty string still yields one
						// empty Value, while text made only of commas writes none.
						sb.append("<Value");
						sb.append('>').append("");
						sb.append("</Value>")
						        .append('\n');
					}

				}
			} else {
				// Other value types each get their own indented Value; a ValueMap adds its type as
				// mapId and writes its value, anything else its String.valueOf form, so a null
				// entry becomes "null". An empty list also lands here and writes no Value.
				for (int valuesCount = 0; valuesCount < values.size(); valuesCount++) {
					Object value = values.get(valuesCount);

					addTabs(tabCount + 1, sb);
					sb.append("<Value");
					if (value instanceof ValueMap) {
						ValueMap valueMap = (ValueMap) value;

						sb.append(' ').append("mapId").append(
						        '=' + makeString(valueMap.getType()));
						sb.append('>').append(escapeXml(String.valueOf(valueMap.getValue())));
					} else {
						sb.append('>').append(escapeXml(String.valueOf(value)));
					}

					sb.append("</Value>").append('\n');
				}
			}

		} else {
			// A null value list closes the start tag without a newline, so </Property> follows on
			// the same line.
			sb.append('>');
		}

		addTabs(tabCount, sb);
		sb.append("</Property>");
		sb.append('\n');
	}



	/**
	 * Quotes and escapes an attribute value; null returns an empty string, so the attribute is
	 * written as name= with nothing after it.
	 */
	private static String makeString(String stringValue) {
		 if (stringValue == null)
		    {
		      return ("");
		    }
		    return ("\"" + escapeXml(stringValue) + "\"");
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;; text must not be null.
	 */
	private static String escapeXml(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return (out.toString());
	}
}
