package com.obroren.transport;

import com.obroren.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Built from the attributes of one class element of a parsed response; holds its properties,
 * per-property errors, an optional operation error and the responses of an association, split into
 * OK and error lists.
 */
public class ClassResponse
{
    //~ Static variables/initializers

    private static final int UNINITIALIZED = -1;

    //~ Instance variables

    private String name;
    /**
     * Set only from the "hasError" attribute: missing leaves it false, "0" gives false, any other
     * text gives true.
     */
    private boolean hasError = false;
    /**
     * Lowest severity number reported by any error on this response; stays UNINITIALIZED (-1)
     * until the first severity arrives.
     */
    private int severity = UNINITIALIZED;
    private String  severityDescription;

    // Map whose key is a String that uniquely identifies a Property
    // (possibly through an association), and whose value is the Property
    // itself.
    private Map properties;

    // Map whose key is the String that uniquely identifies a property,
    // and whose value is the PropertyError for the given property.
    private Map propertyErrors;

    private OperationError operationError;

    // OK means association is valid
    private String         association;
    private String         associationClass;
    private List           okAssociationResponses;
    private List           errorAssociationResponses;

    //~ Constructors

    public ClassResponse(Attributes attributes)
    {
        name           = attributes.getValue("name");

        // A missing or non-numeric "propertyCount" is only a sizing hint, so it falls back to 0
        // instead of failing the parse.
        String propertyCountStr = attributes.getValue("propertyCount");
        int propertyCount;
        try {
            propertyCount = Integer.parseInt(propertyCountStr);
        }
        catch (NumberFormatException nfe) {
            propertyCount = 0;
        }
        properties     = new HashMap(propertyCount);

        String hasErrorStr = attributes.getValue("hasError");
        if (hasErrorStr != null){
            hasError = !"0".equals(hasErrorStr);
        }
        // propertyErrors is created up front only for responses flagged with errors;
        // addErrorProperty still creates it when it is absent.
        if (hasError) {
            propertyErrors = new HashMap();
        }
    }

    //~ Methods

    /**
     * @return the class name of this ClassResponse.
     */
    public String getClassName()
    {
        return name;
    }

    public boolean hasError()
    {
        return hasError;
    }

    public boolean hasWarning()
    {
    	// A warning is exactly severity 4 being the lowest seen; any lower severity reported later
    	// hides it.
    	return severity == 4;
    }

    /**
     * @return map whose key is a String that uniquely identifies a
     * Property (possibly through an association), and whose value is
     * the Property itself.
     */
    public Map getProperties()
    {
        return properties;
    }

    /**
     * @param name the string that uniquely identifies a Property
     * (possibly through an association).
     * @param property the property object.
     */
    public void addProperty(String name,
                            Property property)
    {
        // Every property added after an operation error is set is also recorded on it; properties
        // added before that are not.
        if (null != operationError)
        {
            operationError.setErrorProperty(name, property);
        }
        properties.put(name, property);
    }

    /**
     * @param name the string that uniquely identifies a property
     * (possibly through an association).
     *
     * @return a<code>Property<code> that is uniquely-identified by <code>name</code>.
     */
    public Property getProperty(String name)
    {
        return (Property)properties.get(name);
    }

    /**
     * Add an association contained in this Class Response.  Association
     * are defined by class/property specified in the class response.
     *
     * @param  associationClassResponse  associated class contained
     *      in the class response for the association.
     */
    public void addAssociationResponse(ClassResponse associationClassResponse)
    {
        // Each association response goes in exactly one list, by its own hasError flag; a list
        // stays null until its first entry.
        if ( associationClassResponse.hasError() )
        {
            if ( errorAssociationResponses == null )
                errorAssociationResponses = new ArrayList();

            errorAssociationResponses.add(associationClassResponse);
        }
        else
        {
            if ( okAssociationResponses == null )
                okAssociationResponses = new ArrayList();

            okAssociationResponses.add(associationClassResponse);
        }
    }

    public void setAssociation(String association)
    {
        this.association = association;
    }

