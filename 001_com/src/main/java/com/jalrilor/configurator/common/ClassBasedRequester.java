package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Requester;

import java.io.Serializable;

/** Requester implementation that uses the class name of the
  * underlying requester class to uniquely identify the requester.
  * 
  * The client should instantiate this class with a reference to the
  * requester interface of its corresponding peer object. We then
  * keep the class name String for subsequent comparisons.
  */
public class ClassBasedRequester implements Requester, Serializable
{
	private String className;

	/** Constructor */
	public ClassBasedRequester(Requester req)
	{
		// Only the class name is kept, so any two requesters of the same class compare equal. req
		// must not be null.
		className = req.getClass().getName();
	}

	/** Constructor */
	public ClassBasedRequester(String className)
	{
		this.className = className;
	}
	
	/** Returns the class name identifying the requester.
	  */
	public String getClassName()
	{
		return className;
	}
	
	/** Equality test.
	  */
	public boolean equals(Object obj)
	{
		// Compares names only. An object of any other type never equals this one.
		return (obj != null &&
				(obj instanceof ClassBasedRequester) &&
				className.equals(((ClassBasedRequester)obj).className));
	}

	/** Hash code consistent with equals.
	  */
	public int hashCode()
	{
		return className == null ? 0 : className.hashCode();
	}
}
