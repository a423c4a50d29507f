package com.ixrolio.optivity.ncs.net.ftp;

/**
 * Unlike the other wrappers, this one is public and mutable; setTypeName changes what getType
 * returns.
 */
public final class TransferFileType {
	//Essentially a decorated String class so that
	//as a type its clear what argument is expected
	//in methods that use this data type
	private String _type;
	public TransferFileType(String aType)
	{
		_type=aType;
	}
	String getType()
	{
		return _type;
	}

    public String getTypeName() {
        return _type;
    }

    public void setTypeName(String aType) {
        _type = aType;
    }
}
