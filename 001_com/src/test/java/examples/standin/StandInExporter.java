package examples.standin;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.io.DriverConnectivityException;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.ExportResult;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Writes a stand-in device entry's configuration back to the device by telnet ("load config",
 * the lines, "END"; the device answers "OK").
 */
public class StandInExporter extends com.ixrolio.optivity.ncs.io.Exporter {

    public DirectoryEntryClass getExportModel() {
        return StandInDevice.type;
    }

    public ExportResult exportDevice(DirectoryEntry exportable, Progress progress) throws DriverIOException {
        String ip = exportable.getAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
        String config = exportable.getAttributeValue(StandInDevice.CONFIG__TEXT);
        String answer;
        try {
            TelnetSession session = NCS.getNetworkServices().getTelnetSessionFactory()
                    .openTelnetSession(InetAddress.getByName(ip), StandInImporter.port());
            OutputStream out = session.getOutputStream();
            out.write(("load config\n" + config + (config.endsWith("\n") ? "" : "\n") + "END\n").getBytes("ISO-8859-1"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(), "ISO-8859-1"));
            answer = in.readLine();
            in.close();
        } catch (IOException e) {
            throw new DriverConnectivityException("The stand-in device cannot be written: " + e);
        }
        if (!"OK".equals(answer))
            throw new DriverIOException("The stand-in device refused the configuration: " + answer);
        return ExportResult.OK;
    }
}
