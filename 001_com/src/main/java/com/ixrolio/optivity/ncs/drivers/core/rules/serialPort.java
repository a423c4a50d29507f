package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.drivers.core.model.io.Exportable;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortExportable;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortExportableConstants;
import com.ixrolio.optivity.ncs.events.CopyEvent;
import com.ixrolio.optivity.ncs.events.CreateEvent;
import com.ixrolio.optivity.ncs.events.CreateReferenceEvent;
import com.ixrolio.optivity.ncs.events.DeleteEvent;
import com.ixrolio.optivity.ncs.events.DeleteReferenceEvent;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.LifecycleListener;
import com.ixrolio.optivity.ncs.events.ListenerResult;
import com.ixrolio.optivity.ncs.events.MoveEvent;

/**
  * Fills in the available serial port choices when a serial port
  * exportable is created.
  */
public class serialPort implements LifecycleListener {
    
    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleDeleteEvent(DeleteEvent e) {
	// Only creation does any work; every other lifecycle event is accepted and the entry is left
	// unchanged.
	return EventListener.OK;
    }

    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleCreateEvent(CreateEvent e) {
	DirectoryEntry entry = e.getTarget();
	// The listener is registered for every Exportable, so non-serial exportables have to be
	// filtered out here.
	if (entry.isa(SerialPortExportable.type)) {
	    // The port list is read once, when the entry is created, so later port changes do not
	    // reach existing entries.
	    Object[] array = NCS.getNetworkServices().getSerialConsoleFactory().getPortList().toArray();
	    String[] portNames = new String[array.length];
	    for (int i = 0; i < array.length; i++) {
		// Each port must be a String, or the cast throws ClassCastException, which nothing here
		// catches.
		portNames[i] = (String)array[i];
	    }
	    // The choices are set even when the list is empty, which leaves the attribute with no
	    // options.
	    entry.setAttributeChoices(SerialPortExportableConstants.EXPORT_SERIAL_PORT__EXPORT_SERIAL_PORT, portNames);
	    // The first listed port becomes the default, but only if at least one port exists.
	    if (portNames.length > 0) {
		entry.setDefaultAttributeValue(SerialPortExportableConstants.EXPORT_SERIAL_PORT__EXPORT_SERIAL_PORT, portNames[0]);
	    }		    
	}
	return EventListener.OK;
    }
    
    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleCreateReferenceEvent(CreateReferenceEvent e) {
	return EventListener.OK;
    }

    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleDeleteReferenceEvent(DeleteReferenceEvent e) {
	return EventListener.OK;
    }

    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleMoveEvent(MoveEvent e) {
	return EventListener.OK;
    }


    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleCopyEvent(CopyEvent e) {
	return EventListener.OK;
    }

    /**
      * Answer the classes this listener handles events for.
      */
    public DirectoryEntryClass[] getTargetClasses() {
	// A new array is built on every call, so callers cannot change the targets.
	DirectoryEntryClass[] targets = new DirectoryEntryClass[1];
	targets[0] = Exportable.type;
	return targets;
    }
}
