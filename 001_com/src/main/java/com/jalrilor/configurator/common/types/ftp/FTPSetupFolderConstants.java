/*
 * Empty constants interface that FTPSetupFolder implements.
 */
package com.jalrilor.configurator.common.types.ftp;

public interface FTPSetupFolderConstants {
}
