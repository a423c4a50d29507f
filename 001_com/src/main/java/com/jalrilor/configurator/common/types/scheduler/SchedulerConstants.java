/*
 * Names the JOB property and its NAME, PROGRESS and STATUS fields as dotted keys, for example
 * "JOB.STATUS".
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface SchedulerConstants
{
  String JOB = "JOB" ;
  String NAME = "NAME" ;
  String PROGRESS = "PROGRESS" ;
  String STATUS = "STATUS" ;

  String JOB__NAME = JOB + "." + NAME ;
  String JOB__PROGRESS = JOB + "." + PROGRESS ;
  String JOB__STATUS = JOB + "." + STATUS ;

}
