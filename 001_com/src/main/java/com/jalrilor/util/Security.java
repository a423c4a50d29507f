package com.jalrilor.util;

import java.util.Vector;

/**
 * Security contains a definitions of encryprtion and authentication methods to be used by the NCS. By default, no such methods are used. To add such methods, the setEncrypter() and setAuthenticator() methods should be called with instances of the appropriate engines
 */

public class Security
{
	/**
	 * This method will set the global encryption method which would be used throughout the NCS.
	 * 
	 * @param aNewEncrypter is the new encryption engine to be used by the NCS
	 */
	static public void setEncrypter(EncryptionProvider aNewEncrypter)
	{
		theEncrypter = aNewEncrypter;
	}

	/**
	 * Returns the global encryption method used for encrypting/decrypting various byte streams around the NCS
	 * 
	 * @return EncryptionProvider is the global encryption engine
	 */
	static public EncryptionProvider getEncrypter()
	{
		return theEncrypter;
	}

	/**
	 * Sets the global authentication method used for authenticating various user around the NCS
	 * 
	 * @param aNewAuthenticator
	 *            AuthenticationProvider is the global authentication engine
	 */
    static public void setAuthenticator(AuthenticationProvider aNewAuthenticator)
	{
		theAuthenticator = aNewAuthenticator;
	}

	/**
	 * Returns the global authentication method used for authenticating various user around the NCS
	 * 
	 * @return AutheticationProvider is the global authentication engine
	 */
    static public AuthenticationProvider getAuthenticator()
	{
		return theAuthenticator;
	}

	/**
	 * Encrypts a byte array
	 * 
	 * @param bytes
	 *            is the byte array to be encrypted
	 */
	public static void encrypt(byte[] bytes)
	{
		if (theEncrypter == null) return;
		theEncrypter.encrypt(bytes);
	}

	/**
	 * Decrypts a byte array
	 * 
	 * @param bytes
	 *            is the byte array to be decrypted
	 */
	public static void decrypt(byte[] bytes)
	{
		if (theEncrypter == null) return;
		theEncrypter.decrypt(bytes);
	}

	/**
	 * decrypts an integer
	 * 
	 * @param anInt
	 *            is the encrypted integer
	 * @return int is the clear integer
	 */
	public static final int decrypt(int anInt)
	{
		if (theEncrypter == null)
		{
			// if we do not have an encrypter then return what you have
			return anInt;
		}
		return theEncrypter.decrypt(anInt);
	}

	/**
	 * encrypts an integer
	 * 
	 * @param anInt
	 *            is the clear int
	 * @return int is the encrypted int
	 */
	public static final int encrypt(int anInt)
	{
		if (theEncrypter == null)
		{
			// if we do not have an encrypter then return what you have
			return anInt;
		}
		return theEncrypter.encrypt(anInt);
	}

	/**
	 * authenticates the user and returns the abbility of the user in the abbilities vector. The vector has a String holding the name of the obilitiy along with a boolean in his corresponding position in the Boolean array carrying the value of that ability (in the first [0] position of the Vector is the name of the obility and the Boolean array is in teh second [1] position of the Vector
	 * 
	 * @param userName = user name    
	 * @param passWord = password
     *
	 */
    public static Vector authenticateUser(String userName, String passWord)
    {
        if (theAuthenticator == null) return null;
        return theAuthenticator.authenticate(userName,passWord);
    }

    private static EncryptionProvider theEncrypter = null;
    private static AuthenticationProvider theAuthenticator = null;
}
