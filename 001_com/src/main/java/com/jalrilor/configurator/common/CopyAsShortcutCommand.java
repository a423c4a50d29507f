/*
 * A command asking for shortcuts to one or more source objects to be created under a destination
 * key. init stores the executor type naming the server-side operation, the source keys and the
 * destination in the key-value store inherited from GenericCommand, and the getters read them
 * back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

public class CopyAsShortcutCommand extends GenericCommand implements IPointCastCommand {

  private final static String _sourceKeys = "sourceKeys";
  private final static String _destinationKey = "destinationKey";
  private final static String _executorType = "executorType";

  public CopyAsShortcutCommand() {
  }

  private void init( Vector sourceKeys, NsKey destinationKey) {

    set(_executorType,"com.jalrilor.configurator.server.CreateShortcutOperation");
    set(_sourceKeys,sourceKeys);
    set(_destinationKey,destinationKey);
  }


  /**
   * Wraps the single key in a one-element Vector, so both constructors store source keys in the
   * same form.
   */
  public CopyAsShortcutCommand( NsKey sourceKey, NsKey destinationKey) {
    Vector v = new Vector();
    v.addElement(sourceKey);
    init(v,destinationKey);
  }

  public CopyAsShortcutCommand( Vector sourceKeys, NsKey destinationKey) {
    init(sourceKeys,destinationKey);
  }

  public String getExecutorType() {
    return getString(_executorType);
  }

  public Vector getSourceKeys() {
    return (Vector)get(_sourceKeys);
  }

  public NsKey getDestinationKey() {
    return (NsKey)get(_destinationKey);
  }
}