    /**
     * Adds an error-related property to the PropertyError of a property,
     * creating the PropertyError when the property has none yet.
     *
     * @param name the string that uniquely identifies a property
     * (possibly through an association).
     * @param basicProperty the property the error belongs to.
     * @param errorProperty the error-related property to add.
     */
    public void addErrorProperty(String name,
                                 Property basicProperty,
                                 Property errorProperty)
    {
        // The map may be null here when the constructor saw no error flag, so it is created on the
        // first error property.
        if (propertyErrors == null)
        {
            // We will create Property Errors for all properties that have an
            // error associated with them.  It means they have at least one
            // of the following error-related property: return code, error desc,
            // area, severity, severity desc.
            propertyErrors = new HashMap();
        }

        PropertyError error;
        if (propertyErrors.containsKey(name))
        {
            // The error is taken out and put back under the same key; the net effect is an update
            // in place.
            error = (PropertyError)(propertyErrors.remove(name));
            String propertyName = errorProperty.getName();
            // The checks use substring matches, so their order matters: the severity description
            // check must come before the severity check, because "..._severity_desc" also contains
            // "..._severity".
            if ( isReturnCodeProperty(propertyName) )
            {
                error.setReturnCode(getIntValue((String)errorProperty.getValue(0)));
            }
            else if ( isErrorDescriptionProperty(propertyName) )
            {
                error.setDescription((String)(errorProperty.getValue(0)));
            }
            else if ( isAreaProperty(propertyName) )
            {
                error.setArea(getIntValue((String)(errorProperty.getValue(0))));
            }
            else if ( isSeverityDescriptionProperty(propertyName))
            {
                error.setSeverityDescription((String)(errorProperty.getValue(0)));
            }
            else if ( isSeverityProperty(propertyName))
            {
                // Non-numeric severity text becomes -1, which is below every valid severity, so it
                // would win the lowest-severity comparison.
                int intSeverity = getIntValue((String)(errorProperty.getValue(0)));
                error.setSeverity(intSeverity);
                // update class response severity
                if ( intSeverity < severity || severity == UNINITIALIZED )
                {
                    severity = intSeverity;
                }
            }
            propertyErrors.put(name,error);
        }
        else
        {
            // First error property for this name: the new PropertyError is stored before the
            // recursive call, so that call takes the update branch and applies errorProperty's
            // value.
            error = new PropertyError();
            error.setProperty(basicProperty);
            propertyErrors.put(name, error);
            addErrorProperty(name,basicProperty,errorProperty);
            // Links the property back to its error, so the error can be reached from either side.
            basicProperty.setError(error);
        }
    }

    public PropertyError getPropertyError(String name)
    {
        // Returns null whenever hasError is false, even if errors were added later through
        // addErrorProperty.
        return hasError ? (PropertyError)propertyErrors.get(name) : null;
    }

    public Map getPropertyErrors()
    {
        return propertyErrors;
    }

    public void setOperationError(OperationError error)
    {
        operationError = error;
    }

    public boolean hasOperationError()
    {
        return null != operationError;
    }

    public OperationError getOperationError()
    {
        return operationError;
    }

    public boolean hasPropertyErrors()
    {
        return  (propertyErrors != null) &&
                (propertyErrors.size() != 0);
    }


    // It takes operation error property, aggregate it to
    // the current OperationError.
    public void setOperationError(Property error)
    {
        if ( operationError == null )
            operationError = new OperationError();

        String errorPropertyName = error.getName();

        if ( errorPropertyName
                .indexOf("cal_operation.fos_error_rc") != -1
                || errorPropertyName
                .indexOf("cal_operation.cal_error_rc") != -1 )
        {
            operationError.setReturnCode(
                getIntValue((String)(error.getValue(0))) );
        }
        else if ( errorPropertyName
                .indexOf("cal_operation.fos_error_desc") != -1
                || errorPropertyName
                .indexOf("cal_operation.cal_error_desc") != -1 )
        {
            operationError.setDescription((String)(error.getValue(0)));
        }
        else if ( errorPropertyName
                .indexOf("cal_operation.fos_error_area") != -1
                || errorPropertyName
                .indexOf("cal_operation.cal_error_area") != -1 )
        {
            operationError.setArea(getIntValue((String)(error.getValue(0))));
        }
        else if ( errorPropertyName
                .indexOf("cal_operation.fos_error_severity_desc") != -1
                || errorPropertyName
                .indexOf("cal_operation.cal_error_severity_desc") != -1 )
        {
            operationError.setSeverityDescription((String)error.getValue(0));
        }
        else if ( errorPropertyName
                .indexOf("cal_operation.fos_error_severity") != -1
                || errorPropertyName
                .indexOf("cal_operation.cal_error_severity") != -1)
        {
            // Feeds the same lowest-severity tracking as property errors, so the response severity
            // covers both kinds of error.
            int intSeverity = getIntValue((String)(error.getValue(0)));
            // update class response severity
            if ( intSeverity < severity || severity == UNINITIALIZED )
            {
                severity = intSeverity;
            }
            operationError.setSeverity(intSeverity);
        }
    }


