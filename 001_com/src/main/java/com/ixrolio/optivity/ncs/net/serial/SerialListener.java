package com.ixrolio.optivity.ncs.net.serial;

/**
 *  This interface is used by objects that will
 *   be listening to serial streams.
 */

public interface SerialListener {

  /**
   *    Tell the listener that serial session has disconnected.
   */

  public void sessionDisconnected();

  /**
   *    See if characters received. The SerialConsole
   *        object is passed so that it can be
   *         remotely disconnected upon receive.
   */

  public void receive(SerialConsole parent, String data);
}
