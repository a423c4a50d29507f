/*
 * Callback that ConfigurablePreferences invokes on each registered observer.
 */
package com.jalrilor.configurator.common;

public interface ConfigurablePreferencesObserver {
  public void setPreferences();
}
