package com.obroren.common.ui.property;

/**
 * A named value shown by a BPropertyPanel: its type decides how the value is shown, the
 * description is its tool tip and properties of one category are shown together.
 */
public class Property {

    private String name;
    private Object value;
    private Class type;
    private String description;
    private String category;

    public Property(String name, Object value) {
        this(name, value, null, null, null);
    }

    public Property(String name, Object value, Class type) {
        this(name, value, type, null, null);
    }

    public Property(String name, Object value, String description, String category) {
        this(name, value, null, description, category);
    }

    public Property(String name, Object value, Class type, String description) {
        this(name, value, type, description, null);
    }

    /**
     * @param type the class of the value; null takes the class of the value
     */
    public Property(String name, Object value, Class type, String description, String category) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.description = description;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only the property changes; the model's fireModelChanged shows the new value.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public Class getType() {
        if (type == null && value != null) {
            return value.getClass();
        }
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }
}
