/*
 * Keeps one ModelFactory per instance id in a static table, and each one delegates to its switch
 * and fabric model factories. Callers obtain one through getInstance, may swap its factories with
 * the setters, and release it with destroy. The table is dropped when its last entry is removed
 * and rebuilt on the next getInstance.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.Hashtable;

/**
 * ModelFactory class
 * 
 */
public class ModelFactory {
	/**
	 * Keyed by instance id; it is null after destroy removes the last entry.
	 */
	private static Hashtable instances=new Hashtable();
	private SwitchModelFactory switchModelFactory=null;
	private FabricModelFactory fabricModelFactory=null;
	
	protected ModelFactory(){
		
		if(switchModelFactory==null) {
		    switchModelFactory = new HTTPSwitchModelFactory();
		}
		if(fabricModelFactory==null){
			fabricModelFactory= new HTTPFabricModelFactory();
		}		
	}
		  
	public static synchronized ModelFactory getInstance(String id){
		if(instances == null)
		    instances = new Hashtable();
		if(instances.containsKey(id))
			return (ModelFactory)(instances.get(id));
		
		ModelFactory f = new ModelFactory();
		instances.put(id,f);
		return f;
	}
	
	public static synchronized void destroy(String id){
		if(instances == null)
		    return;
		instances.remove(id);	
		if(instances.isEmpty())
		    instances = null;
	}
	
	public void setSwitchModelFactory(SwitchModelFactory modelFactory){
		this.switchModelFactory=modelFactory;
	}
	
	public void setFabricModelFactory(FabricModelFactory fabricFactory){
		this.fabricModelFactory=fabricFactory;
	}
	
	
	/**
	 * Resolves the URL's host to an IP through NetAdapter, then asks the switch model factory for
	 * a model with that connection IP.
	 */
	public synchronized SwitchModel getSwitchModel(URL url) {
	    
	    // Get switch IP
	    String swIp = NetAdapter.getHostIP(url.getHost());
	    
	    // Get switch model for the switch IP
	    return switchModelFactory.createSwitchModelForIP(swIp);	    
	}	
	public SwitchModel getSwitchModel(String  wwn){
	    return switchModelFactory.createSwitchModel(wwn);
	}	
	
	/**
	 * Each call yields a new model that is linked back to this factory.
	 */
	public synchronized FabricModel getFabricModel(URL url){
		FabricModel rval = fabricModelFactory.createFabricModel(url);
		rval.setModelFactory(this);
		return rval;
	}	
}
