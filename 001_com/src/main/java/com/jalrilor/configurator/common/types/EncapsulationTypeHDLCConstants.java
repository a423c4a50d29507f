/*
 * Adds no keys beyond those inherited through EncapsulationTypeConstants for HDLC.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeHDLCConstants extends EncapsulationTypeConstants {

}
