/*
 * Runs BrandingAction against an InstallerHost seeded with only a short product name, then checks
 * the short name, version and long name the host substitutes.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The branding action names the product from the shipped branding.brd. */
class BrandingActionTest {
    @Test
    void setsTheProductVariablesFromTheBrandingFile() throws Exception {
        InstallerHost host = new InstallerHost(new String[] {"PRODUCT_NAME_SHORT=NCM"});
        new BrandingAction().install(host);
        assertEquals("NCM", host.substitute("$PRODUCT_NAME_SHORT$"));
        // The host was given no version, so 3.3 was set by the action.
        assertEquals("3.3", host.substitute("$PRODUCT_VERSION$"));
        assertEquals(Constants.DEFAULT_PRODUCT_NAME_LONG, host.substitute("$PRODUCT_NAME$"));
    }
}
