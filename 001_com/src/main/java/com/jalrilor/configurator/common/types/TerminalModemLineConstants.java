/*
 * Names the TX_SPEED and STOPBITS properties and their dotted forms, which TerminalModemLine uses
 * as help lookup keys.
 */
package com.jalrilor.configurator.common.types;

public interface TerminalModemLineConstants {
          final String STOPBITS =
                          "STOPBITS";
          final String STOPBITS__STOPBITS =
                          "STOPBITS.STOPBITS";
          final String TX_SPEED =
                          "TX_SPEED";
          final String TX_SPEED__TX_SPEED =
                          "TX_SPEED.TX_SPEED";
}
