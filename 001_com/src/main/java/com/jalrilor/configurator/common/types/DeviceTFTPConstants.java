/*
 * Pairs each TFTP property key with a KEY.KEY specifier. DeviceTFTP registers properties under the
 * bare keys and matches help text on the dotted form. The interface also inherits
 * ManagementProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceTFTPConstants extends ManagementProtocolConstants
{
  String CLOSE_TIMEOUT  = "CLOSE_TIMEOUT";
  String CLOSE_TIMEOUT__CLOSE_TIMEOUT   = "CLOSE_TIMEOUT.CLOSE_TIMEOUT";
  String DEFAULT_VOLUME  = "DEFAULT_VOLUME";
  String DEFAULT_VOLUME__DEFAULT_VOLUME   = "DEFAULT_VOLUME.DEFAULT_VOLUME";
  String RETRY_COUNT  = "RETRY_COUNT";
  String RETRY_COUNT__RETRY_COUNT   = "RETRY_COUNT.RETRY_COUNT";
  String RETRY_TIMEOUT  = "RETRY_TIMEOUT";
  String RETRY_TIMEOUT__RETRY_TIMEOUT   = "RETRY_TIMEOUT.RETRY_TIMEOUT";
}
