package com.jalrilor.configurator.server;

/**
 * Storage on an Oracle database; the query constraints only test for this type to choose the Oracle SQL dialect.
 */
public abstract class OracleStorage extends Storage {
}
