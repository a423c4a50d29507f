/*
 * Serves as a first panel that passes by itself. setupUI reads branded version data, stores a
 * descriptive version string in the installer variable NCS_BUILD_NUMBER and keeps the project name
 * plus version as the window title. panelIsDisplayed then sets that title on the main frame and
 * presses Next at once. readbuildNumber is another way to fill the same variable, from
 * InstallerBuildNumber.LAST_BUILD.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.ncs.brand.BrandedVersionReader;
import com.tallato.util.Version;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreIntroPanel extends IAPanel {

	/**
	 * Stays "title" until setupUI runs, so setupUI has to come before panelIsDisplayed.
	 */
	String title = "title";
	
	public boolean setupUI(CustomCodePanelProxy ccpp)
	{
		readBuildVersion(ccpp);
		return true;
	}

	private void readBuildVersion(CustomCodePanelProxy ccpp) {
		 StringBuffer buf = new StringBuffer();
		 
		 BrandedVersionReader vReader = new BrandedVersionReader();
		 Version versionData = vReader.getVersionDataFromFile();
		 
		 if (versionData != null)
		 {
			
			 // Produces, for example, "P Version:2.1 Build date:MM/dd/yyyy Build:17" for project
			 // "P", version "2.1" and build 17.
			 buf.append(getProductName(versionData));
		 }else{
			 buf.append("Product name version data not accessible.");
		 }
		 
		 String buildString = buf.toString();
		 
		 // For project "P" and version "2.1" this gives "P 2.1"; with null version data it gives
		 // an empty title.
		 title = getNameAndVersionOnly(versionData);
		
		 ccpp.setVariable("NCS_BUILD_NUMBER", buildString);
	}
	
	
	private String getShortProductName(Version theVersion)
	{
		StringBuffer buildString = new StringBuffer();
		
		if(theVersion != null)
		{
			String projectName = theVersion.getProjectString();
			String fullVersionString = theVersion.getFullVersionString();
			String buildLabel = theVersion.getBuildLabel();
			buildString.append(projectName);
			buildString.append(" ");
			buildString.append(fullVersionString);			
			buildString.append(" Build " + theVersion.getBuildNumber().toString());
		}
	
		return buildString.toString();
		
	}
	
	private String getNameAndVersionOnly(Version theVersion)
	{
		StringBuffer buildString = new StringBuffer();
		
		if(theVersion != null)
		{
			String projectName = theVersion.getProjectString();
			String fullVersionString = theVersion.getFullVersionString();
			String buildLabel = theVersion.getBuildLabel();
			buildString.append(projectName);
			buildString.append(" ");
			buildString.append(fullVersionString);			
		}
		return buildString.toString();		
	}
	
	/**
	 * Joins project, version, formatted build date and build number; null version data yields an
	 * empty string.
	 */
	private String getProductName(Version theVersion)
	{
		StringBuffer buildString = new StringBuffer();
		
		if(theVersion != null)
		{
			String projectName = theVersion.getProjectString();
			String fullVersionString = theVersion.getFullVersionString();
			String buildLabel = theVersion.getBuildLabel();
			String buildDate = getShortDateString(theVersion.getBuildDate());
			buildString.append(projectName);
			buildString.append(" Version:");
			buildString.append(fullVersionString);			
			buildString.append(" Build date:" + buildDate);
			buildString.append(" Build:" + theVersion.getBuildNumber().toString());
		}
		return buildString.toString();
	}
	
	private String getShortDateString(Date date)
	{
		SimpleDateFormat  dateFormat = new SimpleDateFormat();
		// Build dates are shown as two-digit month and day and a four-digit year.
		dateFormat.applyPattern("MM/dd/yyyy");
		return dateFormat.format(date);
	}
	
	// Older way of reading the build number
	public void readbuildNumber(CustomCodePanelProxy ccpp) {
		String buildTime = new String("Build time not preserved...");

		try {
			// If an Exception is thrown, the placeholder text is what gets stored in
			// NCS_BUILD_NUMBER.
			buildTime = InstallerBuildNumber.LAST_BUILD;
		} catch (Exception e) {
			System.out.println("com.tallato.optivity.ncs.ia.InstallerBuildNumber is not found!");
		}
		ccpp.setVariable("NCS_BUILD_NUMBER", buildTime );
	}
	
	public String getTitle()
	{
		return "";
	}
	
	public void panelIsDisplayed()
	{	
		// The main container is expected to be a Frame; when it is null the title is simply not
		// set.
		Frame mainFrame = (Frame) getMainContainer();
		if(mainFrame != null)
		{
			mainFrame.setTitle(title);
		}
		// Advances to the next panel straight away, so this panel is never left waiting for user
		// input.
		clickNextButton();
	}
}
