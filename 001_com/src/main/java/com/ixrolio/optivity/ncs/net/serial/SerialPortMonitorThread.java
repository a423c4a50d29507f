package com.ixrolio.optivity.ncs.net.serial;

import java.io.IOException;
import java.io.InputStream;

/**
 *  This thread simply monitors the given input stream
 *   and forwards any data received by calling
 *   receive() on the parent console.
 */

class SerialPortMonitorThread extends Thread implements Runnable {

  private InputStream _inputStream;
  private SerialConsole _console;
  private static final int BUFFER_SIZE = 1024;
  /**
   * One fill of byteBuffer yields at most BUFFER_SIZE bytes, so copying it into the equally sized
   * dataBuffer cannot overflow.
   */
  private byte byteBuffer[] = new byte[BUFFER_SIZE];
  private byte dataBuffer[] = new byte[BUFFER_SIZE];
  private int dataIndex = 0;
  private int byteIndex = 0;          // index within byteBuffer;
  private int byteCount = 0;          // end point within byteBuffer;

  SerialPortMonitorThread(SerialConsole console, InputStream inputStream) {
    _console = console;
    _inputStream = inputStream;
  }

  /**
   *    Monitor the serial stream for any data.
   *         Called by Java's thread spawn command.
   */

  public void run() {
    // Loops until the stream ends or fails, then ends the parent's session.
    try {
      String buffer;
      while(true)
      {
        buffer = read();
        _console.receive(buffer);
      }
    } catch (IOException ioe) {
      _console.disconnect();
    }
  }

  /**
   * Returns exactly the bytes from one underlying read. For example, a 300-byte read gives one
   * 300-character string, and dataIndex is reset for the next call.
   */
  public String read() throws java.io.IOException {
    byte c;
    gather_loop:
    while (true) {
      c = getByte();
      switch (c) {
          default:
              dataBuffer[dataIndex++] = c;
              if (byteIndex == byteCount) {
                  break gather_loop;
              }
              break;
      }
    }
    String dataBuff = new String(dataBuffer, 0, dataIndex);
    dataIndex=0;
    return dataBuff;
  }

  /**
   * Refills only when byteBuffer is used up. End of stream (-1) becomes an IOException, which
   * run() turns into a disconnect.
   */
  public byte getByte() throws IOException {
    if (byteIndex == byteCount) {
        byteCount = _inputStream.read(byteBuffer, 0, BUFFER_SIZE);
        byteIndex = 0;
        if (byteCount == -1)
            throw new java.io.IOException();
    }
    return byteBuffer[byteIndex++];
  }
}
