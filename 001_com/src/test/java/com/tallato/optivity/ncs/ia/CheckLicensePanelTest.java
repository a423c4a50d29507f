package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import org.junit.jupiter.api.Test;

/**
 * The licence page refuses a key that is no licence: it sets no LICENSEKEY and goes to its
 * "Invalid License" dialog, which a headless run cannot open.
 */
class CheckLicensePanelTest {
    @Test
    void refusesABadKey() {
        assumeTrue(GraphicsEnvironment.isHeadless());
        InstallerHost host = new InstallerHost(new String[] {"PRODUCT_NAME_SHORT=NCM"});
        CheckLicensePanel panel = new CheckLicensePanel();
        panel.setupUI(host);
        assertThrows(HeadlessException.class, () -> panel.applyLicense("ABCD1234EFGH5678IJKL", host));
        assertNull(host.getVariable("LICENSEKEY"));
    }
}
