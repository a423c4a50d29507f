/*
 * Constant set implemented by RunningJob; it declares no constants.
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface RunningJobConstants {
}
