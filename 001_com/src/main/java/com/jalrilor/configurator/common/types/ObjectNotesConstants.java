/*
 * Holds the property id NOTES and its dotted help key NOTES.NOTES for ObjectNotes.
 */
package com.jalrilor.configurator.common.types;

public interface ObjectNotesConstants {
	String NOTES											= "NOTES";
	String NOTES__NOTES										= "NOTES.NOTES";
}
