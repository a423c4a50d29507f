/*
 * Pairs encrypt and decrypt for byte arrays, transformed in place, and for single ints.
 */
package com.jalrilor.util;

public interface EncryptionProvider
{
    public abstract void encrypt(byte bytes[]);

    public abstract void decrypt(byte bytes[]);

    public abstract int encrypt(int i);

    public abstract int decrypt(int i);
}
