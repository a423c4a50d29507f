package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
	As closely related to the concept of Shortcuts,
	Application Links are not intended to be used
	for anything beyond "canned" applications, such
	as Optivity Policy Services.

	The intention is for these to be places that
	use canned Target parameters so that the user
	does not need to know what those are.  The
	application is intended to be, while a separate
	piece of software loaded and running within
	optivity, highly closely tied so that the user
	need not hop around between various applications.
*/

public class ApplicationLink implements Serializable	{
	/**
	 * Only command is compared by equals; description is not.
	 */
	public String command;
	public String description;



	public ApplicationLink(String command, String description)	{
		this.command = command;
		this.description = description;
		}


	public ApplicationLink()	{
		// Empty strings rather than null give equals and the XML forms real values to work with.
		command = "";
		description = "";
		}


public boolean equals(Object obj)	{
		if (!(obj instanceof ApplicationLink))
			return  false;
		ApplicationLink link = (ApplicationLink) obj;
		// Description is ignored; a null command here throws NullPointerException.
		return  this.command.equals(link.command);
		}
	public int hashCode()	{
		return  command == null ? 0 : command.hashCode();
		}
	public Object clone()	{
		return  new ApplicationLink(command, description);
		}
	public NsTagValueRepresentation flatten()   {
		NsTagValueRepresentation ntvr = new NsTagValueRepresentation(getClass());
		ntvr.addTag("command", command);
		ntvr.addTag("description", description);
		return  ntvr;
		}

	public Serializable inflate(NsTagValueRepresentation ntvr)  {
		command = ntvr.getValue("command");
		description = ntvr.getValue("description");
		return  this;
		}

	public void migrateTags(NsTagValueRepresentation tvr, int version)   {
		}

	public long getVersion() {
		return  2000;
		}

	public String toString()	{
		return  "Application Link - command: " + command + " -description: " + description;
		}
	/** Convert to xml */
	public String toXML(String leadingSpaces, boolean compact)	{
		String al = null;
		String des = null;
		String cmd = null;
		// The compact names shorten the element and attribute names; fromXML must be given the
		// same compact flag.
		if (compact)	{
			al = "al";
			des = "des";
			cmd = "cmd";
			}
		else	{
			al = "applicationlink";
			des = "description";
			cmd = "command";
			}

		// Values are escaped for XML attributes, and fromXML reverses this with restoreFromXml.
		return  leadingSpaces + "<" + al +
						" " + cmd + "=\"" + XmlMunger.convertToXml(command) + "\"" +
						" " + des + "=\"" + XmlMunger.convertToXml(description) + "\"" +
						"/>\n";
		}

	/**
		Extract an ApplicationLink from a sub XML document in Shortcuts (full or
		compact), thanks to XmlMunger.
		@param node - XmlMunger contains only this node.
		@param compact - whether the node uses the compact attribute names.
	*/

	public static ApplicationLink fromXML(Node node, boolean compact)	{

		String command = null;
		String description = null;

		// Attribute names depend on compact/not.
		NamedNodeMap attributes = node.getAttributes();


		// A missing attribute makes getNamedItem return null and this line throw
		// NullPointerException.
		command = ((Attr) attributes.getNamedItem( (compact ? "cmd" : "command") )).getValue();

		command = XmlMunger.restoreFromXml(command);


		description = ((Attr) attributes.getNamedItem( (compact ? "des" : "description") )).getValue();

		description = XmlMunger.restoreFromXml(description);

		return  new ApplicationLink(command, description);
		}

	}
