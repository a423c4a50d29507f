/*
 * Empty root key interface, extended by NetworkConstants and RoutingRelationshipConstants.
 */
package com.jalrilor.configurator.common.types;

public interface RelationshipConstants {
}
