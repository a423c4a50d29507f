package examples.standin;

import com.ixrolio.optivity.ncs.Driver;
import com.ixrolio.optivity.ncs.Support;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.ixrolio.optivity.ncs.io.Importer;

/**
 * An example driver archive's driver: it imports and exports the device that
 * devicestandin.DeviceStandIn (stubs/) plays, by telnet or TFTP. The archive (target/standin-driver.zip)
 * holds a manifest naming this class, the classes of this package and StandInDevice's schema.
 */
public class StandInDriver extends Driver {
    public String getName() {
        return "Stand-in Device Driver";
    }

    public Version getVersion() {
        return new Version(1, 0, 0, "Example driver");
    }

    public Support getSupport() {
        return new Support("Example", "http://localhost/", "(555) 555-0100", null);
    }

    public Importer[] getImporters() {
        return new Importer[] {new StandInImporter()};
    }

    public Exporter[] getExporters() {
        return new Exporter[] {new StandInExporter()};
    }
}
