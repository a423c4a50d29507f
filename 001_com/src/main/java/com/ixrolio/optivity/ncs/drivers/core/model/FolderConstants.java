package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.types.GenericFolderConstants;

/**
 * Property ids of the core Folder type: those of GenericFolder, which it extends.
 */
public interface FolderConstants extends GenericFolderConstants
{
}
