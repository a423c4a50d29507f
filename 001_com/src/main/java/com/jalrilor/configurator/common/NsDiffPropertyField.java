/*
 * A property field that records two object keys and a list of DiffPair entries, together with a
 * string value of its own. The field can be stored as tags through flatten and inflate, written
 * out as XML by toXML, and handed to a PropertySetVisitor through visit. Reading it back from XML
 * returns null.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

import org.w3c.dom.Node;

/** A property field holding the differences between two objects.
 *
 */
public class NsDiffPropertyField
        extends NsPropertyField
{
	/**
	 * Holds the string value that setFieldValue(String) and getFieldValue use; it is separate from
	 * the diff pair list.
	 */
	private String currentValue;

	private NsKey	   _object1;
	private NsKey	   _object2;
	private Vector  _diffPairs;

	public NsDiffPropertyField( String xid, String xdisplayText, NsKey xobject1, NsKey xobject2, Vector xdiffPairs )
	{
		super( xid, xdisplayText );

        currentValue  = null;

		// Calls the String overload, so the value becomes "" and the previous value, null, goes to
		// _oldValue.
		this.setFieldValue("");
		this.setDefaultFieldValue("");

		_object1  = xobject1;
		_object2  = xobject2;

		_diffPairs  = xdiffPairs;
	}

	@Override
	public Object clone()
	{
        // Vector.clone is shallow: the copy gets its own list, but the DiffPair entries and both
        // keys are shared with this object.
        return( super.clone( new NsDiffPropertyField(
                this.getId(),
                this.getDisplayText(),
                _object1,
                _object2,
                (Vector)_diffPairs.clone() ) ) );
	}

	public boolean setFieldValue(Vector desiredParms)
	{
		// Replaces the diff pair list with the caller's Vector itself, so later changes the caller
		// makes to that Vector show up here.
		_diffPairs = desiredParms;

		return (true);
	}

	public boolean setObject1(NsKey object1)
	{
		_object1 = object1;

		return (true);
	}

	public boolean setObject2(NsKey object2)
	{
		_object2 = object2;

		return (true);
	}

	public NsKey getObject1()
	{
		return (_object1);
	}

	public NsKey getObject2()
	{
		return (_object2);
	}

	public Vector getDiffPairs()
	{
		return (_diffPairs);
	}

	// Serializable interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation canary = new NsTagValueRepresentation(this.getClass());

		canary.addTag("id",             	this.getId());
		canary.addTag("title",             	this.getDisplayText());
		canary.addTag("flags",          	this.getFlags());
		// A key is written only when it is set, so inflate has to cope with missing "object1" or
		// "object2" tags.
		if (_object1 != null)
		{
			canary.addTag("object1",  _object1);
		}
		if (_object2 != null)
		{
			canary.addTag("object2",  _object2);
		}
		// The count is written before the pairs so inflate knows how many "diffPair" tags to read.
		canary.addTag("diffPairsCount",                 String.valueOf(_diffPairs.size()));
		for (int i = 0; i < _diffPairs.size(); i++)
		{
			canary.addTag("diffPair", ((DiffPair)_diffPairs.elementAt(i)).flatten());
		}

		return (canary);

	}

	public Serializable inflate(NsTagValueRepresentation canary)
	{
		this.setId(              canary.getValue ("id"));
		this.setDisplayText(              canary.getValue ("title"));
		this.setFlags(           Long.parseLong(canary.getValue ("flags")));

		NsTagValueRepresentation os = canary.getSubTag("object1");
		if (os != null)  _object1 = (NsKey)os.inflate();

		os = canary.getSubTag("object2");
		if (os != null)  _object2 = (NsKey)os.inflate();

		int dpc = Integer.parseInt(canary.getValue("diffPairsCount"));
		// Adds to the existing _diffPairs list rather than replacing it, so any pairs it already
		// holds stay in front of the inflated ones.
		for (int i = 0; i < dpc; i++)
		{
			os = canary.getSubTag("diffPair");
			_diffPairs.addElement(os.inflate());
		}

		return (this);
	}

	public int getFieldType()
	{
		return (fieldTypeDiff);
	}

	public boolean setFieldValue(String desiredParm)
	{
		// The previous value is kept in _oldValue, so only one step of history survives.
		_oldValue = currentValue;
		currentValue = desiredParm;
		return (true);
	}

	public String getFieldValue()
	{
		return (currentValue);
	}

	private static String escapeXml(String text)
	{
		if (text == null)  return (null);

		// "&" is replaced first; otherwise the "&" inside each entity added later would be escaped
		// again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return (text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;"));
	}

	public String toXML(String indent, boolean optimize)
	{
		String buffer = null;

		String xWhich = null;
		String xDiffPair = null;

		if (optimize == true)
		{
			xWhich = "dff";
			xDiffPair = "dfp";
		}
		else
		{
			xWhich = "difffield";
			xDiffPair = "diffpair";
		}

		// Calls toString on both keys, so _object1 and _object2 must both be non-null here, unlike
		// flatten, which skips null keys.
		buffer = indent + "<" + xWhich + " " + this.getGenericXML("", optimize) +
				" key1=\"" + escapeXml(_object1.toString()) + "\" " +
				"key2=\"" + escapeXml(_object2.toString()) + "\" " +
				"value=\"" + escapeXml(this.getFieldValue()) +
				"\">\n";

		for (int i = 0; i < _diffPairs.size(); i++)
		{
			DiffPair diffPair = (DiffPair)_diffPairs.elementAt(i);

			buffer = buffer + indent + "    " + "<" + xDiffPair + ">\n";
			buffer = buffer + indent + "        <!-- WARNING - DiffPair.toXML() not implemented! -->";
			buffer = buffer + indent + "    " + "</" + xDiffPair + ">\n";
		}

		buffer = buffer + indent + "</" + xWhich + ">\n";

		return (buffer);
	}

    /**
     *
     * @param element The element to convert to an object field.
     * @param optimize Whether the optimized tag names are used.
     * @return Always null; conversion from XML is not supported.
     */
	public static NsDiffPropertyField fromXML(Node element, boolean optimize)
	{
		// Returns null for every element; callers must check for null.
		NsLog.error("fromXML() not yet implemented for NsDiffPropertyField");

		return (null);
	}

	public boolean visit( PropertySetVisitor desiredVisitor, Object context ) throws Exception
	{
		// Double dispatch: the visitor gets this object through its diff-specific method, and its
		// boolean result is passed back unchanged.
		return( desiredVisitor.visitDiffField(this, context) );
	}
}
