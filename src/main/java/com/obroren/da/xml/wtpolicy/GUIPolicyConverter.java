/*
 * Converts a policy spreadsheet into a policy XML file from the command line. main passes the
 * arguments to parseInput, which picks the direction and stores the input, output and schema files
 * in instance fields. For the Excel-to-XML direction, processExcel then reads the first sheet into
 * excelData, keyed by entity ID, and generateXML builds a DOM tree from that map and writes it
 * through a JAXP Transformer. generateXML needs processExcel to run first, since it fails when
 * excelData is null or empty. Failures surface as Exception carrying one of the message constants,
 * which main logs before printing usage.
 */
package com.obroren.da.xml.wtpolicy;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GUIPolicyConverter
	implements WTPolicyXMLConstants 
{
    private static Logger logger = WTLoggerFactory.getLogger(GUIPolicyConverter.class);

	public GUIPolicyConverter()
	{
		super();
	}
	
	public void logger(String msg){
	}
		
	public final static String Excel_WTModule = "WT_Module";
	public final static String Excel_Component = "WT_Component";
	public final static String Excel_EntityID = "Entity_ID"; 
	public final static String Excel_EntityOps = "Entity_Ops";
	public final static String Excel_RBACAware = "RBAC_Awareness";	
	public final static String Excel_RBACClass = "RBAC_Class_Mapping";	
	public final static String Excel_ADAware = "AD_Awareness";	
	public final static String Excel_IsChassisCommand = "IS_CHASSIS_COMMAND";	

	/**
	 * Its length, eight, bounds how far processExcel scans the header row past blank cells.
	 */
	public final static String Excel_Column_Names[] = {
		Excel_WTModule, Excel_Component, Excel_EntityID, Excel_EntityOps,
		Excel_RBACAware, Excel_RBACClass, Excel_ADAware, Excel_IsChassisCommand	};

	public final static String Policy_Schema_File = "WTPolicySchema.xsd";
	public final static String Policy_Excel_File = "WTGUIPolicy.xls";

	/**
	 * Pairs each spreadsheet header with its XML name; the AD awareness entry pairs with a
	 * PolicyName attribute value rather than an element name.
	 */
	public final static String Excel_XML_Map[][] = new String[][] {
		{Excel_EntityID, XML_Ent_EntityID},
		{Excel_EntityOps, XML_Ent_EntityOps},		
		{Excel_RBACAware, XML_Ent_RBACAwarePolicy},
		{Excel_RBACClass, XML_Ent_RBACMappingPolicy},
		{Excel_ADAware, XML_Val_ADAware},
		{Excel_IsChassisCommand, XML_Ent_IsChassisCommand}		
	};
	
	/**
	 * Spaces per nesting level, passed to the Transformer through the xalan indent-amount output
	 * key.
	 */
	private final static int XML_Indent = 3;
	
	// error message
	public final static String Invalid_Param_MSG = "Invalid converter parameters";
	public final static String Invalid_InputFile_MSG = "Input file does not exist";
	public final static String OutputFileExist_Warn_MSG = "Outuput file has existed";
	public final static String Overwrite_Confirm_MSG = "Do you want to overwrite? [y/n]";
	public final static String Invalid_SchemaFile_MSG = "Schema file does not exist";
	public final static String Invalid_FileType_MSG = "Invaild file type";
	public final static String Invalid_Row_MSG = "Skip invalid row";
	public final static String Failed_ParseExcel_MSG = "Failed to parse Excel sheet";
	public final static String Failed_GenerateXML_MSG = "Failed to generate XML";

	/**
	 * Marks a blank optional field. processExcel stores this very instance, and both processExcel
	 * and generateXML test it with == or !=, so the object's identity, not its text, marks a field
	 * as blank.
	 */
	private final static String EmptyValue = "empty";
	
	// data
	private File xmlSchemaFile = null;
	private File xmlFile = null;
	private File excelFile = null;
	private boolean isExcelToXML = true;
	private String encoding = "UTF-8";
	/**
	 * Filled by processExcel, mapping entity ID to a per-row map keyed by the Excel_ column names.
	 * Every value is a String except the RBAC class entry, which is a String[] of trimmed names.
	 */
	private Map excelData;
		
	static {
		// make transformer use the JDK's internal xalan XSLTC factory
		System.setProperty("javax.xml.transform.TransformerFactory",
			"com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
	}

	/**
	 * Expects at least four arguments: direction flag, input file, output file and schema file;
	 * any further ones are ignored here. For example, -e WTGUIPolicy.xls out.xml
	 * WTPolicySchema.xsd sets isExcelToXML, excelFile and xmlFile.
	 */
	protected void parseInput(String args[])
		throws Exception
	{
		if (args.length < 4) {
			throw new Exception(Invalid_Param_MSG);
		}
		
		if (args[0].equals("-e")) {
			isExcelToXML =true;			
		} else if(args[0].equals("-x")) {
			isExcelToXML = false;
		} else {
			throw new Exception(Invalid_Param_MSG);
		}

		File oFile = null;
		
		// input file
		oFile = new File(args[1]);
		if (!oFile.exists()) {
			throw new Exception(Invalid_InputFile_MSG + ":" + args[1]);
		}
		// The input must exist and its suffix must match the direction: xls for -e, xml for -x.
		if (isExcelToXML) {
			if (!args[1].endsWith("xls")) {
				throw new Exception(Invalid_FileType_MSG + ":" + args[1]);
			}
			excelFile = oFile;
		} else {
			if (!args[1].endsWith("xml")) {
				throw new Exception(Invalid_FileType_MSG + ":" + args[1]);
			}
			xmlFile = oFile;
		}
		
		// output file
		oFile = new File(args[2]);
		if (isExcelToXML) {
			if (!args[2].endsWith("xml")) {
				throw new Exception(Invalid_FileType_MSG + ":" + args[2]);
			}
			xmlFile = oFile;
		} else {
			if (!args[2].endsWith("xls")) {
				throw new Exception(Invalid_FileType_MSG + ":" + args[2]);
			}
			excelFile = oFile;
		}

		// schema file	
		oFile = new File(args[3]);
		// The schema must exist, yet generateXML writes the fixed Policy_Schema_File name into the
		// output rather than this path.
		if (!oFile.exists()) {
			throw new Exception(Invalid_SchemaFile_MSG + ": " + args[3]);
		}
		xmlSchemaFile = oFile;
		
	}

	/* Implementation to read entity policy from Excel file. */
	protected void processExcel()
		throws Exception
	{
		try {
			Workbook book = Workbook.getWorkbook(excelFile);
			Sheet sheet = book.getSheet(0);
			Cell[] cells;
			
			// parse header row
			Map columnIndex = new HashMap();
			String key = "";
			/**
			 * Just select the column title that is needed.
			 */
			int emptyColCount = 0;
			// Maps each non-blank header text to its column index, and a repeated header keeps its
			// last column. Blank cells are skipped, but a blank at index i ends the scan once i
			// reaches the column-name count plus the blanks already seen. With all eight names in
			// cells 0 to 7, a blank cell 8 gives 8 >= 8 + 0 and stops the scan; with cell 2 blank,
			// a blank cell 9 gives 9 >= 8 + 1.
			cells = sheet.getRow(0);
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] == null) {
					if (i >= (Excel_Column_Names.length + emptyColCount)) {
						break;
					}
					emptyColCount++;
					continue;
				}
				key = cells[i].getContents().trim();
				if (key.length() == 0) {
					if (i >= (Excel_Column_Names.length + emptyColCount)) {
						break;
					}
					emptyColCount++;
					continue;
				}
				/** do not check whether or not repeated */
				columnIndex.put(key, new Integer(i));
			} // end for

			excelData = new HashMap();

			// skip header row: parse data from row index 1
			int col_ID, col_Ops, col_RBAC, col_RBACClass, col_ADAware, col_Module, col_IsChassisCmd;
			// Unboxing throws NullPointerException when a required header is absent. This happens
			// outside the row loop, so the outer catch turns it into the Failed_ParseExcel_MSG
			// exception and no row is read.
			col_ID = (Integer) columnIndex.get(Excel_EntityID);
			col_Ops = (Integer) columnIndex.get(Excel_EntityOps);
			col_RBACClass = (Integer) columnIndex.get(Excel_RBACClass);
			col_RBAC = (Integer) columnIndex.get(Excel_RBACAware);
			col_ADAware = (Integer) columnIndex.get(Excel_ADAware);
			col_Module = (Integer) columnIndex.get(Excel_WTModule);
			col_IsChassisCmd = (Integer) columnIndex.get(Excel_IsChassisCommand);

			String entityID, entityOps, moduleName, rbac, adAware, isChassisCommand;
			String[] rbacClass;

			int rows = sheet.getRows();
			Map entityData;

			// Each row is checked on its own. A NullPointerException or IllegalArgumentException
			// skips only that row with a warning, numbered from 1 as in the spreadsheet, and the
			// remaining rows are still read.
			for (int row = 1; row < rows; row++) {
				cells = sheet.getRow(row);

				try {
					// interested in data columns
					if (cells.length <= col_ID) {
						throw new IllegalArgumentException("Empty row");
					}
					// retrieve interested data fields
					entityID = cells[col_ID].getContents().trim();
					// Columns past the end of the row's cell array read as empty, so only the
					// entity ID column must lie within the row.
					entityOps = contents(cells, col_Ops);
					
					rbac = contents(cells, col_RBAC);
					rbacClass = contents(cells, col_RBACClass).split(",");

					adAware = contents(cells, col_ADAware);
					moduleName = contents(cells, col_Module);
					isChassisCommand = contents(cells, col_IsChassisCmd);

					// skip invalid entity
					if (entityID.length() < 1) {
						throw new IllegalArgumentException("Ignore row of Empty EntityID value");
					}
					// Whole-string match: only V, M or VM pass, so MV or v is rejected.
					if (!entityOps.matches("V|M|VM")) {
						throw new IllegalArgumentException("Invalid EntityOps value:"
								+ entityOps);
					}
					// A blank RBAC cell becomes the EmptyValue instance; a non-blank one must pass
					// RBACAwareType.contains.
					if (rbac.length() == 0) {
						rbac = EmptyValue; // place empty value.
					} else if (!RBACAwareType.contains(rbac)) {
						throw new IllegalArgumentException("Invalid RBACAware value:"
								+ rbac);
					}
					
					if ((rbac != EmptyValue) && (rbacClass.length == 0)) {
						throw new IllegalArgumentException("Empty RBACClass");
					}
					// Names come from splitting the trimmed cell on commas and are then trimmed,
					// so "A , B" gives {"A", "B"}.
					for (int j = 0; j < rbacClass.length; j++) {
						rbacClass[j] = rbacClass[j].trim();
					}

					// place valid ADAware value
					if (adAware.length() == 0) {
						adAware = EmptyValue;
					}
					// A row must carry RBAC awareness, AD awareness or both; with neither it is
					// skipped.
					if ((rbac == EmptyValue) && (adAware == EmptyValue)) {
						throw new IllegalArgumentException(
								"Invalid entity: not RBAC, AD related");
					}
					// place empty value
					if (isChassisCommand.length() == 0) {
						isChassisCommand = EmptyValue;
					}

					//
					// store valid row data
					//
					if (moduleName.length() < 1) {
						throw new IllegalArgumentException("Empty WT Module from EntityID: "
								+ entityID);
					}

					// Row map keyed by the Excel_ column names, read back by generateXML.
					entityData = new HashMap();
					entityData.put(Excel_WTModule, moduleName);
					entityData.put(Excel_EntityID, entityID);
					entityData.put(Excel_EntityOps, entityOps);
					entityData.put(Excel_RBACAware, rbac);
					entityData.put(Excel_RBACClass, rbacClass);
					entityData.put(Excel_ADAware, adAware);
					entityData.put(Excel_IsChassisCommand, isChassisCommand);

					// place data row in table indexed by entity id
					if (excelData.containsKey(entityID)) {
						// The first row with a given entity ID is kept; later rows with the same
						// ID are skipped.
						throw new IllegalArgumentException(
								"Ignore Duplicate component ID: " + entityID);
					}
					excelData.put(entityID, entityData);

					logger.trace("Save valid row[" + (row + 1)
							+ "]=>" + excelData.size() + ":" + entityID);
				} catch (NullPointerException npe) {
					logger.warn("Skip invalid row"
							+ "[" + (row + 1) + "]");
					logger.warn("warning", npe);
				} catch (IllegalArgumentException iae) {
					logger.warn("Skip invalid row"
							+ "[" + (row + 1) + "]");
					logger.warn(iae.getMessage());
				}

			}// end of for

			// The row count includes the header row.
			logger.debug("Totoal rows={0}", Integer.valueOf(rows));
			logger.debug("Total policy entries={0}",
					Integer.valueOf(excelData.size()));
			
			return;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			// Any other failure, such as an unreadable workbook or a missing header, is logged and
			// rethrown with its message appended to Failed_ParseExcel_MSG.
			throw new Exception(Failed_ParseExcel_MSG + ":\n" + e.getMessage());
		}
	}
	
	/* The trimmed text of a cell; a row ends at its last non-blank cell, so later ones read "". */
	private static String contents(Cell[] cells, int col) {
		return (col < cells.length) ? cells[col].getContents().trim() : "";
	}

	/* Use DOM to generate XML file*/
	protected void generateXML()
		throws Exception
	{
		
	    // Fails before any file is opened, so no valid rows means no output file.
	    if (excelData == null || excelData.size() < 1) 
		{
			throw new Exception(Failed_GenerateXML_MSG + ":Empty Excel data");
	    }
	    
		Document document = new DocumentImpl();
		Element root = document.createElement(XML_Ent_WTPolicySet);
		document.appendChild(root);
		// The root declares the XML Schema instance namespace and names Policy_Schema_File as a
		// schema without a target namespace.
		root.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
		root.setAttribute("xsi:noNamespaceSchemaLocation", Policy_Schema_File);
				
		// excelData is a HashMap, so EntityPolicySet elements follow hash order, not sheet order.
		Iterator itr = excelData.entrySet().iterator();
		Element eleEntity, eleEntityID, eleEntityOps, elePolicy, eleModule;
		Map.Entry entry;
		String entity, key, value;
		Map entityMap;	
		StringBuffer sb = new StringBuffer();			
		while (itr.hasNext()) {
			entry = (Map.Entry) itr.next();
			entity = (String) entry.getKey();
			entityMap = (Map) entry.getValue();

			// entity element
			eleEntity = document.createElement(XML_Ent_EntityPolicySet);
			// Children are appended in a fixed order: EntityID, ModuleName and EntityOps come
			// first. RBACAwarePolicy and RBACMappingPolicy follow when RBAC is set, then a Policy
			// element when AD awareness is set, and ChassisCommand comes last.
			root.appendChild(eleEntity);			
			
			// entity id sub-element
			eleEntityID = document.createElement(XML_Ent_EntityID);
			eleEntity.appendChild(eleEntityID);
			eleEntityID.appendChild(document.createTextNode(entity));

			// WT module sub-element
			key = (String) entityMap.get(Excel_WTModule);
			eleModule = document.createElement(XML_Ent_ModuleName);
			eleEntity.appendChild(eleModule);
			eleModule.appendChild(document.createTextNode(key));
			
			// entity Ops sub-element
			key = (String) entityMap.get(Excel_EntityOps);
			eleEntityOps = document.createElement(XML_Ent_EntityOps);
			eleEntity.appendChild(eleEntityOps);
			eleEntityOps.appendChild(document.createTextNode(key));

			// Policy: RBACAware and RBACClass element
			value = (String) entityMap.get(Excel_RBACAware);
			// Identity test against EmptyValue: a blank RBAC cell produces neither RBAC element.
			if (value != EmptyValue) {
				elePolicy = document.createElement(XML_Ent_RBACAwarePolicy);
				eleEntity.appendChild(elePolicy);
				elePolicy.appendChild(document.createTextNode(value));
				
				// RBACClass Mapping
				String[] classArray = (String[]) entityMap.get(Excel_RBACClass);
				// The buffer is reused across entities, so it is cleared first. Names {"A", "B"}
				// build "A,B," and the trailing comma is cut to give "A,B".
				sb.delete(0,sb.length());
				for (int i = 0; i < classArray.length; i++) {
					sb.append(classArray[i] + ",");
				}
				// get rid of last comma
				if (sb.length()>1) {
					sb.delete(sb.length() - 1, sb.length());
				}
							
				elePolicy = document.createElement(XML_Ent_RBACMappingPolicy);
				eleEntity.appendChild(elePolicy);
				elePolicy.appendChild(document.createTextNode(sb.toString()));
			}

			// ADAware Policy element
			value = (String) entityMap.get(Excel_ADAware);
			if (value != EmptyValue) {
				// AD awareness is written as a generic Policy element named by its PolicyName
				// attribute, ADAware, with DataType string.
				elePolicy = document.createElement(XML_Ent_Policy);
				eleEntity.appendChild(elePolicy);
				elePolicy.setAttribute(XML_Attr_PolicyName, XML_Val_ADAware);
				elePolicy.setAttribute(XML_Attr_DataType, "string");
				elePolicy.appendChild(document.createTextNode(value));
			}

			// IsChassisCommand flag element
			value = (String) entityMap.get(Excel_IsChassisCommand);
			// Always written; a blank cell yields the text held by EmptyValue.
			eleEntityOps = document.createElement(XML_Ent_IsChassisCommand);
			eleEntity.appendChild(eleEntityOps);
			eleEntityOps.appendChild(document.createTextNode(value));
		}

		DOMSource domSrc = new DOMSource(document);
		FileOutputStream fos = null;
		PrintWriter pw = null;

		try {
			// Opening the stream creates or truncates xmlFile.
			fos = new FileOutputStream(xmlFile);
			pw = new PrintWriter(fos, true);
			StreamResult strHome = new StreamResult(pw);

			// newInstance follows the TransformerFactory system property set in the static block,
			// so the JDK's XSLTC factory is used, and it reads the xalan indent-amount key.
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(
					"{http://xml.apache.org/xalan}indent-amount", String
							.valueOf(XML_Indent));
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.transform(domSrc, strHome);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new Exception(Failed_GenerateXML_MSG + ":\n" + e.getMessage());
		} finally {
			// Closing the writer also closes the stream beneath it. Exceptions from either close
			// are dropped, so a close failure is not reported.
			if (pw != null) {
				try {
					pw.close();
				} catch (Exception dummy) {
				}
				pw = null;
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception dummy) {
				}
				fos = null;
			}
		}
	}

	public static void printHelp()
	{
		logger.debug("java [-classpath <classpath>] com.obroren.wtcommon.GUIPolicyConverter ");
		logger.debug("-e <inputFile> <outFile> <xml-schema-file> [logLevel(1-3)]");
		logger.debug("-e: Convert Excel file to XML file. ");
		logger.debug("    Input file is Excel file end with .xls)");
		logger.debug("    Output file is XML file end with .xml)");
		logger.debug("    XML schema file is end with xsd");
		logger.debug("Default log file is convert.log");
	}
		
	public static void print(Object spec)
	{
		logger.debug(spec.toString());
	}
	
	public static void main(String[] args)
	{
		GUIPolicyConverter parser = new GUIPolicyConverter();
		try {
			logger.debug("start the convert program");
			if ((args.length == 5) 
				&& (args[4].equals("1")
				|| args[4].equals("2") || args[4].equals("3")))
			{
			}
			parser.parseInput(args);
			// Only -e drives a conversion: processExcel fills excelData, then generateXML writes
			// it. With -x the arguments are checked and nothing more runs.
			if (parser.isExcelToXML){// Excel to XML
	    		parser.processExcel();
	    		parser.generateXML();
			}
		} catch (Exception e) {
			// Every failure, including bad arguments, ends here. It is logged, usage is printed,
			// and main then returns normally.
			logger.error("Error occurred while parsing the WTGUIPolicy file", e);
			printHelp();
		}
	}
}
