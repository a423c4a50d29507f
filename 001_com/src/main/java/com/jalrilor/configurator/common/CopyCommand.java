/*
 * A command asking for source objects to be copied to a destination key. init stores the executor
 * type naming the server-side copy operation, the source keys and the destination under fixed
 * names in the GenericCommand store, and the getters cast them back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

public class CopyCommand extends GenericCommand implements IPointCastCommand {

  private final static String _sourceKeys = "sourceKeys";
  private final static String _destinationKey = "destinationKey";
  private final static String _executorType = "executorType";

  public CopyCommand() {
  }

  private void init( Vector sourceKeys, NsKey destinationKey) {

    set(_executorType,"com.jalrilor.configurator.server.CopyOperation");
    set(_sourceKeys,sourceKeys);
    set(_destinationKey,destinationKey);
  }


  /**
   * A single source key is wrapped in a one-element Vector, so both constructors store the same
   * shape.
   */
  public CopyCommand( NsKey sourceKey, NsKey destinationKey) {
    Vector v = new Vector();
    v.addElement(sourceKey);
    init(v,destinationKey);
  }

  public CopyCommand( Vector sourceKeys, NsKey destinationKey) {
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
