package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.events.NCSEvent;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * A <code>DataEvent</code> object represents a configuration
 * change event.
 */
public abstract class DataEvent implements com.jalrilor.util.Serializable, java.io.Serializable, NCSEvent
{

  /**
   * The key of the configurable object this event corresponds
   * to. The meaning of the key depends on what type of event
   * it is.
   *
   */
  public NsKey key;

  /**
   * Stays null unless a constructor or setter supplies a factory. getProgress depends on it.
   */
  protected DataEventInfoFactory _dataEventInfoFactory;

  /**
   * Extra argument to allow for more information to be attached to an
   * event by a configurable object for its own special use.
   **/
  public Object arg;

  /**
   * Leaves key and arg null, unlike the other constructors, which reject a null key. inflate fills
   * them in.
   */
  public DataEvent() {
    _dataEventInfoFactory = null ;
  }

  /**
   * Constructor takes two arguments.
   *
   * @param k a key.
   * @param a an arbitrary object.
   *
   * @exception java.lang.IllegalArgumentException thrown if 'k' is 'null'.
   *
   */
  public DataEvent(NsKey k, Object a) {
    if (k == null) {
      throw new IllegalArgumentException("null key passed to DataEvent.");
    }
    key = k;
    arg = a;
    _dataEventInfoFactory = null ;
  }
  
  public DataEvent(NsKey k, Object a, DataEventInfoFactory factory) {
    if (k == null) {
      throw new IllegalArgumentException("null key passed to DataEvent.");
    }
    key = k;
    arg = a;
    _dataEventInfoFactory = factory ;
  }

  public void setDataEventInfoFactory(DataEventInfoFactory factory) {
    _dataEventInfoFactory = factory;
  }

  public DataEventInfoFactory getDataEventInfoFactory() {
    return _dataEventInfoFactory;
  }

  /**
   * Throws NullPointerException when no factory has been set, including on any event restored by
   * inflate.
   */
  public Progress getProgress() {
    return _dataEventInfoFactory.getProgress();
  }

  /**
   * Returns a string representation of this event.
   *
   * @return a string representation.
   */
  public String toString() {
    // A null key is handled here because the no-arg constructor can leave it null.
    String tmpStr = "DataEvent: ";

    tmpStr = (key != null) ? tmpStr + "<key " + key.toString() + ">" :
                             tmpStr + "<null key>";
    tmpStr = (arg != null) ? tmpStr + "<" + arg.toString() + ">" :
                             tmpStr + "<null arg>";

    return tmpStr;
  }

  public long getVersion() { return 2000; }

  public void migrateTags(NsTagValueRepresentation t, int migrateVersion) {
  }

  /**
   * The factory is not written, so an inflated event has none until setDataEventInfoFactory is
   * called.
   */
  public NsTagValueRepresentation flatten() {
    NsTagValueRepresentation tvr =  new NsTagValueRepresentation(this.getClass());

    tvr.addTag("key",key);
    // arg must be null, a String, or a com.jalrilor.util.Serializable. Any other type throws
    // ClassCastException at the String cast.
    if (arg instanceof com.jalrilor.util.Serializable) {
      tvr.addTag("arg",(com.jalrilor.util.Serializable)arg);
    } else {
      tvr.addTag("arg",(String)arg);
    }
    return tvr;
  }

  public Serializable inflate(NsTagValueRepresentation t) {
    key = (NsKey)t.getSubTag("key").inflate();
    arg = t.getObject("arg");
    // A Serializable arg comes back as its tag representation and is turned back into an object
    // here. Strings pass through unchanged.
    if (arg instanceof NsTagValueRepresentation) {
      arg = ((NsTagValueRepresentation)arg).inflate();
    }
    return this;
  }

  
  /******************************************************************
   * Methods from NCSEvent
   *****************************************************************/
   
  /** Undo the event. This implementation performs a no-op; events
   * that are intended to be undone must override this method. **/
  public void undo() {
    // do nothing.
  } 

  /** Determine if this NCSEvent is mean to be undone or not. **/
  public boolean isInteractive() {
    return false;
  }
  
  /**
   * Returns the same key field this event was built or inflated with.
   */
  public NsKey getTargetKey()
  {
    return key;
  }  
}
