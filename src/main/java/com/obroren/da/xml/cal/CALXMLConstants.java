/*
 * Holds the string and char pieces used to write CAL XML requests and to read their responses,
 * grouped by purpose: request tags, attribute names, response element names, error keys and
 * operation names. Opening tags are stored without their closing bracket, so attributes can be
 * appended between the tag and END_TAG or END_TAG2. Implementing the interface or qualifying by
 * its name gives access to the same values.
 */
package com.obroren.da.xml.cal;

public interface CALXMLConstants {
   public static final String XML_HEADER = "<?xml version=\"1.0\"?>";
   /**
    * Ends with a space, so the next attribute can be appended right after it; the element still
    * needs END_TAG before its content.
    */
   public static final String START_REQUEST = "<Request xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"calobject.xsd\" ";
   public static final String END_REQUEST = "</Request>";
   /**
    * Each START_* tag below lacks a closing bracket; a writer appends SPACE, an attribute name,
    * EQUALS and a quoted value, then END_TAG, or END_TAG2 for an element with no body.
    */
   public static final String START_OPERATION = "<Operation";
   public static final String END_OPERATION = "</Operation>";
   public static final String OPCODE = "opcode";
   public static final String MULTICODE = "multicode";
   public static final String OBJECT_COUNT = "objectCount";
   public static final String START_AUTH = "<Authentication";
   public static final String AUTH_ID = "AuthId";
   public static final String AUTH_TYPE = "AuthType";
   public static final String END_AUTH = "</Authentication>";
   public static final String START_AUDIT = "<Audit";
   public static final String APP_NAME = "appName";
   public static final String WEB_TOOLS = "WebTools";
   public static final String START_CLASS = "<Class";
   public static final String END_CLASS = "</Class>";
   public static final String MAJOR_VERSION = "majorVersion";
   public static final String MINOR_VERSION = "minorVersion";
   public static final String PROPERTY_COUNT = "propertyCount";
   public static final String START_ASSOCIATION = "<Association";
   public static final String END_ASSOCIATION = "</Association>";
   public static final String START_PROPERTY = "<Property";
   public static final String END_PROPERTY = "</Property>";
   public static final String START_VALUE = "<Value";
   public static final String END_VALUE = "</Value>";
   /**
    * Separators and indent used while writing; TAB is three spaces, not a tab character.
    */
   public static final char SPACE = ' ';
   public static final char EQUALS = '=';
   public static final char END_TAG = '>';
   public static final String END_TAG2 = "/>";
   public static final char NEW_LINE = '\n';
   public static final String TAB = "   ";
   
   /**
    * Response element and attribute names appear without angle brackets, so they can be compared
    * with names read from a parsed response rather than raw text.
    */
   public static final String RESPONSE = "Response";
   public static final String ITEMCOUNT = "itemCount";
   public static final String TYPELENGTH = "typeLength";
   public static final String ENCODING = "encoding";
   public static final String TYPE = "type";
   public static final String CLASS = "Class";
   public static final String NAME = "name";
   public static final String VALUE = "Value";
   public static final String PROPERTY = "Property";
   public static final String HASERROR = "hasError";
   public static final String ZERO = "0";
   public static final String MAPID = "mapId";
   public static final String OPERATION = "Operation";
   public static final String ASSOCIATION = "Association";
   public static final String NO_ENCODING = "No Encoding";
   
   // Attributes used on the OPERATION tag
   public static final String TXN = "txn";
   /**
    * Operation attribute names; each is bare and needs EQUALS and a quoted value added.
    */
   public static final String TXN_ID = "txnId";
   public static final String ASYNC = "async";
   public static final String SYNC = "sync";               // used in transactions
   public static final String ASYNCID = "asyncId";
   /**
    * Unlike its neighbours, this one is a whole attribute with its value already set to 1, so it
    * is appended as it stands.
    */
   public static final String ASYNCPARTIAL = "asyncPartialResp=\"1\"";
   public static final String ASYNCSTATUS = "asyncOperationStatus";

   /**
    * The two values of the asyncOperationStatus attribute.
    */
   public static final String PROGRESS_STATUS = "progress";
   public static final String DONE_STATUS = "done";
   
   /**
    * Attribute names found on a top-level Error element in a response.
    */
   public static final String TOP_LEVEL_ERROR = "Error";
   public static final String TOP_LEVEL_ERROR_RC = "rc";
   public static final String TOP_LEVEL_ERROR_DESC = "descr";
   public static final String TOP_LEVEL_ERROR_AREA = "area";
   public static final String TOP_LEVEL_ERROR_SEVERITY = "severity";
   public static final String TOP_LEVEL_ERROR_SEVERITY_DESCRIPTION = "severity_descr";
   /**
    * The numeric severity codes that these names stand for.
    */
   public static final int SEVERITY_INFO = 8;
   public static final int SEVERITY_WARNING = 4;
   public static final int SEVERITY_ERROR= 2;
   
