package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * Who supports a driver and how to reach them. Kept with the driver's .dni file, so it is
 * Serializable.
 */
public class Support implements Serializable {
    private String vendor, url, phoneNumber, other;

    public Support(String vendor, String url, String phoneNumber, String other) {
        this.vendor = vendor;
        this.url = url;
        this.phoneNumber = phoneNumber;
        this.other = other;
    }

    public String getVendor() { return vendor; }

    public String getURL() { return url; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getOther() { return other; }
}
