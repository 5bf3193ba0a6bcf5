package com.obroren.da.xml.wtpolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A parsed XML element with its attributes, value, parent and children.
 *
 */
public class XMLElement {

	/**
	 * One parsed element with its tree links and a text rendering built up in sb as SAX events
	 * arrive.
	 */
	public XMLElement parent = null;
	public ArrayList children = null;
	public String	 value = null;
	public Map		 attrsMap = new HashMap();
	public String 	 pathName;
	public StringBuffer sb = new StringBuffer();
	public String 	 indent = "";
	public String	 tag = "";


	/**
	 * Add the child node to the current element.
	 */
	public void addChild(XMLElement child) {
		// The children list is created on first add, so a leaf element reports null children
		// rather than an empty list.
		if (children == null) {
			children = new ArrayList();
		}
		children.add(child);
		// The child's rendering is copied at the moment of adding, so the child must already be
		// closed. The tag tracker adds it on pop.
		sb.append(child.toString());
	}

	/**
	 * Add the parent node to the current element.
	 */
	public void addParent(XMLElement parent) {
		// Each nesting level adds two spaces of indent to the rendering.
		this.indent = parent.indent + "  ";
		this.parent = parent;
	}

	/**
	 * Set the value of the current element.
	 */
	public void setValue(String value) {
		this.value = value;
		// The value text is appended to the rendering, so a value set more than once appears more
		// than once.
		sb.append(indent + "[" + value + "]\n");
	}

	/**
	 * Set the attributes of the current element.
	 */
	public void setAttributes(Attributes atts) {
		if (atts != null) {
			String attName;
			String attValue;
			for (int i = 0; i < atts.getLength(); i++) {
				attName = atts.getQName(i);
				attValue = atts.getValue(attName);
				attrsMap.put(attName, attValue);
				sb.append(" (" + attName + ")=" + "\"" + attValue + "\"");
			}
		}
		sb.append(">\n");
	}
	
	/**
	 * Close the XMLElement which this is called upon.
	 */
	public void closeElem(String tag) {
		this.tag = tag;
		sb.append(indent + "</" + pathName + ">\n");
	}
	
	/**
	 * Get the Path name of the current element.
	 */
	public String getPathName() {
		return pathName;
	}

	/**
	 * Set the pathName at the start of reading an element.
	 */
	public void setPathName(String uri, String localName, String qName) {
		// The path joins the namespace URI, the local name and the qName with "/". With namespaces
		// off and qName "EntityID", the path is just "EntityID".
		pathName = "";
		if( uri != null && uri.trim().length() > 0)
			pathName = uri + "/";
		if( localName != null && localName.trim().length() > 0)
			pathName += localName + "/";
		if (qName != null)
			pathName += qName;
		sb.append("<" + pathName);
	}

	public String toString() {
		return indent + sb.toString();
	}

	/**
	 * Get the children of the current element.
	 */
	public List getChildren() {
		return children;
	}

	/**
	 * Get the value of the current element.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * This method will return the attributes as a Map.
	 */
	public Map getAttributes() {
		return attrsMap;
	}

	/**
	 * This method will return the attribute value for the key passed to it.
	 */
	public String getAttribute(String key) {
		return (String)attrsMap.get(key);
	}

	/**
	 * Get the Parent of the current element.
	 */
	public XMLElement getParent() {
		return parent;
	}
}
