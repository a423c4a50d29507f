package com.jalrilor.configurator.common;

/**
 * An event for when an icon changes. newIcon is stored in the arg field of the object
 */
public class IconChangedDataEvent extends DataEvent {
    private String oldIcon;
    private String newIcon;

    public IconChangedDataEvent() {
        super();
    }// end IconChangedDataEvent()

    /**
     * The new icon goes into the inherited arg field through super, which is where getNewIcon
     * reads it.
     */
    public IconChangedDataEvent( NsKey key, String newIcon, String oldIcon) {
	super( key, newIcon);
	this.oldIcon = oldIcon;
    }// end IconChangedDataEvent( NsKey, String, String)

    public String getOldIcon() {
	return oldIcon;
    }// end getOldIcon()

    /**
     * The cast assumes arg holds a String or null.
     */
    public String getNewIcon() {
	return (String) arg;
    }// end getNewIcon()

    public String toString() {
	return "IconChangedDataEvent: " + super.toString();
    }// end toString()
}// end IconChangedDataEvent
