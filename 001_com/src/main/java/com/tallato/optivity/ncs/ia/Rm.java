/*
 * Deletes a file, or a directory tree depth first, and returns true only if every delete it
 * attempted succeeded.
 */
package com.tallato.optivity.ncs.ia;

import java.io.File;

public class Rm {

  public static boolean recursive( File dir ) {
	boolean result = true;
	if ( dir.isDirectory() ) {
	  result = dir( dir );
	}
	else {
	  result = dir.delete();
	}
	return result;
  }

  /**
   * Stops at the first failed delete and leaves the rest in place; a null listing returns false
   * before anything is deleted.
   */
  private static boolean dir( File dir ) {
	boolean result = true;
	String sep = System.getProperty("file.separator");
	String[] list = dir.list();
	if ( list == null ) return false;
	for ( int i = 0; i < list.length; i++ ) {
	  File file = new File( dir.getPath() + sep + list[i] );
	  if ( file.isDirectory() ) {
		result = dir( file );
	  }
	  else {
		result = file.delete();
	  }
	  if ( !result ) break;
	}
	return ( result && dir.delete() );
  }
}
