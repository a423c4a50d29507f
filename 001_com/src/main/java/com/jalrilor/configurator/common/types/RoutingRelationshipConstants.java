/*
 * Empty; it extends RelationshipConstants, matching RoutingRelationship's base class Relationship.
 */
package com.jalrilor.configurator.common.types;

public interface RoutingRelationshipConstants extends RelationshipConstants {
}
