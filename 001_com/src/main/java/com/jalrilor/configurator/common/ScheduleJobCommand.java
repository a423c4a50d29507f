package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

/**
 * ScheduleJobCommand.java
 *
 * Used to prompt the ConfigurableObject with the specified key to schedule
 * that object.
 *
 */
public class ScheduleJobCommand extends GenericCommand {
    private static final String _key = "key";

    public ScheduleJobCommand() {
        // default constructor for inflatation.
    }

    /**
     * The key is stored under "key" and read back by getKey; the no-argument constructor leaves it
     * for inflation.
     */
    public ScheduleJobCommand(NsKey key) {
        set(_key,key);
    }

    public NsKey getKey() {
        return (NsKey) get(_key);
    }
}