    /**
     * Any value that is not an integer, null included, maps to -1 instead of throwing.
     */
    private int getIntValue(String value)
    {
        int returnCode;
        try
        {
            returnCode = Integer.parseInt(value);
        }
        catch ( NumberFormatException nfe )
        {
            returnCode = -1;
        }
        return returnCode;
    }

    private boolean isReturnCodeProperty(String propertyName)
    {
        return propertyName.indexOf("cal_property.fos_error_rc") != -1
                || propertyName.indexOf("cal_property.cal_error_rc") != -1;
    }

    private boolean isErrorDescriptionProperty(String propertyName)
    {
        return propertyName.indexOf("cal_property.fos_error_desc") != -1
                || propertyName.indexOf("cal_property.cal_error_desc") != -1;
    }

    private boolean isAreaProperty(String propertyName)
    {
        return propertyName.indexOf("cal_property.fos_error_area") != -1
                || propertyName.indexOf("cal_property.cal_error_area") != -1;
    }

    private boolean isSeverityProperty(String propertyName)
    {
        return propertyName.indexOf("cal_property.fos_error_severity") != -1
                || propertyName.indexOf("cal_property.cal_error_severity") != -1;
    }

    /**
     * Names matching this also match isSeverityProperty, so callers must test this one first.
     */
    private boolean isSeverityDescriptionProperty(String propertyName)
    {
        return propertyName.indexOf("cal_property.fos_error_severity_desc") != -1
                || propertyName.indexOf("cal_property.cal_error_severity_desc") != -1;
    }

    /**
     * @return a <code>List<code> of <code>ClassResponse<code> that
     *         repsent success association result of the ClassResponse.
     */
    public List getOKAssociationResponses()
    {
        return okAssociationResponses;
    }
    /**
     * @return a <code>List<code> of <code>ClassResponse<code> that
     *         repsent error association result of the ClassResponse.
     */
    public List getErrorAssociationResponses()
    {
        return errorAssociationResponses;
    }

    public String getAssociation()
    {
        return association;
    }

    public String getAssociationClass()
    {
        return associationClass;
    }

    /**
     * Returns a string representation of this <code>Class Response</code>,
     * showing all of its properties, errors and association responses.
     *
     * @return the string representation of this <code>Class Response</code>.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("Class Response[hasError=");

        buffer.append(hasError)
              .append(", operationError=").append(hasOperationError())
              .append(", hasWarning=").append(hasWarning())
              .append(", highest severity=").append(severity);

        // The "]" is appended only when there is an operation error, so the bracket opened at the
        // start is closed only in that case.
        if (hasOperationError())
            buffer.append("\nOperation Error:\n").append(operationError).append("]");

        if ((propertyErrors != null) && (propertyErrors.size() != 0))
            buffer.append("\nProperty Errors:\n").append(propertyErrors);

        buffer.append("\nProperties:\n").append(properties.toString());

        // print association responses
        if ( association != null )
        {
            if ( errorAssociationResponses != null )
            {
                buffer.append("\n   Error Association Responses for association \"" + association + "\":\n");
                buffer.append(Collections.toString(errorAssociationResponses));
            }
            // The OK section is printed whenever an association is set; an empty OK list prints as
            // "null".
            buffer.append("\nOK Association Responses for association \"" + association + "\":\n");
            buffer.append(Collections.toString(okAssociationResponses));
        }
        return buffer.toString();
    }
}
