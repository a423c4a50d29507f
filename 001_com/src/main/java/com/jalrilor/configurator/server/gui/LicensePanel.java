/*
 * Shows license details in a two-column grid of label and value, with a button below it, and keeps
 * the used-device count current. The constructor styles the grid, fills all rows in one pass, then
 * registers the panel with the config counter so later counts arrive through update, which
 * rewrites only the Device Limit row. Row values come from fixed evaluation text when the license
 * mode is 0, otherwise from the shared license reader; both branches read build, expiration and
 * device limit from the shared server context.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.server.DataIndex;
import com.jalrilor.configurator.server.DataIndexObserver;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.util.LicenseReader;
import com.jalrilor.util.Ml30Key;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.io.IOException;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlResources;

public class LicensePanel extends Panel implements DataIndexObserver {
	private MlGrid grid;
	private LicenseReader lic;
	private Button reindexButton;

	public LicensePanel() {
		reindexButton = new Button(ServerContext.serverMC.get(230));

		setLayout(new BorderLayout());
		grid = new MlGrid();
		grid.enable(new Ml30Key());

		MlResources res = new MlResources();
		res.clear();
		res.add("columns", 2);
		res.add("simpleWidths", "25c 40c");
		res.add("allowColumnResize", true);
		res.add("headingRows", 1);

		res.add("shadowThickness", 1);
		res.add("cellDefaults", true);
		res.add("cellBackground", NsConstants.GRID_BACKGROUND);
		res.add("background", NsConstants.GRID_BACKGROUND);
		res.add("blankBackground", NsConstants.GRID_BACKGROUND);
		res.add("cellTopBorderType", "BORDER_NONE");
		res.add("cellBottomBorderType", "BORDER_NONE");
		res.add("cellRightBorderType", "BORDER_NONE");
		res.add("cellLeftBorderType", "BORDER_NONE");
		res.add("cellAlignment", "ALIGNMENT_LEFT");
		res.add("highlightThickness", "0");
		res.add("selectBackground", "#ffff00");
		res.add("selectForeground", "#000000");
		res.add("selectionPolicy", "SELECT_NONE");

		// The first pass sets the grid-wide look; the resource set is cleared before each later
		// pass so those keys are not applied again to the single column and heading row set below.
		grid.setValues(res);

		// Make the first column read-only and fix the heading row height
		res.clear();
		res.add("cellDefaults", true);
		res.add("column", 0);
		res.add("cellEditable", false);
		grid.setValues(res);
		res.clear();
		res.add("rowType", 0);
		res.add("row", 0);
		res.add("rowSizePolicy", "SIZE_FIXED");
		res.add("rowHeight", 6);
		grid.setValues(res);

		// license stuff
		lic = ServerContext.licenseReader;
		// create grid rows
		grid.addRows(11);

		// Falls back to "unknown" when reading the counter throws IOException, so the panel still
		// builds and shows a count.
		String usedCount = "unknown";
		try {
			usedCount = Long.toString(DataIndex.getConfigCounter().getCount());
		} catch(IOException ex) {
		}

		// The leading "|\n" fills the heading row with empty cells; the eleven lines after it each
		// split on "|" into label and value, matching the eleven rows added above, with Device
		// Limit last. Mode 0 takes the evaluation branch.
		if(ServerContext.licenseMode == 0) {
			grid.setStrings("|\n" + "Product" + "|" + "Network Configurator Evaluation Copy" + "\n" + "Version" +
					"|" + NsConstants.VERSION + "." + NsConstants.RELEASE + "\n" + "Licensed User" + "|" + "n/a" +
					"\n" + "Licensed Organization" + "|" + "n/a" + "\n" + "Reseller" + "|" + "Example Reseller Inc." +
					"\n" + "Phone support" + "|" + "(555) 010.0100" + "\n" + "Online support" + "|" +
					"http://www.vendor.example, support@vendor.example" + "\n" + "IP Address" + "|" + "n/a" +
					"\n" + "Build" + "|" + NsConstants.VERSION_STRING + "\n" + "Expiration" + "|" +
					ServerContext.licenseExpiration + "\n" + "Device Limit" + "|"
					+ ServerContext.deviceLimit + " (" + usedCount + " used)");
		} else {
			grid.setStrings("|\n" + "Product" + "|" + lic.getProduct() + "\n" + "Version" + "|" + lic.getVersion() +
					"\n" + "Licensed User" + "|" + lic.getUser() + "\n" + "Licensed Organization" + "|" +
					lic.getOrganization() + "\n" + "Reseller" + "|" + lic.getReseller() + "\n" + "Phone support" +
					"|" + lic.getPhoneSupport() + "\n" + "Online support" + "|" + lic.getWebSupport() +
					"\n" + "IP Address" + "|" + lic.getIPAddress() + "\n" + "Build" + "|" + NsConstants.VERSION_STRING +
					"\n" + "Expiration" + "|" + ServerContext.licenseExpiration + "\n" + "Device Limit" + "|"
					+ ServerContext.deviceLimit + " (" + usedCount + " used)");
		}

		Panel bottomPanel = new Panel();
		bottomPanel.add("Center", reindexButton);

		add("Center", grid);
		add("South", bottomPanel);

		DataIndex.getConfigCounter().register(this);
	}

	@Override
	public boolean handleEvent(final Event event) {
		if(event.id == Event.ACTION_EVENT) {
			if(event.target == reindexButton) {
				startBusy();
				reindexButton.disable();
				reindexButton.enable();
				stopBusy();
			}
		}
		return super.handleEvent(event);
	}

	/**
	 * Walks up the parent chain until it reaches a Frame and shows the wait cursor there, so the
	 * panel must sit inside a Frame when this runs.
	 */
	private void startBusy() {
		Container c = getParent();
		while(!(c instanceof Frame)) {
			c = c.getParent();
		}
		Frame f = (Frame) c;
		f.setCursor(Frame.WAIT_CURSOR);
	}

	/**
	 * Same walk as startBusy, restoring the default cursor on the enclosing Frame.
	 */
	private void stopBusy() {
		Container c = getParent();
		while(!(c instanceof Frame)) {
			c = c.getParent();
		}
		Frame f = (Frame) c;
		f.setCursor(Frame.DEFAULT_CURSOR);
	}

	/**
	 * DataIndexObserver callback, refreshes the device limit row with the new used count.
	 */
	@Override
	public void update(final long recordsIndexed) {
		// Index 10 is the eleventh data row, Device Limit, so only that row changes; a limit of 50
		// with 12 records indexed gives "50 (12 used)".
		grid.setStrings(10, "Device Limit" + "|" + ServerContext.deviceLimit + " (" +
				recordsIndexed + " used)");
	}
}
