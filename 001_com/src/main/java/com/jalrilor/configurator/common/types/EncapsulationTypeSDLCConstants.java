/*
 * Adds no keys beyond those inherited through EncapsulationTypeConstants for SDLC.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeSDLCConstants extends EncapsulationTypeConstants {

}
