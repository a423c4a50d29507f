/*
 * A checked exception that carries only a message, passed on to Exception.
 */
package com.jalrilor.configurator.common;

public class UnknownIDException extends Exception   {
  public UnknownIDException(String msg) {
    super(msg);
  }

}
