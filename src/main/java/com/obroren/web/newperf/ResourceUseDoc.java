/*
 * Holds the resource-usage table as a list of row lists; setResourceUse and setAttributes replace
 * the same list, and getAttributeCount reports zero until one is set.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class ResourceUseDoc extends Doc {
    
    private ArrayList m_res;
    
        public void validate() {
	}

    public void setResourceUse(ArrayList res) {
	m_res = res;
    }

    public ArrayList getResourceUse() {
	return m_res;
    }

    public int getAttributeCount(){
	if(m_res != null)
	    return m_res.size();
	else
	    return 0;
    }
    public ArrayList getAttributes(){
	return m_res;
    }
    public void setAttributes(ArrayList src){
	m_res = src;
    }
}
