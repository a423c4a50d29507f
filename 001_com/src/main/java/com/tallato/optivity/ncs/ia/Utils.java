package com.tallato.optivity.ncs.ia;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Utils {
  public static final int CONVERT_TO_DOS    = 1;
  public static final int CONVERT_TO_WIN32  = 2;

  /**
   * args[0] is the type number (1 for DOS, 2 for Win32) and args[1] is the path.
   */
  public static void main(String[] args){
    String path = getPath(new Integer(args[0]).intValue(), args[1]);
    System.out.println("path: "+path);
  }

  private static void out(String message){
    System.out.println("Utils: "+message);
  }

  // -----------------------------------------------------------------
  // Method: getPath
  // Description: Returns to caller the string representation of the path
  //              in the DOS or Win32 style.
  // Inputs:  type -> one of Utils.CONVERT_TO_DOS or .._TO_WIN32
  //          oldPath -> the string representation of the file
  // Outputs: newPath -> the path in the requested style
  // -----------------------------------------------------------------
  public static String getPath(int type, String oldPath){
    // Stays null, and is returned as null, when the file does not exist or canonicalization fails.
    String newPath = null;

    File oldFile = new File(oldPath);

    // make sure the file exists before you process it
    if(!oldFile.exists()){
      return newPath;
    }

    switch (type){
    case CONVERT_TO_DOS:
      Vector v = new Vector();
      out("Converting to DOS");
      try {
        // I need to get the canonical to convert the possble "~" to a
        // real path for use in processing.
        newPath = oldFile.getCanonicalPath();
      } catch(IOException ioe){
        ioe.printStackTrace();
      }

      out("newPath: "+newPath);
      if(newPath == null){
        return newPath;
      }

      File file = new File(newPath);

      // Walks from the leaf up to the root, whose getName() is empty, and collects the components
      // in v leaf-first.
      while(file.getName().equals("") == false){
        boolean shortened = false;
        String part = null;
        String filename = null;
        String ext = null;

        String dosName  = file.getName();
        // The extension keeps its dot, so "report.txt" gives "report" and ".txt". The 4-character
        // extension limit below counts that dot.
        int idx = dosName.lastIndexOf('.');
        if(idx != -1){
          filename = dosName.substring(0, idx);
          if(idx+1 <= dosName.length()){
            ext = dosName.substring(idx, dosName.length());
          }
        }
        else{
          filename = dosName;
        }

        // compact white space out of filename and ext
        if(filename.indexOf(' ') != -1){
          shortened = true;
          filename = removeWhiteSpace(filename);
          // now truncate filename to 6 chars
          filename = filename.substring(0, Math.min(6, filename.length()));
        }

        if((ext != null) && (ext.indexOf(' ') != -1)){
          shortened = true;
          ext = removeWhiteSpace(ext);
        }

        // now capitalize filename and ext if necessary
        filename = filename.toUpperCase();
        if(ext != null){
          ext = ext.toUpperCase();
        }

        // validate the file and directory names don't exceed dos limits
        if(filename.length() > 8){
          shortened = true;
          filename = filename.substring(0, 6);
        }

        if((ext != null) && (ext.length() > 4)){
          shortened = true;
          ext = ext.substring(0, 4);
        }

        out("filename: ->"+filename+"<-");
        out("ext: ->"+ext+"<-");

        // Determine the file's 8.3 format name
        if(shortened){
          // Returns null when none of the ~1 to ~4 candidates resolves to this file.
          part = getDosName(file.getPath(), file.getParent(), filename, ext);
          if(part == null){
            part = dosName;
          }
        }
        else{
          if(ext == null){
            part = filename;
          }
          else{
            part = filename+ext;
          }
        }

        out("part: "+part);
        v.addElement(part);

        // need to free up the file and create another one
        file = new File(file.getParent());
      }

      // construct newPath
      // initialize it with something that is valid: the drive ("C:" of the root C:\), or nothing
      // before the Unix root "/"
      newPath = file.getPath().substring(0, Math.min(2, file.getPath().length() - 1));

      // Taking lastElement reverses the leaf-first order, so components are appended root-first.
      while(v.isEmpty() == false){
        String element = (String)v.lastElement();
        out("element: "+element);
        int idx = v.lastIndexOf(element);
        v.removeElementAt(idx);
        newPath += File.separator+ element;
      }

      break;
    case CONVERT_TO_WIN32:
      try {
        // I need to get the canonical to convert the possble "~" to a
        // real path for use in processing.
        newPath = oldFile.getCanonicalPath();
      } catch(IOException ioe){
        ioe.printStackTrace();
      }

      break;
    default:
      // Reached only for an existing path. A missing path returns null whatever the type.
      throw new IllegalArgumentException("illegal value for argument, type");
    }

    return newPath;
  }

  /**
   * Tries dir\filename~1ext through ~4. The first candidate whose uppercased canonical path equals
   * the uppercased long path wins, otherwise the result is null.
   */
  private static String getDosName(String path, String dir, String filename, String ext){
    final String   extensions[] = new String[]{"~1","~2","~3","~4"};
          String   retValue = null;
          String   name = null;

    dir      = dir.toUpperCase();
    path     = path.toUpperCase();

    for(int i=0; i<extensions.length; i++){
      name = null;
      if(ext != null){
        name = new String(dir+File.separator+filename+extensions[i]+ext);
      }
      else{
        name = new String(dir+File.separator+filename+extensions[i]);
      }

      out("trying: "+name);
      File f = new File(name);

      if(f.exists()){
        String cpath   = null;
        try {
          cpath   = f.getCanonicalPath();
        }
        catch (IOException ioe){
          ioe.printStackTrace();
        }

        cpath   = cpath.toUpperCase();
        out("cpath: "+cpath);
        if(cpath.equals(path)){
          if(ext != null){
            retValue = filename+extensions[i]+ext;
          }
          else{
            retValue = filename+extensions[i];
          }
          break;
        }
      }
    }

    return retValue;
  }

  private static String removeWhiteSpace(String s){
    if(s.indexOf(' ') == -1){
      return s;
    }

    char[] carray = s.toCharArray();
    char[] array2 = new char[carray.length];
    int arr2Idx = 0;

    for(int i=0; i<carray.length; i++){
      if(Character.isWhitespace(carray[i]) == false){
        array2[arr2Idx++] = carray[i];
      }
    }
    return new String(array2).trim();
  }
}
