/*
 * An empty key interface that AccessPolicy implements; it declares no constants.
 */
package com.jalrilor.configurator.common.types;

public interface AccessPolicyConstants
{
}
