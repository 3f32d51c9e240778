/*
 * Replacement for ksoap2-android's PropertyInfo, written for this project (no package registry
 * serves ksoap2). One named request parameter.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
