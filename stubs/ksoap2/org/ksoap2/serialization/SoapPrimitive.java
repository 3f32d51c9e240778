/*
 * Replacement for ksoap2-android's SoapPrimitive, written for this project (no package registry
 * serves ksoap2). A text-only reply element; toString() gives its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
