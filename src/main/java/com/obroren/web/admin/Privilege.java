package com.obroren.web.admin;

import java.io.Serializable;

/**
 * A privilege named by an RBAC class or function name, with a read-only flag that defaults to
 * true.
 */
public class Privilege implements Serializable, Cloneable {
    private String name;
    private String rbacClassName;
    private boolean isReadOnly = true;
                
    /**
     * This constructor will initialize the privilege from an
     * RBAC class name parameter. This class
     * expects to receive a RBAC class or function and parses it
     * for the privilege name.
     * 
     * @param rClassName  string containing name of RBAC class or function
     */
    
    public Privilege(String rClassName) {
        this.rbacClassName = rClassName;
        // The first five characters are cut off whenever "RBAC_" appears anywhere in the name,
        // which strips a leading "RBAC_". For example, "RBAC_Zoning" becomes "Zoning". A null
        // argument throws.
        this.name = (rClassName.indexOf("RBAC_") == -1) ? rClassName : rClassName.substring(5);  
    }

    
    /**
     * This method will return the name of privilege.
     * 
     * @return name  Privilege name.
     */
    
    public String getName() {
        return name;
    }
    
    
    /**
     * This method will return the class name for this Privilege.
     * 
     * @return rbacClassName  RBAC class name
     */
    
    public String getRBACClassName() {
        return rbacClassName;
    }
    
    
    /**
     * This method sets the ReadOnly parameter for this object
     * 
     * @param mode   Read-only mode value
     */
                
    public void setReadOnly(boolean mode) {
        this.isReadOnly = mode;
    }
    
    
    /**
     * This method will return the read-only flag.
     * 
     * @return true  read-only mode is enabled
     * @return false read-only mode not enabled
     */
                
    public boolean isReadOnly() {
        return isReadOnly;
    }
    
    
    /**
     * This method returns the write mode.
     * 
     * @return false  not read-write enabled
     * @return true   read-write enabled
     */
    
    public boolean isReadWrite() {
        return !isReadOnly;
    }
    
    
    /**
     * This method sets the write mode.
     * 
     * @param mode   read-write mode
     */
                    
    public void setReadWrite(boolean mode) {
        this.isReadOnly = !mode;
    }
    
    /**
     * This method will compare two objects for equality. Two instances
     * of the Privilege class will only be considered equal if their
     * respective names, rbac class names and read-only flags are equal.
     * 
     * @param o1  object to be compared
     */
                    
    public boolean equals(Object o1) {
        if(o1 == null || !(o1 instanceof Privilege))
            return false;
        Privilege p = (Privilege)o1;
        return (p.name.equals(this.name) && 
                p.rbacClassName.equals(this.rbacClassName) &&
                p.isReadOnly == this.isReadOnly);
    }
    
    /**
     * This method will return a hashcode for this object
     * 
     * 
     */
    
    public int hashCode() {
        // Hashes on the name only. This stays consistent with equals, because equal objects always
        // have equal names.
        return this.name.hashCode();
    }
    
    
    /**
     * This method will return a copy of the object.
     * 
     * @return obj  a copy of the object.
     */
                    
    protected Object clone() {
        try {
            // The shallow copy already carries isReadOnly and both strings.
            Privilege obj =  (Privilege)super.clone();

            obj.setReadOnly(this.isReadOnly);
            return obj;    
        }
        catch(CloneNotSupportedException e) {
            // This fallback copy has the default read-only state true, not this object's flag.
            return new Privilege(this.rbacClassName);
        }
    }
    
    
    /**
     * This method will provide a textual representation of the object
     * 
     */
                
    public String toString() {
        StringBuffer buffy = new StringBuffer(30);
        buffy.append(" Name : " + name);  
        buffy.append(" RBAC Class Name : " + rbacClassName);
        buffy.append(" ReadOnly : " + isReadOnly);
        return buffy.toString();
    }
}
