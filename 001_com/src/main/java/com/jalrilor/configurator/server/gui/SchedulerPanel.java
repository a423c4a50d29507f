/*
 * Shows scheduled jobs in a four-column grid, one row per job, and lets the user cancel running
 * instances of the selected jobs. The scheduler service calls the view methods as jobs are
 * scheduled, unscheduled, run, completed, renamed or changed in access; each row keeps its job as
 * the row user object, and lookups find a row by comparing that object with equals. Rows are added
 * only in scheduled and removed only in unscheduled, while the other callbacks only rewrite an
 * existing row's text. Grid changes in scheduled, unscheduled and updateDisplay are serialized on
 * the panel's lock.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.server.IScheduledJobView;
import com.jalrilor.configurator.server.SchedulerService;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerOperationJob;
import com.jalrilor.gui.ComponentBar;
import com.jalrilor.gui.ComponentBarContainer;
import com.jalrilor.gui.DigitalClock;
import com.jalrilor.util.Ml30Key;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlResources;

/**
 * SchedulerPanel displays a view of the current scheduler state.
 */
public class SchedulerPanel extends Panel implements IScheduledJobView
   {
   private SchedulerService _schedulerService;

   private Button _cancelButton,_unscheduleButton;
   private DigitalClock _digitalClock = new DigitalClock();

   private MlGrid grid;
   /**
    * Shared resource set reused by the constructor and by scheduled; each use clears it first so
    * no earlier key is applied again.
    */
   private MlResources res = new MlResources();

   public SchedulerPanel(SchedulerService s)
       {
       _schedulerService = s;
       // A missing service fails at once, before any component is built or registered.
       if (_schedulerService == null)
           {
           throw new IllegalArgumentException("Scheduler Panel created but " +
                    "no scheduler service provided.");
           }


       setLayout(new BorderLayout());
       grid = new MlGrid();
       grid.enable(new Ml30Key());

       res.clear();
       res.add("columns", 4);
       String headings =
           ServerContext.serverMC.get(265) + "|" +
           ServerContext.serverMC.get(271) + "|" +
           ServerContext.serverMC.get(266)+ "|" +
           ServerContext.serverMC.get(267);
       res.add("highlightThickness", "0");
       res.add("selectBackground", "#ffff00");
       res.add("selectForeground", "#000000");
       res.add("allowColumnResize", true);
       res.add("headingRows", 1);
       res.add("simpleHeadings", headings);
       res.add("simpleWidths", "24c 20c 20c 20c");
       res.add("shadowThickness", 1);
       res.add("cellDefaults", true);
       res.add("cellBackground", NsConstants.GRID_BACKGROUND);
       res.add("cellTopBorderType", "BORDER_NONE");
       res.add("cellBottomBorderType", "BORDER_NONE");
       res.add("cellRightBorderType", "BORDER_NONE");
       res.add("cellLeftBorderType", "BORDER_NONE");
       res.add("cellAlignment", "ALIGNMENT_LEFT");
       res.add("highlightThickness", "0");
       // Multiple-row selection lets one button press act on several jobs at once.
       res.add("selectionPolicy", "SELECT_MULTIPLE_ROW");
       res.add("background", "#ffffff");
       res.add("blankBackground", "#ffffff");
       grid.setValues(res);

       add("Center", grid);

       // Construct the button bar
       _cancelButton = new Button(ServerContext.serverMC.get(272));
       _unscheduleButton = new Button(ServerContext.serverMC.get(273));
       Component[] cbArray = {_cancelButton, _digitalClock};
       ComponentBar cb = new ComponentBar(cbArray, 5, 5);
       ComponentBar[] cbArrayh = {cb};
       ComponentBarContainer cbc = new ComponentBarContainer(cbArrayh);
       add("North", cbc);

       // Set up as a service observer
       s.register(this);
       }

   /**
    * Turns the selected rows into job keys and passes each non-null key to the service, cancelling
    * running instances or unscheduling according to the button; it always returns false, so the
    * event is never reported as handled here.
    */
   public boolean handleEvent(final Event evt)
       {
       if (evt.id == Event.ACTION_EVENT)
           {
           if (evt.target == _cancelButton)
               {
               if (_schedulerService != null)
                   {
                   NsKey[] selected = getSelectedItems(grid);
                   if (selected != null)
                       {
                       for (int i=0; i<selected.length; i++)
                           {
                           NsKey key = selected[i];
                           if (key != null)
                               {
                               _schedulerService.cancelRunningInstances(key);
                               }
                           }
                       }
                   }
               }
           else if (evt.target == _unscheduleButton)
               {
               if (_schedulerService != null)
                   {
                   NsKey[] selected = getSelectedItems(grid);
                   if (selected != null)
                       {
                       for (int i=0; i<selected.length; i++)
                           {
                           NsKey key = selected[i];
                           if (key != null)
                               {
                               _schedulerService.unschedule(key);
                               }
                           }
                       }
                   }
               }
           }
       return false;
       }

   /**
    * Returns one slot per selected row, in selection order; a slot stays null when its row has no
    * job object, and no selection gives an empty array. For selected rows 0 and 2 where row 2 has
    * no job, the result is the key of row 0 followed by null.
    */
   public NsKey[] getSelectedItems(final MlGrid g)
       {
       int rows[] = g.getSelectedRows();
       NsKey keys[] = new NsKey[0];
       if (rows != null)
           {
           keys = new NsKey[rows.length];
           for (int i=0; i<rows.length; i++)
               {
               ServerOperationJob j = (ServerOperationJob)
                                      g.getRowValue(rows[i], "rowUserObject");
               if (j != null) keys[i] = j.getKey();
               }
           }
       return keys;
       }

   @Override
   public synchronized void scheduled(final ServerOperationJob job)
       {
       // A true result from updateDisplay means the job already has a row, so only its text was
       // refreshed and no duplicate row is added.
       if (updateDisplay(job) == false && job != null)
           {
           // A row is added for every new job, but its text is only
           // filled in when the job object still exists.
           int rows = (Integer)grid.getValue("rows");
           // The row count read before adding is the new row's index, so with 3 rows the new job
           // goes into row 3.
           grid.addRows(1);
           String str = job.getTitle() + "|" +
                        job.getOwnerName() + "|" +
                        job.getNextRunTime()+ "|" +
                        mapDisplayStatus(job.getStatus());
           if (job.jobObjectExists())
               {
               grid.setStrings(1, rows, 1, 0, str);
               }
           // The job is attached to its row even when no text was written, so later callbacks can
           // still find and fill that row.
           res.clear();
           res.add("rowUserObject", job);
           res.add("row", rows);
           grid.setValues(res);
           }
       }

   @Override
   public synchronized void unscheduled(final ServerOperationJob job)
       {
       int rows = (Integer)grid.getValue("rows");
       boolean rowDeleted = false;
       // Stops after the first matching row is deleted; a job with no row leaves the grid
       // unchanged.
       for (int i=0; !rowDeleted && i<rows; i++)
           {
           ServerOperationJob check = (ServerOperationJob)grid.getRowValue(1, i, "rowUserObject");
           if (job.equals(check))
               {
               grid.deleteRows(1, i, 1);
               rowDeleted = true;
               }
           }
       }

   @Override
   public void running(final ServerOperationJob job)
       {
       // Update job status
       updateDisplay(job);
       }

   @Override
   public void completed(final ServerOperationJob job)
       {
       // Update job status
       updateDisplay(job);
       }

   @Override
   public void renamed(final ServerOperationJob job)
       {
       updateDisplay(job);
       }

   @Override
   public void accessChanged(final ServerOperationJob job)
       {
       updateDisplay(job);
       }

   /**
    * Update entry for given job in the table display.
    */
   private synchronized boolean updateDisplay(final ServerOperationJob job)
       {
       boolean updated = false;
       int rows = (Integer)grid.getValue("rows");
       // Scans rows in order and stops at the first whose user object equals the job; true is
       // returned whenever a row is found, even if its text was left as is because the job object
       // no longer exists.
       for (int i=0; !updated && i<rows; i++)
           {
           ServerOperationJob j = (ServerOperationJob)grid.getRowValue(1, i, "rowUserObject");
           if (job.equals(j))
               {
               String str = job.getTitle() + "|" +
                            job.getOwnerName() + "|" +
                            job.getNextRunTime()+ "|" +
                            mapDisplayStatus(job.getStatus());
               if (job.jobObjectExists())
                   {
                   grid.setStrings(1, i, 1, 0, str);
                   }
               updated = true;
               }
           }
       return updated;
       }

   /**
    * Status 0 maps to catalog entry 269 and any other code to entry 270.
    */
   private String mapDisplayStatus(final int code)
       {
       return (code == 0)?
              ServerContext.serverMC.get(269):
              ServerContext.serverMC.get(270);
       }
   }
