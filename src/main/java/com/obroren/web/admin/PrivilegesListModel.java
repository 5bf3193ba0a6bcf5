package com.obroren.web.admin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * This class implements name-based searching for
 * Privilege objects in the collection and a comparator for 
 * sorting Privilege objects in the collection.
 * 
 *
 */
public class PrivilegesListModel extends DefaultListModel {

    /**
     * This method will return a true or false whether the object is in the model.
     * 
     * @param o1   an object to be searched for in the collection
     * @return true  if object is found
     * @return false if not the case
     */

    public boolean contains(Object o1) {
        // The superclass result is ignored. A match here is by privilege name only, so the
        // read-only flag and class name don't matter. Non-Privilege objects always give false.
        super.contains(o1);
        if (o1 instanceof Privilege) {
            Privilege priv = (Privilege) o1;
            if (this.getSize() > 0) {
                for (int i = 0; i < this.getSize(); i++) {
                    Privilege flg = (Privilege) this.getElementAt(i);
                    if (flg.getName().equals(priv.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * This method will remove a specified element from the model.
     * 
     * @param o1  object to be removed
     * @return true  object is removed
     * @return false object is not removed
     */
    
    public boolean removeElement(Object o1) {
        // The superclass call already removes an equal element, one that also matches in class
        // name and flag. Only if none was equal does the loop remove the first element with the
        // same name, so at most one element goes. The return value reflects either removal.
        if (super.removeElement(o1)) {
            return true;
        }
        if (o1 instanceof Privilege) {
            Privilege priv = (Privilege) o1;
            if (this.getSize() > 0) {
                for (int i = 0; i < this.getSize(); i++) {
                    Privilege flg = (Privilege) this.getElementAt(i);
                    if (flg.getName().equals(priv.getName())) {
                        super.removeElementAt(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }
  
    /**
     * This class provides a basic alphabetical comparison of the names of 
     * any two Privilege objects passed to it.
     * 
     *
     */
    
    public class PrivilegeComparator implements Comparator<Privilege> {
        
        /**
         * This method will compare any two Privilege objects for alphabetized sorting.
         * 
         * @param o1   first object to be compared
         * @param o2   second object to be compared
         */
        
        public int compare(Privilege o1, Privilege o2) {
            // Ordering ignores case. The second comparison repeats the first, so ties stay at 0
            // and the sort keeps their order.
            int intRV = o1.getName().compareToIgnoreCase(o2.getName());
            if (intRV != 0) return intRV;
            else return (o1.getName().compareToIgnoreCase(o2.getName()));
        } 
    } 

    /**
     * This method will sort all of the elements in the model into alphabetized 
     * order.
     * 
     */
    
    public void sortElements() {
        // Every element is cast to Privilege, so any other element type throws a
        // ClassCastException.
        List<Privilege> lst = new ArrayList<Privilege>();
        for (int i = 0; i < this.getSize(); i++) 
            lst.add((Privilege) this.getElementAt(i));
        if (!lst.isEmpty()) {
            // The model is emptied and refilled, so listeners see removal and add events rather
            // than one reorder.
            this.removeAllElements();
            Collections.sort(lst, new PrivilegeComparator());

            for(Iterator<Privilege> it = lst.iterator(); it.hasNext();) {
                Privilege priv = it.next();
                this.addElement(priv);
            }
        }  
    }
    
    /**
     * This method will return a List containing all of the elements in the model.
     * 
     */
    
    public List<Privilege> getAllElements() {
        List<Privilege> lst = new ArrayList<Privilege> (); 
        for (int i = 0; i < this.getSize(); i++) 
            lst.add((Privilege) this.getElementAt(i));
        return lst; 
    }
    
    /**
     * This method will return true if there is a priv function written in it.
     * 
     */
    
    public boolean hasPrivilege(String functionName) {
        for(int i = 0 , l = this.getSize(); i < l; i++) {
            Privilege priv = (Privilege)this.getElementAt(i);
            // An exact, case-sensitive name match, unlike the sort order.
            if(priv.getName().equals(functionName))
                return true;    
        }
        return false;
    }
}
