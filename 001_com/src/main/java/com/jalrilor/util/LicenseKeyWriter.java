/*
 * Stores a license key string in a file using DataOutputStream.writeUTF. It writes either to
 * license.nnc relative to the working directory or to a given path. main offers a command-line
 * entry point that writes to the default file.
 */
package com.jalrilor.util;

import com.jalrilor.configurator.server.ServerContext;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LicenseKeyWriter
{
    private String _licenseKey;
    private String licenseFile = "license.nnc";
    private File lfile;
    private DataOutputStream dis;
    public LicenseKeyWriter()
    {

    }
    public void write(String s) throws IOException
    {
        _licenseKey = s;
        // A relative name resolves against the process working directory; FileOutputStream
        // replaces any existing contents.
        lfile = new File(licenseFile);
        if(!lfile.exists())
          lfile.createNewFile();
        if(lfile.exists())
        {
          dis = new DataOutputStream(new FileOutputStream(lfile));
          String newKey = "";
          for(int i = 0; i< s.length(); i++)
          {
             char c = s.charAt(i);
             newKey += c;
          }
          // writeUTF writes a two-byte length followed by modified UTF-8, so a key over 65535
          // encoded bytes throws UTFDataFormatException.
          dis.writeUTF(newKey);
          dis.flush();
          dis.close();
        }
    }
    /**
     * Same as write(String) but to the given path; a missing parent directory makes createNewFile
     * throw IOException.
     */
    public void write(String path, String key) throws IOException
    {
        _licenseKey = key;
        lfile = new File(path);
        if(!lfile.exists()){
          lfile.createNewFile();
        }
        if(lfile.exists())
        {
          dis = new DataOutputStream(new FileOutputStream(lfile));
          String newKey = "";
          for(int i = 0; i< key.length(); i++)
          {
             char c = key.charAt(i);
             newKey += c;
          }
          dis.writeUTF(newKey);
          dis.flush();
          dis.close();
        }
    }
    private void encodeKeyChar(DataOutputStream stream, String key) throws IOException
    {
        stream.writeInt(6 ^ ServerContext.DESKEY);
        for(int i = 0; i <= 15; i++)
        {
            stream.writeInt(key.charAt(i) ^ ServerContext.DESKEY);
        }
    }
    public static void main(String args[])
    {

        try
        {
            LicenseKeyWriter writer;
            // Exits with status 1 when no key is given and with 0 after a successful write; an
            // IOException is caught and ignored, so a failed write prints nothing.
            if(args.length < 1)
            {
              System.out.println(" usage: java com.jalrilor.util.LicenseKeyWriter <license key>");
              System.exit(1);
            }
            else
            {
               writer = new LicenseKeyWriter();
               writer.write(args[0]);
               System.exit(0);
            }
        }
        catch(IOException ios)
        {
        }
    }
 }
