/*
 * Runs the SQL of CreateUserPanel and then CreateTablesPanel through Script on an embedded Derby
 * database, to check that the scripts filled in from the installer variables run without error.
 * run attaches a page to the host and builds connection properties for the given user. It then
 * runs the page's default SQL on a ScriptThread and waits for it to end. errors gathers the error
 * messages of both runs.
 */
package com.tallato.optivity.ncs.ia.oracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallato.optivity.ncs.ia.InstallerHost;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The user and tables pages' scripts, filled in from the installer variables, run on Derby. */
class OracleScriptsTest {
    @TempDir
    File dir;

    private final Vector errors = new Vector();

    private void run(SqlProgressPanel page, InstallerHost host, String user) throws Exception {
        // The host is attached before getDefaultSQL; the thread later reads the SQL from
        // page.defaultSQL.
        page.myccpp = host;
        page.getDefaultSQL();
        Properties p = new Properties();
        p.put(OracleProperties.USERID, user);
        p.put(OracleProperties.PASSWORD, "x");
        p.put(OracleProperties.DRIVER, "org.apache.derby.jdbc.EmbeddedDriver");
        p.put(OracleProperties.URL, "jdbc:derby:" + dir + "/db;create=true");
        Script script = new Script(p);
        // Only errors are recorded; the other callbacks are left empty.
        script.addObserver(new ScriptObserver() {
            public void scriptProgressStarted(String sql) {}
            public void scriptProgressChanged() {}
            public void scriptProgressFinished() {}
            public void scriptProgressError(String message) { errors.addElement(message); }
        });
        ScriptThread thread = new ScriptThread(page, script, page.defaultSQL);
        // join blocks until the script has run, so errors is complete when run returns.
        thread.start();
        thread.join();
    }

    @Test
    void createUserAndTablesRunAsTheirUsers() throws Exception {
        // Sends Derby's log into the temporary folder.
        System.setProperty("derby.stream.error.file", dir + "/derby.log");
        InstallerHost host = new InstallerHost(new String[] {"ONCS_TEMPDIR=" + dir,
                "ORACLE_USERID=ncm", "ORACLE_SYSTEM_USERID=system"});
        // The user page connects as system and the tables page as ncm, matching
        // ORACLE_SYSTEM_USERID and ORACLE_USERID.
        run(new CreateUserPanel(), host, "system");
        run(new CreateTablesPanel(), host, "ncm");
        assertEquals(new Vector(), errors);
        assertTrue(new File(dir, "create-user.sql").exists());
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + dir + "/db", "system", "x")) {
            // Derby stores unquoted names in upper case, so the schema is NCM and the table is
            // ADMIN_ACCESS.
            assertTrue(c.getMetaData().getTables(null, "NCM", "ADMIN_ACCESS", null).next());
        }
    }
}
