package com.jalrilor.configurator.common;

import com.jalrilor.util.Flags;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
    An AcceptsObject lets you explicitly state what object types the
    current object can hold.
    <code>objectClassName</code> indicates the object class that we can
    indeed hold.  <code>flags</code> indicate additional items to allow
    or disallow.  <code>minRequired</code> and <code>maxAccepted</code>
    specify the minimum and maximum quantities of the object that can be
    placed under this one.
    <p>
    Flag bits: 1 deleteable, 2 renameable, 4 shortcutsRenameable,
    8 moveable, 16 canHaveShortcuts, 32 shortcutsOnly.
*/

public class AcceptsObject implements Serializable	{
	/**
		This is the object that we say can be held with the current object.
	*/
	public String objectClassName;
	/**
		Describes aspects of the <code>objectClassName</code> that relate
		to the NCS be it a property object or not.
	*/
	public Flags flags;
	private int maxAccepted;
	private int minRequired;

	/**
	 * Writes one word per flag bit, struck through in HTML when the bit is clear; flags 9 gives
	 * "deleteable <strike>renameable</strike> <strike>shortcutsRenameable</strike> moveable ...".
	 */
	public String flagsToString() {
		String text = "";

		if(flags.isSet(NsConfigurableObjectAbstract.DELETEABLE)) {
			text = text + "deleteable ";
			}
		else {
			text = text + "<strike>deleteable</strike> ";
			}

		if(flags.isSet(NsConfigurableObjectAbstract.RENAMEABLE)) {
			text = text + "renameable ";
			}
		else {
			text = text + "<strike>renameable</strike> ";
			}

		if(flags.isSet(NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE)) {
			text = text + "shortcutsRenameable ";
			}
		else {
			text = text + "<strike>shortcutsRenameable</strike> ";
			}

		if(flags.isSet(NsConfigurableObjectAbstract.MOVEABLE)) {
			text = text + "moveable ";
			}
		else {
			text = text + "<strike>moveable</strike> ";
			}

		if(flags.isSet(NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS)) {
			text = text + "canHaveShortcuts ";
			}
		else {
			text = text + "<strike>canHaveShortcuts</strike> ";
			}

		if(flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY)) {
			text = text + "shortcutsOnly ";
			}
		else {
			text = text + "<strike>shortcutsOnly</strike> ";
			}

