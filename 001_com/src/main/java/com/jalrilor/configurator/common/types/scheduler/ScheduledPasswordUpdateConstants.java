/*
 * Adds no names of its own and inherits every ScheduledOperation name.
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface ScheduledPasswordUpdateConstants extends ScheduledOperationConstants
{
}
