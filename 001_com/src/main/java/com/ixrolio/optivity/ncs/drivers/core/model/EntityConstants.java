package com.ixrolio.optivity.ncs.drivers.core.model;

/**
 * Property ids of the core Entity type (it has none of its own).
 */
public interface EntityConstants
{
}
