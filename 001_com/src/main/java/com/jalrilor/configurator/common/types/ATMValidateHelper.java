/*
 * Sets or clears one flag on a property-set entry according to an action word, in some cases
 * depending on whether another entry holds a given value; the short overload works on unindexed
 * entries and the long one on a given row index.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.PropertySet;

public class ATMValidateHelper 
{
  public boolean validate(String property,
			  PropertySet aSet,
			  String propToChange,
			  long FlagToChange,
			  String action,
			  String value
			  )
  {
  // Passes -100 as the index, which the long overload treats as a marker to use the unindexed
  // getValue, setFlag and unsetFlag calls.
  return validate(property,
		  aSet,
		  -100,
		  propToChange,
		  FlagToChange,
		  action,
		  value);
  }

  public boolean validate(String property,
			  PropertySet aSet,
			  int index,
			  String propToChange,
			  long FlagToChange,
			  String action,
			  String value)
  {
    String buffer="";
		
    if(index==-100)
      {
	buffer = aSet.getValue(property);
      }
    else
      {
	buffer = aSet.getValue(property, index);
      }

    // With "true", a match clears the flag and a mismatch sets it, and "false" does the reverse;
    // for example, action "true", value "yes" and a stored "yes" unset the flag.
    if(action.equals("true"))
      {
	if(buffer.equals(value))
	  {
	    if(index==-100)
	      {
		aSet.unsetFlag(propToChange, FlagToChange);
	      }
	    else
	      {
		aSet.unsetFlag(propToChange, index, FlagToChange);
	      }
	  }
	else
	  {
	    if(index == -100)
	      {
		aSet.setFlag(propToChange, FlagToChange);
	      }
	    else
	      {
		aSet.setFlag(propToChange, index, FlagToChange);
	      }
	  }
      }
    else if(action.equals("false"))
      {
	if(buffer.equals(value))
	  {
	    if(index==-100)
	      {
		aSet.setFlag(propToChange, FlagToChange);
	      }
	    else
	      {
		aSet.setFlag(propToChange, index, FlagToChange);
	      }
	  }
	else
	  {
	    if(index==-100)
	      {
		aSet.unsetFlag(propToChange, FlagToChange);
	      }
	    else
	      {
		aSet.unsetFlag(propToChange, index, FlagToChange);
	      }
	  }
      }
    else if(action.equals("set"))
      {
	if(index==-100)
	  {
	    aSet.setFlag(propToChange, FlagToChange);
	  }
	else
	  {
	    aSet.setFlag(propToChange, index, FlagToChange);
	  }
      }
    else if(action.equals("unset"))
      {
	if(index==-100)
	  {
	    aSet.unsetFlag(propToChange, FlagToChange);
	  }
	else
	  {
	    aSet.unsetFlag(propToChange, index, FlagToChange);
	  }
      }

    // Returns true for every action word; "set" and "unset" ignore the value read above, and an
    // unrecognised word leaves all flags untouched.
    return true;
  }
}
