/*
 * Interface for commands that carry a Vector of entries, an int operation code, a scheduled
 * PropertySet and the NsKey of a parent job, each with a getter and setter.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.ICommand;

import java.util.Vector;

public interface IEntryCommand extends ICommand {
    public Vector getEntries();

    public void setEntries(Vector v);

    public int getOperation();

    public void setOperation(int op);

    public PropertySet getScheduledPropertySet();

    public void setScheduledPropertySet(PropertySet set);

    public NsKey getParentJob();

    public void setParentJob(NsKey key);
}
