/*
 * Complements each byte in place, or a single int; applying the operation twice restores the
 * input, so encrypt and decrypt are identical.
 */
package com.jalrilor.util;

public class ByteEncrypter implements EncryptionProvider
{
  private static int start = 4;
  public final void encrypt(byte bytes[])
  {
     for(int i = 0; i < bytes.length; i++)
     {
       bytes[i]= (byte)(~bytes[i]);
     }
  }
  public final void decrypt(byte bytes[])
  {
     for(int i = 0; i < bytes.length; i++)
     {
       bytes[i] = (byte)(~bytes[i]);
     }
  }
  public final int encrypt(int i)
  {
    return ~i;
  }
  public int decrypt(int i)
  {
     return ~i;
  }
}
