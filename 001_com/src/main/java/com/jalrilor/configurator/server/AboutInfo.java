package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.common.NsConstants;

/**
 * The "About" text: product name and version with the build string; for the server's own log
 * and console (server) also the Java and operating system it runs on; with showPatch the version
 * includes the patch number; with license the licensing state (evaluation or licensed, edition,
 * device and user limits), with the lines broken by HTML &lt;br&gt; tags.
 */
public class AboutInfo
{
	public static String getAboutInfo(boolean server)
	{
		return getAboutInfo(server, false, false);
	}

	public static String getAboutInfo(boolean server, boolean showPatch)
	{
		return getAboutInfo(server, showPatch, false);
	}

	public static String getAboutInfo(boolean server, boolean showPatch, boolean license)
	{
		BrandingLoader branding = BrandingLoader.getCurrent();
		StringBuffer s = new StringBuffer();
		s.append(branding.getName());
		if(server)
			s.append(" Server");
		s.append(" Version ");
		if(showPatch)
			s.append(branding.getVersion());
		else
			s.append(NsConstants.VERSION).append('.').append(NsConstants.RELEASE);
		s.append("\nBuild ").append(NsConstants.VERSION_STRING);
		if(server)
		{
			s.append("\nJava ").append(System.getProperty("java.version"))
				.append(" (").append(System.getProperty("java.vendor")).append(")")
				.append("\n").append(System.getProperty("os.name")).append(' ')
				.append(System.getProperty("os.version")).append(" (")
				.append(System.getProperty("os.arch")).append(")");
		}
		if(license)
		{
			ILicense theLicense = ServerContext.license;
			if(ServerContext.licenseMode == ServerContext.LICENSED && theLicense != null)
				s.append("\nLicensed, ").append(theLicense.getEdition()).append(" edition")
					.append("\nDevice limit: ").append(theLicense.getDeviceLimit())
					.append("\nUser limit: ").append(theLicense.getUsersLimit());
			else
				s.append("\nEvaluation copy")
					.append("\nDevice limit: ").append(ServerContext.deviceLimit)
					.append("\nUser limit: ").append(ServerContext.usersLimit);
		}
		// The licensing text is the console's About dialog's, which shows it as HTML.
		return license ? s.toString().replace("\n", "<br>") : s.toString();
	}
}
