/*
 * Supplies a default label, one accepts rule for User objects, and properties copied from
 * UserFunctions. It extends no configurable base class.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.UserFunctions;

import java.util.Vector;

public class RadiusGroup{	
	public String getDefaultText(){
		return "Radius Users";
	}
	
	public void populateAcceptsVector(Vector acceptsVector){
		// The context mask ORs bits 0 through 4, giving 1|2|4|8|16 = 31.
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.User",
												   0,				// minInstances 
												   0,				// maxInstances
												   ((long)(1<<0) | (long)(1<<1) | (long)(1<<2) |(long)(1<<3) | (long)(1<<4))	// Level of Context Mask
												  )
								);
	}

	public void populatePropertySet(PropertySet propertySet){
		UserFunctions userFunc = new UserFunctions("false");
		NsSingleProperty[] functions = userFunc.getFunctions();
		// Appends every function in array order, and an empty array adds nothing.
		for (int i =0;i<functions.length;i++){
			propertySet.addElement(functions[i]);
		}
	}
}
