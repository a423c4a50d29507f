/*
 * Empty; it extends RelationshipConstants, matching Network's base class Relationship.
 */
package com.jalrilor.configurator.common.types;

public interface NetworkConstants extends RelationshipConstants {
}
