package com.tallato.util;

import java.util.StringTokenizer;

/** 
 * A Utility class with static methods to parse file names inside JARs
 */
public class JarNameParser
{    

  
    /** 
     * The characters used to separate JAR details from file name details
     */
    public static final String JAR_SEPARATION_LETTER = "!|"; 
        
    /** 
     * A static method that returns the file name from the given URI.     
     */        
    public static String getFileName(String URI)
    {
        // Each character of the separator string splits on its own, so '!' and '|' both divide
        // tokens and runs of them count as one. Fewer than two tokens makes nextToken throw.
        String fileName = null;
        //find the ! and then remove the "/"
        StringTokenizer tokensInUri = new StringTokenizer(URI, JarNameParser.JAR_SEPARATION_LETTER, false);
    
      
        //remove the first one, since it is only the URI Pre            
        String part = tokensInUri.nextToken();
    
        //the second token holds the file part
        part = tokensInUri.nextToken(); 
    
        //if this string does not have any more tokens left, then this is the file only (no jar details) 
        if (!tokensInUri.hasMoreTokens())
        {
            //in the case where the file name is by itself, the last token will have a "/" at the beginning, so we also remove this...
            fileName = part.substring(1);
        }        
        // For "jar:file:/C:/app.jar!/version.txt" this returns "version.txt". If more than two
        // tokens are found, it returns null.
        return fileName;                      
    }
    
        
    /** 
     * A static method that returns the JAR name, given a path to a file in that JAR.      
     */    
    public static String getJarName(String URI)
    {
        // Assumes the first token begins with the six-character "file:/". For example,
        // "file:/C:/app.jar!/x" gives "C:/app.jar". A shorter first token throws.
        String jarName = null;
        //find the ! and then remove the "/"
        StringTokenizer tokensInUri = new StringTokenizer(URI, JarNameParser.JAR_SEPARATION_LETTER, false);
        //remove the first one, since it is only the URI Pre            
        String part = tokensInUri.nextToken();            
        if (part != null)
        {
            //get the second part
            jarName = part;                
            //strip out the leading "file:/" (6) part, and we get the JAR name        
            jarName = jarName.substring(6);            
        }               
        return jarName;        
    }
        
        
    /** 
     * A static method that returns the a partial name of a JAR file, from beginning of the JAR name to a given limiter in the string
     * (such as the project string, release level, etc...). 
     */    
    public static String getJarFileName(String URI, String limiter)
    {
        String fileName = null;
        int limitterLoc;
        try
        {
            //find the first ! and then remove the "/"
            StringTokenizer tokensInUri = new StringTokenizer(URI, JarNameParser.JAR_SEPARATION_LETTER, false);          
            //remove the first one, since it is only the URI Pre.          
            String part = tokensInUri.nextToken();                       
            // The limiter is searched for in the whole URI, while the cut is taken from the first
            // token starting at index 1. For example, "/lib/proj3.jar!/a" with limiter "3" gives
            // "lib/proj". A limiter that is absent or lies past the first token causes an
            // exception, so null is returned.
            limitterLoc = URI.indexOf(limiter);
            fileName = part.substring(1, limitterLoc);         
        }
        catch (Exception e)
        {
            //on exception just return null
            fileName = null;            
        }
        return fileName;    
    }    
}
