package com.tallato.optivity.ncs.ia.oracle;

import java.sql.SQLException;

/**
 * Runs a Script on its own thread and reports errors to the progress panel.
 */
public class ScriptThread extends Thread {

  // inner variables
  private SqlProgressPanel panel = null;
  private Script db = null;
  private String sql = null;
  private String error = null;


  /**
   * Constructs a ScriptThread with the following arguments.
   * @param panel SqlProgressPanel.
   * @param db Script
   */
  public ScriptThread(SqlProgressPanel panel, Script db, String sql) {
    this.panel = panel;
    this.db = db;
    this.sql = sql;
    System.out.println("Inside ScriptThread(panel, Script, String) , this.sql = " + this.sql);
  }


  /**
   * Any exception from the script, checked or not, is caught here, kept for getError and passed to
   * the panel both as the message and as a progress error. Nothing propagates out of the thread.
   */
  public void run() {
    try {
      System.out.println("Inside ScriptThread.run() , sql = " + this.sql);
      // exec(String) replaces the script's stored text with sql.
      db.exec(sql);
    }
    catch (SQLException e) {
      this.error = e.toString();
      panel.setErrorMessage(error);
      System.out.println("ScriptThread setErrorMessage error=" + error);
      panel.scriptProgressError(error);

    }
    catch (Exception e) {
      this.error = e.toString();
      panel.setErrorMessage(error);
      System.out.println("ScriptThread setErrorMessage error=" + error);
      panel.scriptProgressError(error);
    }
  }


  /**
   *  Returns the script.
   */
  public Script getScript() {
    return this.db;
  }


  /*
   *  Returns the error message (if any) from this thread.
   */
  public String getError() {
    // Null unless run has failed.
    return this.error;
  }


}
