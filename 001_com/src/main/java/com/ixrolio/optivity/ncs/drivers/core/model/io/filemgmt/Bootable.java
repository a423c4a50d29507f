/*
 * Declares a model class with no members of its own beyond a nested constants interface and a
 * static class descriptor built from a string.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io.filemgmt;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/** 
  * Represents an entity that is/can be a bootable configuration.
  */
public class Bootable extends Model implements BootableConstants {
    
    public interface Constants extends BootableConstants {} 

    /**
     * The string is this class's package and simple name, so moving or renaming the class leaves
     * the two out of step.
     */
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.filemgmt.Bootable");
}
