/*
 * Describes this driver to the host framework: a fixed name, a version built from NsConstants,
 * vendor support contacts, no importers or exporters, one wizard path, and one event listener. The
 * listener is static, so every CoreDriver instance hands the same serialPort object to each
 * EventMonitor passed in.
 */
package com.ixrolio.optivity.ncs.drivers.core;

import com.ixrolio.optivity.ncs.Driver;
import com.ixrolio.optivity.ncs.Support;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.drivers.core.rules.serialPort;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.EventMonitor;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.ixrolio.optivity.ncs.io.Importer;
import com.jalrilor.configurator.common.NsConstants;

/**
 * Driver for the core system infrastructure
 */
public final class CoreDriver extends Driver {

	public String getName() {
		return "Core System Driver";
	}

	public Version getVersion() {
		return new Version(NsConstants.VERSION, NsConstants.RELEASE, NsConstants.PATCH, "Provides core system infrastructure");
	}

	public Support getSupport() {
		return new Support("Sample Vendor Support Team", "http://www.vendor.example", "(555) 555-0100", null);
	}

	public Importer[] getImporters() {
		return new Importer[0];
	}

	public Exporter[] getExporters() {
		return new Exporter[0];
	}

	/**
	 * Must stay declared above allListeners, because static fields initialize in text order and
	 * moving it below would leave a null in the array.
	 */
	private static final EventListener serialPort = new serialPort();

	private static final EventListener[] allListeners = new EventListener[] {
		serialPort
	};

	public void registerEventListeners(EventMonitor monitor) {
		for (int index = 0;index < allListeners.length;++index) {
			monitor.addListener(allListeners[index]);
		}
	}

	public String[] getWizards() {
		return new String[] { "wizards/trimarchive.wml" };
	}

}
