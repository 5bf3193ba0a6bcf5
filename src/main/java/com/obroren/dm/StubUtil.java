/*
 * Decides, from a signature such as "pkg.Cls.method", whether a data access call runs stubbed or
 * for real, and whether to inject an error. Static lists filled by the add methods are checked
 * together with built-in constant tables. They are shared by every caller for the life of the
 * class.
 */
package com.obroren.dm;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * This class is used by data access objects to determine if a method
 * should have stub implementation. It is used only for testing
 * purposes to simulate actions taken by a device while making a method call.
 */
public class StubUtil {

    private static Logger logger;

    static
    {
    	logger = WTLoggerFactory.getLogger(StubUtil.class);
    }

    private static Collection m_stubbedClasses  = new ArrayList();
    private static Collection m_realClasses     = new ArrayList();
    private static Collection m_stubbedMethods  = new ArrayList();
    private static Collection m_realMethods     = new ArrayList();
    private static final String[] STUBBED_CLASSES = {"", ""};
    private static final String[] STUBBED_METHODS = {"", ""};
    private static final String[] REAL_METHODS    = {"", ""};
    private static HashMap METHODS_WITH_ERROR = new HashMap();
    static
    {
        // The method name must match to introduce error. NOTE: The argument list
        // is not included in the method signature.
        METHODS_WITH_ERROR.put("", "");
    }

    /**
     * Holds a Boolean per method registered through addStubbedMethod or addRealMethod. It is read
     * before METHODS_WITH_ERROR, so a registered false overrides the table.
     */
    private static HashMap m_methodsWithError = new HashMap();

    /**
     * Checks in order: real methods, stubbed methods, real classes, stubbed classes, and falls
     * back to false. A method marked real therefore stays real even when its class is stubbed.
     */
    public static boolean isStubbed(String methodSignature)
    {
        Collection strList = Arrays.asList(REAL_METHODS);
    	if (m_realMethods.contains(methodSignature) ||
            strList.contains(methodSignature))
        {
    		return false;
    	}

        strList = Arrays.asList(STUBBED_METHODS);
    	if (m_stubbedMethods.contains(methodSignature) ||
            strList.contains(methodSignature))
        {
    		return true;
    	}
        // The class name is everything before the last dot, so "a.B.m" gives "a.B". A signature
        // with no dot makes substring throw StringIndexOutOfBoundsException.
        int pos = methodSignature.lastIndexOf(".");
        String clsName = methodSignature.substring(0, pos);
    	if (m_realClasses.contains(clsName))
        {
    		return false;
    	}

        strList = Arrays.asList(STUBBED_CLASSES);
    	if (m_stubbedClasses.contains(clsName) ||
    		strList.contains(clsName)) {
    		return true;
    	}
    	return false;
    }

    public static boolean shouldIntroduceError(String methodName)
    {
       Boolean ret = (Boolean)m_methodsWithError.get(methodName);
       if (ret != null) {
          return ret.booleanValue();
       }
       // For methods that were never registered, only the presence of a key here matters; its
       // value is ignored.
       Object res = METHODS_WITH_ERROR.get(methodName);
       if (res != null) {
          return true;
       }
       return false;
    }

    public static void addRealClass(String className)
    {
        if (!m_realClasses.contains(className))
        {
        	m_realClasses.add(className);
    	}
    }

    public static void addStubbedClass(String className)
    {
        if (!m_stubbedClasses.contains(className))
        {
        	m_stubbedClasses.add(className);
    	}
    }

    public static void addStubbedMethod(String methodIdentifier, boolean introduceError)
    {
        if (!m_stubbedMethods.contains(methodIdentifier))
        {
        	m_stubbedMethods.add(methodIdentifier);
    	}
    	// Keeps each identifier in only one method list. Because isStubbed checks real methods
    	// first, a leftover real entry would win over the stubbed one.
    	if (m_realMethods.contains(methodIdentifier))
        {
        	m_realMethods.remove(methodIdentifier);
    	}
        m_methodsWithError.put(methodIdentifier, new Boolean(introduceError));
    }

    public static void addRealMethod(String methodIdentifier, boolean introduceError)
    {
        if (!m_realMethods.contains(methodIdentifier))
        {
        	m_realMethods.add(methodIdentifier);
    	}
    	if (m_stubbedMethods.contains(methodIdentifier))
        {
        	m_stubbedMethods.remove(methodIdentifier);
    	}
        m_methodsWithError.put(methodIdentifier, new Boolean(introduceError));
    }
}
