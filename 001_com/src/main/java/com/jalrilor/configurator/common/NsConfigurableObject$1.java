/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.jalrilor.configurator.common;

class NsConfigurableObject$1 { }
