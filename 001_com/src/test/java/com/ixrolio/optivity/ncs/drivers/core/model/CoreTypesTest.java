package com.ixrolio.optivity.ncs.drivers.core.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.TypeFactory;

/**
 * The core types the server names as strings load by name, without a driver archive.
 */
class CoreTypesTest {

    @Test
    void theServerCanCreateItsRootFoldersAndKnowsTheDeviceKinds() throws Exception {
        TypeFactory types = new TypeFactory();
        assertNotNull(types.newInstance(NsConstants.FOLDER_TYPE));
        assertNotNull(types.newInstance(FileManagementFolder.class.getName()));
        // a core Device is the server's Device; a file managed device is counted apart
        assertTrue(types.isa(Device.class.getName(), "com.jalrilor.configurator.common.types.Device"));
        types.newInstance(FileManagedDevice.class.getName());
        assertFalse(types.isa(FileManagedDevice.class.getName(), Device.class.getName()));
    }
}
