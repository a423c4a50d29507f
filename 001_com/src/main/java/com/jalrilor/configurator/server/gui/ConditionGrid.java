/*
 * Lists conditions in an editable grid, with add and delete buttons below it. Pressing add creates
 * the condition control class named in the constructor by reflection, initialises it with this
 * panel and a helper panel, and places its component in a new grid row. Clicking a column 1 cell
 * opens an editor and disables both buttons until Return, Escape or the grid's own completion
 * event ends the edit. The editing flag carries this state from one event to the next.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.gui.ComponentBar;
import com.jalrilor.gui.ComponentBarContainer;
import com.jalrilor.util.Ml30Key;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlResources;

class ConditionGrid extends  Panel  {
	private MlGrid grid;
	private MlResources res = new MlResources();
	private Button addButton;
	private Button deleteButton;
	/**
	 * Vector owned by the caller that collects components for tab traversal; the constructor
	 * appends both buttons to it.
	 */
	private Vector tabbedItemVector;
	private String conditionControlClass;
	/**
	 * True while a grid cell editor is open; the key handling below uses it to decide whether
	 * Return and Escape act on the grid.
	 */
	private boolean editing = false;
	private int editColumn = -1;
	/**
	 * Helper panel added to the grid and handed to every new condition control in init.
	 */
	private Panel panel = new Panel();

	ConditionGrid ( Vector aTabbedItemVector, String aConditionControlClass) {
		setLayout(new BorderLayout());
		conditionControlClass = aConditionControlClass;
		tabbedItemVector = aTabbedItemVector;
		grid = new MlGrid();
		grid.add( panel);
		grid.enable(new Ml30Key());

		res.clear();
		res.add("columns", 2);



		// Heading text is read from the server message catalog once, at construction, so a later
		// language change does not update it.
		String headings = "|" + ServerContext.serverMC.get(278) +
						  "|" + ServerContext.serverMC.get(279);

		// General Properties.
		res.add("highlightThickness", "0");
		res.add("selectBackground", "#ffff00");
		res.add("selectForeground", "#000000");
		res.add("allowColumnResize", true);
		res.add("allowRowResize", true);
		res.add("headingRows", 1);
		res.add("headingColumns", 1);
		res.add("simpleHeadings", headings);
		res.add("simpleWidths", "1c 30c 20c");
		res.add("shadowThickness", 1);

		// Default cell appearance.
		res.add("cellDefaults", true);
		res.add("cellBackground", "#ffffff");
		res.add("cellTopBorderType", "BORDER_NONE");
		res.add("cellBottomBorderType", "BORDER_NONE");
		res.add("cellRightBorderType", "BORDER_NONE");
		res.add("cellLeftBorderType", "BORDER_NONE");
		res.add("cellAlignment", "ALIGNMENT_LEFT");

		res.add("highlightThickness", "0");
		res.add("selectionPolicy", "SELECT_BROWSE_ROW");
		res.add("background", Color.lightGray);
		res.add("blankBackground", Color.lightGray);

		// Each block clears the shared resource set, fills it and applies it, so settings from one
		// block do not carry into the next; later blocks override the cell defaults for their
		// column or region.
		grid.setValues(res);


		// Make column 1 editable.
		res.clear();
		res.add("column", 1);
		res.add("cellDefaults", true);
		res.add("cellEditable", true);
		grid.setValues(res);

		// Set the background color for the heading region.
		res.clear();
		res.add("column", 0);
		res.add("columnType", "HEADING"); // heading
		res.add("cellDefaults", true);
		res.add("cellBottomBorderType", "BORDER_LINE");
		res.add("cellBackground", Color.lightGray);
		grid.setValues(res);

		// Set the background color for the traversable region.
		res.clear();
		res.add("rowType", "CONTENT"); // content
		res.add("columnType", "CONTENT"); // content
		res.add("cellDefaults", true);
		res.add("cellBackground", Color.white);
		grid.setValues(res);

		
		add("Center", grid);

		addButton = new Button( ServerContext.serverMC.get(280));
		deleteButton= new Button( ServerContext.serverMC.get(281));
		Button[] barButtons= { addButton, deleteButton };
		ComponentBar cBar= new ComponentBar(barButtons, 5, 5);
		ComponentBarContainer cBContainer= new ComponentBarContainer( cBar);

		// register for tab traversal
		tabbedItemVector.addElement( addButton);
		tabbedItemVector.addElement( deleteButton);

		add( "South", cBContainer); 
	}
	
	public boolean handleEvent(Event event)
	{
		if(event instanceof MlGridEvent)
		{
			MlGridEvent me = (MlGridEvent)event;
	
			// Opening the editor disables both buttons so rows cannot be added or deleted while a
			// cell is being edited.
			if((me.id == Event.ACTION_EVENT) && (me.column == 1) && (me.columnType == 1))
			{
				System.err.println("EDIT: " + me.row + ", " + me.column);
				grid.editBegin(true,me.row, me.column);
				editing = true;
				editColumn = me.column;
				addButton.disable();
				deleteButton.disable();
			}
			else if(me.id == 5008) // edit complete
			{
				System.err.println("EDIT_COMPLETE: " + me.row + ", " + me.column);
				editing = false;
				addButton.enable();
				deleteButton.enable();
			}
			else if(me.id == 5007) // edit cancel
			{
				return true;
			}
		}
		else
		if ( ((event.id == Event.ACTION_EVENT)) &&
			 (event.target == addButton)
		   )
		{
			try {
				// The named class needs a public no-argument constructor and must implement
				// IEmailConditionControl; any failure in loading, casting or init is caught and no
				// row is added.
				IEmailConditionControl control = 
					(IEmailConditionControl)Class.forName( conditionControlClass).newInstance();
				control.init(this, panel);
				Component aComponent = control.asComponent();
				grid.addRows( 1, 0, 1);
				grid.add( 0, 0, aComponent);
				grid.setStrings( 1, 0, 1, 1, "email here");
			} catch (Exception e) {
				;
			}
			// Returning false leaves the event unhandled, so it still goes on to the parent
			// container.
			return false;
		}
		// Return completes the edit and Escape cancels it.
		if( (event.id == Event.KEY_PRESS) &&
			( (event.key == '\n') ||
			  (event.key == Event.ESCAPE) )) {
			System.err.println("RETURN/ESCAPE: editing = " + editing);
			// Return commits and Escape cancels, but only while editing; both re-enable the
			// buttons and consume the key. Outside editing, the key falls through to the
			// superclass.
			if (editing && (event.key == '\n')) {
				System.err.println("   Done editing");
				grid.editComplete();
				editing = false;
				addButton.enable();
				deleteButton.enable();
				return true;
			} else if (editing && (event.key == Event.ESCAPE)) {
				System.err.println("   Cancel editing");
				grid.editCancel();
				editing = false;
				addButton.enable();
				deleteButton.enable();
				return true;
			} else {
				System.err.println("   Not editing");
			}
		}
		return super.handleEvent(event);
	}
}
