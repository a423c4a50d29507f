-- Creates the table whose presence VerifyDatabaseAction takes as "tables created"
-- (run as $ORACLE_USERID$, in its own schema). The server creates the rest of its schema itself.
CREATE TABLE ADMIN_ACCESS (USERID VARCHAR(30) NOT NULL PRIMARY KEY);
