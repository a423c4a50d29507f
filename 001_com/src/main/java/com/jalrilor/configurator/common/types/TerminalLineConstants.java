/*
 * Holds the names for TerminalLine. TIMEOUT and EXEC_TIMEOUT_MINUTES combine into
 * TIMEOUT.EXEC_TIMEOUT_MINUTES, while LINE_NUMBER and LENGTH repeat their own name to give
 * LINE_NUMBER.LINE_NUMBER and LENGTH.LENGTH.
 */
package com.jalrilor.configurator.common.types;

public interface TerminalLineConstants {
          final String EXEC_TIMEOUT_MINUTES =
                          "EXEC_TIMEOUT_MINUTES";
          final String LENGTH =
                          "LENGTH";
          final String LENGTH__LENGTH =
                          "LENGTH.LENGTH";
          final String LINE_NUMBER =
                          "LINE_NUMBER";
          final String LINE_NUMBER__LINE_NUMBER =
                          "LINE_NUMBER.LINE_NUMBER";
          final String TIMEOUT =
                          "TIMEOUT";
          final String TIMEOUT__EXEC_TIMEOUT_MINUTES =
                          "TIMEOUT.EXEC_TIMEOUT_MINUTES";
}
