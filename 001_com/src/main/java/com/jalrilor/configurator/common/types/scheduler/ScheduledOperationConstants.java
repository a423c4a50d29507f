/*
 * Names the properties and fields that ScheduledOperation lays out. They appear as bare property
 * names, as dotted "PROPERTY.FIELD" keys, and as attribute IDs. The dotted keys match the names
 * used by populatePropertySet, getHelpText and validate; for example, TIME__REPEATING is
 * "TIME.REPEATING". Each scheduled-type constants interface extends this one and so inherits these
 * names.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.IndexedListAttributeID;
import com.ixrolio.optivity.ncs.IndexedTextAttributeID;
import com.ixrolio.optivity.ncs.TableID;

public interface ScheduledOperationConstants
{
  String OPERATION = "OPERATION" ;
  String TYPE = "TYPE" ;
  String CLOCK = "CLOCK" ;
  String TIME = "TIME" ;
  String HOURS = "HOURS" ;
  String MINS = "MINS" ;
  String APPLY = "APPLY" ;
  String REPEATING = "REPEATING" ;
  String MULTIPLIER = "MULTIPLIER" ;
  String FREQUENCY = "FREQUENCY" ;
  String LANGUAGE = "LANGUAGE" ;
  String TITLE = "TITLE" ;
  String CHILD = "CHILD" ;


  /**
   * Each "X__Y" name joins a property and a field with a dot, for example "CLOCK.CLOCK", which is
   * the key form that the property set looks up.
   */
  String CLOCK__CLOCK = CLOCK + "." + CLOCK ;
  String TIME__TIME = TIME + "." + TIME ;
  String TIME__REPEATING = TIME + "." + REPEATING ;
  String TIME__MULTIPLIER = TIME + "." + MULTIPLIER ;
  String TIME__FREQUENCY = TIME + "." + FREQUENCY ;
  String APPLY__APPLY = APPLY + "." + APPLY ;
  String OPERATION__TYPE = OPERATION + "." + TYPE ;
  String OPERATION__LANGUAGE = OPERATION + "." + LANGUAGE ;
  String OPERATION__CHILD = OPERATION + "." + CHILD ;

  /**
   * TIME is built as a multiple property, so it gets a table ID plus an indexed ID per field;
   * FREQUENCY uses a list ID because its field is a choice.
   */
  TableID TIME__TABLES = new TableID(TIME) ;
  IndexedTextAttributeID TIME__TIME_ENTRY = new IndexedTextAttributeID(TIME, TIME) ;
  IndexedTextAttributeID TIME__REPEATING_ENTRY = new IndexedTextAttributeID(TIME, REPEATING) ;
  IndexedListAttributeID TIME__FREQUENCY_ENTRY = new IndexedListAttributeID(TIME, FREQUENCY) ;
  IndexedTextAttributeID TIME__MULTIPLIER_ENTRY = new IndexedTextAttributeID(TIME, MULTIPLIER) ;



  String EMAIL = "EMAIL" ;
  String ADDRESS = "ADDRESS" ;
  String EMAIL__ADDRESS = EMAIL + "." + ADDRESS ;


  /**
   * EMAIL is also a multiple property, so it has a table and an indexed ADDRESS entry.
   */
  TableID EMAIL__ADDRESSES = new TableID(EMAIL) ;
  IndexedTextAttributeID EMAIL__ENTRY = new IndexedTextAttributeID(EMAIL, ADDRESS) ;
  String LOG = "LOG" ;
  String OPERATION__LOG = OPERATION + "." + LOG ;

}
