/*
 * Adds no constants; gives ProtocolConstants a name for ManagementProtocol to implement.
 */
package com.jalrilor.configurator.common.types;

public interface ManagementProtocolConstants
    extends ProtocolConstants
{
}
