/*
 * Pairs a url with a description, stores both as tags through flatten and inflate, and writes them
 * to and reads them from one XML element. The element and description attribute names depend on
 * the optimize flag, and toXML and fromXML must use the same flag.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A wrapper for associating descriptions with links.
 */
public class NsHyperLink implements Serializable
{
	public String          url;
	public String          description;

	public NsHyperLink( String xurl, String xdescription )
	{
		super();
		this.url = xurl;
		this.description = xdescription;
	}

	public NsHyperLink()
	{
		super();
		this.url = "";
		this.description = "";
	}

	/**
	 * Compares urls only; two links with the same url but different descriptions are equal. A null
	 * url here, or a null candidate, throws NullPointerException.
	 */
	public boolean equals( NsHyperLink candidate )
	{
		return( this.url.equals( candidate.url ) );
	}

	@Override
	public Object clone()
	{
		return( new NsHyperLink( this.url, this.description ) );
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation canary = new NsTagValueRepresentation(this.getClass());
		{
			canary.addTag( "url", url );
			canary.addTag( "description", description );
		}
		return( canary );
	}

	public Serializable inflate(NsTagValueRepresentation canary)
	{
		this.url = canary.getValue ("url");
		this.description = canary.getValue("description");
		return( this );
	}

	public void migrateTags(NsTagValueRepresentation canary, int oldFormatVersion)
	{
	}

	public long getVersion()
	{
		return(2000);
	}

	public String toXML( String indent, boolean optimize )
	{
		String buffer;
		String tag;
		String gDescription;

		// Set the element names.
		if(optimize == true)
		{
			tag = "hl";
			gDescription = "des";
		}
		else
		{
			tag = "hyperlink";
			gDescription = "description";
		}

		// Optimized output is like <hl url="..." des="..."/>; otherwise it is <hyperlink url="..."
		// description="..."/>.
		buffer = indent +
				 "<" + tag + " " +
				 "url=\"" + XmlMunger.convertToXml( this.url ) + "\" " +
				 gDescription + "=\"" +
				 XmlMunger.convertToXml( this.description ) + "\"/>\n";

		return buffer;
	}

	public static NsHyperLink fromXML( Node element, boolean optimize )
	{
		// A missing url or description attribute makes getNamedItem return null, so the following
		// getValue call throws NullPointerException.
		NamedNodeMap map = element.getAttributes();

		// Get the url.
		Attr attr = ( Attr )map.getNamedItem( "url" );
		String url = attr.getValue();
		// Undoes the conversion that toXML applied with XmlMunger.convertToXml, so a round trip
		// gives back the original text.
		url = XmlMunger.restoreFromXml( url );

		// Get the description.
		if(optimize == true)
		{
			attr = ( Attr )map.getNamedItem( "des" );
		}
		else
		{
			attr = ( Attr )map.getNamedItem( "description" );
		}
		String description = attr.getValue();
		description = XmlMunger.restoreFromXml( description );

		return  new NsHyperLink( url, description );
	}
}
