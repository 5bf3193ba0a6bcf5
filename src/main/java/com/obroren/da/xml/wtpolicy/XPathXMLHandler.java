package com.obroren.da.xml.wtpolicy;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The SAX Parser content handler class which returns a HashMap from the
 * WTPolicy XML file.
 *
 */
public class XPathXMLHandler extends DefaultHandler {
	/**
	 * Builds the XMLElement tree and indexes every element by its slash-joined path from the root,
	 * for example "/WTPolicySet/EntityPolicySet/EntityID".
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(XPathXMLHandler.class);
	private TagTracker tracker = new TagTracker();
	private Map elemStore = new HashMap();
	private XMLElement root;
	/**
	 * Results are readable only after endDocument. Each parse starts with a fresh root, tag
	 * tracker and elemStore.
	 */
	private boolean isDone = false;
	private StringBuffer valueSB = new StringBuffer();
	private boolean hasElement = false;

	/**
	 * Actual Tag tracker which keeps track of the current element being parsed.
	 */
	class TagTracker extends Stack {
		StringBuffer tagSb = new StringBuffer();
		String fullTag = "";

		/**
		 * Push the current element on to the Stack.
		 */
		public void push(XMLElement elem) {
			// The parent link is set before pushing, so the child's indent is known when it is
			// later rendered.
			if (!empty()) {
				elem.addParent((XMLElement) peek());
			}
			super.push(elem);
			tagSb.append("/" + elem.pathName);
			fullTag = tagSb.toString();
		}

		/**
		 * Pop the top of the Stack where the current element is and remove it.
		 */
		public Object pop() {
			// Get the element being popped
			if (empty()) {
				return null;
			}
			XMLElement elem = (XMLElement) peek();
			elem.closeElem(getTag());
			// The element is attached to its parent only when it closes, so parents list children
			// in closing order.
			if(elem.parent != null) {
				elem.parent.addChild(elem);
			}
			// Remove the tag
			int sbLength = tagSb.length();
			// Removes "/" plus this element's path from the end of the running tag. This relies on
			// push having appended exactly that text.
			tagSb.delete(sbLength - elem.pathName.length() - 1, sbLength);
			fullTag = tagSb.toString();
			return super.pop();
		}

		/**
		 * Get the full tag of the current element.
		 */
		public String getTag() {
			return fullTag;
		}

		/**
		 * Match the tags, case sensitive.
		 */
		public boolean equalsTag(String tag) {
			return fullTag.equals(tag);
		}
	}

	/**
	 * This method will return the map once the parsing is done successfully.
	 */
	public Map getResults() {
		if (!isDone) {
			throw new IllegalStateException("XPath XML Parsing is not done.");
		}
		logger.trace("Parsing result:" + elemStore);
		return elemStore;
	}

	/**
	 * This method will return the root element once the parsing is done.
	 */
	public XMLElement getRoot() {
		if (!isDone) {
			throw new IllegalStateException("XPath XML Parsing is not done.");
		}

		return root;
	}

	/**
	 * This method will be called when parsing starts.
	 */
	public void startDocument() {
		isDone = false;
		root = null;
		elemStore = new HashMap();
		tracker = new TagTracker();
		valueSB.setLength(0);
		hasElement = false;
		logger.trace("Start parsing docuemnt");
	}

	/**
	 * This method will be called when parsing ends.
	 */
	public void endDocument() {
		isDone = true;
		logger.trace("End parsing document");
	}

	/**
	 * Creates an XMLElement which caches the start element (tag name)
	 * which is then stored in the Stack.
	 */
	public void startElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		XMLElement elem = new XMLElement();
		valueSB.setLength(0);
		// The flag is cleared at every end tag, so text between a child's end and its parent's end
		// is dropped. Only text inside the innermost open element is collected.
		hasElement = true;
		if (root == null) {
			root = elem;
		}
		elem.setPathName(uri, localName, qName);
		elem.setAttributes(atts);
		tracker.push(elem);
		String tag = tracker.getTag();
		// Elements sharing the same full path are collected in one list, in document order.
		ArrayList list = (ArrayList) elemStore.get(tag);
		if (list == null) {
			list = new ArrayList();
			elemStore.put(tag, list);
		}
		list.add(elem);
	}

	/**
	 * This method is called when the event parser finds a closing tag. It
	 * stores any collected text as the value of the element on top of the
	 * Stack, then pops it and appends it as a child to its parent.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		hasElement = false;
		// Text split over several characters() calls is joined here. Elements with no text keep a
		// null value.
		if (valueSB.length() > 0) {
			((XMLElement)tracker.peek()).setValue(valueSB.toString());
			valueSB.setLength(0);
		}
		tracker.pop();
	}

	/**
	 * This method is called when the parser reports character data inside an
	 * element.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		try {
			if (ch == null) {
				return;
			}
			// the text of one element may arrive in several calls, so append all
			if (hasElement) {
				valueSB.append(ch, start, length);
			}
		} catch (Exception e) {
		}
	}

}