		if(text.equals("")) {
			text = "-";
			}
		return text;
		}



	/**
		Creates an AcceptsObject
		@param objectClassName the name of the object class that
		this one can contain
		@param flags the additional behaviors of this object in
		terms of what the user can change or see.
		@param maxAccepted how many objects of the type can be contained
		by this object
		@param minRequired how many objects of a minimum quantity need
		to be present in order for the system to run.
	*/
	public AcceptsObject(String objectClassName, int maxAccepted, int minRequired, long flags)	{
		this.objectClassName = objectClassName;
		this.flags = new Flags(flags);
		this.maxAccepted = maxAccepted;
		this.minRequired = minRequired;
		}

	public Object clone()	{
 	// A new Flags is built from the bits, so the copy's flags change independently of this
 	// object's.
 	return new AcceptsObject(objectClassName, maxAccepted, minRequired, flags.asLong());
		}

	public AcceptsObject()	{
		}

	public  boolean equals(Object obj)	{
		try	{
			// Equality uses only the class name; counts and flags are ignored, and a
			// non-AcceptsObject argument gives false through the caught ClassCastException.
			if (((AcceptsObject)obj).objectClassName.equals(objectClassName)) {
				return  true;
				}
			else {
				return false;
				}
			}
		catch (ClassCastException e)	{
			return  false;
			}
		}

	public int hashCode()	{
		return  (objectClassName == null) ? 0 : objectClassName.hashCode();
		}
	/**
		Query what the maximum number of accepted objects is.
		@return the maximum number of objects of this type that can be
		contained by the parent object.
	*/
	public int  getMaxAccepted()	{
		return  maxAccepted;
		}
	/**
		Query what the minimum number of accepted objects is.
		@return the minimum number of objects of this type that must be
		contained by the parent object if the server is to function.
	*/
	public int getMinRequired()	{
		return  minRequired;
		}
	/**
		Query the type of object that can be contained.
		@return the name of an object class that can be put in this object.
	*/
	public String   getObjectClassName()	{
		return  objectClassName;
		}

	public NsTagValueRepresentation flatten()   {
		NsTagValueRepresentation ntvr = new NsTagValueRepresentation(getClass());
		ntvr.addTag("objectClassName", objectClassName);
		// Flags are written as their long bit value, and inflate rebuilds them with getLong.
		ntvr.addTag("flags", flags.asLong());
		ntvr.addTag("maxAccepted", maxAccepted);
		ntvr.addTag("minRequired", minRequired);
		return  ntvr;
		}

	public Serializable inflate(NsTagValueRepresentation ntvr)  {
		// Tag names must match the ones written in flatten.
		objectClassName = ntvr.getValue("objectClassName");
		flags = new Flags(ntvr.getLong("flags"));
		maxAccepted = ntvr.getInt("maxAccepted");
		minRequired = ntvr.getInt("minRequired");
		return  this;
		}

	public void migrateTags(NsTagValueRepresentation tvr, int version)   {
		return;
		}

	public long getVersion() {
		return  2000;
		}


	/**
		Turn into xml
	*/

	public String toXML(String leadSpaces, boolean compact)	{
		String xml = null;
		if (compact)	{
			// The compact form packs the flags into one numeric attribute, which fromXML reads
			// back with Long.parseLong.
			xml = leadSpaces + "<acp" +
			" ocn=\"" + escapeForXml(objectClassName) + "\"" +
			" flags=\"" + flags + "\"" +
			" max=\"" + maxAccepted + "\"" +
			" min=\"" + minRequired + "\"" +
			"/>\n";
			}
		else	{
			// The full form spells out each flag bit as a yes/no attribute, in the same bit order
			// fromXML reads them.
			xml = leadSpaces + "<accepts" +
			" objectClassName=\"" + escapeForXml(objectClassName) + "\" " +
			flagsToXML() +
			" max=\"" + maxAccepted + "\"" +
			" min=\"" + minRequired + "\"" +
			"/>\n";
			}
		return  xml;
		}

	private static String escapeForXml(String text) {
		return  String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\"", "&quot;");
		}

	private String flagsToXML() {
		return  	"deleteable=\"" + ((flags.isSet(NsConfigurableObjectAbstract.DELETEABLE)) ? "yes" : "no") + "\"" +
					" renameable=\"" + ((flags.isSet(NsConfigurableObjectAbstract.RENAMEABLE)) ? "yes" : "no") + "\"" +
					" shortcutsRenameable=\"" + ((flags.isSet(NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE)) ? "yes" : "no") + "\"" +
					" moveable=\"" + ((flags.isSet(NsConfigurableObjectAbstract.MOVEABLE)) ? "yes" : "no") + "\"" +
					" canHaveShortcuts=\"" + ((flags.isSet(NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS)) ? "yes" : "no") + "\"" +
					" shortcutsOnly=\"" + ((flags.isSet(NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY)) ? "yes" : "no") + "\"";
		}

	/**
		Extract an AcceptsObject from a sub XML document in NV accepts
		(full or compact), thanks to XmlMunger.
		@param node - XmlMunger contains only this node.
		@param compact - whether the node uses the compact attribute names
		and a numeric flags attribute.
	*/

	public static AcceptsObject fromXML(Node node, boolean compact)	{

		int maxAccepted;
		int minRequired;
		long flags = 0;
		String objectClassName;

		// Attribute names depend on compact/not.
		NamedNodeMap attributes = node.getAttributes();

		// If an attribute is missing, getNamedItem returns null and this line throws
		// NullPointerException; the same holds for every attribute read below.
		objectClassName = ((Attr) attributes.getNamedItem( (compact ? "ocn" : "objectClassName") )).getValue();
		objectClassName = XmlMunger.restoreFromXml(objectClassName);
		// A non-numeric max or min throws NumberFormatException.
		maxAccepted = Integer.parseInt(((Attr) attributes.getNamedItem("max")).getValue());
		minRequired = Integer.parseInt(((Attr) attributes.getNamedItem("min")).getValue());

		AcceptsObject accepts = null;

		if (compact)	{
			// Must be a decimal long; any other text throws NumberFormatException.
			flags = Long.parseLong(((Attr) attributes.getNamedItem("flags")).getValue());
			accepts = new AcceptsObject(objectClassName, maxAccepted, minRequired, flags);
			}
		else	{
			// Only the exact text "yes" sets a bit, and anything else leaves it clear; deleteable
			// and moveable set to "yes" give 1 + 8 = 9.
			if (((Attr)attributes.getNamedItem("deleteable")).getValue().equals("yes")) {
				flags += NsConfigurableObjectAbstract.DELETEABLE;
				}

			if (((Attr)attributes.getNamedItem("renameable")).getValue().equals("yes")) {
				flags += NsConfigurableObjectAbstract.RENAMEABLE;
				}

			if (((Attr)attributes.getNamedItem("shortcutsRenameable")).getValue().equals("yes")) {
				flags += NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE;
				}

			if (((Attr)attributes.getNamedItem("moveable")).getValue().equals("yes")) {
				flags += NsConfigurableObjectAbstract.MOVEABLE;
				}

			if (((Attr)attributes.getNamedItem("canHaveShortcuts")).getValue().equals("yes")) {
				flags += NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS;
				}

			if (((Attr)attributes.getNamedItem("shortcutsOnly")).getValue().equals("yes")) {
				flags += NsConfigurableObjectAbstract.ACCEPTED_AS_SHORTCUT_ONLY;
				}
				accepts = new AcceptsObject(objectClassName, maxAccepted, minRequired, flags);
				}
		return  accepts;
		}

	}
