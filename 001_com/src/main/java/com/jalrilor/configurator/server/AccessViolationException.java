package com.jalrilor.configurator.server;

/**
 * A user asked for something on an object that the user's privileges do not allow. Checked, so
 * each request handler says what it does about it.
 */
public class AccessViolationException extends Exception
{
	private String userName;
	private String problem;
	private String object;

	public AccessViolationException(String userName, String problem, String object)
	{
		super(userName + ": " + problem + " " + object);
		this.userName = userName;
		this.problem = problem;
		this.object = object;
	}

	public String userName()
	{
		return userName;
	}

	public String problem()
	{
		return problem;
	}

	public String object()
	{
		return object;
	}
}
