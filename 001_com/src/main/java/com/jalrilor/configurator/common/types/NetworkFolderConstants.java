/*
 * Empty; it extends GenericFolderConstants, matching NetworkFolder's base class GenericFolder.
 */
package com.jalrilor.configurator.common.types;

public interface NetworkFolderConstants extends GenericFolderConstants {
}
