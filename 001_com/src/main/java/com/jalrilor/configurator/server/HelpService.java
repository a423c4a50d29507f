package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.util.NsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Publishes the help of the device drivers: addDriverHelp copies the files under a driver's help
 * path from the driver archive into the web server's document root, where clients find them
 * under the code base (WebService.getCodeBase()).
 */
public class HelpService implements Service
{
	public String getDescription()
	{
		return "Help service";
	}

	public void init()
	{
	}

	/**
	 * Copies the entries of the archive (a zip file) whose names start with helpPath into the
	 * document root, keeping their names. An archive that is not a readable zip file is logged.
	 */
	public static void addDriverHelp(String archive, String helpPath)
	{
		File root = (WebService.getCurrent() != null) ? WebService.getCurrent().getDocumentRoot()
				: new File(NsConstants.WEB_DIRECTORY);
		String prefix = helpPath.replace('\\', '/');
		if (prefix.startsWith("/"))
			prefix = prefix.substring(1);
		try {
			ZipFile zip = new ZipFile(archive);
			try {
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String name = entry.getName();
					if (entry.isDirectory() || !name.startsWith(prefix) || name.indexOf("..") >= 0)
						continue;
					File target = new File(root, name);
					target.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						for (int n = in.read(buffer); n > 0; n = in.read(buffer))
							out.write(buffer, 0, n);
					} finally {
						in.close();
						out.close();
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			NsLog.error("Cannot publish the help " + helpPath + " of " + archive + ": " + e);
		}
	}
}
