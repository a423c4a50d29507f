/*
 * Holds a list of AcceptsObject entries that can be written to and rebuilt from two forms: a
 * tag-value form with one accepts tag per entry, and XML with full or compact element names.
 */
package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Palette extends Vector implements Serializable
{
	public Palette()
	{
	}

	/**
	 * Each element is cast to AcceptsObject, so any other type in the source vector throws
	 * ClassCastException.
	 */
	public Palette(Vector v)
	{
		for (int i = 0; i < v.size(); i++)
		{
			addElement((AcceptsObject)v.elementAt(i));
		}
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation(getClass());
		for (int i = 0; i < size(); i++)
		{
			tags.addTag("accepts", (AcceptsObject)elementAt(i));
		}
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{	
		NsTagValueRepresentation subTag;
		// Entries are appended to whatever the palette already holds, one per accepts sub-tag,
		// until no more are returned.
		while ((subTag = tags.getSubTag("accepts")) != null)
		{
			addElement(subTag.inflate());
		}
		return this;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{
	}

	public long getVersion()
	{
		return 2000;
	}
	
    public String toXML
		(String prefix, boolean compact)
	{
		String palette = null;
		
		if (compact)
			palette = "plt";
		else
			palette = "palette";
		
		// With an empty prefix and compact true, the output is <plt> and a newline, then each
		// entry's XML with a prefix four spaces deeper, then </plt> and a newline.
		String xml = prefix + "<" + palette + ">\n";
		
		for (int i = 0; i < size(); i++)
		{
			AcceptsObject acc = 
				(AcceptsObject)elementAt(i);
			xml = xml + acc.toXML(prefix + "    ", compact);
		}
		
		xml = xml + prefix + "</" + palette + ">\n";
		
		return xml;
	}

	public static Palette fromXML
		(Node node, boolean compact)
	{
		Palette result = new Palette();
		
		NodeList accepts = node.getChildNodes();
		for (int i = 0; i < accepts.getLength(); i++)
		{
			Node accept = accepts.item(i);
			// Text and other non-element children are skipped, as are elements with any other
			// name.
			if (accept.getNodeType() == Node.ELEMENT_NODE)
			{
				if (accept.getNodeName().equals(
					compact ? "acp" : "accepts"))
				{
					AcceptsObject ao =
						AcceptsObject.fromXML(accept, compact);
					result.addElement(ao);
				}
			}
		}
		
		return result;
	}
}
