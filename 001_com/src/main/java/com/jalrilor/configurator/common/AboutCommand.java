package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
	<p>
	There are certain properties that the about boxes need.
*/


public class AboutCommand implements ICommand	{
	/**
	 * Values for target; UNDEFINED is the default when no target is given.
	 */
	public static int UNDEFINED = 0;
	public static int CONFIGURATOR = 1;
	public static int TOPOLOGY = 2;
	private int target = UNDEFINED;
	/**
	 * Empty rather than null, so a fresh command flattens with empty text.
	 */
	private String aboutInformation = "";
	private String htmlAbout = "";




	/**
		Creates an about command.
	*/

	public AboutCommand()	{
		}
	/**
		Creates an about command, and directs it to the about box
		that is associated with the <code>target</code>.
		@param target is either CONFIGURATOR or TOPOLOGY.
	*/

	public AboutCommand(int target)	{
		// Any int is accepted; nothing compares it against the defined values.
		this.target = target;
		}
	/**
		Retrieves what the command is about.
		@return either <code>CONFIGURATOR</code> or 
		<code>TOPOLOGY</code>.
	*/

	public int aboutWhat()	{
		return	target;
		}
	/**
		Sets the <code>String</code> that represents the HTML
		displayed in the about box.
		@param htmlAbout is an HTML formatted <code>String</code> 
		representing the about box's contents.
	*/
	public void setHtmlAboutInformation(String htmlAbout)	{
		this.htmlAbout = htmlAbout;
		}
	/**
		Sets the <code>String</code> that is used in the About box for
		its version information.
		@param aboutInformation is the version information displayed
		in the about box.
	*/
	public void setAboutInformation(String aboutInformation)	{
		this.aboutInformation = aboutInformation;
		}
	/**
		Retrieves the version information for display in an about box.
		@return a <code>String</code> that represents the version
		information.
	*/
	public String getAboutInformation()	{
		return aboutInformation;
		}
	/**
		Retrieves the HTML formatted information about the application
		that will be displayed in the about box.
		@return an HTML formatted <code>String</code> that will be
		displayed in the about box.
	*/
	public String getHtmlAboutInformation()	{
		return	htmlAbout;
		}

	public NsTagValueRepresentation flatten()	{
		NsTagValueRepresentation ntvr = new NsTagValueRepresentation(getClass());
		ntvr.addTag("target", target);
		ntvr.addTag("info", aboutInformation);
		ntvr.addTag("htmlInfo", htmlAbout);
		return	ntvr;
		}

	public Serializable inflate(NsTagValueRepresentation ntvr)	{
		// Tag names must match the ones written in flatten.
		target = ntvr.getInt("target");
		aboutInformation = ntvr.getString("info");
		htmlAbout = ntvr.getString("htmlInfo");
		return	this;
		}

	public void migrateTags(NsTagValueRepresentation tvr, int version) 
	{
	}

	public long getVersion()
	{
		// migrateTags does nothing, so stored tags of any version are read as they are.
		return 2000;
	}

}
