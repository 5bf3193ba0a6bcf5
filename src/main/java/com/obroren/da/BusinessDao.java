/*
 * Converts between DTOs and business instances: each subclass supplies createInstance(DTO) and
 * getDTO(Object), and the two list methods apply them element by element, keeping input order. The
 * write methods (deleteInstance, createInstance(Object), setInstance) do nothing here until a
 * subclass overrides them.
 */
package com.obroren.da;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BusinessDao {

    /**
     * A null list throws NullPointerException, unlike getDTOs, and an element that is not a DTO
     * throws ClassCastException.
     */
    public List createInstances(List dtos) {
        ArrayList result = new ArrayList();
        for (Iterator iter = dtos.iterator(); iter.hasNext();) {
            DTO dto = (DTO)iter.next();
            result.add(createInstance(dto));
        }
        return result;    
    }
    abstract public Object createInstance(DTO dto);    
    /**
     * A null list yields an empty list rather than an exception.
     */
    public List getDTOs(List instances) {
        ArrayList result = new ArrayList();
        if (instances != null) {
            for (Iterator iter = instances.iterator(); iter.hasNext();) {
                Object instance = iter.next();
                result.add(getDTO(instance));
            }
        }
        return result;            
    }
    abstract public DTO getDTO(Object instance);
    
    public void deleteInstance(Object instance) throws DaoException {
        // no op
    }
    public void createInstance(Object instance) throws DaoException {
        // no op
    }
    public void setInstance(Object instance) {
        // no op
    }
    public void setInstance(DTO aDTO) {
        // no op        
    }

}
