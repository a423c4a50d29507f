/*
 * Declares no members, so UserFolder inherits nothing by implementing it.
 */
package com.jalrilor.configurator.common.types;

public interface  UserFolderConstants
{
}  // UserFolderConstants
