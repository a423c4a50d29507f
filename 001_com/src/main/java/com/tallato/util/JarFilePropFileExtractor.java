package com.tallato.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarFilePropFileExtractor
{
    
/**
 * Size in bytes of each read from the entry stream.
 */
public static final int READ_BLOCK_SIZE = 2048;
    
/** 
 * Extracts a file which is located inside a JAR file, and returns the String representation of the file
 * 
 * @param jarLocation The path of the JAR file; "%20" sequences are turned into spaces.
 * @param fileNameInJar The name of the file inside the jar to be extracted. It should include any directories.
 * @return The file contents as a String, or null if the entry is not found.
 */    
public static String  getTextFromJarFile(String jarLocation, String fileNameInJar) throws IOException
{
    String outputFromJarFile = null;
    //First, clean up the filename...
    String filename = filterFilenameString(jarLocation);
    File jarFile = new File(filename);
    //open the jar file    
    ZipFile jar = new ZipFile(jarFile, ZipFile.OPEN_READ);    
    try {
    jar.size();
    // The name must match the entry exactly, including directories, for example
    // "conf/version.txt".
    ZipEntry entry = jar.getEntry(fileNameInJar);    
    if (entry != null){                
        InputStream csInputStr = jar.getInputStream(entry);
        byte bytesJustRead[] = new byte[READ_BLOCK_SIZE];        
        int sizeOfBlockJustRead = 0;
        ByteArrayOutputStream arrByOut = new ByteArrayOutputStream();
        
        sizeOfBlockJustRead = csInputStr.read(bytesJustRead, 0, READ_BLOCK_SIZE);        
        // read returns -1 at end of stream, so any non-positive count stops the loop.
        while (sizeOfBlockJustRead > 0) {
            arrByOut.write(bytesJustRead, 0, sizeOfBlockJustRead);
            sizeOfBlockJustRead = csInputStr.read(bytesJustRead, 0, READ_BLOCK_SIZE); 
        }        
        byte[] totalArray = arrByOut.toByteArray();
        // The bytes are decoded with the platform default charset.
        outputFromJarFile = new String(totalArray);
        csInputStr.close();        
    }
    } finally {
        // Closing the ZipFile also closes any entry stream opened from it.
        jar.close();
    }
    return outputFromJarFile;
}

  

/**
 * Only "%20" is decoded, and other percent escapes are kept. For example, "C:/My%20Apps/a.jar"
 * becomes "C:/My Apps/a.jar".
 */
private static String filterFilenameString ( String filename )
{ 
  String workingString = null;
  
  //does it have a %20 in it ?
  if (filename.indexOf("%20") > -1) 
  {
    workingString = filename.replaceAll("%20", " ");
  }
  else 
  {
    workingString = filename;
  }
  return workingString;   
  
  }
 
}
