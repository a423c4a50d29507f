/*
 * Checks IPSubnetHelper.getMasks. For a class C host it lists masks from the class mask down to
 * the last one under which the address is still a host. Loopback and three-part addresses give
 * null.
 */
package com.jalrilor.net.subnet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class IPSubnetHelperTest {
    @Test
    void masksRunFromTheClassMaskAndSkipThoseWhereTheAddressIsNotAHost() {
        // class C: from 255.255.255.0; .4 is the subnet address under 255.255.255.252
        assertArrayEquals(new String[] {"255.255.255.0", "255.255.255.128", "255.255.255.192",
                "255.255.255.224", "255.255.255.240", "255.255.255.248"},
                IPSubnetHelper.getMasks("192.168.1.4"));
        // Both this loopback address and the malformed three-part address below give null rather
        // than an empty array.
        assertNull(IPSubnetHelper.getMasks("127.0.0.1"));
        assertNull(IPSubnetHelper.getMasks("10.0.0"));
    }
}
