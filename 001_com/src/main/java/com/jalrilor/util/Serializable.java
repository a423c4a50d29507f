package com.jalrilor.util;

/**
 * This Interface is used to break the inter-dependency between classes that support serialization and the classes that assist in the serialization process. All classes that would like to be serialized will have to implement this interface.
 */
public interface Serializable extends java.io.Serializable
{
	/**
	 * 
	 * This flatten routine is called to prepare an object of class Representation.
	 * This is to be used for later use, potentially persistance after a reboot.
	 * 
	 * @return NsTagValueRepresentation holds the tagged data of the object
	 */
    public NsTagValueRepresentation flatten();

	/**
	 * inflate is the method that is called to take the saved data (that was saved by flatten) and 'inflate' the object with the values.
	 * 
	 * @param data is the representation that holds the information
	
	 * @return Serializable is the inflated object
	 */
	public Serializable inflate(NsTagValueRepresentation data);

	/**
	 * Returns the data version
	 * 
	 * @return long is the data version of the object
	 */
	public long getVersion();

	/**
	 * migrateTags is used whenever we need to move tags around
	 * 
	 * @param rep is the Representation we are migrating 
	 * @param theVersion is the version of the stuff coming in
	 */
	public void migrateTags(NsTagValueRepresentation rep, int theVersion);
}
