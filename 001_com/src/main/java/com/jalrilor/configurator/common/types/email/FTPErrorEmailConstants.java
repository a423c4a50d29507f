/*
 * Adds no constants beyond those of the empty EmailNotificationSourceConstants.
 */
package com.jalrilor.configurator.common.types.email;

public interface FTPErrorEmailConstants extends EmailNotificationSourceConstants
{
}
