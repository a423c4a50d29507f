package com.tallato.optivity.ncs.ia.oracle;

/**
 * Script observer interface.
 */
public interface ScriptObserver {

	/**
	 * Script progress initialized.
	 */
	public void scriptProgressStarted(String status);

	/**
	 * Script progress change.
	 */
	public void scriptProgressChanged();

	/**
	 * Script progress finished.
	 */
	public void scriptProgressFinished();

	/**
	 * Script progress error.
	 */
	public void scriptProgressError(String msg);

}
