package com.ixrolio.optivity.ncs.net.ftp;

public final class DataConnectionMode {
	//Essentially a decorated String class so that
	//as a type its clear what argument is expected
	//in methods that use this data type
	private String _mode;
	/**
	 * The constructor and getter are package-private, so only this package creates or reads modes.
	 */
	DataConnectionMode(String aMode)
	{
		_mode=aMode;
	}
	String getMode()
	{
		return _mode;
	}
}
