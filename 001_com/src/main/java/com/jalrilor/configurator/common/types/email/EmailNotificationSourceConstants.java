/*
 * Declares the empty constant interface that all four email source constant interfaces extend.
 */
package com.jalrilor.configurator.common.types.email;

public interface EmailNotificationSourceConstants
{
}
