/*
 * Looks up a business class name for the DTO's class name and loads that name plus the suffix
 * "Dao". It then builds an instance with the no-argument constructor and invokes its
 * createInstance(DTO) reflectively. createInstances runs this for every DTO in a collection and
 * gathers the failures into one exception.
 */
package com.obroren.da;

import com.obroren.common.util.ArrayUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Creates business objects from DTOs by reflectively calling the
 * createInstance method of the DAO class mapped to the DTO's class name.
 * 
 */
public class DefaultCreator {
	/**
	 * A static map shared by all callers; for example, Obroren_Txn resolves to the class
	 * com.obroren.da.TransactionDao. Obroren_ADMember and Obroren_ADAliasMember both map to the
	 * same class.
	 */
	static HashMap map = new HashMap();
	static {
         map.put("Obroren_AD","com.obroren.dm.ad.AD");
		map.put("Obroren_Alias","com.obroren.dm.ad.ADAlias");	
		map.put("Obroren_ADMember","com.obroren.dm.ad.ADMember");
		map.put("Obroren_ADAliasMember","com.obroren.dm.ad.ADMember");
		map.put("Obroren_Txn","com.obroren.da.Transaction");
		map.put("Obroren_TxnResponse","com.obroren.da.TransactionResponse");		
	}
    /**
     * Every DTO is tried even after a failure; if any failed, one Exception is thrown whose
     * message is the toString of the collected exceptions, and the individual causes are not
     * attached.
     */
    public static List createInstances(Collection dtos) throws Exception
    {
        ArrayList t = new ArrayList();
        ArrayList l = new ArrayList();
        for (Iterator iter = dtos.iterator(); iter.hasNext();) {
            DTO element = (DTO) iter.next();
            Object result = null;
            try
            {
            	result = createInstance(element);
            } catch (Exception e)
            {
            	t.add(e);
            }
            l.add(element);
        }
        if (t.size() != 0) {
        	throw new Exception(t.toString());
        } else {
            return l;    	
        }
    }
	
	public static Object createInstance(DTO dto) throws Exception {
		String clsname = dto.getClassName();
		String mapname = (String)map.get(clsname);
		// A class name with no mapping returns null instead of failing.
		if (mapname == null) {
			return null;
		} else {
			// Loading and construction failures propagate as they are; only failures of the invoke
			// call below are wrapped.
			Class cls = Class.forName(mapname + "Dao");
			Object obj = cls.getConstructor(null).newInstance(null);
			Method md = cls.getMethod("createInstance", new Class[]{DTO.class});
			Object[] args = new Object[] {dto};
			Object result = null;
			try {
				result = md.invoke(obj, args);
			} catch (Exception e) {
				// The message names the method and its arguments; the original exception is kept
				// as the cause. invoke reports exceptions thrown by createInstance itself as
				// InvocationTargetException.
				throw new Exception("Could not invoke method " + md + " with args " + com.obroren.common.util.ArrayUtil.toString(args), e);
			}
			return result;
		}
	}
}
