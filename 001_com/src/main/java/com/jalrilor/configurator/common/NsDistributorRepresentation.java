/*
 * Pairs a distributor name with a description and stores both as tags through flatten and inflate.
 * The fields are public, and clone builds a new object from them.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class NsDistributorRepresentation implements Serializable
{
	public 		String		distributorName;
	public 		String		description;

    public NsDistributorRepresentation(String xname, String xdescription)
    {
		super();
		this.distributorName = xname;
		this.description = xdescription;
    }

    public NsDistributorRepresentation()
    {
		super();
    }

	@Override
	public Object clone()
	{
		// The new object shares the two String references; strings cannot change, so the copy is
		// independent.
		return( new NsDistributorRepresentation( this.distributorName, this.description ) );
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation canary = new NsTagValueRepresentation(this.getClass());
		{
			canary.addTag("distributorName", distributorName);
			canary.addTag("description", description);
	    }
		return(canary);
	}

	public Serializable inflate(NsTagValueRepresentation canary)
	{
		// A tag that is absent gives whatever getValue returns for a missing name; nothing here
		// checks it.
		this.distributorName = canary.getValue ("distributorName");
		this.description = canary.getValue("description");
		return(this);
	}

    /**
     * Migrate xml data from a previous version.
     *
     */
    public void migrateTags(NsTagValueRepresentation canary, int oldFormatVersion)
    {
    }

	public long getVersion()
	{
		return(2000);
	}
}
