package com.ixrolio.optivity.ncs.drivers.core.model;

/**
 * Property ids of the core Relationship type: those of the server's Relationship, which it
 * extends.
 */
public interface RelationshipConstants extends com.jalrilor.configurator.common.types.RelationshipConstants
{
}
