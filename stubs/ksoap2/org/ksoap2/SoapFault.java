/*
 * Replacement for ksoap2-android's SoapFault, written for this project (no package registry
 * serves ksoap2). A SOAP Fault in the reply; the message is the fault string.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public SoapFault(String faultString) {
        super(faultString);
    }
}
