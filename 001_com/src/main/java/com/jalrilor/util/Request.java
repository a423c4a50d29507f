package com.jalrilor.util;

/**
 * A command that the server executes against its request server (setting a result) and sends
 * back with the result. It travels in Java-serialized form, so its fields and its result must
 * be java.io.Serializable.
 */
public abstract class Request implements ICommand
{
	private Object result;

	/**
	 * Carries out the request on the server.
	 *
	 * @param requestServer the server's RequestServer
	 */
	public abstract void execute(Object requestServer);

	public void setResult(Object result)
	{
		this.result = result;
	}

	public Object getResult()
	{
		return result;
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation(getClass());
		tags.addTag("this", (java.io.Serializable)this);
		return tags;
	}

	/**
	 * @return the request read back, not this object
	 */
	public Serializable inflate(NsTagValueRepresentation tags)
	{
		return (Serializable)tags.getSerializedObject("this");
	}

	public long getVersion()
	{
		return 2000L;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{
	}
}
