/*
 * Turns a digit string into a letters-only license key and back. compute encrypts the base-26
 * digits with BaseStringEncrypter, maps every digit to a letter and appends a check letter.
 * uncompute checks and strips that letter, maps the letters back to digits and decrypts. readBase
 * and readBase2 then split a decrypted digit string into length-prefixed fields. All digit parsing
 * uses the radix in _base, while the check letter is always computed modulo 26.
 */
package com.jalrilor.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class BaseLicenseHelper
{
    /**
     * Radix for every digit parse and format here; makeAlphaCharacter and the checksum assume
     * digit values fit the letters A to Z, so values of 26 or more would produce characters past
     * 'Z'.
     */
    protected int _base = 26;

    public BaseLicenseHelper()
    {
    }

    /**
     * Maps each digit to the letter at that offset from 'A', e.g. "1A" gives 1 to 'B' and 10 to
     * 'K', so "BK"; a character that is not a digit in _base throws NumberFormatException.
     */
    public String convertBaseToAlpha(String s)
    {
        int length = s.length();
        String result = "";
        for(int i = 0; i < length; i++)
        {
            int digit = Integer.parseInt(s.substring(i, i + 1), _base);
            Character character = makeAlphaCharacter(digit);
            result = (new StringBuffer()).append(result).append(character.toString()).toString();
        }

        return result;
    }

    /**
     * The order matters: encryption works on digits, conversion turns them into letters, and the
     * check letter is computed over those final letters because checkSum reads them before
     * anything else.
     */
    public String compute(String s)
    {
        BaseStringEncrypter stringencrypter = new BaseStringEncrypter();
        String result = stringencrypter.encryptbase(s);
        result = convertBaseToAlpha(result);
        result = addCheckSum(result);
        return result;
    }

    /**
     * Reverses compute step by step; a wrong check letter throws instead of returning, and
     * decryptbase drops the leading seed digit from the result.
     */
    public String uncompute(String s)
        throws Exception
    {
        if(checkSum(s))
        {
            s = removeCheckSum(s);
            String base = convertAlphaToBase(s);
            BaseStringEncrypter stringencrypter = new BaseStringEncrypter();
            String key = stringencrypter.decryptbase(base);
            return key;
        } else
        {
            throw new Exception("Invalid Key!");
        }
    }

    /**
     * Offset from 'A' (code 65): 0 gives 'A', 25 gives 'Z'.
     */
    public Character makeAlphaCharacter(int i)
    {
        Character character = new Character((char)(65 + i));
        return character;
    }

    /**
     * Inverse of convertBaseToAlpha: 'B' and 'K' become digits 1 and 10, which Integer.toString
     * formats as "1a"; upper-casing gives "1A" to match buildBase output.
     */
    public String convertAlphaToBase(String s)
    {
        int length = s.length();
        String result = "";
        char chars[] = s.toCharArray();
        for(int i = 0; i < length; i++)
        {
            int digit = chars[i] - 65;
            result = (new StringBuffer()).append(result).append(Integer.toString(digit, _base)).toString();
        }
        result = result.toUpperCase();
        return result;
    }

    /**
     * Parses a decimal string and formats it in _base, e.g. "27" becomes "11"; non-numeric input
     * throws NumberFormatException.
     */
    public String buildBase(String s)
    {
        int value = Integer.parseInt(s);
        return Integer.toString(value, _base).toUpperCase();
    }

    public String buildBase(int i)
    {
        return Integer.toString(i, _base).toUpperCase();
    }

    protected Vector convertDecimalToVector(String s)
    {
        Vector vector = new Vector();
        // StringTokenizer skips empty tokens, so "1..2" yields only "1" and "2".
        for(StringTokenizer stringtokenizer = new StringTokenizer(s, "."); stringtokenizer.countTokens() != 0;)
        {
            String token = stringtokenizer.nextToken();
            vector.add(token);
        }

        return vector;
    }

    /**
     * Joins String elements with dots, the inverse of convertDecimalToVector; a non-String element
     * throws ClassCastException and an empty vector gives an empty string.
     */
    protected String converVectorToDecimal(Vector vector)
    {
        String s = "";
        for(int i = 0; i < vector.size(); i++)
        {
            String part = (String)vector.elementAt(i);
            if(s.length() > 0)
                s = (new StringBuffer()).append(s).append(".").append(part).toString();
            else
                s = (new StringBuffer()).append(s).append(part).toString();
        }

        return s;
    }

    // Each field is preceded by a single base digit giving its length.
    public Vector readBase(String s)
    {
        // Fields are read in the order id, first, second, version, alpha but returned as alpha,
        // first, second, version, idText. The id is parsed as a number and re-emitted as decimal
        // text, so base "A" becomes "10". A length digit reaching past the end throws
        // StringIndexOutOfBoundsException.
        Vector vector = new Vector();
        int pos = 0;
        int width = 1;
        int idLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = idLength;
        int id = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = 1;
        String idText = "";
        idText = (new StringBuffer()).append(idText).append(id).toString();
        int firstLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = firstLength;
        int first = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = 1;
        Integer integer = new Integer(first);
        int secondLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = secondLength;
        int second = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = 1;
        Integer integer1 = new Integer(second);
        int versionLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = versionLength;
        // Version digits are turned into letters and then shifted back by unShiftVersion, undoing
        // shiftVersion.
        String versionBase = s.substring(pos, pos + width);
        String version = convertBaseToAlpha(versionBase);
        version = unShiftVersion(version);
        pos += width;
        width = 1;
        int alphaLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = alphaLength;
        String alphaBase = s.substring(pos, pos + width);
        String alpha = convertBaseToAlpha(alphaBase);
        vector.addElement(alpha);
        vector.addElement(integer);
        vector.addElement(integer1);
        vector.addElement(version);
        vector.addElement(idText);
        return vector;
    }

    /**
     * Same length-prefixed layout as readBase, but without the leading id and with alpha first;
     * returns alpha, first, second, version.
     */
    public Vector readBase2(String s)
    {
        Vector vector = new Vector();
        int pos = 0;
        int width = 1;
        int alphaLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = alphaLength;
        String alpha = s.substring(pos, pos + width);
        alpha = convertBaseToAlpha(alpha);
        vector.addElement(alpha);
        pos += width;
        width = 1;
        int firstLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = firstLength;
        int first = Integer.parseInt(s.substring(pos, pos + width), _base);
        vector.add(new Integer(first));
        pos += width;
        width = 1;
        int secondLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = secondLength;
        int second = Integer.parseInt(s.substring(pos, pos + width), _base);
        vector.add(new Integer(second));
        pos += width;
        width = 1;
        int versionLength = Integer.parseInt(s.substring(pos, pos + width), _base);
        pos += width;
        width = versionLength;
        String version = s.substring(pos, pos + width);
        version = convertBaseToAlpha(version);
        version = unShiftVersion(version);
        vector.add(version);
        return vector;
    }

    /**
     * Runs the uncompute steps followed by readBase and prints each field to standard error; every
     * failure, including a wrong check letter, is printed as a stack trace rather than thrown.
     */
    public void testReadKey(String s)
    {
        try
        {
            if(checkSum(s))
            {
                String withoutCheckSum = removeCheckSum(s);
                String base = convertAlphaToBase(withoutCheckSum);
                BaseStringEncrypter stringencrypter = new BaseStringEncrypter();
                String decrypted = stringencrypter.decryptbase(base);
                Vector vector = readBase(decrypted);
                String alpha = (String)vector.elementAt(0);
                Object firstObj = vector.elementAt(1);
                int first = ((Integer)firstObj).intValue();
                Object secondObj = vector.elementAt(2);
                int second = ((Integer)secondObj).intValue();
                System.err.println(alpha);
                System.err.println(first);
                System.err.println(second);
                if(vector.size() > 3)
                {
                    Object versionObj = vector.elementAt(3);
                    String version = (String)versionObj;
                    System.err.println((new StringBuffer()).append("version=").append(version).toString());
                }
                if(vector.size() > 4)
                    System.err.println(vector.elementAt(4));
            } else
            {
                throw new Exception("Invalid Key!");
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Adds 20 to each character code, e.g. '1' (49) becomes 'E' (69); unShiftVersion subtracts the
     * same amount.
     */
    public String shiftVersion(String s)
    {
        String result = "";
        for(int i = 0; i < s.length(); i++)
        {
            char c = (char)(s.charAt(i) + 20);
            result = (new StringBuffer()).append(result).append(c).toString();
        }

        return result;
    }

    protected String unShiftVersion(String s)
    {
        String result = "";
        for(int i = 0; i < s.length(); i++)
        {
            char c = (char)(s.charAt(i) - 20);
            result = (new StringBuffer()).append(result).append(c).toString();
        }

        return result;
    }

    /**
     * The check letter is the sum of each letter's offset from 'A', modulo 26, e.g. "BK" sums 1 +
     * 10 = 11 and gets 'L', giving "BKL".
     */
    protected String addCheckSum(String s)
    {
        String result = s;
        StringBuffer stringbuffer = new StringBuffer(s);
        int sum = 0;
        for(int i = 0; i < stringbuffer.length(); i++)
            sum += stringbuffer.charAt(i) - 65;

        // Equals sum % 26, computed through integer division.
        int remainder = sum - (sum / 26) * 26;
        char c = (char)(65 + remainder);
        result = (new StringBuffer()).append(result).append(c).toString();
        return result;
    }

    /**
     * Sums all but the last character and compares the result with the last letter's offset; for
     * "BKL" both are 11. An empty string makes charAt(-1) throw, which is caught and yields false.
     */
    protected boolean checkSum(String s)
    {
        try
        {
            StringBuffer stringbuffer = new StringBuffer(s);
            int expected = stringbuffer.charAt(stringbuffer.length() - 1) - 65;
            int sum = 0;
            for(int i = 0; i < stringbuffer.length() - 1; i++)
                sum += stringbuffer.charAt(i) - 65;

            int remainder = sum - (sum / 26) * 26;
            if(expected == remainder)
                return true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Returns every character but the last; an empty string throws
     * StringIndexOutOfBoundsException.
     */
    protected String removeCheckSum(String s)
    {
        String result = "";
        StringBuffer stringbuffer = new StringBuffer(s);
        char last = stringbuffer.charAt(stringbuffer.length() - 1);
        for(int i = 0; i < stringbuffer.length() - 1; i++)
        {
            char c = stringbuffer.charAt(i);
            result = (new StringBuffer()).append(result).append(c).toString();
        }

        return result;
    }
}
