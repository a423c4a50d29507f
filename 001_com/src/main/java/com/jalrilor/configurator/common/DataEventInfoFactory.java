/*
 * Supplies directory entries and attribute IDs for an NsKey, plus a Progress. clone is declared
 * public here so it can be called through this interface.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Progress;

public interface DataEventInfoFactory extends Cloneable
{
  public DirectoryEntry getDirectoryEntry(NsKey key);
  
  
  public AttributeID getAttributeID(NsKey key, String attribute);
  
  public Progress getProgress();

  public Object clone();
  
}
