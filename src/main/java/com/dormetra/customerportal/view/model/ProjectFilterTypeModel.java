package com.dormetra.customerportal.view.model;

/**
 * Project type entry for the filter spinner: id, name and the value sent on as type_value.
 * All three are strings and stay null until their setters are called.
 */
public class ProjectFilterTypeModel {

    private String typeId;
    private String typeName;
    private String typeValue;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
