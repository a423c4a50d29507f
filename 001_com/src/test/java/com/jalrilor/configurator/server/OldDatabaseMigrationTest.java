/*
 * Builds a database in the old 3.0 layout from the rows of a freshly started server and adds one
 * extra scripts folder to it. A new server is then pointed at it through the 301 keys in
 * datastore.ini. After the first start migrates the data, MigrateMain's dump must hold the extra
 * folder and the Administrator, and the 301 keys must be gone.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.NsTagValueRepresentation;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A new server takes over at its first start the 3.0.1 database that datastore.ini's 301* keys name. */
class OldDatabaseMigrationTest {
    @TempDir
    Path old;
    @TempDir
    Path fresh;

    @Test
    void theOldDatabaseIsMigratedIntoTheNewOne() throws Exception {
        // Starting and stopping a server once creates the cs-oncs3.3 database, whose rows are the
        // source for the old one.
        new ServerProcess(old).start().stop();
        // The old database: that server's admin and scripts rows in the 3.0 tables (one blob a row),
        // a folder "Old Scripts" under the scripts root, and field_representations.
        System.setProperty("derby.stream.error.file", old.resolve("derby.log").toString());
        String oldUrl = "jdbc:derby:" + fresh.resolve("old30");
        try (Connection from = DriverManager.getConnection("jdbc:derby:" + old.resolve("cs-oncs3.3"));
                Connection to = DriverManager.getConnection(oldUrl + ";create=true", "app", "")) {
            to.createStatement().execute("create table field_representations (tagName VARCHAR(255), tagValue VARCHAR(1024), dataRep INTEGER)");
            for (String table : new String[] {"admin_objects", "admin_access", "admin_palette", "admin_property",
                    "scripts_objects", "scripts_access", "scripts_palette", "scripts_property"}) {
                String types = "objKey INTEGER, " + (table.endsWith("_objects") ? "objParent INTEGER, " : "") + "versionID BIGINT, objData BLOB";
                to.createStatement().execute("create table " + table + " (" + types + ")");
                // Removing each upper-case type word gives the column list. For example, "objKey
                // INTEGER, versionID BIGINT, objData BLOB" becomes "objKey, versionID, objData".
                String columns = types.replaceAll(" [A-Z]+", "");
                // The _property tables are created but left empty.
                if (table.endsWith("_property"))
                    continue;
                int n = columns.split(",").length;
                // n is 4 for the _objects tables (which have objParent) and 3 for the others,
                // giving four or three placeholders.
                PreparedStatement insert = to.prepareStatement("insert into " + table + " (" + columns + ") values (?, ?, ?" + (n == 4 ? ", ?)" : ")"));
                ResultSet rows = from.createStatement().executeQuery("select " + columns + " from " + table);
                while (rows.next()) {
                    // All columns but the last are copied as objects. The last one, objData, is
                    // copied as bytes and kept in data for the check below.
                    for (int i = 1; i < n; i++)
                        insert.setObject(i, rows.getObject(i));
                    byte[] data = rows.getBytes(n);
                    insert.setBytes(n, data);
                    insert.executeUpdate();
                    // The scripts root row, key 0, is inserted a second time as key 900 with
                    // parent 0 and versionID 0. Its tags are rewritten to the name "Old Scripts"
                    // with a matching key and parent.
                    if (table.equals("scripts_objects") && rows.getInt(1) == 0) {
                        NsTagValueRepresentation tags = NsTagValueRepresentation.read(new DataInputStream(new ByteArrayInputStream(data)));
                        tags.getString("name", true);
                        tags.addTag("name", "Old Scripts");
                        tags.getSubTag("key", true);
                        tags.addTag("key", new NsKey("", "scripts", "objects", 900));
                        tags.getSubTag("parent", true);
                        tags.addTag("parent", new NsKey("", "scripts", "objects", 0));
                        insert.setInt(1, 900);
                        insert.setInt(2, 0);
                        insert.setLong(3, 0);
                        insert.setBytes(4, tags.bytes());
                        insert.executeUpdate();
                    }
                }
            }
        }
        try {
            // Shutting down the embedded Derby engine closes both databases before the server
            // opens the old one. Derby reports a successful shutdown by throwing an SQLException,
            // which is why the catch is empty.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException expected) {
        }

        ServerProcess server = new ServerProcess(fresh);
        // The 301 keys name the old store's storage class, JDBC driver, URL and user. They are
        // appended to the copied datastore.ini.
        Files.writeString(fresh.resolve("datastore.ini"), "301storageInterface=com.jalrilor.configurator.server.CloudscapeStorage\n"
                + "301driver=org.apache.derby.jdbc.EmbeddedDriver\n301databaseURL=" + oldUrl + "\n301databaseUserID=app\n",
                StandardOpenOption.APPEND);
        server.start();
        assertTrue(server.output().contains("Existing data has been successfully migrated into the v3.3 schema."), server.output());
        server.stop();
        assertFalse(Files.readString(fresh.resolve("datastore.ini")).contains("301"));
        server.run(MigrateMain.class);
        assertTrue(Files.readString(fresh.resolve("scripts.0.xml")).contains("name=\"Old Scripts\""), server.output());
        assertTrue(Files.readString(fresh.resolve("admin.0.xml")).contains("name=\"Administrator\""), server.output());
    }
}
