/*
 * Holds the bare DIFF_RESULT key and its dotted help-text specifier.
 */
package com.jalrilor.configurator.common.types;

public interface DiffResultConstants
{
  String DIFF_RESULT  = "DIFF_RESULT";
  String DIFF_RESULT__DIFF_RESULT   = "DIFF_RESULT.DIFF_RESULT";
}
