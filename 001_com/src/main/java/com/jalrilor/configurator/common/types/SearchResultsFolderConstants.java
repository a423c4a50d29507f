package com.jalrilor.configurator.common.types;

/**
 * Defines the constants used in N*SCONFIG for objects of type
 * SearchResultsFolder
 *
 */
public interface SearchResultsFolderConstants 
{
}
