/*
 * An empty key interface that AdministrativeFolder implements; it declares no constants.
 */
package com.jalrilor.configurator.common.types;

public interface AdministrativeFolderConstants
{
}
