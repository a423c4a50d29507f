package com.jalrilor.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class NsLog
{
  // No message output at all.
  public static final int NONE = 0;
  // Critical message output only.
  public static final int SEVERE = 1;
  // Severe error and "recoverable error" messages output.
  public static final int ERROR = 2;
  // Error messages and warning messages output.
  public static final int WARNING = 3;
  // Warning messages and informational messages output.
  public static final int INFORMATIVE = 4;
  // All messages output, including debug messages.
  public static final int DEBUG = 5;
  // All messages output, with thread names.
  public static final int DEBUG_THREADS = 6;

  private static LogStream logerr = new LogStream();
  public static PrintStream err = new PrintStream(logerr);
  private static boolean _enabled = true;

  private static Vector queue = new Vector();
  private static Vector errQueue = new Vector();
  public static Thread _reader = null;
  public static Thread _logReceiver = null;
  private static boolean timestamps = true;
  private static String traceTab = "";
  private static int level = INFORMATIVE;
  private static NsConsole theConsole = null;
  private static boolean useConsoleFlag = false;
  private static DataOutputStream theLogFile = null;
  private static boolean useLogFileb = false;
  public static Vector getMessageQueue(){
    return queue;
  }
  public static Vector getErrMessageQueue(){
      return errQueue;
  }
  public static void setEnabled(boolean enabled){
     _enabled = enabled;
  }

  /**
   This function is used to provide an arbitrary console

   @param theConsoleTemp a console which implements the NsConsole interface
  */
  public static final synchronized void useConsole(NsConsole theConsoleTemp)
  {
    if (theConsoleTemp != null)
    {
      useConsoleFlag = true;
      theConsole = theConsoleTemp;
    }
  }

  public static final void useTimestamps(boolean useTimestampsParam)
  {
    timestamps = useTimestampsParam;
  }

  public static final synchronized void useLogFile(DataOutputStream theLogFileParam)
  {
    if (theLogFileParam != null)
    {
      useLogFileb = true;
      theLogFile = theLogFileParam;
    }
  }

  public static final synchronized void reset()
  {
    useConsoleFlag = false;
    theConsole = null;
  }

  public static final synchronized int getLevel()
  {
    return NsLog.level;
  }

  public static final synchronized void setLevel(int level)
  {
    if ( level >= NONE && level <= DEBUG_THREADS) {
      NsLog.level = level;
    }
    else {
      NsLog.level = INFORMATIVE;
      NsLog.trace( "Invalid message filtering level specified -- enabling all messages except for debug messages." );
    }
  }
  /**
   * Outputs a translated message to the console.
   * @see NsTranslator
   * @param messageIndex index of the message to translate.
   * @param translator translator used to look up the message.
   */
  public static final synchronized void severe( int messageIndex, NsTranslator translator )
  {
    if ( level>= SEVERE ) NsLog.writeMessage( SEVERE, messageIndex, translator );
  }

  /**
   * Outputs a message to the console.
   * @param message the message to print.
   */
  public static final synchronized void severe( String message )
  {
    if ( level >= SEVERE ) NsLog.writeMessage( SEVERE, message );
  }

  /**
   * Dumps a stack trace of an exception as the verbose part of an error message.
   * @param exception exception to dump a stack trace of.
   */
  public static final synchronized void error( Throwable exception )
  {

    if ( level >= ERROR )
    {
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      exception.printStackTrace( new PrintStream( byteOut ) );
      NsLog.error( " ", byteOut.toString() );
    }
  }

  /**
   * Dumps a stack trace of an exception as the verbose part of an error message.
   * @param message  message to print before the stack trace.
   * @param exception exception to dump a stack trace of.
   */
  public static final synchronized void error( String message, Throwable exception )
  {
    if ( level >= ERROR )
    {
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      exception.printStackTrace( new PrintStream( byteOut ) );
      NsLog.error( message, byteOut.toString() );
    }
  }

  /**
   * Outputs a translated message to the console.
   * @see NsTranslator
   * @param messageIndex index of the message to translate.
   * @param translator translator used to look up the message.
   */
  public static final synchronized void error( int messageIndex, NsTranslator translator )
  {
    if ( level >= ERROR ) NsLog.writeMessage( ERROR, messageIndex, translator );
  }

  public static final synchronized void error( NsUserMessage message, NsTranslator translator )
  {
    if ( level >= ERROR ) NsLog.writeMessage( ERROR, translator.get(message) );
  }

  /**
   * Outputs a recoverable error message to the console.
   * @param message  message to print.
   */
  public static final synchronized void error( String message)
  {
    if ( level >= ERROR ) NsLog.writeMessage( ERROR, message );
  }

    /**
     Outputs a short message to the console and a longer verbose message to the error queue.

     @param messageToConsole message to print
     @param messageToLog verbose message dump that goes to the error queue
    */
  public static final synchronized void error( String messageToConsole, String messageToLog )
  {
    String fullError = messageToConsole + "; See errlog.txt";
    if ( level >= ERROR ) NsLog.writeMessage( ERROR, fullError, messageToLog );
  }


  /**
    Outputs an error message received from a source outside of this program.
    @param messageToLog error message dump
   */
  public static final void systemError(String messageToLog) {
    if (level >= ERROR) NsLog.writeMessage(ERROR, messageToLog);
  }


  /**
   * Outputs a translated message to the console.
   * @see NsTranslator
   * @param messageIndex index of the message to translate.
   * @param translator translator used to look up the message.
   */
  public static final synchronized void warning( int messageIndex, NsTranslator translator )
  {
    if ( level >= WARNING ) NsLog.writeMessage( WARNING, messageIndex, translator );
  }

  /**
   * Outputs a message to the console.
   * @param message the message to print.
   */
  public static final synchronized void warning( String message )
  {
    if ( level >= WARNING ) NsLog.writeMessage( WARNING, message );
  }

  /**
   * Outputs a translated message to the console.
   * @see NsTranslator
   * @param messageIndex index of the message to translate.
   * @param translator translator used to look up the message.
   */
  public static final synchronized void inform( int messageIndex, NsTranslator translator )
  {
    if ( level >= INFORMATIVE ) NsLog.writeMessage( INFORMATIVE, messageIndex, translator );
  }

  /**
   * Outputs a message to the console.
   * @param message the message to print.
   */
  public static final synchronized void inform( String message )
  {
    if ( level >= INFORMATIVE ) NsLog.writeMessage( INFORMATIVE, message );
  }

  /**
   * Outputs a debug message to the console.
   * @param message the message to print.
   */
  public static final synchronized void trace( String message )
  {
    if ( level >= DEBUG ) print( DEBUG, "! " + traceTab + message );
  }

  /**
   * Outputs the stack trace of an exception as a debug message.
   * @param exception Exception whose stack trace shall be printed
   */
  public static final synchronized void trace( Throwable exception )
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter( stringWriter );
    exception.printStackTrace( printWriter );
    printWriter.flush();
    NsLog.trace( stringWriter.toString() );
  }

  /**
   * Outputs a debug message to the console.
   * @param message the message to print.
   * @param exception Exception whose stack trace shall be included
   */
  public static final synchronized void trace( String message ,Throwable exception )
  {
    if ( level >= DEBUG )
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter( stringWriter );
        exception.printStackTrace( printWriter );
        printWriter.flush();
        NsLog.trace( message + stringWriter.toString() );
    }
  }

  /**
   * Outputs an error message plus the whole stack trace of the exception as a debug message.
   * @param exception exception which will be briefly reported as an error and whose
   * stack trace will be traced
   */
  public static final synchronized void briefError( Throwable exception )
  {
    NsLog.error( "An error occurred (trace for details): " + exception );
    NsLog.trace( exception );
  }

  /**
   * Outputs an error message plus the whole stack trace of the exception as a debug message.
   * @param message message to display before the exception trace.
   * @param exception exception whose stack trace will be traced
   */
  public static final synchronized void briefError( String message, Throwable exception )
  {
    NsLog.error( message );
    NsLog.trace( exception );
  }

  // Increase nesting level
  public static final synchronized void traceTabUp()
  {
    traceTab = traceTab + "   ";
  }

  // Decrease nesting level
  public static final synchronized void traceTabDown()
  {
    if ( traceTab.length() > 3 )
      traceTab = traceTab.substring(0, traceTab.length() - 3);
    else
      traceTab = "";
  }

  // Return to the top level
  public static final synchronized void traceTabReset()
  {
    traceTab = "";
  }

  // This is a private function used by various public functions to put messages to the console
  // and to the queue.
  private static final synchronized void writeMessage( int messageType, int messageIndex, NsTranslator translator )
  {
    String theMessage;
    if ( translator != null )
      theMessage = translator.get( messageIndex );
    else
      theMessage = "ERROR: NsLog.writeMessage(): No User Context has been set; cannot translate message.";
    NsLog.print( messageType, theMessage );
  }

  // This is a private function used by various public functions to put messages to the console
  // and to the queue.
  private static final synchronized void writeMessage( int messageType, String message )
  {
    NsLog.print( messageType, message  );
  }
  private static final synchronized void writeMessage( int messageType, String message, String errMessage )
  {
      NsLog.print( messageType, message, errMessage  );
  }
  private static final Object[] getStrings( String s )
  {
    StringReader stringReader = new StringReader(s);
    LineNumberReader reader = new LineNumberReader(stringReader);
    String line = null;
    ArrayList lines = new ArrayList();
    try
    {
      while((line = reader.readLine()) != null)
        lines.add(line);
    }
    catch(IOException e) { }
    return lines.toArray();
  }

  private static final synchronized void print( int messageType, String message )
  {
    Object lines[] = getStrings(message);
    for(int i = 0; i < lines.length; i++)
      if(lines[i] != null)
        NsLog.println(messageType, (String)lines[i]);

  }
  private static final synchronized void print( int messageType, String message, String errMessage )
  {
     Object lines[] = getStrings(message);
      for(int i = 0; i < lines.length; i++)
        if(lines[i] != null){
          if(i==0)
            NsLog.println(messageType, (String)lines[i], errMessage);
            else
            NsLog.println(messageType, (String)lines[i]);
        }
  }
  private static final synchronized void println( int messageType, String message )
  {

    String theDate  = null;
    String theTitle = null;
    String origretset = message;
    switch(messageType)
    {
    case SEVERE:
      theTitle = "Critical";
       message = "Critical error: " + message;
      break;

    case ERROR:
      theTitle = "Error";
      message = "Error: " + message;
      break;

    case WARNING:
      theTitle = "Warning";
      message = "Warning: " + message;
      break;

    case INFORMATIVE:
      theTitle = "Info";
      break;

    case DEBUG:
    case DEBUG_THREADS:
      theTitle = "Debug";
      break;

    default:
      theTitle = "Info";
      break;
    }

    if( timestamps )
    {
      theDate = new Date().toLocaleString() + " ";
      String threadName = "";
      if(getLevel() >= NsLog.DEBUG_THREADS)
      {
        threadName = "(" + Thread.currentThread().getName() + ") ";
      }
      message = theDate + threadName + message;
    }

    if(_enabled)
    {
      if(!useConsoleFlag)
      {
         System.out.println(message);
      }
      else
      {
        theConsole.logText(message,messageType);
      }
    }

    if ( useLogFileb ) { }
    Thread  ct = Thread.currentThread();
    if(ct != _reader  && ct != _logReceiver){
      synchronized(queue)
      {
         queue.addElement(new Object[]{origretset,theTitle,message});
         queue.notify();
      }
    }
  }
  private static final synchronized void println( int messageType, String message, String errMessage )
  {

    String theDate  = null;
    String theTitle = null;
    String origretset = message;
    int messagePart = 1;// >0 for in-queue else do not put in queue
    if(origretset.startsWith("ErrorTrace"))
        messagePart = 0;
    switch(messageType)
    {
      case SEVERE:
        theTitle = "Critical";
         message = "Critical error: " + message;
        break;

      case ERROR:
        theTitle = "Error";
        message = "Error: " + message;
        break;

      case WARNING:
        theTitle = "Warning";
        message = "Warning: " + message;
        break;

      case INFORMATIVE:
        theTitle = "Info";
        break;

      case DEBUG:
        theTitle = "Debug";
        break;

      default:
        theTitle = "Info";
        break;
    }

    if( timestamps )
    {
      theDate = new Date().toLocaleString() + " ";
      
      message = theDate + message;
      errMessage = theDate + errMessage;
    }

    if(_enabled && messagePart > 0)
    {
      if(!useConsoleFlag)
      {
         System.out.println(message);
      }
      else
      {
        theConsole.logText(message,messageType);
      }
    }

    if ( useLogFileb ) { }

    Thread  ct = Thread.currentThread();
    if(ct != _reader && ct != _logReceiver ){
      synchronized(queue)
      {
        if(messagePart > 0){
            
            queue.addElement(new Object[]{origretset,theTitle,message});
            queue.notify();
         }
      }
    }
      synchronized(errQueue)
      {
            errQueue.addElement(new Object[]{origretset,theTitle,errMessage});
            errQueue.notify();
      }
  }


  /*
   Writes a string followed by a line separator to the log file.

  @param s the string to write to file.
   */
  public static final synchronized void writeToLogFile(String s)
  {
    if ( theLogFile != null )
    {
      try
      {
        theLogFile.writeBytes(s + System.getProperty("line.separator"));
        theLogFile.flush();
      }
      catch(IOException e)
      {
        theLogFile = null;
        useLogFileb = false;
        System.err.println("Log file error: " + e.toString());
        System.err.println("theLogFile: " + theLogFile);
        System.err.println("s: " + s);
        e.printStackTrace();
      }
    }
  }
  /**
   * Print the current stack trace to System.err.
   */
  public static void stack()
  {
    (new Throwable()).printStackTrace();
  }
  /**
  Method for adding console observers
  @param consoleObserver anything implementing the IConsoleObserver interface
  */
  public static void addConsoleObserver(IConsoleObserver consoleObserver)
  {
    if ( theConsole != null )
      theConsole.addConsoleObserver( consoleObserver );
  }
  /**
   Method for removing (i.e., unregister) console Observers
   @param consoleObserver anything implementing the IConsoleObserver interface
   */
  public static void removeConsoleObserver(IConsoleObserver consoleObserver)
  {
    if ( theConsole != null )
      theConsole.removeConsoleObserver( consoleObserver );
  }
  public static void useFile( boolean useFileParam ) {
    useLogFileb = useFileParam;
  }
}
