/*
 * Empty interface exposing only the inherited encapsulation constants.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeStandardConstants extends EncapsulationTypeConstants {}
