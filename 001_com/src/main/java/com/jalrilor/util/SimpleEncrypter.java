package com.jalrilor.util;

/**
 * The Encrypter class is a very simple version of encoding just to make sure that plain text will not go across a wire. It is not as strong as other algorithms for encryption.
 */

public class SimpleEncrypter implements EncryptionProvider
{
	/**
	 * Encrypts a byte array
	 * 
	 * @param bytes
	 *            is the byte array to be encrypted
	 */
	@Override
	public final void encrypt(byte[] bytes)
	{
		int tmp = start; // NEED TO Make sure this is done symetrically when going in and out
		for (int i = 0; i < bytes.length; i++)
		{
			int value = bytes[i] + tmp;
			if ((value & 0x7F) < 32) value = (value & 0x7F) + 32;
			else value = (value & 0x7F);
			bytes[i] = (byte) value;
			// using the last value as the next offset
			tmp = bytes[i] & 0xFF & 0x0F; // assuming that making sure that this number is not that big, but keeping low and positive will help in the long run.
		}
	}

	/**
	 * decrypts an array
	 * 
	 * @param bytes
	 *            is the byte array to be decrypted
	 */
	@Override
	public final void decrypt(byte[] bytes)
	{
		int tmp = start; // NEED TO Make sure this is done symetrically when going in and out
		for (int i = 0; i < bytes.length; i++)
		{
			// local
			int value = bytes[i];
			if (value >= (32 + tmp)) value = value - tmp;
			else
			{
				value = value - tmp - 32 + 256;
			}
			tmp = bytes[i] & 0xFF & 0x0F; // assuming that making sure that this number is not that big, but keeping low and positive will help in the long run.
			// Write out.
			value = value & 0x7F; // take off the high bit.
			bytes[i] = (byte) value;
		}
	}

	/**
	 * Adds a constant value to the entire array of bytes
	 * 
	 * @param bytes
	 *            is the array of byte to work on
	 * @param value
	 *            is the integer value to add to every element
	 */
	private final void convert(byte[] bytes, int value)
	{
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] += value;
		}
	}

	/**
	 * This implementation does nothing
	 * 
	 * @param anInt
	 * @return anInt unchanged.
	 */
	@Override
	public int decrypt(int anInt)
	{
		return anInt;
	}

	/**
	 * This implementation does nothing
	 * 
	 * @param anInt
	 * @return anInt unchanged.
	 */
	@Override
	public final int encrypt(int anInt)
	{
		return anInt;
	}

	private static int start = 7; // this is a seed that is used for the operation of the encryption / decription
}
