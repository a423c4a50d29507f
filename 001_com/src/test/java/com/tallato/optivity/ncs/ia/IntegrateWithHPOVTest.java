/*
 * Builds a small HPOV tree under a temporary folder and runs the HPOV and Tivoli integration
 * actions against it. IntegrateWithHPOV only writes copies named with _new into inst/share/backup.
 * CommitIntegrateWithHPOV is what brings them into the HPOV files, so the tests read the HPOV
 * files before and after the commit. Further cases cover a missing agent field, a staged file
 * missing at commit, and the registration files that the ARF actions create and remove.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HPOV changes are staged in share/backup first and reach the HPOV files only at commit. */
class IntegrateWithHPOVTest {
    @TempDir
    File dir;

    /**
     * Writes the text under dir, creating parent folders first, and returns the file so a test can
     * read it later.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /**
     * One enumeration field in the form the HPOV fields files use; %s is the field's name, which
     * lets each test decide whether the agent field is present.
     */
    private static final String FIELD = "Field \"%s\" {\n Type Enumeration;\n Flags capability;\n Enumeration \"Unset\",\n  \"Other\";\n}\n";

    /**
     * Gives snmp_fields the named field and ovw_fields a vendor field, adds the oid_to_type and
     * oid_to_sym lines, the Connector symbol folder and an empty install folder. It returns a host
     * pointing at them, with HPOV_LANG set to C, so the paths resolve to hp/fields/C and the like.
     */
    private InstallerHost hpov(String snmpField) throws Exception {
        file("hp/fields/C/snmp_fields", String.format(FIELD, snmpField));
        file("hp/fields/C/ovw_fields", String.format(FIELD, "vendor"));
        file("hp/conf/oid_to_type", "1.3.6.1.4.1.9.*:Cisco:Router:B\n");
        file("hp/conf/oid_to_sym", "1.3.6.1.4.1.9.*:Connector:Router\n");
        new File(dir, "hp/symbols/C/Connector").mkdirs();
        new File(dir, "inst").mkdirs();
        return new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir + "/inst",
                "HPOV_ROOT_DIR=" + dir + "/hp", "HPOV_LANG=C", "IS_UNIX=false", "PRODUCT_NAME_SHORT=NCM"});
    }

    @Test
    void stagesThenCommitsTheProductsAgent() throws Exception {
        InstallerHost host = hpov("SNMPAgent");
        File snmp = new File(dir, "hp/fields/C/snmp_fields");
        new IntegrateWithHPOV().install(host);
        assertTrue(Files.readString(new File(dir, "inst/share/backup/snmp_fields_new").toPath()).contains("Business Communication Manager"));
        // Install alone leaves the live snmp_fields without the product's agent text.
        assertFalse(Files.readString(snmp.toPath()).contains("Business Communication Manager"));

        new CommitIntegrateWithHPOV().install(host);
        assertTrue(Files.readString(snmp.toPath()).contains("Business Communication Manager"));
    }

    @Test
    void aMissingAgentFieldLeavesTheHpovFieldsAsTheyWere() throws Exception {
        // Naming the field Other leaves snmp_fields with no SNMPAgent field to extend.
        InstallerHost host = hpov("Other");
        File snmp = new File(dir, "hp/fields/C/snmp_fields");
        // Both steps run even when the first one refuses, to check that neither of them alters
        // snmp_fields.
        for (CustomCodeAction action : new CustomCodeAction[] {new IntegrateWithHPOV(), new CommitIntegrateWithHPOV()})
            try {
                action.install(host);
            } catch (InstallException e) {
                // the step is refused; what counts is the file it leaves
            }
        // The file must still match the written template exactly.
        assertEquals(String.format(FIELD, "Other"), Files.readString(snmp.toPath()));
    }

    @Test
    void aFailedCommitIsReportedToTheInstaller() throws Exception {
        InstallerHost host = hpov("SNMPAgent");
        new IntegrateWithHPOV().install(host);
        // Removing one staged file before the commit makes the commit fail, and the failure must
        // reach the installer as an InstallException.
        new File(dir, "inst/share/backup/oid_to_sym_new").delete();
        assertThrows(InstallException.class, () -> new CommitIntegrateWithHPOV().install(host));
    }

    @Test
    void uninstallOnANewActionRemovesTheRegistrationFile() throws Exception {
        InstallerHost host = hpov("SNMPAgent");
        // INTEGRATION_CHOICES_1 set to HPOV selects the HPOV registration for the ARF action.
        host.setVariable("INTEGRATION_CHOICES_1", "HPOV");
        new File(dir, "inst/share").mkdirs();
        new File(dir, "hp/registration/C").mkdirs();
        new CreateOpenViewARFAction().install(host);
        // The file name is PRODUCT_NAME_SHORT in lower case plus .ov: NCM gives ncm.ov.
        assertTrue(new File(dir, "inst/share/ncm.ov").exists());
        new CreateOpenViewARFAction().uninstall(host);
        assertFalse(new File(dir, "inst/share/ncm.ov").exists());
        // Uninstall also deletes the copy placed in the HPOV registration folder for language C.
        assertFalse(new File(dir, "hp/registration/C/ncm.ov").exists());
    }

    @Test
    void uninstallRemovesTheTivoliRegistrationCopy() throws Exception {
        new File(dir, "inst/share").mkdirs();
        new File(dir, "tv/registration/C").mkdirs();
        // Tivoli is chosen through INTEGRATION_CHOICES_2, and CCM gives the file name ccm.ov.
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir + "/inst",
                "TIVOLI_ROOT_DIR=" + dir + "/tv", "TIVOLI_LANG=C", "INTEGRATION_CHOICES_2=TIVOLI", "PRODUCT_NAME_SHORT=CCM"});
        new CreateNetviewARFAction().install(host);
        assertTrue(new File(dir, "tv/registration/C/ccm.ov").exists());
        new CreateNetviewARFAction().uninstall(host);
        assertFalse(new File(dir, "tv/registration/C/ccm.ov").exists());
    }
}
