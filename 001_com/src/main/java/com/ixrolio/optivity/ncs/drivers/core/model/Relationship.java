package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * The core driver's abstract relationship (edge) type; through RelationshipConstants it inherits
 * the server's Relationship type. Folders accept it, and StorageMechanism searches relationships
 * apart. Compiled here so the server can load it by name when no driver archive defines it (.nml).
 */
public final class Relationship extends NsConfigurableObject
    implements RelationshipConstants
{
    public boolean isAbstract()
    {
        return true;
    }
}
