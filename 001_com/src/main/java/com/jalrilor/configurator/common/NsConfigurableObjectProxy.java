package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stands in for another configurable object, which it reaches through keyToRealObject. It has no
 * signature or order-dependent properties of its own, so both getters return null.
 */
public class NsConfigurableObjectProxy extends NsConfigurableObjectAbstract implements Serializable
{
	private NsKey		keyToRealObject	= null;

    /**
     * Clones this object.
     *
     */
    @Override
    public Object clone()
    {
        NsLog.trace("Cloning: " + getDisplayText());

        // Clone super
        NsConfigurableObjectProxy clone = (NsConfigurableObjectProxy)super.clone();

        // Clone local members.
        clone.keyToRealObject = this.keyToRealObject;

        return clone;
    }

	@Override
	public boolean isAbstract()
	{
		return true;
	}

	public void setKeyToRealObject(NsKey realKey)
	{
		// A proxy must not point at itself, or following the real key would lead back to the
		// proxy. A null realKey fails here with NullPointerException.
		if( realKey.equals( this.getKey() ) )
		{
			Thread.dumpStack();
			throw new RuntimeException("SHORTCUT REALKEY == KEY!");
		}
		keyToRealObject = realKey;
	}

	@Override
	public Vector getSignatureVector()
	{
		return null;
	}

	@Override
	public Vector getOrderDependentPropertiesVector()
	{
		return null;
	}

	@Override
	public long getVersion()
	{
		return 2000;
	}

	@Override
	public synchronized NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation canary = super.flatten();
		// The tag name "realkey" must match the one read in inflate.
		canary.addTag("realkey", keyToRealObject);
		return (canary);
	}

	public NsKey getKeyToRealObject()
	{
		return keyToRealObject;
	}

	@Override
	public Serializable inflate(NsTagValueRepresentation canary)
	{
		super.inflate(canary);
		keyToRealObject = (NsKey)canary.getSubTag("realkey").inflate();
		return (this);
	}

    /**
     * Migrate xml data from a previous version.
     *
     */
	@Override
	public void migrateTags(NsTagValueRepresentation canary, int oldFormatVersion)
	{
        // The base migration runs first. Version 0 data kept the key under "myKey", so it is
        // copied to "key". Version 4 data lacks "deleteable", so it is set to "true". Other
        // versions need no change.
        super.migrateTags(canary, oldFormatVersion);

		switch(oldFormatVersion)
		{
            case 0:
                canary.addTag("key", canary.getValue("myKey"));
                break;
            case 4:
                canary.addTag("deleteable", "true");
                break;
		}
	}

    /**
     * Convert to XML.
     *
     */
    public String toXML(String indent, String type, boolean optimize)
    {
        String buffer;
        String tag;
        String gChildCount = null;

        // Set elements names.
        if( optimize == true )
        {
            tag 			= "cnfp";
            gChildCount 	= "cc";
        }
        else
        {
            tag 			= "configurableproxy";
            gChildCount 	= "childCount";
        }

        // Convert to xml.
        buffer = indent +
                 "<" +
                 tag + super.toXML(indent, type, optimize) + " " +
                 gChildCount + "=\"" + getRealObjectChildCount() + "\" " +
                 "realkey=\"" + keyToRealObject +
                 "\"/>\n";

        return buffer;
    }

    /**
     * Retrieve the child count from the real object for this proxy.
     *
     * @return The child count.
     */
    private int getRealObjectChildCount()
    {
        // Returns 0 when no LowLevelServices is current or the real object does not load.
        int childCount;

        childCount = 0;

        // Retrieve the current low level services.
        LowLevelServices lls = LowLevelServices.getCurrent();

        // Check to see if the current services are null.
        if( lls == null )
        {
            // Return a child count of zero.
            return childCount;
        }

        // Retrieve the real object.
        NsConfigurableObject realObject = (NsConfigurableObject)lls.loadRealConfigurableObject( this.keyToRealObject );

        // Make sure the real object is not null.
        if( realObject != null )
        {
            // Get the child count of the real object.
            childCount = realObject.getSubObjectsSize();
        }

        return childCount;
    }

    /**
     * Convert from XML.
     *
     * @param element The xml element for the proxy.
     *
     * @param rootElement Indicates whether or not this is the root element;
     *                    nothing is built when it is false.
     *
     * @param optimize Indicate whether or not this is and optimized version of
     *                 the tags or not.
     *
     * @return NsConfigurableObjectProxy
     */
    public static NsConfigurableObjectProxy fromXML(Node element, boolean rootElement, boolean optimize)
    {
        NsConfigurableObjectProxy proxy = null;

        // See if this is a root element.
        if( rootElement == false )
        {
            // Non-root elements yield null, and callers must handle it.
            return proxy;
        }

        proxy = new NsConfigurableObjectProxy();

        // Base attributes are read first. setKeyToRealObject then compares the real key with the
        // key they set, so this order is required.
        proxy.fromXML( element, optimize );

        // Retrieve the real key.
        NamedNodeMap map = element.getAttributes();
        // "realkey" has the same name in the optimised and the plain form.
        Attr attr = (Attr)map.getNamedItem( "realkey" );
        String key = attr.getValue();
        proxy.setKeyToRealObject( new NsKey(key) );

        return proxy;
    }
}