   /**
    * Property-level error keys; the fos_ and cal_ sets share the same suffixes and differ only in
    * that middle part.
    */
   public static final String CAL_PROPERTY_FOS_ERROR = "cal_property.fos_error";
   public static final String CAL_PROPERTY_FOS_ERROR_RC = "cal_property.fos_error_rc";
   public static final String CAL_PROPERTY_FOS_ERROR_DESC = "cal_property.fos_error_desc";
   public static final String CAL_PROPERTY_FOS_ERROR_AREA = "cal_property.fos_error_area";
   public static final String CAL_PROPERTY_FOS_ERROR_SEVERITY = "cal_property.fos_error_severity";
   public static final String CAL_PROPERTY_FOS_ERROR_SEVERITY_DESCRIPTION = "cal_property.fos_error_severity_desc";
   public static final String CAL_PROPERTY_CAL_ERROR = "cal_property.cal_error";
   public static final String CAL_PROPERTY_CAL_ERROR_RC = "cal_property.cal_error_rc";
   public static final String CAL_PROPERTY_CAL_ERROR_DESC = "cal_property.cal_error_desc";
   public static final String CAL_PROPERTY_CAL_ERROR_AREA = "cal_property.cal_error_area";
   public static final String CAL_PROPERTY_CAL_ERROR_SEVERITY = "cal_property.cal_error_severity";
   public static final String CAL_PROPERTY_CAL_ERROR_SEVERITY_DESCRIPTION = "cal_property.cal_error_severity_desc";
   
   /**
    * CAL_OPERATION_FOS is the common prefix of the six fos_ keys after it, so one startsWith test
    * on a key matches all of them; CAL_OPERATION_CAL plays the same part for the cal_ keys.
    */
   public static final String CAL_OPERATION_FOS = "cal_operation.fos_";
   public static final String CAL_OPERATION_FOS_ERROR = "cal_operation.fos_error";
   public static final String CAL_OPERATION_FOS_ERROR_RC = "cal_operation.fos_error_rc";
   public static final String CAL_OPERATION_FOS_ERROR_DESC = "cal_operation.fos_error_desc";
   public static final String CAL_OPERATION_FOS_ERROR_AREA = "cal_operation.fos_error_area";
   public static final String CAL_OPERATION_FOS_ERROR_SEVERITY = "cal_operation.fos_error_severity";
   public static final String CAL_OPERATION_FOS_ERROR_SEVERITY_DESCRIPTION = "cal_operation.fos_error_severity_desc";
   
   public static final String CAL_OPERATION_CAL = "cal_operation.cal_";
   public static final String CAL_OPERATION_CAL_ERROR = "cal_operation.cal_error";
   public static final String CAL_OPERATION_CAL_ERROR_RC = "cal_operation.cal_error_rc";
   public static final String CAL_OPERATION_CAL_ERROR_DESC = "cal_operation.cal_error_desc";
   public static final String CAL_OPERATION_CAL_ERROR_AREA = "cal_operation.cal_error_area";
   public static final String CAL_OPERATION_CAL_ERROR_SEVERITY = "cal_operation.cal_error_severity";
   public static final String CAL_OPERATION_CAL_ERROR_SEVERITY_DESCRIPTION = "cal_operation.cal_error_severity_desc";
   
   /**
    * Operation names, one for each kind of request.
    */
   public static final String OP_GET_INSTANCE = "GetInstance";
   public static final String OP_SET_INSTANCE = "SetInstance";
   public static final String OP_CREATE_INSTANCE = "CreateInstance";
   public static final String OP_DELETE_INSTANCE = "DeleteInstance";
   public static final String OP_RENAME_INSTANCE = "RenameInstance";
   public static final String OP_ENUMERATE_INSTANCES = "EnumerateInstances";
   public static final String OP_ENUMERATE_INSTANCE_KEYS = "EnumerateInstanceKeys";
   public static final String OP_ENUMERATE_ASSOCIATED_INSTANCES = "EnumerateAssociatedInstances";
   public static final String OP_ENUMERATE_ASSOCIATED_INSTANCE_KEYS = "EnumerateAssociatedInstanceKeys";
   public static final String OP_CREATE_ASSOCIATED_INSTANCES = "CreateAssociatedInstances";
   public static final String OP_DELETE_ASSOCIAED_INSTANCES = "DeleteAssociatedInstances";

   // used for the name field of a RenameInstance. The value must begin with this prefix.
   public static final String RENAME_PROP_PREFIX = "cal_new.";
}
