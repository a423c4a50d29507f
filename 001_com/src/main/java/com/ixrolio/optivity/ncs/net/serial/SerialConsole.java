package com.ixrolio.optivity.ncs.net.serial;

import com.jalrilor.util.NsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

/**
 * Owns one serial port session. A monitor thread forwards received text to the registered
 * SerialListeners, and losing port ownership ends the session.
 */
public class SerialConsole implements CommPortOwnershipListener {

  /**
   * Milliseconds that open() waits for another owner to release the port.
   */
  final static int PORT_OPEN_TIMEOUT = 2000;

  private boolean connected = false;
  private SerialPort consolePort;
  private BufferedInputStream inputStream;
  private BufferedOutputStream outputStream;
  private SerialPortMonitorThread listener;
  private Vector listenerVector = new Vector();
  /**
   * This is static and shared by all instances and holds the port of the most recent connect.
   */
  static CommPortIdentifier portID;
  private CommPortIdentifier consolePortID;

  /**
   *    See if this serial session is currently connected.
   *    @return true if connected, false otherwise
   */

  public boolean isConnected() {
    return connected;
  }

  /**
   * A port already held elsewhere only logs "Port in use". An IOException from the streams or
   * postConnect is dropped, and in both cases connected stays false.
   */
  public void connect(String inPortName) throws NoSuchPortException
  {
    try
    {
      // This opens and closes the named port once before the real open below.
      disconnect(inPortName);
      portID = CommPortIdentifier.getPortIdentifier(inPortName);
      consolePort = (SerialPort) portID.open("Optivity NCS", PORT_OPEN_TIMEOUT);
      consolePortID = portID;
      // Registered so that a later ownershipChange can end this session.
      portID.addPortOwnershipListener(this);
      inputStream = new BufferedInputStream(consolePort.getInputStream());
      outputStream = new BufferedOutputStream(consolePort.getOutputStream());
      postConnect();
    }
    catch (PortInUseException e)
    {
      NsLog.inform("Port in use");
    }
    catch (IOException e)
    {
      consolePortID.removePortOwnershipListener(this);
      consolePort.close();
      inputStream = null;
      outputStream = null;
    }
  }

  /**
   *    Begins thread to listen for data coming from
   *     the serial port.
   */

  private void postConnect() throws IOException {
    // Check for streams errors.
      if (inputStream == null || outputStream == null) {
        throw new IOException("NULL input or output stream.");
    }
    // Spawn serial port listener thread to listen for any serial data.
    NsLog.trace("Spawning listener thread...");
    listener = new SerialPortMonitorThread(this, inputStream);
    listener.start();
    connected = true;
  }

  /**
   *   Handle finalization of serial connection.
   */

  public void finalize() {
      // If the console is garbage collected, a still-running monitor thread is stopped.
      if (listener != null && listener.isAlive()) {
          NsLog.inform("killling listener");
          listener.stop();
    }
  }

  /**
   * Opens the named port under a different owner name and closes it at once. If another owner
   * keeps it past PORT_OPEN_TIMEOUT, this only logs.
   */
  static public void disconnect(String aPortName)
  {
    try
    {
      CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(aPortName);
      SerialPort consolePort = (SerialPort) portId.open("Port to be Closed", PORT_OPEN_TIMEOUT);
      consolePort.close();
    }
    catch (PortInUseException e)
    {
      NsLog.inform("Port in use");
    }
    catch (NoSuchPortException e)
    {
      NsLog.inform("No such Port" + aPortName);
    }
  }

  /**
   *  Disconnect from serial port.
   */

  public final void disconnect() {
    // Stop listener thread and break references.
    if (listener != null && listener.isAlive()) {
        listener.stop();
    }
    listener = null;
    // Close streams.
    try {
      if (outputStream != null) {
          outputStream.close();
      }
      if (inputStream != null) {
          inputStream.close();
      }
    } catch (IOException e) {
    }
    // Cleanup.
    if (!connected) {
        return;
    }

    outputStream = null;
    inputStream = null;
    connected = false;
    // The streams are nulled first, so send() fails with IOException from here on.
    consolePortID.removePortOwnershipListener(this);
    consolePort.close();
    //Inform listeners of the disconnect.
    for (int i = 0; i < listenerVector.size(); i++) {
        ((SerialListener) listenerVector.elementAt(i)).sessionDisconnected();
    }
   }

  //Gets port ownership notifications
  public void ownershipChange(int state) {
    // Only PORT_OWNERSHIP_REQUESTED ends the session; every other ownership state is ignored.
    if(state == PORT_OWNERSHIP_REQUESTED) {
      disconnect();
    }
  }

  /**
   *    Add a listener for serial receive data and
   *     disconnect indications.
   */

  public final void addListener(SerialListener listener) {
    listenerVector.addElement(listener);
  }

  /**
   *    Remove a listener for serial receive data and
   *     disconnect indications.
   */

  public final void removeListener(SerialListener listener) {
    listenerVector.removeElement(listener);
  }

  /**
   *    Used by the listener thread to indicate received data.
   */
  public void receive(String data) throws IOException {
      for (int i = 0; i < listenerVector.size(); i++) {
          ((SerialListener) listenerVector.elementAt(i)).receive(this, data);
    }
  }

  /**
   *    Get the connection input stream
   */

  public InputStream getInputStream() {
      return inputStream;
  }

  /**
   *    Get the connection output stream
   */

  public OutputStream getOutputStream() {
    return outputStream;
  }

  /**
   *    Sends specified text to the serial port.
   */

  public final void send(String text) throws IOException {
    if (outputStream == null) {
        NsLog.trace("output stream NULL on telnet send.");
        throw new IOException();
    }
    outputStream.write(text.getBytes());
    outputStream.flush();
  }

  // Helper method to pause a specified number of
  //  milliseconds.
  public void pause(long delay) {
    try {
        Thread.sleep(delay);
    } catch (InterruptedException e) {
    }
  }

  /**
   *   Sends characters to the serial port.
   */

  public void send(byte b) throws IOException {
    try {
      outputStream.write(b);
    } catch (NullPointerException e) {
      throw new IOException("Connection broken.");
    }
  }
}
