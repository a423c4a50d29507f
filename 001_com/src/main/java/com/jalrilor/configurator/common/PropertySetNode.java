/*
 * Lets a property-set element hand itself to the matching PropertySetVisitor method.
 */
package com.jalrilor.configurator.common;

public interface PropertySetNode 
{
    boolean visit(PropertySetVisitor visitor,Object param)
		   	   throws Exception;

}
