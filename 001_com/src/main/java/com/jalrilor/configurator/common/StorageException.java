/*
 * Unchecked exception for storage failures that can carry, besides a message, the key involved, a
 * numeric problem code, the underlying SQLException, the transaction, and flags for timeout and
 * foreign key violation. The SQL error, transaction and flags are attached afterwards through the
 * setters: the one-argument isTimeoutException and isForeignKeyException methods set the flags,
 * and the no-argument ones read them.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.Transaction;

import java.sql.SQLException;

public class StorageException extends RuntimeException {
  NsKey theKey = null;
  int problemDescription = 0;
  SQLException sqlErr = null;
  Transaction theTrans = null;
  private boolean isTimeoutException = false;
  private boolean isForeignKeyException = false;

  public StorageException(String s) {
    super(s);
  }

  public StorageException(String s, Transaction trans) {
    super(s);
    theTrans = trans;
  }

  public StorageException(String s, int problem) {
    super(s);
    problemDescription = problem;
  }
      
  /**
   * No message is passed, so getMessage() returns null for this form.
   */
  public StorageException(NsKey key, int problem) {
    theKey = key;
    problemDescription = problem;
  }

  public StorageException(NsKey key, String s) {
    super(s);
    theKey = key;
  }

  public NsKey getKey() {
    return theKey;
  }

  public int getProblemDescription() {
    return problemDescription;
  }

  public void setSqlException(SQLException se) {
    sqlErr = se;
  }

  public SQLException getSqlException() {
    return sqlErr;
  }

  public void setTransaction(Transaction trans) {
    theTrans = trans;
  }

  public Transaction getTransaction() {
    return theTrans;
  }

  public boolean isTimeoutException() {
    return isTimeoutException;
  }

  public void isTimeoutException(boolean timeout) {
    isTimeoutException = timeout;
  }

  public boolean isForeignKeyException() {
    return isForeignKeyException;
  }

  public void isForeignKeyException(boolean fke) {
    isForeignKeyException = fke;
  }
}
