package com.tallato.optivity.ncs.ia;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Install-time check that aborts the installation when something already accepts TCP connections
 * on the server port of this host.
 */
public class DetectRunningServer extends CustomCodeAction
{
	/**
	 * Default port, probed when no port can be read from the .lax file.
	 */
	int _server_port = 9193;
	String _product = null;
	
	private void out(String msg)
	{
		System.out.println("DetectRunningServer: "+msg);
	}

	public DetectRunningServer()
	{
	}
	/**
	 * Required install-time method.
	 *
	 * If your custom code is going to fail, throw a fatal install
	 * exception.  To abort the installation without having an
	 * exception thrown, call
	 * <code>api.abortInstallation( int messageType )</code>.
	 * To get the status of of the installation, call
	 * <code>api.getInstallStatus()</code>.
	*/
	public void install(InstallerProxy api) throws InstallException
	{
		_product = new String(api.substitute("$PRODUCT_NAME_SHORT$"));
		
		System.out.println("product_name is "+_product);
		System.out.println("product_name 2 is "+api.substitute("$PRODUCT_NAME_SHORT$"));
		System.out.println("product_name 3 is "+api.substitute("$PRODUCT_NAME_MEDIUM$"));
		
		String status_msg = null;
		
		// BCM is handled the same as NCM; only names containing CCM get the CCM message.
		if (_product.indexOf("BCM")>-1 || _product.indexOf("NCM")>-1)
		{
			status_msg = "Existing NCM server is running on local machine.  Please stop NCM server and restart installtion.";
		}
		else if (_product.indexOf("CCM")>-1)
		{
			status_msg = "Existing CCM server is running on local machine.  Please stop CCM server and restart installtion.";
		}
		// The port must be read before probing; otherwise the default 9193 is probed.
		this.exec(api);
		if (isServerRunning())
		{
			ZGStandardDialog dlg = new ZGStandardDialog(status_msg, new String(" "));
			dlg.show();
			api.abortInstallation(1);
		}
			
	}

	private void exec(InstallerProxy api) throws InstallException
	{
		// Reads the port from a line such as: lax.command.line.args=-port 9193

		System.out.println("Trying to find existing Server Port in server.lax");
		
		FileReader f = null;
		try
		{
			String sLaxFile = null;
			// CCM products read CCMServer.lax and every other product reads NCMServer.lax, both
			// from USER_MAGIC_FOLDER_1.
			if (_product.indexOf("CCM")>-1)
			{
				sLaxFile = new String(api.substitute("$USER_MAGIC_FOLDER_1$$/$CCMServer.lax"));
			}
			else
				sLaxFile = new String(api.substitute("$USER_MAGIC_FOLDER_1$$/$NCMServer.lax"));
			f = new FileReader(new File(sLaxFile));
			BufferedReader r = new BufferedReader(f);
			String line = null;
			line = r.readLine();
			while(line!=null)
			{
				// Only the first line containing the key is examined.
				if (line.indexOf("lax.command.line.args")>=0)
					break;
				line = r.readLine();
			}
			if (line!=null && line.indexOf("lax.command.line.args")>-1)
			{
				//lax.command.line.args=-port 9193
				if (line.indexOf("-port")>-1)
				{
					// ipos+6 skips "-port" and the one separator after it, then takes the next
					// whitespace-delimited token. For example, "lax.command.line.args=-port 9193
					// -x" gives 9193.
					int ipos = line.indexOf("-port");
					line = new String(line.substring(ipos+6));
					StringTokenizer st = new StringTokenizer(line);
					line = (String)st.nextElement();
					_server_port = new Long(line).intValue();
				}
			}
		}
		catch(IOException ioe)
		{
			// An unreadable or missing .lax file is only logged, and the earlier port value is
			// kept.
			System.out.println("Error in finding server port:"+ioe.getMessage());
		}
		catch(NumberFormatException nfe)
		{
			// A non-numeric port token is only logged, and the earlier port value is kept.
			System.out.println("Error in finding server port:"+nfe.getMessage());
		}
		finally
		{
			if (f!=null)
			{
				try
				{
					f.close();
				}
				catch(IOException cioe)
				{
				}
			}
		}
		System.out.println("Server Port is "+_server_port);
	}
	/**
	 * Any successful connect counts as running and any I/O failure counts as not running. Nothing
	 * is read from the socket.
	 */
	public boolean isServerRunning() throws InstallException
	{
        Socket server = null;
        try
        {
            // Connect to host...
			InetAddress me = InetAddress.getLocalHost();
            // Connects to the address getLocalHost resolves to, which need not be the loopback
            // address.
            server = new Socket(me, _server_port);
            BufferedReader from_server = new BufferedReader(new InputStreamReader(server.getInputStream()));

            // Close connection...
            from_server.close();
            server.close();
            return true;
        }
        catch (UnknownHostException e) {
            System.err.println("Don't know about host: 127.0.0.1."+e.getMessage());
			return false;
        } catch (IOException e) {
            System.err.println("isServerRunning() Couldn't get I/O for the connection to:" );
            return false;
        }
	}
	/**
	 * Required uninstall-time method.
	 *
	 * If your custom code is going to fail, throw a fatal install
	 * exception.  To abort the uninstallation without having an
	 * exception thrown, call
	 * <code>api.abortUninstallation()</code>.
	 * To get the status of of the uninstallation, call
	 * <code>api.getUninstallStatus()</code>.
	*/
	public void uninstall(UninstallerProxy api) throws InstallException
	{
	}

	/**
	 * This method is called in the Destination phase for display
	 * String.
	 * @return a status <code>String</code> to display during the
	 * destination phase of the installation
	*/
	public String getInstallStatusMessage()
	{
		return "";
	}

	/**
	 * This method is called in the Destination phase for display
	 * String.
	 * @return a status <code>String</code> to display during the
	 * destination phase of the uninstallation
	*/
	public String getUninstallStatusMessage()
	{
		return "";
	}
	
	/**
	 * Standalone run that only shows the NCM dialog and exits.
	 */
	static public void main(String[] args)
	{
		ZGStandardDialog dlg = null;
		String status_msg = new String("Existing NCM server is running on local machine.  Please stop NCM server and restart installtion.");
		
		dlg = new ZGStandardDialog(status_msg, new String(" "));
		dlg.show();
		System.out.println("lalalallala");
		System.exit(0);
	}
}
