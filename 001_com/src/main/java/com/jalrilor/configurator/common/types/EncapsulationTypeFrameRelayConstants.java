/*
 * Adds no keys beyond those inherited through EncapsulationTypeConstants for Frame Relay.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeFrameRelayConstants extends
        EncapsulationTypeConstants {

}
