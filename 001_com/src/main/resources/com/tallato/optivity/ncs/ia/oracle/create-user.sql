-- Creates the schema of the server's database user $ORACLE_USERID$ (run as $ORACLE_SYSTEM_USERID$).
CREATE SCHEMA $ORACLE_USERID$;
