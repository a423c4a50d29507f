package com.jalrilor.configurator.server.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.jalrilor.configurator.server.ServerContext;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/**
 * The check behind the License dialog's OK: a bad key is refused, stored nowhere and leaves the
 * licence mode as it was. The dialog is a window, which a headless test cannot build, so only its
 * key field is made and the check is called on an instance whose constructor did not run.
 */
class LicenseKeyDialogTest {
    @Test
    void refusesABadKey() throws Exception {
        // with a screen the refusal's message box would wait for a click
        System.setProperty("java.awt.headless", "true");
        assumeTrue(GraphicsEnvironment.isHeadless());
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        LicenseKeyDialog dialog = (LicenseKeyDialog) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, LicenseKeyDialog.class);
        Field field = LicenseKeyDialog.class.getDeclaredField("textField1");
        field.setAccessible(true);
        field.set(dialog, new JTextField(" abcd-1234-efgh-5678 "));
        Method check = LicenseKeyDialog.class.getDeclaredMethod("checkLicense");
        check.setAccessible(true);
        int mode = ServerContext.licenseMode;

        assertFalse((Boolean) check.invoke(dialog));
        assertNull(ServerContext.license);
        assertEquals(mode, ServerContext.licenseMode);
        assertFalse(new File("license.nnc").exists());
    }
}
