/*
 * Contract for dispatching a command, together with a Vector of data, to a command sink.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.ICommandSink;

import java.util.Vector;

public interface IWizardInterface {
    public void dispatch (Vector v, ICommandSink sink, ICommand command);
}
