/*
 * Adds no keys beyond those inherited through EncapsulationTypeConstants for PPP.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypePPPConstants extends EncapsulationTypeConstants {

}
