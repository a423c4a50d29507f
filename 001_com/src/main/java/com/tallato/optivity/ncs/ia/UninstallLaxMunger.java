package com.tallato.optivity.ncs.ia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

// -----------------------------------------------------------------
// Class: UninstallLaxMunger
// Description: This class is a static method wrapper. It's only
//              purpose is to edit the uninstall.lax file to add
//              java2d VM arguments to java.exe on a win32
//              platform.
//
//              NOTE: this should only edit uninstall.lax files on win32
// -----------------------------------------------------------------
public class UninstallLaxMunger {
  public static final String REPLACEMENT_KEY = "java.exe";
  public static final String LAX_FILE_NAME = "uninstall.lax";
  public static final String UNINSTALL_DIR_NAME = "uninstall";
  public static final String WIN_VM_ARGS = " -Dsun.java2d.noddraw=true -Dsun.java2d.d3d=false";

  /**
   * Builds rootDir/uninstall/uninstall.lax and rewrites it in place. Prints any exception and
   * returns false, otherwise returns true.
   */
  public static final boolean addArgToWin32UninstallLax(String rootDir) {
    try {
      String laxFilePath = rootDir + File.separator + UNINSTALL_DIR_NAME + File.separator + LAX_FILE_NAME;
      File laxFile = new File(laxFilePath);
      FileInputStream fis = new FileInputStream(laxFile);
      
      // read the uninstall.lax file
      StringBuffer sb = new StringBuffer();
      int offset = 0;
      int len = 8192;
      byte[] buf = null;

      // Reads in 8192-byte chunks until read() returns -1. Each chunk is decoded on its own with
      // the platform default charset.
      while(offset != -1){
        buf = new byte[len];
        offset = fis.read(buf, 0, buf.length);
        if(offset > -1){
          byte[] readBuf = new byte[offset];
          String str ="";
          // On a short read, only the bytes actually read are copied into an exact-size array, so
          // unused buffer slots never reach the string.
          if(offset < len){
            System.arraycopy(buf, 0, readBuf, 0, offset);
            str = new String(readBuf);
          }
          else{
            str = new String(buf);
          }

          sb.append(str);
        }
      }

      fis.close();

      // edit the uninstall.lax, replacing the java.exe with java.exe with arguments
      String lax = sb.toString().replaceAll(REPLACEMENT_KEY, REPLACEMENT_KEY + WIN_VM_ARGS);

      // now write the modified uninstall.lax with the new arguments
      // delete the file
      laxFile.delete();
      // The file was deleted above, so FileWriter creates it anew and writes the edited text in
      // the platform default encoding.
      FileWriter fw = new FileWriter(laxFile);
      fw.write(lax, 0, lax.length());

      // flush and close
      fw.flush();
      fw.close();
      return true;
    }
    catch(Exception e){
        System.out.println("-->An exception occurred while trying to edit the "+LAX_FILE_NAME+" on Win32. "+e.toString());
      return false;
    }
  }

  /**
   * Expects the install root as its only argument. Any other argument count does nothing.
   */
  public static void main(String[] args){
    if(args.length == 1){
      boolean didSucceed = addArgToWin32UninstallLax(args[0]);
      System.out.println("----->Testing UninstallLaxMunger did succeed without exception: didSucceed="+didSucceed);
    }
  }
}
