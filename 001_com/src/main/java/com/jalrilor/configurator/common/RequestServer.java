package com.jalrilor.configurator.common;

import com.ixrolio.optivity.configurator.DeviceDriverProxy;
import com.jalrilor.gui.TreeNode;

import java.io.FilenameFilter;
import java.util.Properties;

/**
 * RequestServer is the interface to the part of the Configurator that
 * answers requests from the client.
 *
 */
public interface RequestServer {
    TreeNode getPalette(NsKey serverKey);
    /**
     * ResourceRequest.execute calls this and sends the string "null" in place of a null result, so
     * clients can receive either.
     */
    com.jalrilor.net.ResourceAddress getResource(String resourceName);
    DeviceDriverProxy[] getDriverImporters();
    DeviceDriverProxy[] getDriverExporters(NsKey[] keys);
    java.io.File[] getFiles(java.io.File serverFile,
    FilenameFilter filter);
    Properties getPopupHelp(String schemaName,int form);
    Object getWizard(Object key);
}
