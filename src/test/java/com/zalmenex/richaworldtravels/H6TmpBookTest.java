package com.zalmenex.richaworldtravels;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;

import travelserver.SoapServer;

public class H6TmpBookTest extends BookingFlow {
    @BeforeClass
    public static void external() throws Exception {
        System.setProperty("webservice.domain", "http://127.0.0.1:18766");
        server = SoapServer.start(0, new File("stubs/server/data"));
    }

    @Test
    public void bookOnExternal() throws Exception {
        book("AG001", "demo123", "DEL", "BOM", false, "", "Sita Verma", "Gopal Verma");
        System.out.println("H6REF " + text(current.getWindow().getDecorView(), R.id.tvSuccessFullPaymentReferenceNumber));
    }
}
