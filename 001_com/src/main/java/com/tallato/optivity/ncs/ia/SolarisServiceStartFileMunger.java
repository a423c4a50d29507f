package com.tallato.optivity.ncs.ia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public class SolarisServiceStartFileMunger
{
   public static final String FILE_ADDITION = "APP_PATH=";

   public static final String REPLACEMENT_KEY = "%%%APPPATH%%%";

   /**
    * Replaces every REPLACEMENT_KEY in the script with APP_PATH="<path>", e.g.
    * APP_PATH="/opt/app", then rewrites the file. Returns false and prints the exception on any
    * failure.
    */
   public static final boolean addPathToStartupFile(String dotShFilePath, String isPathAddedString)
   {
      boolean returnVal = false;

      try
      {
         File startupFile = new File(dotShFilePath);

         FileInputStream fileReader = new FileInputStream(startupFile);
         StringBuffer fileBuffer = new StringBuffer();

         byte[] readBuffer = new byte[8192];

         String bytesAsString;
         int numberOfBytesRead = 0;


         while (numberOfBytesRead != -1)
         {
            readBuffer = new byte[8192];

            numberOfBytesRead = fileReader.read(readBuffer, 0, readBuffer.length);

            // read returns -1 only at end of file; that ends the loop after the last chunk has
            // been appended.
            if (numberOfBytesRead > -1)
            {
               byte[] copyArray = new byte[numberOfBytesRead];

               bytesAsString = "";

               // A short chunk is copied to an exact-size array so the unused tail of the
               // 8192-byte buffer is not turned into text.
               if (numberOfBytesRead < readBuffer.length)
               {
                  System.arraycopy(readBuffer, 0, copyArray, 0, numberOfBytesRead);

                  bytesAsString = new String(copyArray);
               }
               else
               {
                  bytesAsString = new String(readBuffer);
               }
               //now, we just have to append the buffer
               //until it's all appended and no longer reading -1

               fileBuffer.append(bytesAsString);
            }
         } //end while


         fileReader.close();

         //we got the startup script contents

         String fileAsString = fileBuffer.toString();

         //now, fill up the appropriate string with the app path

         StringBuffer appPathAddition = new StringBuffer();
         appPathAddition.append(FILE_ADDITION);
                appPathAddition.append("\"");
         appPathAddition.append(isPathAddedString);
                appPathAddition.append("\"");
         String appPathAdditionString = appPathAddition.toString();

         String newStartupFileString = fileAsString.replace(REPLACEMENT_KEY, appPathAdditionString);

         //now, write out the file

         startupFile.delete();

         FileWriter wrapperFileWriter = new FileWriter(startupFile);

         wrapperFileWriter.write(newStartupFileString, 0, newStartupFileString.length());

         wrapperFileWriter.flush();
         wrapperFileWriter.close();

         returnVal = true;
      }

      catch (Exception e)
      {
         System.out.println("-->An exception occurred while trying to install the startup Solaris file. " + e.toString());
      }

      return returnVal;
   }

   public static void main(String[] args)
   {
      //this program needs the following command string:
      //1)where to find the script file
      //2) where to place in the script file

      if (args.length == 2)
      {
         boolean successValue = addPathToStartupFile(args[0], args[1]);

         System.out.println("----->Testing SolarisServiceStartFileMunger did succeed without exception: " + successValue);
      }
   }
}
