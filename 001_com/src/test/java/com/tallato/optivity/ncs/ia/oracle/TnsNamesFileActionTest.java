package com.tallato.optivity.ncs.ia.oracle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tallato.optivity.ncs.ia.InstallerHost;
import com.zerog.ia.api.pub.InstallerProxy;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tnsnames actions, on an Oracle home whose tnsnames.ora is already there. */
class TnsNamesFileActionTest {
    @TempDir
    File home;

    /** An entry whose name only begins with the service's name is another service's. */
    @Test
    void aLongerNameDoesNotStandForTheServiceEntry() throws Exception {
        File tnsnames = new File(home, "network/admin/tnsnames.ora");
        tnsnames.getParentFile().mkdirs();
        Files.write(tnsnames.toPath(), List.of("ONCS2 =", "  (DESCRIPTION = )", ""));
        new TnsNamesFileAction().install(new InstallerHost(new String[] {"ORACLE_HOME=" + home,
                "ORACLE_SERVICE_NAME=ONCS", "ORACLE_IP_ADDRESS=127.0.0.1", "ORACLE_PORT=1521",
                "ORACLE_SID=ORCL"}));
        List<String> lines = Files.readAllLines(tnsnames.toPath());
        assertEquals("ONCS =", lines.get(3));
        assertEquals("      (SID = ORCL))", lines.get(9));
    }

    /** Only the service's own entry loses its trailing period, and keeps the rest of its line. */
    @Test
    void thePeriodGoesFromTheServiceEntryAlone() throws Exception {
        File tnsnames = new File(home, "network/admin/tnsnames.ora");
        tnsnames.getParentFile().mkdirs();
        Files.write(tnsnames.toPath(), List.of("ONCS. = (DESCRIPTION = (ADDRESS = (HOST = h)))", "ONCS2. =", "  (DESCRIPTION = )"));
        new ChangeNetServiceParamsAction().install((InstallerProxy) new InstallerHost(new String[] {
                "ORACLE_HOME=" + home, "ORACLE_SERVICE_NAME=oncs", "IS_UNIX=true"}));
        assertEquals(List.of("ONCS = (DESCRIPTION = (ADDRESS = (HOST = h)))", "ONCS2. =", "  (DESCRIPTION = )"),
                Files.readAllLines(tnsnames.toPath()));
    }
}
