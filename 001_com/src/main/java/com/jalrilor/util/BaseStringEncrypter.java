/*
 * Chains base-26 digits so each output digit depends on the one before it. encryptbase prepends a
 * random seed digit and adds the previous output digit plus _shift to each input digit, modulo
 * _base. decryptbase subtracts the same amounts.
 */
package com.jalrilor.util;

public class BaseStringEncrypter
{
  int _base = 26;
  int _shift = 1;

  private String buildBase(String s)
  {
    int value = Integer.parseInt(s);
    return Integer.toString(value,_base).toUpperCase();
  }

  private String buildBase(int i)
  {
         return Integer.toString(i,_base).toUpperCase();
  }

  public String encryptbase(String s)
  {

    int previous = 0;
    String result = "";
    double random = Math.random();
    int min = 1;
    // After rounding, the seed is an integer from 1 to 25; it becomes the first output digit.
    int seed = (int)Math.rint((random * ((_base - 1) - min)) + min);
    previous = seed;
    result = (new StringBuffer()).append(result).append(buildBase(seed)).toString();
    int length = s.length();
    for(int i = 0; i < length; i++)
    {
      int digit = Integer.parseInt(s.substring(i,i+1),_base);
      // E.g. seed 3 and digit 2 give 2 + 3 + 1 = 6; previous 20 and digit 10 give 31 - 26 = 5.
      int encoded = digit + previous + _shift;
      if(encoded >= _base)
        encoded = encoded - _base;
      result = (new StringBuffer()).append(result).append(buildBase(encoded)).toString();
      previous = encoded;
    }

    return result;
  }

  public String decryptbase(String s)
  {
    String result = "";
    int length = s.length();
    int previous = Integer.parseInt(s.substring(0,1),_base);
    for(int i = 1; i < length; i++)
    {
      int digit = Integer.parseInt(s.substring(i,i+1),_base);
      // Uses the encoded digit as previous, matching encryptbase; 6 - 3 - 1 = 2 restores the
      // example.
      int decoded = digit - previous - _shift;
      if(decoded < 0)
        decoded = decoded + _base;
      result = (new StringBuffer()).append(result).append(buildBase(decoded)).toString();
      previous = digit;
    }

    return result;
  }
}
