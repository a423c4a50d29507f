/*
 * Contract for objects that dispatch their commands to a supplied command sink.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommandSink;

public interface IWizardInterfaceSource {
    public void dispatch (ICommandSink sink);
}
