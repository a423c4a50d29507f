package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;

/**
 * Started by StorageTest in a server's working folder: starts the server in this JVM, then stores
 * an object, reads it back and deletes it through LowLevelServices, each in a transaction, and
 * prints what it saw.
 */
public class StorageCheck {
    public static void main(String[] args) throws Exception {
        Main.main(args);
        LowLevelServices lls = LowLevelServices.getCurrent();
        NsConfigurationUserContext kernel = NsConfigurationUserContext.getKernelUserContext();
        NsKey dataRoot = new NsKey("*", NsConstants.DATA_DIRECTORY, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);

        int transaction = lls.beginTransaction(kernel);
        NsKey key = lls.createObject(kernel, dataRoot, "com.ixrolio.optivity.ncs.drivers.core.model.Folder", "Lab");
        lls.commitTransaction(transaction);
        System.out.println("stored " + key);

        transaction = lls.beginTransaction(kernel);
        NsConfigurableObjectAbstract read = lls.loadConfigurableObject(kernel, key, transaction);
        lls.commitTransaction(transaction);
        System.out.println("read " + read.getTypeName() + " in " + read.getParent());

        transaction = lls.beginTransaction(kernel);
        System.out.println("deleted " + lls.deleteObject(kernel, key, transaction));
        lls.commitTransaction(transaction);

        transaction = lls.beginTransaction(kernel);
        System.out.println("read again " + lls.loadConfigurableObject(kernel, key, transaction));
        lls.commitTransaction(transaction);
        ServerContext.application.quit();
    }
}
