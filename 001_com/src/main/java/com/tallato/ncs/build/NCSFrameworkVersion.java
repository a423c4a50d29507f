package com.tallato.ncs.build;

/**
 * Main version class for the ncs application ontology
 */
public final class NCSFrameworkVersion extends NCSVersion {

}
