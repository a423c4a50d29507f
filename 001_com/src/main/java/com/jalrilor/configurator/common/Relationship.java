/*
 * A serializable link between a source key and a destination key, with each side carrying its own
 * relationship name. flatten writes the keys as the sub-tags "src" and "dest" and the names as
 * "srcRelName" and "destRelName", under a tag named after the runtime class. inflate reads the
 * same four tags back into this instance and returns it.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class Relationship implements Serializable {

    private NsKey 	source;
    private NsKey 	destination;
    private String 	sourceRelationshipName;
    private String 	destinationRelationshipName;
    
	public Relationship(NsKey source, NsKey destination, String sourceRelationshipName, String destinationRelationshipName) {
		
		this.source = source;
		this.destination = destination;
		this.sourceRelationshipName = sourceRelationshipName;
		this.destinationRelationshipName = destinationRelationshipName;
	}
    
    public NsKey source(){ return source;}
    public NsKey destination(){ return destination;}
    
    public String sourceRelationshipName () { return sourceRelationshipName; }
    public String destinationRelationshipName () { return destinationRelationshipName; }
    
       //Serializable methods -------------------------------------------------
    
    public NsTagValueRepresentation flatten()
    {
        NsTagValueRepresentation tagValue;

        tagValue = NsTagValueRepresentation.createTagValue(getClass().getName());

        tagValue.addTag("src",source());
        tagValue.addTag("dest",destination());
        tagValue.addTag("srcRelName",sourceRelationshipName());
        tagValue.addTag("destRelName",destinationRelationshipName());
        
        return tagValue;
    }

    public Serializable inflate(NsTagValueRepresentation tag)
    {
        // The keys come back as whatever objects their sub-tags inflate to, cast to NsKey.
        source = (NsKey)tag.getSubTag("src").inflate();
        destination = (NsKey)tag.getSubTag("dest").inflate();
        sourceRelationshipName = tag.getString("srcRelName");
        destinationRelationshipName = tag.getString("destRelName");
        return this;
    }

    public long getVersion()
    {
        // Fixed version reported for this class; migrateTags changes nothing for any earlier
        // version.
        return 2000;
    }

    public void migrateTags(NsTagValueRepresentation tag,int fromVersion)
    {
        // Nothing to migrate.
    }


}
